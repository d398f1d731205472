/*
 * Tracks the app's session with the forum API as a small state machine (logged out, anonymous,
 * logged in, plus states for requests in flight) and keeps it in private SharedPreferences so it
 * survives restarts. An anonymous session is opened by an API init request carrying client,
 * platform and device identifiers. A user login builds on that session, and runs init first when
 * still logged out. Server callbacks update fields under the instance lock, save state, then
 * notify the caller's listener. The device id is static, shared by all instances, and is read from
 * preferences or derived once from system settings.
 */
package com.ixvetec.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixvetec.client.httprequest.AuthenticationInfo;
import com.ixvetec.client.httprequest.Util;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.ConfigurationInfo;
import com.ixvetec.model.beans.InitData;
import com.ixvetec.model.beans.LoginInfo;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;
import com.ixvetec.server.requests.ServerRequestResponse;
import com.ixvetec.server.requests.apimethods.AccessTokenRenewalServerRequest;
import com.ixvetec.server.requests.apimethods.ApiInitServerRequest;
import com.ixvetec.server.requests.apimethods.LoginServerRequest;
import com.ixvetec.server.requests.apimethods.LogoutServerRequest;
import com.ixvetec.util.ForumPasswordHelper;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.util.StringUtils;

import java.util.Random;

public class Authenticator implements IAuthenticator {

    protected static final String TAG = Authenticator.class.getName();
    private static final String CLIENT_NAME = "vBMobile";
    private static final String PLATFORM_NAME = "Android";
    /**
     * Release string of the running OS, sent with init and token renewal requests.
     */
    private static final String PLATFORM_VERSION = Build.VERSION.RELEASE;

    /**
     * Static, so each constructor call overwrites it with the package's versionName; it is empty
     * when the package lookup fails.
     */
    private static String clientVersion;

    private Context context;
    /**
     * The "0" default is replaced in the constructor by the stored value, which is null when
     * nothing has been saved yet.
     */
    private String userId = "0";
    /**
     * Digest from Util.md5 of the last login password. Token renewal resends it while the state is
     * LOGGED, and logout sets it to null.
     */
    private String md5Password;
    private String userName;
    /**
     * Replaced as a whole by init and renewal responses, and changed in place (session, access
     * token) by login and logout. saveStateToPrefs dereferences it.
     */
    private AuthenticationInfo authenticationInfo;
    /**
     * Persisted by constant name, so renaming a constant makes AuthState.valueOf throw on the next
     * start for a stored old name.
     */
    private AuthState authState;
    private ConfigurationInfo configurationInfo;

    /**
     * Transitions made here: LOGGEDOUT to ANON_PROGRESS to ANON_LOGGED through loginAnonymous,
     * LOGGEDOUT or ANON_LOGGED to LOGIN_PROGRESS to LOGGED through login, and LOGGED to
     * ANON_LOGGED through logout. A failed init returns to LOGGEDOUT and a failed login returns to
     * ANON_LOGGED.
     */
    private enum AuthState {
        LOGGEDOUT,
        ANON_PROGRESS,
        ANON_LOGGED,
        LOGIN_PROGRESS,
        LOGGED,
        LOGOUT_PROGRESS,
        RENEW_PROGRESS
    }

    /**
     * Shared by all instances. The constructor restores it from preferences and derives a new one
     * only when none was stored.
     */
    private static String deviceId;

    /**
     * Order matters: retrieveStateFromPrefs assigns deviceId from storage, and the id is derived
     * only when that leaves it null.
     */
    public Authenticator(Context context) {
        this.context = context;

        try {
            clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            clientVersion = "";
        }

        retrieveStateFromPrefs();
        if (deviceId == null) {
            deviceId = getDeviceId(context);
        }
    }

