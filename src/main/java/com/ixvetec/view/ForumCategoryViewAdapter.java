/*
 * Writes a forum's cleaned title into a forum_category_list_item row for category headers. Unlike
 * the forum item adapters, it sets no click listener.
 */
package com.ixvetec.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.Forum;

/**
 * An adapter to display a forum category in a forum list view
 * 
 */
public class ForumCategoryViewAdapter extends ViewAdapter<Forum> {

    /**
     * Takes a plain Context; ForumListAdapter passes the application context.
     */
    public ForumCategoryViewAdapter(Context context) {
        super(R.layout.forum_category_list_item, context);
    }

    @Override
    protected BaseViewHolder<Forum> buildViewHolder(View view) {
        // Only the title widget is looked up, since it is the only field this row fills.
        ViewHolder forumCategoryHolder = new ViewHolder();

        forumCategoryHolder.titleText = (TextView) view.findViewById(R.id.forum_title_text);

        return forumCategoryHolder;
    }

    @Override
    protected View fillView(Forum forum,
            BaseViewHolder<Forum> viewHolder, View view) {
        ViewHolder forumCategoryHolder = (ViewHolder) viewHolder;

        // Uses the cleaned title, not the raw one that the item adapter renders as HTML.
        forumCategoryHolder.titleText.setText(forum.getTitle_clean());

        return view;
    }

    protected class ViewHolder extends BaseViewHolder<Forum> {
        TextView titleText;
    }
}
