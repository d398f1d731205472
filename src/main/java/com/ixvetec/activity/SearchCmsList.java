/*
 * Article variant of the SearchContentList screen. It supplies a CmsListAdapter, the article
 * search title, and an article search request for the query that reports results to the inherited
 * searchRequestlistener.
 */
package com.ixvetec.activity;

import android.view.View;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Article;
import com.ixvetec.server.requests.apimethods.SearchCompleteServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.CmsListAdapter;
import com.ixvetec.view.UpdatableArrayAdapter;

import java.util.List;

public class SearchCmsList extends SearchContentList<Article> implements View.OnClickListener {

    @Override
    protected UpdatableArrayAdapter<Article> getListAdapter(
        DownloadImageListener avatarDownloadImageListener,
        DownloadImageListener attachDownloadImageListener) {
        // Only the avatar listener is passed on; the attachment image listener is not used by this
        // list.
        return new CmsListAdapter(this, avatarDownloadImageListener);
    }

    @Override
    protected CharSequence getSearchTitle() {
        return getString(R.string.cms_search_title_text);
    }

    @Override
    protected SearchCompleteServerRequest<List<Article>> getServerRequest(String query) {
        return ServicesManager.getServerRequestBuilder().buildSearchCmsCompleteServerRequest(query,
            this.searchRequestlistener);
    }

}
