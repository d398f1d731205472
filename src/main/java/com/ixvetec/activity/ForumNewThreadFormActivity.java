/*
 * Posts a new thread to a forum and returns that forum to the caller. onCreate takes the forum
 * from the intent extra, Change opens ForumChooserList for a result, and a picked forum replaces
 * the current one. Submit sends the subject and body for whichever forum was set last. On success
 * the activity finishes with RESULT_OK and that forum in the extra; on failure it stays open and
 * shows a dialog.
 */
package com.ixvetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.util.ServicesManager;

/**
 * A new thread in the forum of the intent, or in the one picked with Change; once posted, the
 * result names the forum.
 */
public class ForumNewThreadFormActivity extends PublishFormActivity {

	/**
	 * Set only through setForum, so the publish-at label always shows this forum's title.
	 */
	private Forum forum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry the forum extra, because setForum reads its title at once.
		setForum((Forum) getIntent().getSerializableExtra(ForumThreadListActivity.INTENT_EXTRA_FORUM));
	}

	private void setForum(Forum forum) {
		this.forum = forum;
		setPublishAtName(forum.getTitle_clean());
	}

	@Override
	protected int getActivityTitle() {
		return R.string.publish_title_new_thread;
	}

	@Override
	public void onClickChange(View view) {
		startActivityForResult(new Intent(this, ForumChooserList.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Any result other than RESULT_OK leaves the current forum in place.
			setForum((Forum) data.getSerializableExtra(ForumThreadListActivity.INTENT_EXTRA_FORUM));
		}
	}

	@Override
	public void onClickSubmit(View view) {
		// Subject and body are trimmed but not checked here; an empty subject or a short body
		// comes back as a server error code, which is mapped to a dialog below.
		request = ServicesManager.getServerRequestBuilder().buildNewThreadServerRequest(forum.getForumid(),
				editorSubject.getText().toString().trim(), editorBody.getText().toString().trim(), new ServerRequestListener<Boolean>() {

					@Override
					public void onServerRequestSuccess(Boolean response) {
						hideModalProgressDialog();
						showToast(R.string.new_thread_success, null);
						// The result carries the forum actually posted to, which may differ from
						// the one the caller passed if Change was used.
						setResult(RESULT_OK, new Intent().putExtra(ForumThreadListActivity.INTENT_EXTRA_FORUM, forum));
						finish();
					}

					@Override
					public void onServerRequestError(AppError error) {
						hideModalProgressDialog();
						if (ErrorCodes.THREAD_SUBJECT_MISSING.equals(error.getCode())) {
							showDialog(getString(R.string.new_thread_subject_missing));
						} else if (ErrorCodes.THREAD_MESSAGE_TOOSHORT.equals(error.getCode())) {
							showDialog(getString(R.string.new_thread_message_too_short));
						} else {
							showDialog(error);
						}
					}

					@Override
					public void onServerRequestCanceled() {
						hideModalProgressDialog();
					}
				});
		request.asyncExecute();
		// Every listener callback hides this dialog again.
		showModalProgressDialog();
	}
}
