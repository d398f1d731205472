/*
 * Placeholder activity that only shows the not_yet_implemented layout.
 */
package com.ixvetec.activity;

import android.os.Bundle;

import com.ixvetec.build_1006.R;

public class NotYetImplemented extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.not_yet_implemented);
	}
}
