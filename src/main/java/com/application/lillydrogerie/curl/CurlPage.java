package com.application.lillydrogerie.curl;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * One page of a CurlView: the picture (or plain colour) of its front, which the PageProvider fills
 * in updatePage.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    private Bitmap slikaPrednja;
    private int bojaPrednja = Color.WHITE;

    // The pages lie flat, so only the front is ever shown.
    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_FRONT) {
            slikaPrednja = texture;
        }
    }

    public void setColor(int color, int side) {
        if (side == SIDE_FRONT) {
            bojaPrednja = color;
        }
    }

    Bitmap getSlikaPrednja() {
        return slikaPrednja;
    }

    int getBojaPrednja() {
        return bojaPrednja;
    }
}
