/*
 * Configures the network layer through NetworkConfig when the application process starts, before
 * any screen.
 */
package com.ixvetec;

import android.app.Application;

import com.ixvetec.util.NetworkConfig;

public class ForumApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkConfig.configure(this);
	}
}
