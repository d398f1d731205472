/*
 * Shows one forum. A header view, which cannot be selected, holds a title row and one row per
 * subforum; below it is the paged thread list loaded from the server. showForum is the only place
 * that binds a forum. It runs from onCreate with the intent's forum, and again when the new-thread
 * form returns RESULT_OK. Each run rebuilds the header rows and replaces the list adapter. The
 * forum field is what the new-thread button hands on.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.model.beans.ForumThread;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.ForumItemViewAdapter;
import com.ixvetec.view.PaginableListAdapter;
import com.ixvetec.view.PaginableListView;
import com.ixvetec.view.UpdatableArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A forum's subforums (each opens its own list) above its threads, newest first and paged, and the
 * button to start a new thread; once one is posted the list shows the forum it was posted to.
 */
public class ForumThreadListActivity extends BaseListActivity {

	/**
	 * The forum: of this list, of the new-thread form, and of their results.
	 */
	public static final String INTENT_EXTRA_FORUM = "com.ixvetec.activity.INTENT_EXTRA.forum";

	/**
	 * The forum shown now; onClickNewThread passes it to the new-thread form.
	 */
	private Forum forum;

	/**
	 * Inflated once in onCreate; showForum clears and refills its rows.
	 */
	private ViewGroup subforums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_list);
		addFooterWhirlAds();
		subforums = (ViewGroup) getLayoutInflater().inflate(R.layout.subforums_header, getListView(), false);
		// The header is added before showForum calls setAdapter, and the false flag keeps it from
		// being selected as a list item.
		getListView().addHeaderView(subforums, null, false);
		showForum((Forum) getIntent().getSerializableExtra(INTENT_EXTRA_FORUM));
	}

	@Override
	public Class<? extends Activity> getMenuEntryClass() {
		return ForumsMainList.class;
	}

	private void showForum(Forum forum) {
		this.forum = forum;
		((TextView) findViewById(R.id.title_text)).setText(forum.getTitle_clean());
		// Child 0 is the title, hidden when the forum has no subforums.
		subforums.removeViews(1, subforums.getChildCount() - 1);
		// One item adapter builds every subforum row, each as a new view, since the rows are
		// removed and added again on each call.
		ForumItemViewAdapter rows = new ForumItemViewAdapter(this);
		// A null subforum list counts as empty, so only the title child remains.
		for (Forum subforum : forum.getSubforums() == null ? new ArrayList<Forum>() : forum.getSubforums()) {
			subforums.addView(rows.getView(subforum, null, subforums));
		}
		// Example: with two subforums the header has 3 children and the title shows; with none it
		// has 1 child and the title is hidden.
		subforums.findViewById(R.id.subforums_title_text).setVisibility(subforums.getChildCount() > 1 ? View.VISIBLE : View.GONE);
		// The request is built with a null first argument and the forum id, and the identity
		// lambda passes each page's thread list through unchanged. Success needs no action here;
		// errors show a dialog.
		PaginableListAdapter<ForumThread, List<ForumThread>> adapter = new PaginableListAdapter<ForumThread, List<ForumThread>>(this,
				(PaginableListView) getListView(), new ThreadAdapter(),
				ServicesManager.getServerRequestBuilder().buildForumThreadsServerRequest(null, forum.getForumid()),
				threads -> threads, new ServerRequestListener<PaginableServerResponse<List<ForumThread>>>() {

					@Override
					public void onServerRequestSuccess(PaginableServerResponse<List<ForumThread>> response) {
					}

					@Override
					public void onServerRequestError(AppError error) {
						showDialog(error);
					}

					@Override
					public void onServerRequestCanceled() {
					}
				});
		// The new adapter replaces any earlier one, and refresh is called right after so the
		// threads of the forum just bound are asked for.
		getListView().setAdapter(adapter);
		adapter.refresh();
	}

	public void onClickNewThread(View view) {
		// Request code 0 is not checked in onActivityResult, so any RESULT_OK result rebinds the
		// list.
		startActivityForResult(new Intent(this, ForumNewThreadFormActivity.class).putExtra(INTENT_EXTRA_FORUM, forum), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Shows the forum the thread went to, which is not this one if the form's Change was
			// used.
			showForum((Forum) data.getSerializableExtra(INTENT_EXTRA_FORUM));
		}
	}

	/**
	 * A row: the thread's title and who started it.
	 */
	private class ThreadAdapter extends UpdatableArrayAdapter<ForumThread> {

		ThreadAdapter() {
			super(ForumThreadListActivity.this, R.layout.thread_list_item, new ArrayList<ForumThread>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list offers one; otherwise it inflates a new one
			// without attaching it to the parent.
			View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.thread_list_item, parent, false);
			ForumThread thread = getItem(position);
			((TextView) row.findViewById(R.id.title_text)).setText(thread.getTitle());
			((TextView) row.findViewById(R.id.by_username_and_date_text)).setText(getString(R.string.forum_thread_username_text,
					thread.getUsername()));
			return row;
		}
	}
}
