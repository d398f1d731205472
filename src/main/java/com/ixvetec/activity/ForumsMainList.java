/*
 * Shows the forum list in a plain list screen with its bottom button bar hidden. onCreate builds a
 * forum-list server request around a listener, attaches the adapter, then starts the first load.
 * The progress spinner is shown before each request and hidden in every listener outcome. On
 * success the returned forums are flattened, with each category followed by its subforums, and
 * pushed into the adapter.
 */
package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.apimethods.ForumListServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.ForumListAdapter;
import com.ixvetec.view.UpdatableArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumsMainList extends BaseListActivity {
            
    private static final String TAG = ForumsMainList.class.getSimpleName();
    
    private UpdatableArrayAdapter<Forum> listAdapter;
    
    private ForumListServerRequest forumListServerRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_list_with_button);
        
        findViewById(R.id.bottom_bar_buttons).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_text)).setText(R.string.forums_title_text);
       
        
        // The listener is created first because the request builder takes it as an argument and
        // the request reports back through it.
        ServerRequestListener<List<Forum>> forumListRequestlistener = createForumListServerRequestListener();
        
        forumListServerRequest = ServicesManager.getServerRequestBuilder().buildForumListServerRequest(forumListRequestlistener);
        
        // The adapter is assigned before refreshData starts the request, so the success callback
        // can always reach a non-null listAdapter.
        listAdapter = createListAdapter();
        addFooterWhirlAds();
        getListView().setAdapter(listAdapter);
        
        refreshData();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Shows the spinner and starts the asynchronous request. Success, error and cancel each hide
     * the spinner again, so a call here always ends with it hidden.
     */
    private void refreshData() {
        showIndeterminateProgressBar();
        forumListServerRequest.asyncExecute();        
    }

    /**
     * Factory for the row adapter. Subclasses can override it to use another UpdatableArrayAdapter
     * of Forum.
     */
    protected UpdatableArrayAdapter<Forum> createListAdapter() {
        return new ForumListAdapter(this);
    }
    
    protected UpdatableArrayAdapter<Forum> getListViewAdapter() {
        return listAdapter;
    }

    
    /**
     * Called from the success callback. It replaces the adapter's contents with the flattened
     * list, not with the raw server list.
     */
    protected void onDataChanged(List<Forum> data) {
        listAdapter.onDataChanged(getFlattenedForumList(data));
    }

    /**
     * Flattens only one level. For example, [CategoryA with subforums X and Y, ForumF] becomes
     * [CategoryA, X, Y, ForumF]. Subforums are added only for categories, and subforums of
     * subforums are not expanded. An empty input gives an empty list.
     */
    protected List<Forum> getFlattenedForumList(List<Forum> data) {
        ArrayList<Forum> flattenedForums = new ArrayList<Forum>();
        List<Forum> subForums;
        for(Forum forum : data) {
            flattenedForums.add(forum);
            if(forum.isCategory()) {
                subForums = forum.getSubforums();
                if(subForums != null) {
                    flattenedForums.addAll(subForums);
                }
            }
        }
        return flattenedForums;
    }

    private ServerRequestListener<List<Forum>>  createForumListServerRequestListener() {
        return new ServerRequestListener<List<Forum>>() {
            
            // The data is applied before the spinner is hidden, so the list is already filled when
            // loading appears finished.
            public void onServerRequestSuccess(List<Forum> response) {
                onDataChanged(response);
                hideIndeterminateProgressBar();
            }
            
            // The spinner is hidden before the error dialog is shown.
            public void onServerRequestError(AppError error) {
                hideIndeterminateProgressBar();
                showDialog(error);
            }

            @Override
            public void onServerRequestCanceled() {
                hideIndeterminateProgressBar();            
            }
        };
    }
}
