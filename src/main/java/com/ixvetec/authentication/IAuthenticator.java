/*
 * Contract for the authentication holder: opening anonymous and user sessions, logging out and
 * renewing access tokens, and exposing the current credentials, configuration and login status.
 */
package com.ixvetec.authentication;

import com.ixvetec.client.httprequest.AuthenticationInfo;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.ConfigurationInfo;

public interface IAuthenticator {

    /**
     * Receives the outcome of loginAnonymous, login, logout and renewAccessToken; onError carries
     * the AppError from the failed server request.
     */
    public interface AuthenticatorListener {
        public void onSuccess();
        public void onCanceled();
        public void onError(AppError error);
    }

    public void setAuthenticationInfo(String apiClientId, String apiAccessToken, String secret,
            String session);

    public AuthenticationInfo getAuthenticationInfo();

    public ConfigurationInfo getConfigurationInfo();

    public String getUsername();

    public String getUserId();

    public void loginAnonymous(final AuthenticatorListener authenticatorListener);

    public void login(final AuthenticatorListener authenticatorListener, String userName, String password);

    public void logout(final AuthenticatorListener authenticatorListener);

    public void renewAccessToken(final AuthenticatorListener authenticatorListener);

    /**
     * Blocking counterpart of renewAccessToken that reports nothing back; callers read the
     * refreshed info afterwards.
     */
    public void renewAccessTokenSync();

    public boolean hasAccessToken();

    public boolean isUserLogged();

    public boolean isAnonymous();

    public void setConfigurationInfo(ConfigurationInfo configurationInfo);
}
