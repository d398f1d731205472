/*
 * A preference screen of global-search options, with a search box added on top of the window. A
 * button click trims the query and rejects anything shorter than the minimum. Otherwise it reads
 * the current preferences into a GlobalSearchOptions object and runs a search-process request. On
 * success the returned string is passed as the search id to the results activity. Errors with
 * known codes map to specific dialogs.
 */
package com.ixvetec.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.adwhirl.AdWhirlTargeting;
import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.apimethods.SearchProcessServerRequest;
import com.ixvetec.util.ServicesManager;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchOptionsActivity extends BasePreferenceActivity {

    /**
     * Global search activity accepts a intent extra params INTENT_EXTRA_GLOBAL_SEARCHID
     */
    public static final String INTENT_EXTRA_GLOBAL_SEARCHID = "INTENT_EXTRA_GLOBAL_SEARCHID";

    /**
     * Checked against the trimmed query. For example, "abc " trims to "abc", which has length 3,
     * so the too-short dialog is shown.
     */
    private static final int MIN_QUERY_LENGTH = 4;

    private EditText searchQuery;

    private SearchProcessServerRequest searchProcessRequest;

    /**
     * Kept in a field so that the success callback, which runs later, can add the query as an
     * ad-targeting keyword.
     */
    private String query;

    /**
     * An inner, non-static class, because its constructor calls the enclosing activity's getString
     * to resolve preference keys. It can therefore only be created through an activity instance.
     */
    public class GlobalSearchOptions {
        private boolean keyword;
        private boolean username;
        private boolean tag;
        /**
         * Holds one fixed code for each content-type preference that is checked, in the order the
         * checks run. It is empty when none is checked.
         */
        private List<Integer> searchFor;
        private String searchDate;
        private String beforeAfter;
        private String sortBy;
        private String order;

        public String getSearchDate() {
            return searchDate;
        }

        public String getBeforeAfter() {
            return beforeAfter;
        }

        public String getOrder() {
            return order;
        }

        public boolean isKeywordSearch() {
            return keyword;
        }
        public boolean isUsernameSearch() {
            return username;
        }
        public boolean isTagSearch() {
            return tag;
        }
        public String getSortBy() {
            return sortBy;
        }
        public List<Integer> getSearchFor() {
            return searchFor;
        }

        public GlobalSearchOptions(Context c) {
            this(PreferenceManager.getDefaultSharedPreferences(c));
        }

        /**
         * Defaults when a preference was never set: keyword search on, username and tag search
         * off, and no content types.
         */
        public GlobalSearchOptions(SharedPreferences sharedPrefs) {
            keyword = sharedPrefs.getBoolean(getString(R.string.global_search_search_by_keyword), true);
            username = sharedPrefs.getBoolean(getString(R.string.global_search_search_by_username), false);
            tag = sharedPrefs.getBoolean(getString(R.string.global_search_search_by_tag), false);
            searchFor = new ArrayList<Integer>();
            if(sharedPrefs.getBoolean(getString(R.string.global_search_article_content_type), false)) {
                searchFor.add(Integer.valueOf(18));
            }
            if(sharedPrefs.getBoolean(getString(R.string.global_search_blog_content_type), false)) {
                searchFor.add(Integer.valueOf(15));
            }
            if(sharedPrefs.getBoolean(getString(R.string.global_search_post_content_type), false)) {
                searchFor.add(Integer.valueOf(1));
            }
            if(sharedPrefs.getBoolean(getString(R.string.global_search_blogcomments_content_type), false)) {
                searchFor.add(Integer.valueOf(16));
            }
            // The stored value packs a date and a direction as "date-direction". It must split on
            // '-' into exactly two parts, otherwise "0" and "after" are used. For example,
            // "30-before" gives searchDate "30" and beforeAfter "before", while a value with a
            // second '-' falls back to the defaults.
            String findPostFromValue = sharedPrefs.getString(getString(R.string.global_search_find_post_from_list), "0-after");
            String[] findPostFromUnpacked = findPostFromValue.split("-");
            if(findPostFromUnpacked != null && findPostFromUnpacked.length == 2) {
                searchDate = findPostFromUnpacked[0];
                beforeAfter = findPostFromUnpacked[1];
            }
            else {
                searchDate = "0";
                beforeAfter = "after";
            }
            // Same packing for sorting. The default "relevance-descending" gives sortBy
            // "relevance" and order "descending". Any value that does not split into exactly two
            // parts falls back to those two values.
            String sortByValue = sharedPrefs.getString(getString(R.string.global_search_sort_results_by), "relevance-descending");
            String[] sortByValueUnpacked = sortByValue.split("-");
            if(sortByValueUnpacked != null && sortByValueUnpacked.length == 2) {
                sortBy = sortByValueUnpacked[0];
                order = sortByValueUnpacked[1];
            }
            else {
                sortBy = "relevance";
                order = "descending";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.global_search_preferences);

        // Inflated with no parent and then added to the window over the preference list, sized by
        // wrap_content.
        View searchBox = getLayoutInflater().inflate(R.layout.global_search_box, null);
        searchQuery = (EditText) searchBox.findViewById(R.id.global_search_query);

        getWindow().addContentView(searchBox,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Triggered when user presses the search button
     */
    public void onSearchButtonClick(View v) {
        // The query is trimmed before the length check and is stored in its trimmed form.
        query = searchQuery.getText().toString().trim();
        if(query.length() < MIN_QUERY_LENGTH) {
            showDialog(R.string.global_search_query_too_short);
        } else {
            // The options are read at click time, so the preferences as they stand at that moment
            // are used.
            GlobalSearchOptions searchOptions = new GlobalSearchOptions(this);
            searchProcessRequest = ServicesManager.getServerRequestBuilder().buildSearchHomeProcessServerRequest(query, searchOptions, createSearchProcessListener());
            showIndeterminateProgressBar();
            searchProcessRequest.asyncExecute();
        }
    }

    private ServerRequestListener<String> createSearchProcessListener() {
        return new ServerRequestListener<String>() {

            @Override
            public void onServerRequestSuccess(String response) {
                hideIndeterminateProgressBar();
                Intent i = new Intent();
                i.setClass(GlobalSearchOptionsActivity.this, GlobalSearchResultsActivity.class);
                i.putExtra(INTENT_EXTRA_GLOBAL_SEARCHID, response);
                if(ServicesManager.isADSEnabled()) {
                    AdWhirlTargeting.addKeyword(query);
                }
                startActivityForResult(i, 0);
            }

            @Override
            public void onServerRequestError(AppError error) {
                hideIndeterminateProgressBar();
                // The error code is matched with contains, in order. The first match picks the
                // dialog, and any other code falls through to the generic error dialog.
                if(error.getCode().contains(ErrorCodes.WORDS_VERY_COMMON_ERROR_CODE)) {
                    showDialog(R.string.global_search_options_words_very_common_dialog);
                } else if(error.getCode().contains(ErrorCodes.INVALID_TAG_SPECIFIED_ERROR_CODE)) {
                    showDialog(R.string.global_search_options_invalid_tag_specified_dialog);
                } else {
                    showDialog(error);
                }
            }

            @Override
            public void onServerRequestCanceled() {
                hideIndeterminateProgressBar();
            }
        };
    }

    /**
     * Results from the results activity are ignored, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ignore
    }

}
