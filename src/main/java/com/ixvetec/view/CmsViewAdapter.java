/*
 * Binds each Article to a cms_list_item row through the ViewAdapter base. buildViewHolder finds
 * the row's widgets once, and fillView then writes into them the comment count, title, author and
 * date line, HTML message and an optional preview image. Tapping the count shows the activity's
 * indeterminate progress bar, requests the article's CMS view from the server, and opens the
 * comments list when the request succeeds. Tapping anywhere else on the row opens the article by
 * its node id. The constructor casts its context to BaseListActivity, so the adapter can only be
 * built from such an activity.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetec.activity.BaseListActivity;
import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.StringUtils;

/**
 * An adapter to display a summary of {@link Article} in CMS list
 * 
 */
public class CmsViewAdapter extends ViewAdapter<Article> implements View.OnClickListener {
    /**
     * The same context passed to the base class, kept with its list-activity type so the
     * progress-bar and dialog calls in the count listener can reach it.
     */
    private BaseListActivity activity;
    /**
     * Passed to the image cache with every preview download this adapter starts.
     */
    private DownloadImageListener downloadImageListener;

    public CmsViewAdapter(Activity context,
            DownloadImageListener downloadImageListener) {
        super(R.layout.cms_list_item, context);
        this.downloadImageListener = downloadImageListener;
        // Throws ClassCastException when the context is not a BaseListActivity.
        activity = (BaseListActivity) context;
    }

    @Override
    protected BaseViewHolder<Article> buildViewHolder(View view) {
        // Each widget is looked up once per inflated row here, so fillView only writes into the
        // stored references.
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.countText = (TextView) view.findViewById(R.id.count_text);
        viewHolder.titleText = (TextView) view
                .findViewById(R.id.title_text);
        viewHolder.usernameAndDateText = (TextView) view
                .findViewById(R.id.username_and_date_text);
        viewHolder.previewImageView = (ImageView) view.findViewById(R.id.content_image);

        viewHolder.contentText = (TextView) view.findViewById(R.id.content_text);

        return viewHolder;
    }

    @Override
    protected View fillView(final Article content,
            BaseViewHolder<Article> viewHolder, View view) {
        final ViewHolder vholder = (ViewHolder) viewHolder;

        // Final so the click listener created below can still read it when the user taps, long
        // after fillView has returned.
        final int commentsTotal = content.getCommentsTotal();
        // Zero shows "+" instead of a number; 7 comments shows "7".
        vholder.countText.setText(commentsTotal==0 ? "+" : "" + commentsTotal);
        // A new listener is attached on every fill, so a recycled row's count always acts on the
        // article it currently shows, not the one it showed before.
        vholder.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showIndeterminateProgressBar();
                // The request is built for this article's node id, and the listener's callbacks
                // decide where to navigate once it finishes.
                ServicesManager.getServerRequestBuilder().buildCmsViewServerRequest(new IServerRequest.ServerRequestListener<PaginableServerResponse<CmsViewResponse>>() {
                    @Override
                    public void onServerRequestSuccess(
                            PaginableServerResponse<CmsViewResponse> response) {
                        // With existing comments the two-argument start is used; with none, the
                        // variant taking an extra true argument is called instead.
                        if (commentsTotal > 0)
                            NavigationActivityHelper.startCmsCommentsList(
                                getContext(), response.getResponseContent());
                        else
                            NavigationActivityHelper.startCmsCommentsList(
                                    getContext(), response.getResponseContent(), true);
                        // Each of the three callbacks hides the progress bar, so it is gone after
                        // a success, an error or a cancel.
                        activity.hideIndeterminateProgressBar();
                    }

                    @Override
                    public void onServerRequestError(AppError appError) {
                        activity.hideIndeterminateProgressBar();
                        // The error itself is handed to the activity to show as a dialog.
                        activity.showDialog(appError);
                    }
                    @Override
                    public void onServerRequestCanceled() {
                        activity.hideIndeterminateProgressBar();
                    }

                }, content.getNodeId(), 1).asyncExecute();
            }
        });
        vholder.titleText.setText(content.getTitle());
        // A published article shows the author and the formatted publish date; an unpublished one
        // shows only the author in a different string.
        if (content.isPublished()) vholder.usernameAndDateText.setText(getContext().getString(R.string.blogs_by_username_published_on_tag,
                content.getAuthorname(),
                content.getFormattedPublishDate()));
        else vholder.usernameAndDateText.setText(getContext().getString(R.string.blogs_by_username_not_published,
                                                 content.getAuthorname()));
        // The message is parsed as HTML so its markup becomes styled text rather than literal
        // tags.
        vholder.contentText.setText(Html.fromHtml(content.getMessage()));
        // An empty URL hides the image with GONE so it takes no space in the row.
        if (StringUtils.isEmpty(content.getPreviewimageUrl()))
            vholder.previewImageView.setVisibility(View.GONE);
        else {
            // VISIBLE is set again explicitly because a recycled row may have been hidden for an
            // earlier article without a preview.
            vholder.previewImageView.setVisibility(View.VISIBLE);
            ServicesManager.getImageCache().asyncDownloadImage(content.getPreviewimageUrl(),
                    downloadImageListener, vholder.previewImageView);
        }

        // The adapter itself is the row's listener, so onClick receives the row view and must find
        // the article from it.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
    	// The clicked view is the row itself, because the listener was placed on the row in
    	// fillView.
    	Article content = getData(view);

        NavigationActivityHelper.startCmsActivity(getContext(), content.getNodeId());
    }

    /**
     * Per-row cache of widget references, filled by buildViewHolder and cast back in fillView.
     */
    protected class ViewHolder extends BaseViewHolder<Article> {
        TextView countText;
        TextView titleText;
        TextView usernameAndDateText;
        ImageView previewImageView;

        TextView contentText;
    }
}
