/*
 * Copies the pager, two radio buttons, the radio group and the title-bar text view into
 * CommodityActivity's fields by resource id, casting each to its field's type. A missing view
 * raises an error naming the quoted field, and unbind nulls the same five fields.
 */
package com.syretec.didon.ui.ms;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class CommodityActivity$$ViewBinder<T extends CommodityActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * bind must run before any code reads these fields; CommodityActivity calls it right after
     * setContentView and before its init methods.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.vpContainer = finder.castView((View) finder.findRequiredView(source, R.id.vpContainer, "field 'vpContainer'"), R.id.vpContainer, "field 'vpContainer'");
        target.rb1 = finder.castView((View) finder.findRequiredView(source, R.id.rb1, "field 'rb1'"), R.id.rb1, "field 'rb1'");
        target.rb2 = finder.castView((View) finder.findRequiredView(source, R.id.rb2, "field 'rb2'"), R.id.rb2, "field 'rb2'");
        target.radioGroup = finder.castView((View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'");
        target.actionBarRightTv = finder.castView((View) finder.findRequiredView(source, R.id.actionBarRightTv, "field 'actionBarRightTv'"), R.id.actionBarRightTv, "field 'actionBarRightTv'");
    }

    @Override
    public void unbind(T target) {
        target.vpContainer = null;
        target.rb1 = null;
        target.rb2 = null;
        target.radioGroup = null;
        target.actionBarRightTv = null;
    }
}
