package com.application.lillydrogerie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * The medicine search field: an AutoCompleteTextView with a clear button at its right end, shown
 * while the field holds text. A tap on the button empties the field and sets justCleared.
 */
public class MyCustomAutoCompleteTextView extends AutoCompleteTextView {

    public boolean justCleared = false;
    private Drawable imgClearButton;

    public MyCustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgClearButton = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        imgClearButton.setBounds(0, 0, imgClearButton.getIntrinsicWidth(), imgClearButton.getIntrinsicHeight());
        clrButtonHandler();

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > getWidth() - getPaddingRight() - imgClearButton.getIntrinsicWidth()) {
                    setText("");
                    justCleared = true;
                }
                return false;
            }
        });
    }

    // Shows the clear button while there is text, hides it when the field is empty.
    public void clrButtonHandler() {
        if (getText().length() > 0) {
            setCompoundDrawables(null, null, imgClearButton, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }
}
