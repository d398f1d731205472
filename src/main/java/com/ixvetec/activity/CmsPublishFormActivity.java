/*
 * Fills the shared publish form for a new or an edited article and loads all CMS categories in the
 * background. Until they arrive, category is the one from the intent, or null, and Change does
 * nothing; when they arrive, the loaded entry whose id matches replaces it. The publish-at line
 * shows the category title with the published or saved status. Submit checks the title, the body
 * and the category, then sends the article with its shown page number; success flags the lists
 * dirty and closes the form after a toast.
 */
package com.ixvetec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.ArticlePageInfo;
import com.ixvetec.model.beans.CmsCategory;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.util.StringUtils;

import java.util.List;

/**
 * A new article (INTENT_EXTRA_CATEGORY: the category to start with, may be null) or the edit of the
 * shown page of one (INTENT_EXTRA_ARTICLE): title, body, and through Change its category and whether
 * it is published or saved.
 */
public class CmsPublishFormActivity extends PublishFormActivity {

	public static final String INTENT_EXTRA_CATEGORY = "com.ixvetec.activity.INTENT_EXTRA.category";
	public static final String INTENT_EXTRA_ARTICLE = "com.ixvetec.activity.INTENT_EXTRA.article";

	private CmsViewResponse article;
	private CmsCategory category;
	private List<CmsCategory> categories;
	/**
	 * New articles start as published; an edited one takes its own status.
	 */
	private boolean publish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		article = (CmsViewResponse) getIntent().getSerializableExtra(INTENT_EXTRA_ARTICLE);
		category = (CmsCategory) getIntent().getSerializableExtra(INTENT_EXTRA_CATEGORY);
		if (article != null) {
			editorSubject.setText(article.getContent().getTitle());
			editorBody.setText(article.getContent().getMessage());
			publish = article.isPublished();
		}
		// Shown at once with the intent's category, then again once the categories arrive.
		showPublishAt();

		showIndeterminateProgressBar();
		ServicesManager.getServerRequestBuilder().buildCmsCategoryListServerRequest(new ServerRequestListener<List<CmsCategory>>() {
			@Override
			public void onServerRequestSuccess(List<CmsCategory> response) {
				hideIndeterminateProgressBar();
				categories = response;
				// The article's category wins over the intent's; with neither, categoryId is null
				// and no item matches, so category stays null.
				String categoryId = article != null ? article.getContent().getCategoryId() : category == null ? null : category.getCategoryId();
				// The loaded instance replaces the intent's, so indexOf in onClickChange can find
				// it; there is no break, so the last match wins.
				for (CmsCategory item : response) {
					if (item.getCategoryId().equals(categoryId)) {
						category = item;
					}
				}
				showPublishAt();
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
		}).asyncExecute();
	}

	@Override
	protected int getActivityTitle() {
		return getIntent().hasExtra(INTENT_EXTRA_ARTICLE) ? R.string.cms_edit_article : R.string.cms_new_article;
	}

	private void showPublishAt() {
		// Entry 0 of the status array stands for published and entry 1 for saved, the same order
		// as the spinner positions in onClickChange.
		String status = getResources().getStringArray(R.array.cms_publish_status_array)[publish ? 0 : 1];
		// With a category titled Music this shows Music (status); without a category, only the
		// status.
		setPublishAtName(category == null ? status : category.getTitle() + " (" + status + ")");
	}

	/**
	 * The publish options: the category (once the categories are loaded) and published or saved.
	 */
	@Override
	public void onClickChange(View view) {
		// Change does nothing until the category request has succeeded; after an error it stays
		// inert.
		if (categories == null) {
			return;
		}
		View options = getLayoutInflater().inflate(R.layout.cms_post_options, null);
		final ListView list = (ListView) options.findViewById(R.id.cms_post_options_category_listview);
		// ArrayAdapter shows each category through its toString.
		list.setAdapter(new ArrayAdapter<CmsCategory>(this, android.R.layout.simple_list_item_single_choice, categories));
		if (category != null) {
			list.setItemChecked(categories.indexOf(category), true);
		}
		final Spinner status = (Spinner) options.findViewById(R.id.cms_post_options_publish_status_spinner);
		status.setSelection(publish ? 0 : 1);
		new AlertDialog.Builder(this).setTitle(R.string.cms_title_publish_options).setView(options)
				.setPositiveButton(R.string.dialog_ok_button_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int position = list.getCheckedItemPosition();
						// With no row checked, the current category is kept.
						if (position != ListView.INVALID_POSITION) {
							category = categories.get(position);
						}
						// Applied only on OK; dismissing the dialog leaves the category and the
						// status as they were.
						publish = status.getSelectedItemPosition() == 0;
						showPublishAt();
					}
				}).show();
	}

	@Override
	public void onClickSubmit(View view) {
		String title = editorSubject.getText().toString().trim();
		String message = editorBody.getText().toString().trim();
		// Checked in this order; the first failure shows its message and nothing is sent.
		if (StringUtils.isEmpty(title)) {
			showDialog(R.string.cms_publish_title_empty);
		} else if (StringUtils.isEmpty(message)) {
			showDialog(R.string.cms_publish_message_empty);
		} else if (category == null) {
			showDialog(R.string.cms_publish_choose_a_section);
		} else {
			// A null content id marks a new article.
			String contentId = article == null ? null : article.getContentId();
			request = ServicesManager.getServerRequestBuilder().buildCmsPublishArticleServerRequest(contentId, shownPage(),
					category.getCategoryId(), title, message, publish, createPublishListener());
			showModalProgressDialog();
			request.asyncExecute();
		}
	}

	/**
	 * The number of the edited article's page that is shown; 1 when it has one page.
	 */
	private int shownPage() {
		int page = 1;
		// The page stays 1 for a new article or when no page is selected; with pages 1, 2 and 3
		// and page 2 selected, it returns 2.
		for (int i = 0; article != null && i < article.getArticlePages().size(); i++) {
			ArticlePageInfo pageInfo = article.getArticlePages().get(i);
			if (pageInfo.isSelected()) {
				page = pageInfo.getNumber();
			}
		}
		return page;
	}

	private ServerRequestListener<Boolean> createPublishListener() {
		return new ServerRequestListener<Boolean>() {
			@Override
			public void onServerRequestSuccess(Boolean response) {
				hideModalProgressDialog();
				// The category lists are always flagged for reload, and the article screen only
				// when an article was edited.
				SharedPreferencesHelper.setPreference(getApplicationContext(), "articleCategoriesListDirty", true);
				if (article != null) {
					SharedPreferencesHelper.setPreference(getApplicationContext(), "articleDirty", true);
				}
				// finish is passed to showToast in a Runnable rather than called here.
				showToast(article == null ? R.string.cms_publish_success_dialog : R.string.cms_edit_success_dialog, new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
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
		};
	}
}
