// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt):
// keeps the registered callback and makes no sign-in.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    public CallbackManager callbackManager;
    /**
     * This field is public only in this stub, for tests to read.
     */
    public FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }
}
