/*
 * Array adapter over a list of comments. It hands every row's inflation and binding, together with
 * the recycled view, to one shared CommentItemViewAdapter.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * An array adapter to display comment items
 * 
 */
public class CommentListAdapter extends UpdatableArrayAdapter<Comment> {

    private CommentItemViewAdapter viewAdapter;

    public CommentListAdapter(Activity activity,
            DownloadImageListener commentDownloadImageListener) {
        // Starts from an empty, growable list.
        this(activity, commentDownloadImageListener, new ArrayList<Comment>());
    }

    public CommentListAdapter(Activity activity,
            DownloadImageListener avatarDownloadImageListener,
            List<Comment> items) {
        // The array adapter gets the application context, while the row adapter below gets the
        // activity itself.
        super(activity.getApplicationContext(), R.id.title_text, items);

        viewAdapter = new CommentItemViewAdapter(activity,
                avatarDownloadImageListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row adapter reuses convertView when one is given.
        return viewAdapter.getView(getItem(position), convertView, parent);
    }
}
