/*
 * Array adapter over friends that passes every row to one shared FriendViewAdapter. All
 * constructors end in the five-argument one; when not given, the list starts empty, the action
 * buttons are off and the listener is null.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * An array adapter to display friend items
 *
 */
public class FriendListAdapter extends UpdatableArrayAdapter<Friend> {

    private FriendViewAdapter friendViewAdapter;

    public FriendListAdapter (Activity activity,
                              DownloadImageListener downloadImageListener,
                              boolean showActionButtons,
                              FriendViewAdapter.FriendViewAdapterListener _actionButtonListener) {
        // Used when accept and decline buttons are wanted on rows for people who are not yet
        // friends.
        this(activity, downloadImageListener, new ArrayList<Friend>(), showActionButtons, _actionButtonListener);
    }

    public FriendListAdapter (Activity activity,
                              DownloadImageListener downloadImageListener) {
        // No action buttons and no listener, so rows only show the friend and open the profile on
        // tap.
        this(activity, downloadImageListener, new ArrayList<Friend>(), false, null);
    }

    public FriendListAdapter (Activity activity,
                              DownloadImageListener downloadImageListener,
                              List<Friend> items) {
        // Same as the two-argument form, but wraps a list the caller provides.
        this(activity, downloadImageListener, items, false, null);
    }

    public FriendListAdapter (Activity activity,
                              DownloadImageListener downloadImageListener,
                              List<Friend> items,
                              boolean showActionButtons,
                              FriendViewAdapter.FriendViewAdapterListener _actionButtonListener) {
        // The array adapter gets the application context, while the row adapter below gets the
        // activity.
        super(activity.getApplicationContext(), R.id.title_text, items);

        friendViewAdapter = new FriendViewAdapter(activity, downloadImageListener, showActionButtons, _actionButtonListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row adapter reuses convertView when one is given.
        Friend item = getItem(position);
        return friendViewAdapter.getView(item, convertView, parent);
    }
}
