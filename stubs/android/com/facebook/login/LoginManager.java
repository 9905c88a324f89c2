/*
 * Stand-in for the Facebook SDK's LoginManager: Facebook sign-in is a remote service that is not
 * available here, so every login attempt is reported to the registered callback as cancelled
 * (onCancel() is called before logInWithReadPermissions returns).
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Sets the callback that receives the outcome of login attempts, replacing any earlier one. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) {
            throw new IllegalArgumentException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callback = callback;
    }

    /** Attempts a login asking for the given read permissions; reported as cancelled. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (activity == null) {
            throw new NullPointerException("activity must not be null");
        }
        FacebookCallback<LoginResult> current = callback;
        if (current != null) {
            current.onCancel();
        }
    }
}
