/*
 * Fills a forum_simple_list_item row with a forum's cleaned title, indented according to its
 * depth, for picking a forum. Tapping a row sets the chosen forum as the current activity's result
 * and finishes it, which returns the forum to the activity that started it.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.activity.ForumThreadListActivity;
import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.Forum;

/**
 * A view adapter which show a simple forum item. Click on this view will
 * return the result to the calling activity.
 * 
 */
public class ForumSimpleItemViewAdapter extends ViewAdapter<Forum> implements View.OnClickListener {
    /**
     * Left padding added per depth level, in pixels, because setPadding works in pixels.
     */
    private static final int INDENTATION_FACTOR = 20;

    public ForumSimpleItemViewAdapter(Activity context) {
        super(R.layout.forum_simple_list_item, context);

    }

    @Override
    protected BaseViewHolder<Forum> buildViewHolder(View view) {
        ViewHolder forumHolder = new ViewHolder();

        forumHolder.titleText = (TextView) view.findViewById(R.id.forum_title_text);

        return forumHolder;
    }

    @Override
    protected View fillView(Forum forum, BaseViewHolder<Forum> viewHolder, View view) {
        ViewHolder forumHolder = (ViewHolder) viewHolder;
        forumHolder.titleText.setText(forum.getTitle_clean());
        // Depth 3 gives 3 × 20 = 60 px of left padding; top, right and bottom are reset to zero.
        forumHolder.titleText.setPadding(forum.getDepth() * INDENTATION_FACTOR, 0, 0, 0);

        // The adapter itself handles taps; getData then finds the forum from the clicked row.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View viewClicked) {
        Forum forum = getData(viewClicked);

        Intent in = new Intent();
        // The forum is stored under the extra key that ForumThreadListActivity defines.
        in.putExtra(ForumThreadListActivity.INTENT_EXTRA_FORUM, forum);

        // The cast requires getContext() to be an Activity.
        Activity callingActivity = (Activity) getContext();
        // The result must be set before finish so that it is delivered to the starting activity.
        callingActivity.setResult(Activity.RESULT_OK, in);

        callingActivity.finish();
    }

    protected class ViewHolder extends BaseViewHolder<Forum> {
        TextView titleText;
    }
}