    /**
     * Synchronized on the class so that concurrent first calls derive one id; the null check
     * inside makes later calls return the cached value.
     */
    synchronized private static String getDeviceId(Context context) {
        if (deviceId == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            deviceId = normalizeZeroId(deviceId);
            if (deviceId != null && deviceId.equals(ZERO_STR)) {
            }

            // The id returned comes from ANDROID_ID after normalization. When that is null or all
            // zeros, a random 64-bit value in hex is used: nextLong() of 255 gives "ff", and any
            // negative value gives 16 hex digits.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = normalizeZeroId(deviceId);
            if (deviceId == null || deviceId.equals(ZERO_STR)) {
                deviceId = Long.toHexString(new Random().nextLong());
            }
        }

        return deviceId;
    }

    /**
     * Trims the id and collapses any all-zero numeric id to "0" so that callers compare against
     * one form. For example, " 000 " becomes "0" and "12" stays "12". Text that does not parse as
     * a long, such as "a1" or a 20-digit number, is returned trimmed and the exception is ignored.
     * Null passes through unchanged.
     */
    private static String normalizeZeroId(String id) {
        String result = id;
        if (result != null) {
            result = result.trim();
            try {
                if (Long.parseLong(result) == 0L) {
                    result = ZERO_STR;
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    @Override
    synchronized public void setAuthenticationInfo(String apiClientId, String apiAccessToken, String secret, String session) {
        // Replaces the whole object; nothing is written to preferences until the next
        // saveStateToPrefs.
        this.authenticationInfo = new AuthenticationInfo(apiClientId, apiAccessToken, secret, session);
    }

    synchronized public void setAuthenticationInfo(AuthenticationInfo authenticationInfo) {
        this.authenticationInfo = authenticationInfo;
    }

    @Override
    synchronized public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }

    @Override
    synchronized public ConfigurationInfo getConfigurationInfo() {
        return configurationInfo;
    }

    @Override
    synchronized public String getUsername() {
        return userName;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Starts the init request with client name and version, platform and device id. The outcome
     * arrives asynchronously at the given listener, and that listener is what moves authState
     * forward.
     */
    synchronized
    private void apiInit(final ServerRequestListener<InitData> serverRequestListener) {
        ApiInitServerRequest apiInitServerRequest = ServicesManager.getServerRequestBuilder().buildApiInitServerRequest(serverRequestListener, CLIENT_NAME, clientVersion, PLATFORM_NAME, PLATFORM_VERSION, deviceId);
        apiInitServerRequest.asyncExecute();
    }

    /**
     * Sentinel for zeroed device ids and for the guest user id set on logout.
     */
    private static final String ZERO_STR = "0";

    @Override
    synchronized public void loginAnonymous(final AuthenticatorListener authenticatorListener) {
        // A request is started only from LOGGEDOUT. If a session already exists the listener
        // succeeds at once, and while any request is in progress the listener is told the call was
        // canceled.
        if (authState == AuthState.LOGGEDOUT) {
            authState = AuthState.ANON_PROGRESS;
            apiInit(new InitListener(authenticatorListener));
        } else if (hasAccessToken()) {
            authenticatorListener.onSuccess();
        } else {
            authenticatorListener.onCanceled();
        }
    }

    @Override
    synchronized public void login(final AuthenticatorListener authenticatorListener, String userName, String password) {
        // Accepted only from LOGGEDOUT or ANON_LOGGED; in any other state the method returns
        // without calling the listener.
        if (authState == AuthState.LOGGEDOUT || authState == AuthState.ANON_LOGGED) {
            // Captured before authState becomes LOGIN_PROGRESS, because that assignment hides
            // whether init is still required.
            final boolean needsApiInit = (authState == AuthState.LOGGEDOUT);

            authState = AuthState.LOGIN_PROGRESS;
            // The name and password digest are set before any request runs, so they are persisted
            // even when the login later fails.
            this.userName = userName;
            md5Password = Util.md5(password);

            // Built now with the password digest but executed only once an anonymous session
            // exists, either immediately or from the init callback below.
            final LoginServerRequest loginServerRequest = ServicesManager.getServerRequestBuilder().buildLoginServerRequest(new ServerRequestListener<LoginInfo>() {
                private final String TAG = Authenticator.TAG + "-inner-login";

                @Override
                public void onServerRequestSuccess(LoginInfo response) {
                    // Passwords held by ForumPasswordHelper are cleared whenever the signed-in
                    // identity changes, here and after logout.
                    ForumPasswordHelper.Passwords.clear();
                    synchronized (Authenticator.this) {
                        userId = response.getIdentifier();
                        // The login response's session replaces the anonymous one in place; the
                        // client id, token and secret from init are kept.
                        authenticationInfo.setSession(response.getSession());
                        authState = AuthState.LOGGED;
                    }
                    saveStateToPrefs();
                    authenticatorListener.onSuccess();
                }

                @Override
                public void onServerRequestCanceled() {
                    synchronized (Authenticator.this) {
                        // A canceled or failed login leaves the anonymous session usable, so the
                        // state falls back to ANON_LOGGED rather than LOGGEDOUT.
                        authState = AuthState.ANON_LOGGED;
                    }
                    saveStateToPrefs();
                    authenticatorListener.onCanceled();
                }

                @Override
                public void onServerRequestError(AppError error) {
                    Log.e(TAG, "Method onServerRequestError called, error: " + error.getLogMessage());
                    synchronized (Authenticator.this) {
                        authState = AuthState.ANON_LOGGED;
                    }
                    saveStateToPrefs();
                    authenticatorListener.onError(error);
                }
            }, userName, md5Password);

            if (needsApiInit) {
                // Subclasses InitListener so that init errors and cancellations still reset to
                // LOGGEDOUT and notify the caller, while success chains into the login request
                // instead of reporting success early.
                apiInit(new InitListener(authenticatorListener) {
                    private final String TAG = Authenticator.TAG + "-inner-apiInit";

                    @Override
                    public void onServerRequestSuccess(InitData response) {
                        synchronized (Authenticator.this) {
                            authenticationInfo = response.getAuthenticationInfo();
                            configurationInfo = response.getConfigurationInfo();
                            authState = AuthState.ANON_LOGGED;
                        }
                        saveStateToPrefs();
                        loginServerRequest.asyncExecute();
                    }
                });
            } else {
                loginServerRequest.asyncExecute();
            }
        }
    }

    @Override
    synchronized public void logout(final AuthenticatorListener authenticatorListener) {
        // Not gated on authState. Cancel and error leave every field as it was and only inform the
        // listener.
        LogoutServerRequest logoutServerRequest = ServicesManager.getServerRequestBuilder().buildLogoutServerRequest(new ServerRequestListener<LoginInfo>() {
            private final String TAG = Authenticator.TAG + "-inner-logout";

            @Override
            public void onServerRequestCanceled() {
                authenticatorListener.onCanceled();
            }

            @Override
            public void onServerRequestError(AppError error) {
                Log.e(TAG, "Method onServerRequestError called, error: " + error.getLogMessage());
                authenticatorListener.onError(error);
            }

            @Override
            public void onServerRequestSuccess(LoginInfo response) {
                ForumPasswordHelper.Passwords.clear();
                synchronized (Authenticator.this) {
                    // On success the user becomes a guest: id "0", name "Guest", no password
                    // digest. The response identifier becomes the new access token, which leaves
                    // an anonymous session.
                    authState = AuthState.ANON_LOGGED;
                    userId = ZERO_STR;
                    userName = "Guest";
                    md5Password = null;
                    authenticationInfo.setApiAccessToken(response.getIdentifier());
                    authenticationInfo.setSession(response.getSession());
                    saveStateToPrefs();
                }
                authenticatorListener.onSuccess();
            }
        });
        ServerRequest.cancelAllRequests();
        logoutServerRequest.asyncExecute();
    }

    @Override
    synchronized public void renewAccessToken(final AuthenticatorListener authenticatorListener) {
        // Credentials are sent only while a user is signed in. For an anonymous session both stay
        // null, so renewal carries only client and device data.
        String tempUserName = null;
        String tempMd5Password = null;
        if(isUserLogged()) {
            tempUserName = userName;
            tempMd5Password = md5Password;
        }

        AccessTokenRenewalServerRequest accessTokenRenewalServerRequest = ServicesManager.getServerRequestBuilder().buildAccessTokenRenewalServerRequest(new ServerRequestListener<InitData>() {
            private final String TAG = Authenticator.TAG + "-inner-token-renewal";

            @Override
            public void onServerRequestCanceled() {
                authenticatorListener.onCanceled();
            }

            @Override
            public void onServerRequestError(AppError error) {
                Log.e(TAG, error.getLogMessage());
                authenticatorListener.onError(error);
            }

            @Override
            public void onServerRequestSuccess(InitData response) {
                // Replaces the authentication and configuration info; authState is left as it was.
                synchronized (Authenticator.this) {
                    authenticationInfo = response.getAuthenticationInfo();
                    configurationInfo = response.getConfigurationInfo();
                }
                saveStateToPrefs();
                authenticatorListener.onSuccess();
            }
        }, CLIENT_NAME, clientVersion, PLATFORM_NAME, PLATFORM_VERSION, deviceId, tempUserName, tempMd5Password);
        accessTokenRenewalServerRequest.asyncExecute();
    }

    @Override
    public void renewAccessTokenSync() {
        // Blocking variant that holds the instance lock for the whole network call, so every other
        // synchronized method waits until it returns. On any exception the stack trace is printed
        // and no field changes.
        synchronized (Authenticator.this) {
            String tempUserName = null;
            String tempMd5Password = null;
            if(isUserLogged()) {
                tempUserName = userName;
                tempMd5Password = md5Password;
            }

            AccessTokenRenewalServerRequest serverRequest = new AccessTokenRenewalServerRequest();
            ServerRequestParams serverRequestParams = AccessTokenRenewalServerRequest.createServerRequestParams(CLIENT_NAME, clientVersion, PLATFORM_NAME, PLATFORM_VERSION, deviceId, tempUserName, tempMd5Password);
            serverRequest.setServerRequestParams(serverRequestParams);
            try {
                ServerRequestResponse<InitData> response = serverRequest.execute(serverRequestParams);
                // The lock is already held here; Java monitors are reentrant, so this nested block
                // does not block.
                synchronized (Authenticator.this) {
                    authenticationInfo = response.getContent().getAuthenticationInfo();
                    configurationInfo = response.getContent().getConfigurationInfo();
                    saveStateToPrefs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    synchronized public boolean hasAccessToken() {
        // Anonymous and user sessions both count as having a token; in-progress states do not.
        return authState == AuthState.ANON_LOGGED || authState == AuthState.LOGGED;
    }

    @Override
    synchronized public boolean isUserLogged() {
        return authState == AuthState.LOGGED;
    }

    @Override
    synchronized public boolean isAnonymous() {
        return authState == AuthState.ANON_LOGGED;
    }

    /**
     * Shared init handling. Success stores the new auth and config and marks ANON_LOGGED, while
     * cancel or error reset to LOGGEDOUT. Each path saves state before notifying the listener.
     */
    private class InitListener implements ServerRequestListener<InitData> {
        private final String TAG = InitListener.class.getName();
        AuthenticatorListener authenticatorListener;

        public InitListener(AuthenticatorListener authenticatorListener) {
            this.authenticatorListener = authenticatorListener;
        }

        @Override
        public void onServerRequestSuccess(InitData response) {
            synchronized (Authenticator.this) {
                authenticationInfo = response.getAuthenticationInfo();
                configurationInfo = response.getConfigurationInfo();
                authState = AuthState.ANON_LOGGED;
            }
            saveStateToPrefs();
            authenticatorListener.onSuccess();
        }

        @Override
        public void onServerRequestCanceled() {
            synchronized (Authenticator.this) {
                authState = AuthState.LOGGEDOUT;
            }
            saveStateToPrefs();
            authenticatorListener.onCanceled();
        }

        @Override
        public void onServerRequestError(AppError error) {
            Log.e(TAG, "Method onServerRequestError called, error: " + error.getLogMessage());
            synchronized (Authenticator.this) {
                authState = AuthState.LOGGEDOUT;
            }
            saveStateToPrefs();
            authenticatorListener.onError(error);
        }
    }

    /**
     * Each field is written as its own committed edit. The session key is skipped when empty, so
     * the previously stored session survives. authState and authenticationInfo must be non-null,
     * and configurationInfo is stored through SharedPreferencesHelper as an object.
     */
    private synchronized void saveStateToPrefs() {
        savePreference(context, KEY_USERID, userId);
        savePreference(context, KEY_MD5PASSWORD, md5Password);
        savePreference(context, KEY_USERNAME, userName);
        savePreference(context, KEY_AUTHSTATE, authState.toString());
        savePreference(context, KEY_AUTH_APIACCESSTOKEN, authenticationInfo.getApiAccessToken());
        savePreference(context, KEY_AUTH_APICLIENTID, authenticationInfo.getApiClientId());
        savePreference(context, KEY_AUTH_SECRET, authenticationInfo.getSecret());
        if (!StringUtils.isEmpty(authenticationInfo.getSession())) {
            savePreference(context, KEY_AUTH_SESSION, authenticationInfo.getSession());
        }
        savePreference(context, KEY_DEVICE_ID, deviceId);
        SharedPreferencesHelper.setPreference(context, KEY_CONFIG_INFO, configurationInfo);
    }

    private static final String KEY_USERID = "userId";
    private static final String KEY_MD5PASSWORD = "md5Password";
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_AUTHSTATE = "authState";
    private static final String KEY_AUTH_APIACCESSTOKEN = "authApiAccessToken";
    private static final String KEY_AUTH_APICLIENTID = "authApiClientId";
    private static final String KEY_AUTH_SECRET = "authSecret";
    private static final String KEY_AUTH_SESSION = "authSession";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_CONFIG_INFO = "configurationInfo";

    /**
     * Missing keys come back null, except authState, which defaults to LOGGEDOUT on first run. An
     * AuthenticationInfo is always created, possibly holding only nulls. A stored state name that
     * matches no constant makes valueOf throw IllegalArgumentException.
     */
    private synchronized void retrieveStateFromPrefs() {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        userId = sharedPreferences.getString(KEY_USERID, null);
        md5Password = sharedPreferences.getString(KEY_MD5PASSWORD, null);
        userName = sharedPreferences.getString(KEY_USERNAME, null);
        authenticationInfo = new AuthenticationInfo(
                sharedPreferences.getString(KEY_AUTH_APICLIENTID, null),
                sharedPreferences.getString(KEY_AUTH_APIACCESSTOKEN, null),
                sharedPreferences.getString(KEY_AUTH_SECRET, null),
                sharedPreferences.getString(KEY_AUTH_SESSION, null)
                );
        configurationInfo = (ConfigurationInfo) SharedPreferencesHelper.getObjectPreference(context, KEY_CONFIG_INFO, null);

        authState = AuthState.valueOf(sharedPreferences.getString(KEY_AUTHSTATE, AuthState.LOGGEDOUT.toString()));
        deviceId = sharedPreferences.getString(KEY_DEVICE_ID, null);
    }

    private static final String PREFS_NAME = "IXVETEC_PREFERENCES";

    /**
     * Every key lives in this one private preferences file.
     */
    private synchronized static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private synchronized static void savePreference(Context context, String key, String value) {
        SharedPreferences settings = getSharedPreference(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, so the value is on disk when the
        // method returns.
        editor.commit();
    }

    private synchronized static void savePreference(Context context, String key, int value) {
        SharedPreferences settings = getSharedPreference(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private synchronized static void savePreference(Context context, String key, boolean value) {
        SharedPreferences settings = getSharedPreference(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void setConfigurationInfo(ConfigurationInfo configurationInfo) {
        this.configurationInfo = configurationInfo;
    }
}
