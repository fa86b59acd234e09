/*
 * Contract for text access and error display on edit controls, with an error variant that carries
 * an icon.
 */
package com.solratro.mui.view;

import android.graphics.drawable.Drawable;
import android.text.Editable;

public  interface IMEditText {

    public Editable getText();
    public void setText(CharSequence text);
    public void setError(CharSequence error);

    public void setError(CharSequence error, Drawable icon);
}
