/*
 * Shows a short, centred toast with a custom layout that holds the given message and an error
 * icon, using the night variant of the icon when show_night is true.
 */
package com.luojilab.matisse;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MatisseToastManager {

    public static void showError (String message, boolean show_night, Context context){
        int res = R.drawable.matiss_toast_error;
        if(show_night) res = R.drawable.matiss_toast_error_night;

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View _view = View.inflate(context, R.layout.toast_layout, null);
        TextView tv_toast = (TextView) _view.findViewById(R.id.tv_toast);
        ImageView iv_icon = (ImageView) _view.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(res);
        tv_toast.setText(message);
        // The same drawable is used twice, once in iv_icon and once as the text view's top
        // compound drawable.
        tv_toast.setCompoundDrawables(null,tv_toast.getResources().getDrawable(res),null,null);
        toast.setView(_view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
