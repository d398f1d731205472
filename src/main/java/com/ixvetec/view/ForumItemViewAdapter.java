/*
 * Binds each Forum to a forum_list_item row. The title and description go through HtmlHelper into
 * HtmlView widgets. The subforum label and text appear only when the forum has subforums, and a
 * formatted line shows its thread and reply counts. Tapping the row opens that forum's thread
 * list.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.bbcode.HtmlHelper;

import java.util.List;

/**
 * An adapter to display a forum in a forum list view
 *
 */
public class ForumItemViewAdapter extends ViewAdapter<Forum> implements View.OnClickListener {

    public ForumItemViewAdapter(Activity context) {
        super(R.layout.forum_list_item, context);
    }

    @Override
    protected BaseViewHolder<Forum> buildViewHolder(View view) {
        ViewHolder forumHolder = new ViewHolder();

        // These casts require the layout's title and description ids to be HtmlView widgets.
        forumHolder.titleText = (HtmlView) view.findViewById(R.id.forum_title_text);
        forumHolder.descriptionText = (HtmlView) view.findViewById(R.id.forum_description_text);
        forumHolder.subforumTag = (TextView) view.findViewById(R.id.forum_sub_forum_tag);
        forumHolder.subforumText = (TextView) view.findViewById(R.id.forum_sub_forum_text);
        forumHolder.threadsAndRepliesText = (TextView) view.findViewById(R.id.forum_threads_and_replies_text);

        return forumHolder;
    }

    @Override
    protected View fillView(Forum forum,
            BaseViewHolder<Forum> viewHolder, View view) {
        ViewHolder forumHolder = (ViewHolder) viewHolder;

        HtmlHelper.htmlToView(forumHolder.titleText, forum.getTitle());
        HtmlHelper.htmlToView(forumHolder.descriptionText, forum.getDescription());

        List<Forum> subForums = forum.getSubforums();
        // A null list and an empty list are treated the same way: both hide the label and the
        // text.
        if (subForums == null || subForums.isEmpty()) {
            forumHolder.subforumTag.setVisibility(View.GONE);
            forumHolder.subforumText.setVisibility(View.GONE);
        }
        else {
            // Both branches set visibility because a recycled row may still carry the state of the
            // forum it showed before.
            forumHolder.subforumTag.setVisibility(View.VISIBLE);
            forumHolder.subforumText.setVisibility(View.VISIBLE);
            forumHolder.subforumText.setText(forum.getSubforumsText());
        }

        // The format string receives the thread count first and then the reply count.
        forumHolder.threadsAndRepliesText.setText(getContext().getString(R.string.forum_threads_and_replies_forums_tag,
                                                                         forum.getThreadcount(), forum.getReplycount()));

        // The adapter itself handles row taps, so onClick finds the forum from the row view.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        Forum forum = getData(view);

        NavigationActivityHelper.startForumsThreadList(getContext(), forum);
    }

    /**
     * Title and description are HtmlView instead of TextView so that HtmlHelper can render them.
     */
    protected class ViewHolder extends BaseViewHolder<Forum> {
        HtmlView titleText;
        HtmlView descriptionText;
        TextView subforumTag;
        TextView subforumText;
        TextView threadsAndRepliesText;
    }
}
