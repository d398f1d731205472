/*
 * Opens the current user's profile tabs and can select a starting tab from the launching intent's
 * action. The three action strings map to the "messages", "friends" and "photos" tab tags. It also
 * supplies this screen's title and about-tab label strings to ProfileTab.
 */
package com.ixvetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.ixvetec.build_1006.R;

public class MyProfileTab extends ProfileTab {

    /**
     * NotificationsListActivity passes INTENT_ACTION_MESSAGES_TAB through startProfile, so its
     * wall-message notifications land on the messages tab.
     */
    public static final String INTENT_ACTION_MESSAGES_TAB = "com.ixvetec.activity.INTENT_ACTION_MESSAGES_TAB";
	public static final String INTENT_ACTION_FRIENDS_TAB = "com.ixvetec.activity.INTENT_ACTION_FRIENDS_TAB";
	public static final String INTENT_ACTION_PHOTOS_TAB = "com.ixvetec.activity.INTENT_ACTION_PHOTOS_TAB";

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Intent in = getIntent();
        String action = in.getAction();
        // A null action or an action with no match leaves whatever tab ProfileTab selected.
        if (action != null) {
        	TabHost tabs = getTabHost();
            if (INTENT_ACTION_MESSAGES_TAB.equals(action)) {
            	tabs.setCurrentTabByTag("messages");
            } else if(INTENT_ACTION_FRIENDS_TAB.equals(action)) {
            	tabs.setCurrentTabByTag("friends");
            } else if(INTENT_ACTION_PHOTOS_TAB.equals(action)){
            	tabs.setCurrentTabByTag("photos");
            }
        }
    }

	@Override
	protected String getActivityTitle() {
		return getString(R.string.profile_my_title_text);
	}

	@Override
	protected String getAboutTabLabel() {
		return getString(R.string.profile_about_me_tab_text);
	}

}
