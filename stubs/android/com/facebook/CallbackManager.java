/*
 * Stand-in for the Facebook SDK's CallbackManager: the object an activity forwards its
 * onActivityResult calls to. No Facebook activity is ever started here, so there is never a
 * result to handle.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true if the result belonged to a Facebook request; always false here. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Creates CallbackManager instances. */
    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
