/*
 * Shows the paged results of one global search whose id comes from the intent. The activity
 * finishes immediately when no id is given. A paging adapter combines the show-results request, a
 * row adapter for basic content items with avatar images, and the response extractor. Its
 * refresh() loads the results.
 */
package com.ixvetec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.model.beans.BasicContentItem;
import com.ixvetec.model.beans.GlobalSearchResponse;
import com.ixvetec.model.helper.GlobalSearchResponseListExtractor;
import com.ixvetec.server.requests.apimethods.SearchShowResultsServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.BasicContentListAdapter;
import com.ixvetec.view.PaginableListAdapter;
import com.ixvetec.view.PaginableListView;

public class GlobalSearchResultsActivity extends BaseListActivity {

    private PaginableListAdapter<BasicContentItem, GlobalSearchResponse> listPaginableAdapter;

    private BasicContentListAdapter listAdapter;

    private String searchId;

    private ImageViewDownloadImageListener avatarDownloadImageListener;

    private SearchShowResultsServerRequest<GlobalSearchResponse> serverRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_results_list);

        ((TextView)findViewById(R.id.title_text)).setText(R.string.global_search_results_title);

        // The id comes from the extra that the options activity fills with its search-process
        // response.
        searchId = getIntent().getStringExtra(GlobalSearchOptionsActivity.INTENT_EXTRA_GLOBAL_SEARCHID);

        if(searchId != null) {
            // The request is built from the search id, with null as the builder's other argument.
            // All result handling goes through the paging adapter created below.
            serverRequest = ServicesManager.getServerRequestBuilder().buildSearchHomeShowResultsServerRequest(searchId, null);
            addFooterWhirlAds();
            // Rows whose avatar has not been downloaded show the default avatar drawable.
            avatarDownloadImageListener = new ImageViewDownloadImageListener(R.drawable.default_avatar);
            listAdapter = new BasicContentListAdapter(this, avatarDownloadImageListener);
            listPaginableAdapter = new PaginableListAdapter<BasicContentItem, GlobalSearchResponse>(this, (PaginableListView)findViewById(R.id.list), listAdapter,
                    serverRequest, new GlobalSearchResponseListExtractor(), null);
            getListView().setAdapter(listPaginableAdapter);
            listPaginableAdapter.refresh();
        } else {
            // Without a search id nothing is built, and the activity closes.
            finish();
        }
    }
}
