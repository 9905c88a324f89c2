/*
 * Rebuilds the username suggestions on every keystroke. The current text is looked up in the Login
 * activity's user database, and the results become a fresh adapter on its username field. The
 * before and after callbacks do nothing.
 */
package com.application.lillydrogerie.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Login;
import com.application.lillydrogerie.models.UserModel;

public class CustomAutoCompleteTextChangedListener implements TextWatcher
{
    Context context;

    public CustomAutoCompleteTextChangedListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count)
    {
        try
        {
            Login context = ((Login) this.context);
            context.myAdapter.notifyDataSetChanged();
            // Returns at most five matching usernames. If the context is not a Login or the lookup
            // throws, the error is printed and the previous adapter stays in place.
            UserModel[] userData = context.databaseH.read(userInput.toString());
            context.myAdapter = new AutocompleteCustomArrayAdapter(context, R.layout.login_list, userData);
            context.mUsernameView.setAdapter(context.myAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
}
