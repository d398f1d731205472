/*
 * Blog variant of the SearchContentList screen. It supplies a BlogListAdapter that takes both the
 * avatar and the attachment image listeners, the blog search title, and a blog search request for
 * the query that reports results to the inherited searchRequestlistener.
 */
package com.ixvetec.activity;

import android.view.View;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Blog;
import com.ixvetec.server.requests.apimethods.SearchCompleteServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.BlogListAdapter;
import com.ixvetec.view.UpdatableArrayAdapter;

import java.util.List;

public class SearchBlogList extends SearchContentList<Blog> implements View.OnClickListener {

    @Override
    protected UpdatableArrayAdapter<Blog> getListAdapter(
        DownloadImageListener avatarDownloadImageListener,
        DownloadImageListener attachDownloadImageListener) {
        return new BlogListAdapter(this, avatarDownloadImageListener, attachDownloadImageListener);
    }

    @Override
    protected CharSequence getSearchTitle() {
        return getString(R.string.blogs_search_title_text);
    }

    @Override
    protected SearchCompleteServerRequest<List<Blog>> getServerRequest(String query) {
        // A new request is built for each query passed in, and each one reports to the same shared
        // listener.
        return ServicesManager.getServerRequestBuilder().buildSearchBlogCompleteServerRequest(query,
            this.searchRequestlistener);
    }

}
