package com.application.lillydrogerie;

import android.content.Context;
import android.util.AttributeSet;

import com.application.lillydrogerie.widgets.CustomProgressBar;

/**
 * The list screens' progress animation: the same frames as CustomProgressBar.
 */
public class MyProgressBar extends CustomProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
