/*
 * Array adapter for a forum list that mixes two kinds of row. Top-level categories are drawn by
 * ForumCategoryViewAdapter, and every other forum by the item adapter that createItemViewAdapter
 * returns. getItemViewType picks the kind for each position, and getViewTypeCount reports two so
 * the ListView keeps a separate pool of recycled views per kind. isEnabled makes every category
 * row unselectable.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.Forum;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter to display a list of forum items
 * 
 */
public class ForumListAdapter extends UpdatableArrayAdapter<Forum> {

    /**
     * Must match the number of distinct values getItemViewType can return, which here are 0 and 1.
     */
    protected static final int VIEW_TYPE_COUNT = 2;
    protected static final int FORUM_ITEM_VIEW_TYPE = 0;
    protected static final int FORUM_CATEGORY_ITEM_VIEW_TYPE = 1;

    private ViewAdapter<Forum> forumItemViewAdapter;
    private ViewAdapter<Forum> forumCategoryViewAdapter;

    public ForumListAdapter(Activity activity) {
        this(activity, new ArrayList<Forum>());
    }

    public ForumListAdapter(Activity activity, List<Forum> items) {
        super(activity.getApplicationContext(), R.id.title_text, items);

        // Built through an overridable factory so a subclass can supply its own item adapter. It
        // runs inside this constructor, before the subclass's own fields are initialised.
        forumItemViewAdapter = createItemViewAdapter(activity);
        // The category adapter gets the application context, not the activity.
        forumCategoryViewAdapter = new ForumCategoryViewAdapter(activity.getApplicationContext());
    }
    
    protected ViewAdapter<Forum> createItemViewAdapter(Activity activity) {
        return new ForumItemViewAdapter(activity);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Forum forum = getItem(position);

        // getItemViewType only returns 0 or 1, so one of the two cases always runs.
        switch (type) {
            case FORUM_ITEM_VIEW_TYPE:
                convertView = forumItemViewAdapter.getView(forum, convertView, parent);
                break;
            case FORUM_CATEGORY_ITEM_VIEW_TYPE:
                convertView = forumCategoryViewAdapter.getView(forum, convertView, parent);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Forum forum = getItem(position);
        int viewType;

        // Only a category with parent id -1 becomes a header. A category with parent id 5, for
        // example, is drawn with the item view instead.
        if (forum.isCategory() && forum.getParentid() == -1)
            viewType = FORUM_CATEGORY_ITEM_VIEW_TYPE;
        else viewType = FORUM_ITEM_VIEW_TYPE;

        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables every category, including nested ones drawn as normal rows.
        return !getItem(position).isCategory();
    }
}
