/*
 * Hosts a single tab, labelled with the categories text and icon, whose content is the
 * CmsCategoriesList activity started by an explicit intent. The cms_tab layout must hold the
 * TabHost that getTabHost returns.
 */
package com.ixvetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.ixvetec.build_1006.R;

/**
 * Activity for the tabs of articles: the categories, with their articles
 */
public class CmsTab extends BaseTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_tab);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("categories")
				.setIndicator(getString(R.string.cms_categories_tab_text), getResources().getDrawable(R.drawable.ic_tab_categories))
				.setContent(new Intent().setClass(this, CmsCategoriesList.class)));
	}
}
