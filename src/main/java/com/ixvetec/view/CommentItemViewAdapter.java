/*
 * Binds each Comment to a comment_list_item row. The row shows the comment's HTML text, its
 * formatted date, the username, and an avatar that the image cache loads asynchronously. Inline
 * images in the comment are replaced by one blank drawable. Tapping the avatar opens the
 * commenter's profile.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Comment;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;

/**
 * 
 * An adapter to display comments item
 * 
 */
public class CommentItemViewAdapter extends ViewAdapter<Comment> implements View.OnClickListener {
    /**
     * Handed to the image cache with each avatar download.
     */
    private DownloadImageListener avatarDownloadListener;

    public CommentItemViewAdapter(Activity context, DownloadImageListener avatarDownloadListener) {
        super(R.layout.comment_list_item, context);
        this.avatarDownloadListener = avatarDownloadListener;
    }

    @Override
    protected BaseViewHolder<Comment> buildViewHolder(View view) {
        // Widgets are looked up once per inflated row and reused by fillView on every later fill.
        ViewHolder postHolder = new ViewHolder();

        postHolder.username = (TextView) view.findViewById(R.id.username_text);
        postHolder.postDate = (TextView) view.findViewById(R.id.date_text);
        postHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
        postHolder.commentText = (TextView) view.findViewById(R.id.comment_text);

        return postHolder;
    }

    @Override
    protected View fillView(Comment comment, BaseViewHolder<Comment> viewHolder, View view) {
        ViewHolder vholder = (ViewHolder) viewHolder;
        // Html.fromHtml calls the ImageGetter once for each img tag, and every source gets the
        // same local blank drawable, so inline images are never fetched. No tag handler is given.
        vholder.commentText.setText(Html.fromHtml(comment.getMessage_plain(),
                                        new Html.ImageGetter() {

                                            public Drawable getDrawable(String source) {
                                                return getContext().getResources().getDrawable(R.drawable.blank);
                                            }
                                        }, null));
        vholder.postDate.setText(comment.getFormattedDate());
        vholder.username.setText(comment.getUsername());
        // An avatar download is started on every fill, including fills of recycled rows.
        ServicesManager.getImageCache().asyncDownloadImage(comment.getAvatarurl(),
                avatarDownloadListener, vholder.avatar);
        // Only the avatar is clickable; no listener is set on the row itself.
        vholder.avatar.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The click arrives on the avatar, so its parent is passed to getData. This holds only
        // while the avatar stays a direct child of the row view that getData resolves.
        Comment comment = getData((View) view.getParent());
        NavigationActivityHelper.startProfile(getContext(), comment.getUserid());
    }

    protected class ViewHolder extends BaseViewHolder<Comment> {
        TextView username;
        TextView postDate;
        ImageView avatar;
        TextView commentText;
    }
}
