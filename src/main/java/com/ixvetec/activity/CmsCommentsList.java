/*
 * Shows the comments of the article passed in the intent as a serialized CmsViewResponse, loaded
 * by its content id into a CommentListAdapter. A header button, and the screen's start when the
 * intent asks for it, open a dialog form. postComment sends the text behind a modal progress
 * dialog and on success flags the article category lists dirty and reloads the comments.
 */
package com.ixvetec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.model.beans.Comment;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.util.StringUtils;
import com.ixvetec.view.CommentListAdapter;

import java.util.List;

/**
 * An article's comments, with a button that opens the new-comment form; started with
 * INTENT_EXTRA_WRITE_FIRST_COMMENT it opens the form at once.
 */
public class CmsCommentsList extends BaseListActivity {

	public static final String INTENT_EXTRA_ARTICLE = "com.ixvetec.activity.INTENT_EXTRA.article";
	public static final String INTENT_EXTRA_WRITE_FIRST_COMMENT = "com.ixvetec.activity.INTENT_EXTRA.writefirstcomment";

	private CmsViewResponse article;
	private CommentListAdapter commentListAdapter;
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_list);
		// The article must be in the intent: both the list request and a new comment use its
		// content id.
		article = (CmsViewResponse) getIntent().getSerializableExtra(INTENT_EXTRA_ARTICLE);
		((TextView) findViewById(R.id.title_text)).setText(R.string.comments_title_text);
		noData = (TextView) findViewById(R.id.no_data_view);
		noData.setText(R.string.blog_no_comments_error_message);

		Button newComment = new Button(this);
		newComment.setText(R.string.new_comment_button);
		newComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentForm();
			}
		});
		// Added before setListAdapter, since older ListView versions only take header views before
		// an adapter is set.
		getListView().addHeaderView(newComment);
		commentListAdapter = new CommentListAdapter(this, new ImageViewDownloadImageListener(R.drawable.bg_avatar));
		setListAdapter(commentListAdapter);

		// With the write-first-comment extra, the form opens while the first load is still
		// running.
		refreshData();
		if (getIntent().getBooleanExtra(INTENT_EXTRA_WRITE_FIRST_COMMENT, false)) {
			showCommentForm();
		}
	}

	private void refreshData() {
		showIndeterminateProgressBar();
		ServicesManager.getServerRequestBuilder().buildCmsCommentListServerRequest(new ServerRequestListener<List<Comment>>() {
			@Override
			public void onServerRequestSuccess(List<Comment> response) {
				hideIndeterminateProgressBar();
				commentListAdapter.onDataChanged(response);
				// An empty list shows the no-data text, and any comment hides it.
				noData.setVisibility(response.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onServerRequestError(AppError error) {
				hideIndeterminateProgressBar();
				showDialog(error);
			}

			@Override
			public void onServerRequestCanceled() {
				hideIndeterminateProgressBar();
			}
		}, article.getContentId()).asyncExecute();
	}

	/**
	 * The new-comment form: an empty comment is refused; a posted one reloads the comments and the
	 * article lists (their comment counts).
	 */
	private void showCommentForm() {
		final EditText editor = new EditText(this);
		editor.setMinLines(3);
		// Cancel has no listener and just closes the dialog, keeping nothing.
		new AlertDialog.Builder(this).setTitle(R.string.new_comment_button).setView(editor)
				.setPositiveButton(R.string.publish_submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text goes as typed, without trimming; postComment decides whether it
						// is empty.
						postComment(editor.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void postComment(String message) {
		if (StringUtils.isEmpty(message)) {
			showDialog(R.string.comment_too_short);
			return;
		}
		// The modal dialog blocks the screen until a callback hides it.
		showModalProgressDialog();
		ServicesManager.getServerRequestBuilder().buildCmsPostCommentServerRequest(article.getContentId(), message,
				new ServerRequestListener<Boolean>() {
					@Override
					public void onServerRequestSuccess(Boolean response) {
						hideModalProgressDialog();
						SharedPreferencesHelper.setPreference(getApplicationContext(), "articleCategoriesListDirty", true);
						refreshData();
					}

					@Override
					public void onServerRequestError(AppError error) {
						hideModalProgressDialog();
						showDialog(error);
					}

					@Override
					public void onServerRequestCanceled() {
						hideModalProgressDialog();
					}
				}).asyncExecute();
	}
}
