package com.ixvetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.CustomProfileField;
import com.ixvetec.model.beans.UserMessage;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.TextListAdapter;

/**
 * A member's profile (the intent's user id; none is the logged-in user): the about tab with the
 * member's profile fields and the messages tab with the visitor messages left on the profile. The
 * logged-in user's own profile also has the friends and photos tabs.
 */
public class ProfileTab extends BaseTabActivity implements TabHost.TabContentFactory {

	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_tab);
		((TextView) findViewById(R.id.title_text)).setText(getActivityTitle());

		IAuthenticator authenticator = ServicesManager.getAuthenticator();
		// No user id in the intent means the logged-in user's own profile.
		userId = getIntent().getStringExtra(NavigationActivityHelper.INTENT_EXTRA_USER_ID);
		if (userId == null) {
			userId = authenticator.getUserId();
		}
		// MyProfileTab selects the tabs by these tags.
		TabHost tabHost = getTabHost();
		// createTabContent gives "about" the profile fields and any other tag the visitor
		// messages; friends and photos take intents instead.
		tabHost.addTab(tabHost.newTabSpec("about").setIndicator(getAboutTabLabel()).setContent(this));
		tabHost.addTab(tabHost.newTabSpec("messages").setIndicator(getString(R.string.profile_messages_tab_text)).setContent(this));
		// Friends and photos only when logged in and looking at one's own id.
		if (authenticator.isUserLogged() && userId.equals(authenticator.getUserId())) {
			tabHost.addTab(tabHost.newTabSpec("friends").setIndicator(getString(R.string.profile_friends_tab_text))
					.setContent(new Intent(this, FriendListActivity.class)));
			tabHost.addTab(tabHost.newTabSpec("photos").setIndicator(getString(R.string.profile_photos_tab_text))
					.setContent(new Intent(this, AlbumListActivity.class)));
		}
	}

	/**
	 * The texts for another member's profile; a subclass can replace them.
	 */
	protected String getActivityTitle() {
		return getString(R.string.profile_friend_title_text);
	}

	protected String getAboutTabLabel() {
		return getString(R.string.profile_about_friend_tab_text);
	}

	/**
	 * The list of the about or the messages tab, loaded when the tab first shows.
	 */
	@Override
	public View createTabContent(String tag) {
		ListView list = new ListView(this);
		if ("about".equals(tag)) {
			TextListAdapter<CustomProfileField> fields = new TextListAdapter<CustomProfileField>(this, R.layout.profile_field_item,
					R.id.title_text, R.id.value_text) {
				@Override
				protected CharSequence[] getTexts(CustomProfileField field) {
					// Same order as the view ids: title_text, value_text.
					return new CharSequence[] { field.getTitle(), field.getCurrentvalue() };
				}
			};
			list.setAdapter(fields);
			// The request is given the adapter itself; the tab's list shows what it loads.
			ServicesManager.getServerRequestBuilder().buildProfileMemberServerRequest(userId, fields).asyncExecute();
		} else {
			TextListAdapter<UserMessage> messages = new TextListAdapter<UserMessage>(this, R.layout.visitor_message_item,
					R.id.username_text, R.id.message_text) {
				@Override
				protected CharSequence[] getTexts(UserMessage message) {
					return new CharSequence[] { message.getUsername(), message.getMessage() };
				}
			};
			list.setAdapter(messages);
			ServicesManager.getServerRequestBuilder().buildProfileVisitorMessagesServerRequest(userId, messages).asyncExecute();
		}
		return list;
	}
}
