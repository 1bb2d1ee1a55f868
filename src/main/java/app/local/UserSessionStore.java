/*
 * Extends AuthTokenManager with stored user credentials, a reset token, a logged-in flag and a
 * getter returning h_2.
 */
package app.local;

import Ue.h_2;

import app1001.common.domain.model.account.AuthTokenManager;
import app1001.common.domain.model.account.UserCredentials;

public interface UserSessionStore extends AuthTokenManager {
    void setUserCredentials(
            UserCredentials credentials
    );


    UserCredentials getUserCredentials();

    String getResetToken();

    h_2 getLocalDataUpdateFLow();

    void setLoggedIn(boolean logged);


}
