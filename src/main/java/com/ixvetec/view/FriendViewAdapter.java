/*
 * Binds each Friend to a friend_item row: username, user title, an avatar loaded asynchronously,
 * and, optionally, accept and decline buttons. The buttons appear only when they were enabled at
 * construction and the person is not already a friend. Button taps go to a
 * FriendViewAdapterListener together with both buttons and the friend, and a tap elsewhere on the
 * row opens that user's profile.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Friend;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;

/**
 * An adapter to display a summary of {@link Friend} in a friend view
 *
 */
public class FriendViewAdapter extends ViewAdapter<Friend> implements View.OnClickListener {
    /**
     * Handed to the image cache with each avatar download.
     */
    private DownloadImageListener downloadImageListener;

    /**
     * May be null; button taps are then ignored.
     */
    private FriendViewAdapterListener actionButtonsListener;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean showActionButtons;

    /**
     * Both buttons are passed to each callback so the receiver can change either one for the row
     * that was tapped.
     */
    public interface FriendViewAdapterListener {
        void onAcceptClick(View buttonAccept, View buttonDecline, Friend friend);
        void onDeclineClick(View buttonAccept, View buttonDecline, Friend friend);
    }

    public FriendViewAdapter (Activity context,
                              DownloadImageListener downloadImageListener,
                              boolean _showActionButtons,
                              FriendViewAdapterListener _actionButtonListener) {
        // Chains to the two-argument constructor first, which sets the layout and the image
        // listener.
        this(context, downloadImageListener);

        showActionButtons = _showActionButtons;
        actionButtonsListener = _actionButtonListener;
    }

    public FriendViewAdapter(Activity context,
                             DownloadImageListener downloadImageListener) {
        super(R.layout.friend_item, context);
        this.downloadImageListener = downloadImageListener;
    }

    @Override
    protected BaseViewHolder<Friend> buildViewHolder(View view) {
        // Widgets are looked up once per inflated row; the buttons are always looked up even when
        // they stay hidden.
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.usernameText = (TextView) view.findViewById(R.id.username_text);
        viewHolder.userTitleText = (TextView) view.findViewById(R.id.user_title);
        viewHolder.avatarImageView = (ImageView) view.findViewById(R.id.avatar);
        viewHolder.acceptButton = (Button) view.findViewById(R.id.friend_accept);
        viewHolder.declineButton = (Button) view.findViewById(R.id.friend_decline);
        return viewHolder;
    }

    @Override
    protected View fillView(final Friend friend,
                            BaseViewHolder<Friend> viewHolder, View view) {
        final ViewHolder vholder = (ViewHolder) viewHolder;

        vholder.usernameText.setText(friend.getUsername());
        vholder.userTitleText.setText(friend.getUsertitle());

        // Show the action buttons unless already friends
        if (showActionButtons && !friend.isAlreadyFriend()) {
            // Listeners are replaced on every fill and capture this fill's friend and holder, so a
            // recycled row reports the friend it currently shows.
            vholder.acceptButton.setVisibility(View.VISIBLE);
            vholder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Checked at tap time, so the button still shows even when no listener was
                    // supplied.
                    if (actionButtonsListener != null) {
                        actionButtonsListener.onAcceptClick(vholder.acceptButton, vholder.declineButton, friend);
                    }
                }
            });
            vholder.declineButton.setVisibility(View.VISIBLE);
            vholder.declineButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (actionButtonsListener != null) {
                        actionButtonsListener.onDeclineClick(vholder.acceptButton, vholder.declineButton, friend);
                    }
                }
            });
        } else {
            // GONE frees the space, and it is set explicitly because a recycled row may have shown
            // the buttons for someone else.
            vholder.acceptButton.setVisibility(View.GONE);
            vholder.declineButton.setVisibility(View.GONE);
        }

        // An avatar download is started on every fill, whatever the button state.
        ServicesManager.getImageCache().
                asyncDownloadImage(friend.getAvatarurl(), downloadImageListener, vholder.avatarImageView);

        // The adapter itself handles row taps, separately from the two button listeners.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        Friend friend = getData(view);
        NavigationActivityHelper.startProfile(getContext(), friend.getUserid());
    }

    protected class ViewHolder extends BaseViewHolder<Friend> {
        TextView usernameText;
        TextView userTitleText;
        ImageView avatarImageView;
        Button acceptButton;
        Button declineButton;
    }
}
