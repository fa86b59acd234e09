/*
 * Wires the order-filling fragment to its inflated layout through ButterKnife. bind looks up each
 * required view by its id, casts it to the type of the matching field on the target, and stores it
 * there. For the two address rows, the minus and plus buttons, the submit button and the coupon
 * description row, it also installs a debouncing click listener that passes the tapped view to the
 * target's single onClick. unbind only undoes the field assignments, setting each field back to
 * null. bind must run after the layout is inflated and before the target touches these fields, and
 * unbind once the views are no longer used.
 */
package com.syretec.didon.ui.ms;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

/**
 * The type bound T lets bind and unbind reach the fragment's package-private view fields directly,
 * which works because the binder sits in the same package.
 */
public class FillInOrderFragment$$ViewBinder<T extends FillInOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, and each pair of lines finds a view and then
    // casts it. Because of that order, a listener set further down is attached to the view that
    // was just stored.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, and the
    // quoted description appears only in that error message. castView likewise reports a type
    // mismatch that names the field.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.tv_gender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.tv_phoneNum, "field 'mTvPhoneNum'");
    target.mTvPhoneNum = finder.castView(view, R.id.tv_phoneNum, "field 'mTvPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_cusName, "field 'mTvCusName'");
    target.mTvCusName = finder.castView(view, R.id.tv_cusName, "field 'mTvCusName'");
    view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'onClick'");
    target.mAddressLayout = finder.castView(view, R.id.address_layout, "field 'mAddressLayout'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one has been
    // handled, then calls doClick. doClick hands the view to onClick, where the view id selects
    // the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_address_layout, "field 'mAddAddressLayout' and method 'onClick'");
    target.mAddAddressLayout = finder.castView(view, R.id.add_address_layout, "field 'mAddAddressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_goodsNum, "field 'mTvGoodsNum'");
    target.mTvGoodsNum = finder.castView(view, R.id.tv_goodsNum, "field 'mTvGoodsNum'");
    view = finder.findRequiredView(source, R.id.tv_supplier, "field 'mTvSupplier'");
    target.mTvSupplier = finder.castView(view, R.id.tv_supplier, "field 'mTvSupplier'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.tv_goodsName, "field 'mTvGoodsName'");
    target.mTvGoodsName = finder.castView(view, R.id.tv_goodsName, "field 'mTvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_limitNum, "field 'mTvLimitNum'");
    target.mTvLimitNum = finder.castView(view, R.id.tv_limitNum, "field 'mTvLimitNum'");
    view = finder.findRequiredView(source, R.id.btn_minus, "field 'mBtnMinus' and method 'onClick'");
    target.mBtnMinus = finder.castView(view, R.id.btn_minus, "field 'mBtnMinus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.btn_plus, "field 'mBtnPlus' and method 'onClick'");
    target.mBtnPlus = finder.castView(view, R.id.btn_plus, "field 'mBtnPlus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_etc, "field 'mTvEtc'");
    target.mTvEtc = finder.castView(view, R.id.tv_etc, "field 'mTvEtc'");
    view = finder.findRequiredView(source, R.id.tv_payMoney, "field 'mTvPayMoney'");
    target.mTvPayMoney = finder.castView(view, R.id.tv_payMoney, "field 'mTvPayMoney'");
    view = finder.findRequiredView(source, R.id.btn_submitOrder, "field 'mBtnSubmitOrder' and method 'onClick'");
    target.mBtnSubmitOrder = finder.castView(view, R.id.btn_submitOrder, "field 'mBtnSubmitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.total_goodsPrice, "field 'mTotalGoodsPrice'");
    target.mTotalGoodsPrice = finder.castView(view, R.id.total_goodsPrice, "field 'mTotalGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'mTvFreight'");
    target.mTvFreight = finder.castView(view, R.id.tv_freight, "field 'mTvFreight'");
    // Only the description row of the coupon block is clickable; the coupon number row and both
    // coupon texts are bound as plain fields.
    view = finder.findRequiredView(source, R.id.itemCouponDesc, "field 'itemCouponDesc' and method 'onClick'");
    target.itemCouponDesc = finder.castView(view, R.id.itemCouponDesc, "field 'itemCouponDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCouponDesc, "field 'tvCouponDesc'");
    target.tvCouponDesc = finder.castView(view, R.id.tvCouponDesc, "field 'tvCouponDesc'");
    view = finder.findRequiredView(source, R.id.itemCouponNumber, "field 'itemCouponNumber'");
    target.itemCouponNumber = finder.castView(view, R.id.itemCouponNumber, "field 'itemCouponNumber'");
    view = finder.findRequiredView(source, R.id.tvCouponNumber, "field 'tvCouponNumber'");
    target.tvCouponNumber = finder.castView(view, R.id.tvCouponNumber, "field 'tvCouponNumber'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields does not remove the click listeners set in bind, and those anonymous
    // listeners still capture the target until the views themselves are released.
    target.mTvAddress = null;
    target.mTvGender = null;
    target.mTvPhoneNum = null;
    target.mTvCusName = null;
    target.mAddressLayout = null;
    target.mAddAddressLayout = null;
    target.mTvPrice = null;
    target.mTvGoodsNum = null;
    target.mTvSupplier = null;
    target.mImgIcon = null;
    target.mTvGoodsName = null;
    target.mTvLimitNum = null;
    target.mBtnMinus = null;
    target.mTvNum = null;
    target.mBtnPlus = null;
    target.mTvTotalPrice = null;
    target.mTvEtc = null;
    target.mTvPayMoney = null;
    target.mBtnSubmitOrder = null;
    target.mTotalGoodsPrice = null;
    target.mTvFreight = null;
    target.itemCouponDesc = null;
    target.tvCouponDesc = null;
    target.itemCouponNumber = null;
    target.tvCouponNumber = null;
  }
}
