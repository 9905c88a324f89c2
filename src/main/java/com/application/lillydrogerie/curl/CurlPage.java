package com.application.lillydrogerie.curl;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * One page of a CurlView: the picture (or plain colour) of its front and of its back, which the
 * PageProvider fills in updatePage.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    private Bitmap slikaPrednja;
    private Bitmap slikaZadnja;
    private int bojaPrednja = Color.WHITE;
    private int bojaZadnja = Color.WHITE;

    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_FRONT) {
            slikaPrednja = texture;
        } else {
            slikaZadnja = texture;
        }
    }

    public void setColor(int color, int side) {
        if (side == SIDE_FRONT) {
            bojaPrednja = color;
        } else {
            bojaZadnja = color;
        }
    }

    Bitmap getSlikaPrednja() {
        return slikaPrednja;
    }

    int getBojaPrednja() {
        return bojaPrednja;
    }
}
