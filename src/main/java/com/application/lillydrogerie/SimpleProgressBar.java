package com.application.lillydrogerie;

import android.content.Context;
import android.util.AttributeSet;

import com.application.lillydrogerie.widgets.CustomProgressBar;

/**
 * The detail screens' progress animation: the same frames as CustomProgressBar.
 */
public class SimpleProgressBar extends CustomProgressBar {

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
