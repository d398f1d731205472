/*
 * getView only picks the blog by position and hands it, with the reused view, to an inner
 * ViewAdapter over blog_list_item. That adapter's holder keeps just the bound Blog, so the title,
 * byline, message and avatar views are found by id on every fill. The tap reads the blog back from
 * the row's holder with getData, so a recycled row opens the entry it shows now, not the one it
 * was first filled with.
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
import com.ixvetec.model.beans.Blog;
import com.ixvetec.util.ServicesManager;

import java.util.ArrayList;

/**
 * Rows of blog entries: the author's avatar, the title, who published it and when, and the text. A
 * tap on a row opens the entry in BlogActivity.
 */
public class BlogListAdapter extends UpdatableArrayAdapter<Blog> {

	private final ViewAdapter<Blog> viewAdapter;

	public BlogListAdapter(final Activity activity, final DownloadImageListener avatarDownloadImageListener,
			DownloadImageListener attachDownloadImageListener) {
		super(activity, R.id.title_text, new ArrayList<Blog>());

		viewAdapter = new ViewAdapter<Blog>(R.layout.blog_list_item, activity) {
			@Override
			protected BaseViewHolder<Blog> buildViewHolder(View view) {
				return new BaseViewHolder<Blog>();
			}

			@Override
			protected View fillView(Blog blog, BaseViewHolder<Blog> viewHolder, View view) {
				((TextView) view.findViewById(R.id.title_text)).setText(blog.getTitle());
				((TextView) view.findViewById(R.id.username_and_date_text)).setText(activity.getString(
						R.string.blogs_by_username_published_on_tag, blog.getUsername(),
						DateFormat.getDateFormat(activity).format(blog.getDateline())));
				((TextView) view.findViewById(R.id.content_text)).setText(blog.getMessage());
				// Started on every fill, reused rows included; the avatar listener is shared by
				// all rows.
				ServicesManager.getImageCache().asyncDownloadImage(blog.getAvatarurl(), avatarDownloadImageListener,
						(ImageView) view.findViewById(R.id.avatar));
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View row) {
						// The row given to onClick is the one this listener was set on, so its
						// holder gives the shown blog's id for INTENT_EXTRA_BLOG_ID.
						activity.startActivity(new Intent(activity, BlogActivity.class).putExtra(BlogActivity.INTENT_EXTRA_BLOG_ID,
								getData(row).getBlogid()));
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
