/*
 * Lists the user's notification counts and opens the matching screen when one is tapped. The list
 * comes from a serializable intent extra when one is given. Otherwise it starts empty and is
 * filled by an asynchronous forum request. The request's success callback reloads the shared
 * adapter and shows or hides the empty-list text. Each notification's name is matched against the
 * type constants to choose where a tap goes. Three of those types have no action yet.
 */
package com.ixvetec.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.ApiForumResponse;
import com.ixvetec.model.beans.Notification;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = NotificationsListActivity.class.getName();

	public static final String INTENT_EXTRA_NOTIFICATIONS = "com.ixvetec.activity.NotificationsListActivity.notifications";

	/**
	 * These strings are compared with Notification.getName() in onItemClick. A name that matches
	 * none of them makes a tap do nothing.
	 */
	private static final String NOTIFICATION_TYPE_PMUNREAD = "pmunread";
	private static final String NOTIFICATION_TYPE_VMMODERATEDCOUNT = "vmmoderatedcount";
	private static final String NOTIFICATION_TYPE_VMUNREADCOUNT = "vmunreadcount";
	private static final String NOTIFICATION_TYPE_FRIENDREQCOUNT = "friendreqcount";
	private static final String NOTIFICATION_TYPE_PCUNREADCOUNT = "pcunreadcount";
	private static final String NOTIFICATION_TYPE_PCMODERATEDCOUNT = "pcmoderatedcount";
	private static final String NOTIFICATION_TYPE_SOCGROUPREQCOUNT = "socgroupreqcount"; // groups join requests for profile owner
	private static final String NOTIFICATION_TYPE_SOCGROUPINVITECOUNT = "socgroupinvitecount";  // group invites for profile owner
	private static final String NOTIFICATION_TYPE_GMMODERATEDCOUNT = "gmmoderatedcount";

	private List<Notification> notifList;

	private TextView emptyView;

	/**
	 * Created lazily by getRequestListener, so repeated calls return the same listener.
	 */
	private IServerRequest.ServerRequestListener<ApiForumResponse> requestListener;

	private ServerRequest<ApiForumResponse> notificationRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_list);

		((TextView) findViewById(R.id.title_text)).setText(R.string.notifications_title);
		emptyView = (TextView)findViewById(R.id.no_data_view);
		emptyView.setText(R.string.notifications_empty_list);
		// Passing the list in the intent skips the network call. In that case emptyView visibility
		// is left as the layout sets it.
		notifList = (ArrayList<Notification>) getIntent().getSerializableExtra(INTENT_EXTRA_NOTIFICATIONS);

		if(notifList == null){
			// An empty list is put in place before the adapter is created, so the adapter always
			// has a list to show while the request is running.
			notifList = new ArrayList<Notification>();
			notificationRequest = ServicesManager.getServerRequestBuilder().buildForumServerRequest(
					getRequestListener());
			notificationRequest.asyncExecute();
			showIndeterminateProgressBar();

		}
		addFooterWhirlAds();

		setListAdapter(new NotificationAdapter(this, notifList));
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListAdapter listAdapter;
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so it
		// is unwrapped before the type check.
		if (parent.getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter hViewAdapter = (HeaderViewListAdapter) parent.getAdapter();
			listAdapter = hViewAdapter.getWrappedAdapter();
		} else {
			listAdapter = (ListAdapter) parent.getAdapter();
		}

		if (listAdapter instanceof NotificationAdapter) {
			Notification item = (Notification)parent.getItemAtPosition(position);
			if(NOTIFICATION_TYPE_PMUNREAD.equals(item.getName())) {
				NavigationActivityHelper.startActivity(getListView().getContext(), PrivateMessagesTab.class);
			} else if(NOTIFICATION_TYPE_VMUNREADCOUNT.equals(item.getName())) {
				// Both wall-message types open the current user's profile on the messages tab.
				NavigationActivityHelper.startProfile(getListView().getContext(), ServicesManager.getAuthenticator().getUserId(), MyProfileTab.INTENT_ACTION_MESSAGES_TAB);
			} else if(NOTIFICATION_TYPE_VMMODERATEDCOUNT.equals(item.getName())) {
				NavigationActivityHelper.startProfile(getListView().getContext(), ServicesManager.getAuthenticator().getUserId(), MyProfileTab.INTENT_ACTION_MESSAGES_TAB);
			} else if(NOTIFICATION_TYPE_FRIENDREQCOUNT.equals(item.getName())) {
				NavigationActivityHelper.startFriendListActivity(this);
			} else if(NOTIFICATION_TYPE_PCUNREADCOUNT.equals(item.getName())) {
				// Both picture-comment types open the album list.
				NavigationActivityHelper.startActivity(getListView().getContext(), AlbumListActivity.class);
			} else if (NOTIFICATION_TYPE_PCMODERATEDCOUNT.equals(item.getName())) {
				NavigationActivityHelper.startActivity(getListView().getContext(), AlbumListActivity.class);
			} else if (NOTIFICATION_TYPE_SOCGROUPREQCOUNT.equals(item.getName())) {
				//TODO NOT YET IMPLEMENTED GUI
			} else if (NOTIFICATION_TYPE_SOCGROUPINVITECOUNT.equals(item.getName())) {
				//TODO NOT YET IMPLEMENTED GUI
			} else if (NOTIFICATION_TYPE_GMMODERATEDCOUNT.equals(item.getName())) {
				//TODO NOT YET IMPLEMENTED GUI
			}
		}
	}

	private IServerRequest.ServerRequestListener<ApiForumResponse> getRequestListener() {
		if(requestListener == null){
			requestListener = new IServerRequest.ServerRequestListener<ApiForumResponse>() {
				public void onServerRequestSuccess(ApiForumResponse response) {
					hideIndeterminateProgressBar();
					@SuppressWarnings("unchecked")
					ArrayAdapter<?> adapt = (ArrayAdapter<?>)getListAdapter();
					// Old rows are dropped first, so a repeated fetch doesn't duplicate entries.
					adapt.clear();
					
					// When getNotificationsTotal is zero or less, the list stays empty and the
					// empty text is shown. When it is, for example, 3, the returned notifications
					// are added, the empty text is hidden and the adapter is told to redraw.
					if (response.getNotificationsTotal() > 0) {
						for (Notification notif : response.getNotifications()) {
							notifList.add(notif);
						}
						emptyView.setVisibility(View.GONE);
						adapt.notifyDataSetChanged();
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				}

				public void onServerRequestError(AppError error) {
					hideIndeterminateProgressBar();
					showDialog(error);
				}

				// A cancelled request only hides the progress bar and leaves the list unchanged.
				public void onServerRequestCanceled() {
					hideIndeterminateProgressBar();
				}
			};
		}
		return requestListener;
	}

	private class NotificationAdapter extends ArrayAdapter<Notification> {

		public NotificationAdapter(Context context, List<Notification> objects) {
			super(context, R.layout.notification_cell, R.id.notification_phrase, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Notification item = getItem(position);

			NotificationHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new NotificationHolder();
				convertView = View.inflate(getContext(), R.layout.notification_cell, null);
				holder.notificationCount = (TextView) convertView.findViewById(R.id.notification_count);
				holder.notificationPhrase = (TextView) convertView.findViewById(R.id.notification_phrase);
				convertView.setTag(holder);
			} else {
				holder = (NotificationHolder) convertView.getTag();
			}

			// Set Values
			holder.notificationCount.setText(item.getTotal());
			holder.notificationPhrase.setText(item.getPhrase());

			return convertView;
		}

		private class NotificationHolder {
			TextView notificationCount;
			TextView notificationPhrase;
		}
	}
}
