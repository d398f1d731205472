/*
 * Adds blog categories to the shared publish form. onClickChange asks the server for the logged-in
 * user's categories, chooseCategory offers their titles in a dialog, and the chosen one is kept
 * and its title shown as the publish-at name. onClickSubmit sends the trimmed subject and body
 * with that category's id, or null if none was chosen, behind the modal progress dialog; success
 * flags blogEntryListDirty and closes the form.
 */
package com.ixvetec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.BlogCategory;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;

import java.util.List;

/**
 * A new entry of the user's blog: title, body and one of the user's blog categories (Change asks the
 * server for them); once posted the blog lists reload.
 */
public class BlogPublishFormActivity extends PublishFormActivity {

	private BlogCategory category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.publish_content_type_title)).setText(R.string.blogs_post_options_category_text);
	}

	@Override
	protected int getActivityTitle() {
		return R.string.blogs_post_title_text;
	}

	@Override
	public void onClickChange(View view) {
		showIndeterminateProgressBar();
		ServicesManager.getServerRequestBuilder().buildBlogCategoryListServerRequest(new ServerRequestListener<List<BlogCategory>>() {
			@Override
			public void onServerRequestSuccess(List<BlogCategory> response) {
				hideIndeterminateProgressBar();
				chooseCategory(response);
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
		}, ServicesManager.getAuthenticator().getUserId()).asyncExecute();
	}

	private void chooseCategory(final List<BlogCategory> categories) {
		// With no categories a message replaces the empty picker, and the current choice stays.
		if (categories.isEmpty()) {
			showDialog(R.string.blogs_no_categories);
			return;
		}
		CharSequence[] titles = new CharSequence[categories.size()];
		// Titles are built in list order, so the dialog's which index picks the matching category.
		for (int i = 0; i < titles.length; i++) {
			titles[i] = categories.get(i).getTitle();
		}
		new AlertDialog.Builder(this).setTitle(R.string.blogs_post_options_category_text)
				.setItems(titles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						category = categories.get(which);
						setPublishAtName(category.getTitle());
					}
				}).show();
	}

	@Override
	public void onClickSubmit(View view) {
		// Kept in the inherited request field before it runs.
		request = ServicesManager.getServerRequestBuilder().buildBlogPostNewEntryServerRequest(editorSubject.getText().toString().trim(),
				editorBody.getText().toString().trim(), category == null ? null : category.getBlogcategoryid(),
				new ServerRequestListener<Boolean>() {
					@Override
					public void onServerRequestSuccess(Boolean response) {
						hideModalProgressDialog();
						SharedPreferencesHelper.setPreference(getApplicationContext(), "blogEntryListDirty", true);
						finish();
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
				});
		request.asyncExecute();
		// Shown after asyncExecute returns; every callback hides it again.
		showModalProgressDialog();
	}
}
