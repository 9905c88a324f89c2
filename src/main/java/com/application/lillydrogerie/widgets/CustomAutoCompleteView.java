/*
 * An AutoCompleteTextView whose filtering always runs with empty text, so the suggestions shown
 * are whatever the current adapter holds rather than a subset chosen by the typed characters.
 */
package com.application.lillydrogerie.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteView extends AutoCompleteTextView
{
    public CustomAutoCompleteView(Context context)
    {
        super(context);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // this is how to disable AutoCompleteTextView filter
    @Override
    protected void performFiltering(CharSequence text, int keyCode)
    {
        // ArrayAdapter's filter returns every item for an empty prefix, so each row put in by the
        // text listener stays visible.
        String filterText = "";
        super.performFiltering(filterText, keyCode);
    }
}
