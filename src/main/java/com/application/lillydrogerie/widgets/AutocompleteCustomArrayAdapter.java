/*
 * Renders UserModel entries for a dropdown, one row per array element, showing each user's
 * objectName in the row's textViewItem text view. The array passed in is kept and read directly by
 * getView, which inflates new rows through the hosting Login activity.
 */
package com.application.lillydrogerie.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Login;
import com.application.lillydrogerie.models.UserModel;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<UserModel>
{
    int layoutResourceId;
    Context mContext;
    UserModel data[] = null;

    public AutocompleteCustomArrayAdapter(Context mContext, int layoutResourceId, UserModel[] data)
    {
        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        try
        {
            if (row == null)
            {
                LayoutInflater inflater = ((Login) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            // Reads from the kept array rather than through getItem. Any failure here, including a
            // context that is not a Login, is printed, and the row is returned as it stands, which
            // can be null.
            UserModel user = data[position];
            TextView name = row.findViewById(R.id.textViewItem);
            name.setText(user.objectName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
}
