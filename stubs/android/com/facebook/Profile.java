/*
 * Stand-in for the Facebook SDK's Profile: the signed-in user's public profile. Nobody can sign
 * in here, so there is never a current profile.
 */
package com.facebook;

import android.net.Uri;

public final class Profile {

    private final String id;

    private Profile(String id) {
        this.id = id;
    }

    /** The signed-in user's profile; always null, as no one is signed in. */
    public static Profile getCurrentProfile() {
        return null;
    }

    /** The Graph API address of the user's profile picture at the given size. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com").buildUpon()
                .appendPath(id)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
