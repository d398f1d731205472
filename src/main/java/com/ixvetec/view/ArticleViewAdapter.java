/*
 * ViewAdapter.getView inflates content_with_attachments_panel once for each new view.
 * buildViewHolder then looks up the five views into a ViewHolder that is kept in the view's tag,
 * and fillView binds an Article to them: the byline, the HTML message and one image per
 * attachment. swapContent reads that same holder back from the tag, so it works only on a view
 * this adapter has filled. Every fill resets the view to its text panel and rebuilds the image
 * row, so a reused view never keeps the previous article's images or panel state.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetec.activity.FullScreenPictureActivity;
import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Article;
import com.ixvetec.util.ServicesManager;

/**
 * Fills the article panel: the shown page's text, and the attachments panel with the article's
 * images (a tap opens one full screen); swapContent switches between the two.
 */
public class ArticleViewAdapter extends ViewAdapter<Article> {

	/**
	 * Handed to the image cache with every attachment image this adapter requests; one listener
	 * serves all rows.
	 */
	private DownloadImageListener downloadImageListener;

	public ArticleViewAdapter(Activity context, DownloadImageListener downloadImageListener) {
		super(R.layout.content_with_attachments_panel, context);
		this.downloadImageListener = downloadImageListener;
	}

	@Override
	protected BaseViewHolder<Article> buildViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.byText = (TextView) view.findViewById(R.id.by_username_and_date_text);
		holder.contentText = (TextView) view.findViewById(R.id.post_data_text);
		holder.content = view.findViewById(R.id.post_data_text_scrollview);
		holder.attachments = view.findViewById(R.id.post_attach_data);
		holder.images = (ViewGroup) view.findViewById(R.id.post_attach_images);
		return holder;
	}

	@Override
	protected View fillView(Article content, BaseViewHolder<Article> viewHolder, View view) {
		ViewHolder holder = (ViewHolder) viewHolder;
		// A published article names its author and its date; an unpublished one uses a different
		// string that takes only the author.
		if (content.isPublished()) {
			holder.byText.setText(getContext().getString(R.string.blogs_by_username_published_on_tag, content.getAuthorname(),
					content.getFormattedPublishDate()));
		} else {
			holder.byText.setText(getContext().getString(R.string.blogs_by_username_not_published, content.getAuthorname()));
		}
		holder.contentText.setText(Html.fromHtml(content.getMessage()));
		// Every page shown starts on its text.
		holder.content.setVisibility(View.VISIBLE);
		holder.attachments.setVisibility(View.GONE);
		// A reused view still holds the previous article's images; without this clear they would
		// pile up with each fill.
		holder.images.removeAllViews();
		// With no attachments the image row stays empty, but swapContent can still switch to the
		// empty panel.
		for (final Article.Attachment attachment : content.getAttachments()) {
			// Inflated against holder.images for its layout params but not attached (false), so
			// the addView below attaches it exactly once.
			ImageView image = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.attachment_image_item, holder.images, false);
			// Each listener captures its own attachment, so a tap opens the URL of the image that
			// was tapped.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), FullScreenPictureActivity.class);
					intent.putExtra(FullScreenPictureActivity.INTENT_EXTRA_PICTURE_URL, attachment.getUrl());
					getContext().startActivity(intent);
				}
			});
			holder.images.addView(image);
			// The image is already in the row when its download starts, and the image view itself
			// is passed as the target.
			ServicesManager.getImageCache().asyncDownloadImage(attachment.getUrl(), downloadImageListener, image);
		}
		return view;
	}

	/**
	 * Shows the attachments panel instead of the text, or the text again.
	 */
	public void swapContent(View view) {
		ViewHolder holder = (ViewHolder) view.getTag(R.id.view_adapter_basic_view_holder);
		// A GONE or INVISIBLE attachments panel means show it; a visible one means go back to the
		// text. The two panels are always set opposite to each other.
		boolean showAttachments = holder.attachments.getVisibility() != View.VISIBLE;
		holder.attachments.setVisibility(showAttachments ? View.VISIBLE : View.GONE);
		holder.content.setVisibility(showAttachments ? View.GONE : View.VISIBLE);
	}

	protected class ViewHolder extends BaseViewHolder<Article> {
		TextView byText;
		TextView contentText;
		View content;
		View attachments;
		ViewGroup images;
	}
}
