/*
 * getView only picks the item by position and passes it to an inner ViewAdapter over
 * basic_content_list_item. That adapter's holder stores just the bound item, so the title, byline
 * and avatar views are looked up by id on every fill. The click listener reads the item back
 * through getData(row) instead of capturing it, so a recycled row opens whatever item it shows
 * now. Only types 2 and 3 lead anywhere; any other type makes the tap do nothing.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetec.activity.BlogActivity;
import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.BasicContentItem;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;

import java.util.ArrayList;

/**
 * Rows of search results: the author's avatar, the title, who wrote it and when. A tap on a blog
 * entry opens BlogActivity, on an article CmsActivity; threads have no screen of their own.
 */
public class BasicContentListAdapter extends UpdatableArrayAdapter<BasicContentItem> {

	/**
	 * Type codes compared with getType() in the row's click listener.
	 */
	private static final int TYPE_BLOG = 2;
	private static final int TYPE_ARTICLE = 3;

	private final ViewAdapter<BasicContentItem> viewAdapter;

	public BasicContentListAdapter(final Activity activity, final DownloadImageListener avatarDownloadImageListener) {
		super(activity, R.id.title_text, new ArrayList<BasicContentItem>());

		viewAdapter = new ViewAdapter<BasicContentItem>(R.layout.basic_content_list_item, activity) {
			@Override
			protected BaseViewHolder<BasicContentItem> buildViewHolder(View view) {
				return new BaseViewHolder<BasicContentItem>();
			}

			// A null time is shown as an empty date in the byline rather than passed to the date
			// formatter.
			@Override
			protected View fillView(BasicContentItem item, BaseViewHolder<BasicContentItem> viewHolder, View view) {
				((TextView) view.findViewById(R.id.title_text)).setText(item.getTitle());
				((TextView) view.findViewById(R.id.username_and_date_text)).setText(activity.getString(
						R.string.blogs_by_username_published_on_tag, item.getUsername(),
						item.getTime() == null ? "" : DateFormat.getDateFormat(activity).format(item.getTime())));
				// The avatar download starts on every fill, for reused rows too; the screen's
				// avatar listener is shared by all rows.
				ServicesManager.getImageCache().asyncDownloadImage(item.getAvatarurl(), avatarDownloadImageListener,
						(ImageView) view.findViewById(R.id.avatar));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View row) {
						// getData reads the holder that ViewAdapter.getView put in the row's tag
						// before fillView ran.
						BasicContentItem clicked = getData(row);
						if (clicked.getType() == TYPE_BLOG) {
							activity.startActivity(new Intent(activity, BlogActivity.class).putExtra(BlogActivity.INTENT_EXTRA_BLOG_ID,
									clicked.getId()));
						} else if (clicked.getType() == TYPE_ARTICLE) {
							// An article opens through NavigationActivityHelper, with only its id.
							NavigationActivityHelper.startCmsActivity(activity, clicked.getId());
						}
					}
				});
				return view;
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return viewAdapter.getView(getItem(position), convertView, parent);
	}
}
