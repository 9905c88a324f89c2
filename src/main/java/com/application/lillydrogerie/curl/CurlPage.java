package com.application.lillydrogerie.curl;

import android.graphics.Bitmap;

/**
 * One page of a CurlView: the picture of its front, which the PageProvider fills in updatePage.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    private Bitmap slikaPrednja;

    // The pages lie flat, so only the front is ever shown.
    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_FRONT) {
            slikaPrednja = texture;
        }
    }

    // Only the back is ever coloured, and it is never shown.
    public void setColor(int color, int side) {
    }

    Bitmap getSlikaPrednja() {
        return slikaPrednja;
    }
}
