/*
 * Private messages screen with two tabs, whose contents this activity builds itself as their
 * TabContentFactory. Each tab gets its own ListView and adapter. The folder request for that tab
 * is started with the adapter handed to it.
 */
package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.UserMessage;
import com.ixvetec.server.requests.apimethods.PrivateMessageListServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.view.TextListAdapter;

/**
 * The user's private messages: the inbox tab (with who wrote each) and the sent tab (with whom
 * each went to).
 */
public class PrivateMessagesTab extends BaseTabActivity implements TabHost.TabContentFactory {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatemessages_tab);
		((TextView) findViewById(R.id.title_text)).setText(R.string.privatemessages_title);

		TabHost tabHost = getTabHost();
		// The tags "inbox" and "sent" are what createTabContent reads to pick the folder.
		tabHost.addTab(tabHost.newTabSpec("inbox").setIndicator(getString(R.string.privatemessages_inbox_tab_text)).setContent(this));
		tabHost.addTab(tabHost.newTabSpec("sent").setIndicator(getString(R.string.privatemessages_sent_tab_text)).setContent(this));
	}

	/**
	 * The messages of the tab's folder, loaded when the tab first shows.
	 */
	@Override
	public View createTabContent(String tag) {
		ListView list = new ListView(this);
		// Each row binds three texts in the order of the three view ids: title, username, message.
		TextListAdapter<UserMessage> messages = new TextListAdapter<UserMessage>(this, R.layout.privatemessages_list_item,
				R.id.pm_title_text, R.id.pm_username_text, R.id.message_text) {
			@Override
			protected CharSequence[] getTexts(UserMessage message) {
				return new CharSequence[] { message.getTitle(), message.getUsername(), message.getMessage() };
			}
		};
		list.setAdapter(messages);
		// Any tag other than "inbox" gets the sent folder.
		String folder = "inbox".equals(tag) ? PrivateMessageListServerRequest.FOLDER_INBOX : PrivateMessageListServerRequest.FOLDER_SENT;
		// The adapter goes to the request as its second argument; no progress indicator or error
		// dialog is shown here.
		ServicesManager.getServerRequestBuilder().buildPrivateMessageListServerRequest(folder, messages).asyncExecute();
		return list;
	}
}
