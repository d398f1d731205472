// Compiling shell: issue 7 (people) fills it.
package com.ixvetec.activity;

public class ProfileTab extends BaseTabActivity {

	protected String getActivityTitle() {
		return null;
	}

	protected String getAboutTabLabel() {
		return null;
	}
}
