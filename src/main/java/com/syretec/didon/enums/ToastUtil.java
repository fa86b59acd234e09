/*
 * Builds centered toasts whose view is a custom layout showing an image and, optionally, a line of
 * text. Each factory creates a new toast, inflates the layout, fills it, and sets gravity and
 * duration. The toast is returned unshown, so the caller must call show().
 */
package com.syretec.didon.enums;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syretec.didon.R;

public class ToastUtil extends Toast {
    private static View toastView;

    public ToastUtil(Context context) {
        super(context);
    }

    /**
     * The duration goes straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG. The layout's text view is left as the layout defines it.
     */
    public static ToastUtil makeImage(Context context, int resId, int duration) {
        ToastUtil t = new ToastUtil(context);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because a toast view is never attached to one. Each call
        // inflates its own view, held only by this toast.
        View toastView = layoutInflater.inflate(R.layout.toastutil, null);
        ImageView imageView = (ImageView) toastView.findViewById(R.id.toast_img);
        imageView.setImageResource(resId);
        t.setView(toastView);
        // Centers the toast on screen with no x or y offset.
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(duration);
        return t;
    }
    /**
     * Works like the three-argument form but also sets the layout's text view from text and
     * showText.
     */
    public static ToastUtil makeImage(Context context, int resId, int duration,String text,boolean showText) {
        ToastUtil t = new ToastUtil(context);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = layoutInflater.inflate(R.layout.toastutil, null);
        ImageView imageView = (ImageView) toastView.findViewById(R.id.toast_img);
        TextView tv = (TextView) toastView.findViewById(R.id.toast_tv);
        // When showText is false the text view is set GONE rather than INVISIBLE, so it takes no
        // space and the image alone sets the toast's size.
        if(showText){
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.GONE);
        }
        imageView.setImageResource(resId);
        t.setView(toastView);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(duration);
        return t;
    }

}
