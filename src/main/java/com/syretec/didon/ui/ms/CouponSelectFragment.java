/*
 * Bottom dialog where the user either applies a coupon amount to a product or goes without.
 * newInstance packs the user's coupon balance, the product's coupon cap and the current choice
 * into arguments, and onCreateView reads them back. initView then sets the checkboxes, the amount
 * to apply (the smaller of balance and cap), and whether the coupon checkbox is enabled. Choosing
 * an option reports an amount through CouponCheckBoxClickListener and dismisses the dialog.
 * Tapping the description when the balance is below the cap asks the listener to open recharge.
 * The listener must be set before any tap, because onViewClicked calls it directly.
 */
package com.syretec.didon.ui.ms;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.ui.base.BottomDialogFragment;

/**
 * 选择优惠券
 */
public class CouponSelectFragment extends BottomDialogFragment {

    CouponCheckBoxClickListener couponCheckBoxClickListener;
    TextView tvDesc;
    TextView tvCouponDesc;
    CheckBox cbCoupon;
    CheckBox cbNoCoupon;
    /**
     * 优惠券
     **/
    private double userCoupon;
    /**
     * 商品可用优惠券
     **/
    private double productAvailableCoupon;
    /**
     * 当前是否使用优惠券
     **/
    private boolean isUseCoupon;
    /**
     * 实际优惠券
     **/
    private double practicalCupon;
    /**
     * True whenever the balance covers the cap; otherwise true only when the balance is nonzero.
     */
    private boolean clickable;

    /**
     * Values travel in the arguments bundle, so they are still there when the system recreates the
     * fragment.
     */
    public static CouponSelectFragment newInstance(double userCoupon,
                                                   double productAvailableCoupon,
                                                   boolean isUseCoupon) {
        Bundle args = new Bundle();
        args.putDouble("userCoupon", userCoupon);
        args.putDouble("productAvailableCoupon", productAvailableCoupon);
        args.putBoolean("isUseCoupon", isUseCoupon);
        CouponSelectFragment fragment = new CouponSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCouponCheckBoxClickListener(CouponCheckBoxClickListener couponCheckBoxClickListener) {
        this.couponCheckBoxClickListener = couponCheckBoxClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_select, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Read here rather than in a constructor; newInstance is what puts them in place
        // beforehand.
        userCoupon = bundle.getDouble("userCoupon");
        productAvailableCoupon = bundle.getDouble("productAvailableCoupon");
        isUseCoupon = bundle.getBoolean("isUseCoupon");
        initView();
        return view;
    }

    private void initView() {
        if (isUseCoupon) {
            cbCoupon.setChecked(true);
            cbNoCoupon.setChecked(false);
        } else {
            cbCoupon.setChecked(false);
            cbNoCoupon.setChecked(true);
        }
        String descStr;
        // With balance 30 and cap 20, the checkbox is clickable, 20 is applied and the text is
        // plain. With balance 10 and cap 20, 10 is applied and the recharge prompt is added. With
        // balance 0, the coupon checkbox is disabled.
        if (userCoupon >= productAvailableCoupon) {
            clickable = true;
            practicalCupon = productAvailableCoupon;
            tvCouponDesc.setText("抵用券抵用" + "¥" + productAvailableCoupon);
            descStr = "当前商品最多可使用抵用券抵用"
                    + productAvailableCoupon + "，您剩余抵用券金额为" + userCoupon + "元。";
        } else {
            clickable = userCoupon != 0;
            practicalCupon = userCoupon;
            tvCouponDesc.setText("抵用券抵用" + "¥" + userCoupon);
            descStr = "当前商品最多可使用抵用券抵用"
                    + productAvailableCoupon + "，您剩余抵用券金额为" + userCoupon + "元。您可前往充值>>";
        }
        // Only the lower-balance branch appends this suffix, so this test matches userCoupon <
        // productAvailableCoupon.
        if (descStr.contains("您可前往充值>>")){
            SpannableString spannableString = new SpannableString(descStr);
            // The span colours the last six characters of the prompt, the part ending in ">>".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F63854"))
                    , descStr.length()-6, descStr.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDesc.setText(spannableString);
        } else {
            tvDesc.setText(descStr);
            // With nothing to recharge, the description is disabled.
            tvDesc.setEnabled(false);
        }

        if (clickable) {
            cbCoupon.setEnabled(true);
            tvCouponDesc.setTextColor(Color.parseColor("#353542"));
        }else {
            cbCoupon.setEnabled(false);
            tvCouponDesc.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvDesc:
                // Uses the same comparison that added the recharge prompt, so the tap only acts
                // when the prompt is shown.
                if (userCoupon < productAvailableCoupon) {
                    couponCheckBoxClickListener.toCouponRecharge();
                    dismiss();
                }
                break;
            case R.id.cbCoupon:
                cbCoupon.setChecked(true);
                cbNoCoupon.setChecked(false);
                // Reports practicalCupon; for example, with balance 30 and cap 20 it reports 20.
                couponCheckBoxClickListener.showCouponInfo(practicalCupon);
                dismiss();
                break;
            case R.id.cbNoCoupon:
                cbCoupon.setChecked(false);
                cbNoCoupon.setChecked(true);
                // Choosing no coupon always reports 0.0.
                couponCheckBoxClickListener.showCouponInfo(0.0);
                dismiss();
                break;
            case R.id.btnClose:
                this.dismiss();
                break;
        }
    }

    public interface CouponCheckBoxClickListener {
        void showCouponInfo(double couponAmt);

        void toCouponRecharge();
    }
}
