package com.application.lillydrogerie;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A question dialog in the given theme: an icon, a title, a message and two buttons. The caller
 * sets the buttons' texts and actions through but_cancel and but_ok, then shows alertDialog.
 */
public class DialogCustom {

    public AlertDialog alertDialog;
    public Button but_cancel;
    public Button but_ok;

    public DialogCustom(Context context, int theme, String poruka, String naslov, int ikona) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        ((ImageView) view.findViewById(R.id.dialog_ikona)).setImageResource(ikona);
        ((TextView) view.findViewById(R.id.dialog_naslov)).setText(naslov);
        ((TextView) view.findViewById(R.id.dialog_poruka)).setText(poruka);
        but_cancel = (Button) view.findViewById(R.id.but_cancel);
        but_ok = (Button) view.findViewById(R.id.but_ok);

        alertDialog = new AlertDialog.Builder(context, theme).setView(view).create();
    }
}
