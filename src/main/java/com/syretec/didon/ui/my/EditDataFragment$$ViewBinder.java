/*
 * Attaches an EditDataFragment to its root view. bind finds the text field, the two gender radio
 * buttons and their group, the photo section, the photo grid and the count label by id. It stores
 * each one in the matching field, with casts checked against the field types. unbind nulls the
 * same seven fields so the fragment stops holding the views once its view is torn down.
 */
package com.syretec.didon.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class EditDataFragment$$ViewBinder<T extends com.syretec.didon.ui.my.EditDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup fail, and the error names the field given in this description.
    view = (View) finder.findRequiredView(source, R.id.etditText, "field 'etditText'");
    target.etditText = (EditText) finder.castView(view, R.id.etditText, "field 'etditText'");
    view = (View) finder.findRequiredView(source, R.id.rbMan, "field 'rbMan'");
    target.rbMan = (RadioButton) finder.castView(view, R.id.rbMan, "field 'rbMan'");
    view = (View) finder.findRequiredView(source, R.id.rbWoman, "field 'rbWoman'");
    target.rbWoman = (RadioButton) finder.castView(view, R.id.rbWoman, "field 'rbWoman'");
    view = (View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = (View) finder.findRequiredView(source, R.id.itemPhoto, "field 'itemPhoto'");
    // itemPhoto is declared as a plain View, so it is stored without a cast.
    target.itemPhoto = view;
    view = (View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.gridView, "field 'gridView'");
    view = (View) finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = (TextView) finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
  }

  @Override
  public void unbind(T target) {
    target.etditText = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.radioGroup = null;
    target.itemPhoto = null;
    target.gridView = null;
    target.tvPhoneNumber = null;
  }
}
