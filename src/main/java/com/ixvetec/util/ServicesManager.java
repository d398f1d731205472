/*
 * Holds the app-wide services in static fields: the authenticator, the server request builder, the
 * image cache, the context, and the analytics and ads state. init fills all of them, so the
 * getters return null, or false for the flags, until init has run. The setters can replace a
 * service afterwards. init also reads the analytics and ads keys from resources, so either feature
 * is on only when its key is not blank.
 */
package com.ixvetec.util;

import android.content.Context;

import com.adwhirl.adapters.AdWhirlAdapter;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.cache.BasicDiskImageCache;
import com.ixvetec.cache.ImageCache;
import com.ixvetec.server.requests.apimethods.ServerRequestBuilder;

/**
 * Facade to services used for requests, authentication , datacaching and such.
 * 
 *
 */
public class ServicesManager {
	/**
	 * Set only by init, from whether the ads key resource is non-blank.
	 */
	private static boolean adsEnabled;
	private static IAuthenticator authenticator;
	private static ServerRequestBuilder serverRequestBuilder;
	private static ImageCache imageCache;
	
	/**
	 * The context passed to the last init call. It is kept for getGlobalContext and used to start
	 * the analytics tracker.
	 */
	private static Context gcontext;
	public static void setAuthenticator(IAuthenticator authenticator) {
		ServicesManager.authenticator = authenticator;
	}
	public static IAuthenticator getAuthenticator() {
		return authenticator;
	}
	public static void setServerRequestBuilder(
			ServerRequestBuilder serverRequestBuilder) {
		ServicesManager.serverRequestBuilder = serverRequestBuilder;
	}
	public static ServerRequestBuilder getServerRequestBuilder() {
		return serverRequestBuilder;
	}
	public static void setImageCache(ImageCache imageCache) {
		ServicesManager.imageCache = imageCache;
	}
	public static ImageCache getImageCache() {
		return imageCache;
	}    
	public static boolean isADSEnabled() {
		return adsEnabled;
	}
	public static Context getGlobalContext(){
		return gcontext;
	}
	
    private static GoogleAnalyticsTracker tracker = null;
    private static boolean gaEnabled = false;
    
	/**
	 * Later calls replace every service with fresh instances.
	 */
	public static void init(Context context, IAuthenticator authenticator, String baseServerUrl) {
		ServicesManager.authenticator = authenticator;
		serverRequestBuilder = new ServerRequestBuilder();
		//set a default image cache
		BasicDiskImageCache cache = new BasicDiskImageCache(context, context.getFilesDir().getAbsolutePath());
		cache.enable();
		// ImageCache.init must run before getInstance so the instance picked up is backed by this
		// disk cache and server URL.
		ImageCache.init(context, cache, baseServerUrl);
		imageCache = ImageCache.getInstance();
		//Dynamic initialization of ads (if key exists)
		gcontext = context;
		String ads_key = context.getResources().getString(R.string.brand_ads_key);
		// StringUtils.isEmpty trims its argument, so a key that is only whitespace also leaves ads
		// off.
		adsEnabled = !StringUtils.isEmpty(ads_key);
		
		String ga_key = context.getResources().getString(R.string.ga_key);
        gaEnabled = !StringUtils.isEmpty(ga_key);
        
        //Start google analytics tracker
        if (gaEnabled){
        	// The tracker is started only when the analytics key is non-blank. It is started with
        	// the stored context, and 10 is passed as its dispatch period.
        	tracker = GoogleAnalyticsTracker.getInstance();
            tracker.start(ga_key,gcontext);
            tracker.setDispatchPeriod(10);
        }
        
        if (adsEnabled){
        	// The ad app and company names are set only when ads are enabled, and they come from
        	// string resources.
        	AdWhirlAdapter.setGoogleAdSenseAppName(context.getResources().getString(R.string.app_name));
        	AdWhirlAdapter.setGoogleAdSenseCompanyName(context.getResources().getString(R.string.adsense_companyname));
        }
	}
	
	/**
	 * Returns null unless init ran with a non-blank analytics key.
	 */
	public static GoogleAnalyticsTracker getGoogleAnalyticsTracker(){
		return tracker;
	}
	
	
	
}
