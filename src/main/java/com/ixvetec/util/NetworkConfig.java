package com.ixvetec.util;

import android.content.Context;

import com.ixvetec.BrandConstants;
import com.ixvetec.authentication.Authenticator;
import com.ixvetec.error.ErrorMessageMapper;
import com.ixvetec.server.requests.RequestServicesManager;

import java.util.Date;

/**
 * Used to configure ixveTecApp in a demo mode.
 * 
 *
 */
public class NetworkConfig {

	public static final int API_VERSION = 6;
	
	/**
	 * Written with int arithmetic: 3 * 24 * 60 * 60 * 1000 = 259,200,000, which fits in an int
	 * before it widens to long. Going past about 24 days would overflow unless a long literal is
	 * used.
	 */
	private static long DEMO_INTERVAL = 3 * 24 * 60 * 60 * 1000;//3 days
	
	/**
	 * Checks if application is running in demo mode.
	 * 
	 * @return
	 */
    public static boolean isDemoMode() {
    	// Demo mode means the build carries no API key. The forum and key then come from
    	// preferences.
    	return StringUtils.isEmpty(BrandConstants.API_KEY);
    }
    
    /**
     * Returns true if forum and apikey must be entered manually.
     * 
     * @param context
     * @return
     */
	public static boolean isMissingForumInfo(Context context) {
		// True in demo mode until the user has saved a key. In a branded build it depends only on
		// the built-in key.
		return StringUtils.isEmpty(NetworkConfig.getSafeApiKey(context));
	}
    
    /**
     * Checks with application is in demo mode and if demo expired.
     * 
     * @param context
     * @return
     */
    public static boolean isDemoExpired(Context context) {
    	
    	boolean demoExpired = false;
    	if (isDemoMode() && context!=null) {
    		long timeNow = new Date().getTime();
        	// A missing timestamp defaults to now, which gives a diff of 0. So a demo that was
        	// never configured never counts as expired.
        	long demoTimestamp = SharedPreferencesHelper.getLongPreference(context.getApplicationContext(), "demoTimestamp", timeNow);
        	long diff = timeNow - demoTimestamp;
        	// Expired strictly after 3 days. A diff of exactly DEMO_INTERVAL is still valid.
        	demoExpired = diff > DEMO_INTERVAL;
    	} 
    	
    	return demoExpired;
    }
	
	/**
	 * Returns safe version of forum location. 
	 * Cheching if current appliction mode is "Demo".
	 * If so , will use location from application settings.
	 * 
	 * @param context
	 * @return
	 */
	public static String getSafeForumURL(Context context) {
		// A null context, or a non-demo build, always falls back to the brand URL.
		return isDemoMode() && context!=null
				? SharedPreferencesHelper.getStringPreference(context.getApplicationContext(), "demoForumUrl", BrandConstants.BRAND_URL)
				: BrandConstants.BRAND_URL;
	}
	
	/**
	 * Returns api key for currently configured forum.
	 * 
	 * @param context
	 * @return
	 */
	public static String getSafeApiKey(Context context) {
		return isDemoMode() && context!=null
			? SharedPreferencesHelper.getStringPreference(context.getApplicationContext(), "demoApiKey", BrandConstants.API_KEY)
			: BrandConstants.API_KEY;
	}
	
	/**
	 * Sets current forum and apikey configured by user and initializes application's services.
	 * 
	 * @param context
	 */
	public static void configure(Context context) {
		String safeForumUrl = getSafeForumURL(context);
		String safeApiKey = getSafeApiKey(context);
		configure(context, safeForumUrl, safeApiKey);
	}
	
	/**
	 * Saves demo mode info to preferences and configures services for usage by application. 
	 * 
	 * @param context
	 * @param forumUrl
	 * @param apiKey
	 */
	public static void setDemoForumInfo(Context context, String forumUrl, String apiKey) {
		SharedPreferencesHelper.setPreference(context.getApplicationContext(), "demoForumUrl", forumUrl);
		SharedPreferencesHelper.setPreference(context.getApplicationContext(), "demoApiKey", apiKey);
		// Saving resets the demo start time, so entering forum info again restarts the 3-day
		// period.
		SharedPreferencesHelper.setPreference(context.getApplicationContext(), "demoTimestamp", new Date().getTime());
		
		configure(context, forumUrl, apiKey);
	}
	
	/**
	 * Configure services for usage by application.
	 * 
	 * @param context
	 * @param forumUrl
	 * @param apiKey
	 */
	public static void configure(Context context, String forumUrl, String apiKey) {
		// Order matters: the error mapper comes first, then one Authenticator shared by both
		// request and service managers, so they act on the same login state.
		ErrorMessageMapper.init(context);
		
		Authenticator authenticator = new Authenticator(context);
		// The API version is sent as a string, here "6".
		RequestServicesManager.init(authenticator, forumUrl, apiKey, "" + API_VERSION);
		ServicesManager.init(context, authenticator, forumUrl);
	}
	
}
