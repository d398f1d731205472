/*
 * Shows the user's friend list, loaded page by page through a PaginableListAdapter that wraps the
 * row adapter. Each row can accept or decline a request. Both actions send the same profile-update
 * request with true or false for that friend's user id. A successful decline removes the row. A
 * successful accept marks the friend and hides both buttons. A separate listener on the buddy-list
 * request switches between the list and a "no friends" text, based on the first page.
 */
package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Friend;
import com.ixvetec.model.beans.ProfileBuddylistResponse;
import com.ixvetec.model.helper.BuddyListExtractor;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.server.requests.apimethods.ProfileBuddylistServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.FriendListAdapter;
import com.ixvetec.view.FriendViewAdapter;
import com.ixvetec.view.PaginableListAdapter;
import com.ixvetec.view.PaginableListView;

public class FriendListActivity extends BaseListActivity {

    private static final String TAG = FriendListActivity.class.getName();

    private PaginableListAdapter<Friend, ProfileBuddylistResponse> listPaginableAdapter;

    private FriendListAdapter friendListAdapter;

    private DownloadImageListener friendDownloadImageListener;

    private TextView noData;

    private ProfileBuddylistServerRequest friendsRequest;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paginable_list_with_button);
        ((TextView)findViewById(R.id.title_text)).setText(R.string.friends_title);

        // Text view shown in place of the list when the first page has no friends. Its visibility
        // is set in the buddy-list success callback.
        noData = (TextView) findViewById(R.id.no_data_view);
        noData.setText(getString(R.string.no_friends));
        // Rows whose avatar has no downloaded image yet use the default avatar drawable.
        friendDownloadImageListener = new ImageViewDownloadImageListener(R.drawable.default_avatar);
        friendListAdapter = new FriendListAdapter(
                this,
                friendDownloadImageListener,
                true,
                new FriendViewAdapter.FriendViewAdapterListener() {

                    @Override
                    public void onDeclineClick(final View acceptButton, final View declineButton, final Friend f) {
                        ServerRequestListener<Boolean> reqListener = new ServerRequestListener<Boolean>() {
                            @Override
                            public void onServerRequestSuccess(Boolean response) {
                                hideIndeterminateProgressBar();
                                friendListAdapter.remove(f);
                                friendListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onServerRequestError(AppError error) {
                                hideIndeterminateProgressBar();
                                showDialog(error);
                            }

                            @Override
                            public void onServerRequestCanceled() {
                                hideIndeterminateProgressBar();
                            }
                        };
                        // The spinner is shown before the request starts. Each of the three
                        // callbacks above hides it.
                        showIndeterminateProgressBar();
                        ServicesManager.getServerRequestBuilder().buildProfileUpdateListServerRequest(f.getUserid(), false, reqListener).asyncExecute();
                    }

                    @Override
                    public void onAcceptClick(final View acceptButton, final View declineButton, final Friend f) {
                        ServerRequestListener<Boolean> reqListener = new ServerRequestListener<Boolean>() {
                            @Override
                            public void onServerRequestSuccess(Boolean response) {
                                hideIndeterminateProgressBar();
                                f.setAlreadyFriend(true);
                                acceptButton.setVisibility(View.GONE);
                                declineButton.setVisibility(View.GONE);
                                friendListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onServerRequestError(AppError error) {
                                hideIndeterminateProgressBar();
                                showDialog(error);
                            }

                            @Override
                            public void onServerRequestCanceled() {
                                hideIndeterminateProgressBar();
                            }
                        };
                        showIndeterminateProgressBar();
                        ServicesManager.getServerRequestBuilder().buildProfileUpdateListServerRequest(f.getUserid(), true, reqListener).asyncExecute();
                    }
                } );

        // The listener attached here only toggles list and empty-text visibility and shows errors.
        // The same request object is then handed to the paginable adapter.
        friendsRequest = ServicesManager.getServerRequestBuilder().buildProfileBuddylistServerRequest(createFriendListServerRequestListener());

        // hit execute immediately
        friendsRequest.asyncExecute();

        // Combines the row adapter, the buddy-list request and the extractor into one paging
        // adapter bound to the paginable list view. refresh() then loads data through it.
        listPaginableAdapter = new PaginableListAdapter<Friend, ProfileBuddylistResponse>(this, (PaginableListView)findViewById(R.id.list_paginble),
                friendListAdapter, friendsRequest, new BuddyListExtractor(), null);
        getListView().setAdapter(listPaginableAdapter);
        listPaginableAdapter.refresh();
        addFooterWhirlAds();
        addFooterWhirlAds();

    }

    private ServerRequestListener<PaginableServerResponse<ProfileBuddylistResponse>> createFriendListServerRequestListener() {
        return new ServerRequestListener<PaginableServerResponse<ProfileBuddylistResponse>>() {

            @Override
            public void onServerRequestSuccess(
                    PaginableServerResponse<ProfileBuddylistResponse> response) {
                // Only an empty first page counts as "no friends": a null or zero-size buddy list
                // on page 1 hides the list. For example, page 1 with 0 buddies shows the
                // no_friends text, while page 2 with 0 buddies keeps the list visible with the
                // rows already loaded.
                if(response.getPageNav().getPagenumber() == 1 && (response.getResponseContent().getBuddylist() == null || response.getResponseContent().getBuddylist().size() < 1)) {
                    getListView().setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    getListView().setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onServerRequestError(AppError error) {
                // Only shows the error. This load never shows the spinner, so there is nothing to
                // hide.
                showDialog(error);
            }

            @Override
            public void onServerRequestCanceled() {
                // do nothing
            }
        };
    }
}
