/*
 * Bottom popup that offers to share saved material. The constructor inflates save_popup_layout and
 * routes the share button and WeChat icon to the caller's listener, while the close icon dismisses
 * the popup. It then sets full width, wrap-content height, focus, an animation and a solid
 * background. A touch listener on the root dismisses the popup when a touch ends above the
 * layout_save block.
 */
package com.syretec.didon.ui.college;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syretec.didon.R;

public class SavePopupWindow extends PopupWindow {
    View mMenuView;

    public SavePopupWindow(Activity context , View.OnClickListener clickListener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout params are not applied; the width
        // and height set below decide the popup's size.
        mMenuView = inflater.inflate(R.layout.save_popup_layout, null);
        ImageView btnClose = (ImageView) mMenuView.findViewById(R.id.btnClose);
        TextView btnShare = (TextView) mMenuView.findViewById(R.id.btnShare);
        ImageView ivWeiChat = (ImageView) mMenuView.findViewById(R.id.ivWeiChat);
        btnShare.setOnClickListener(clickListener);
        ivWeiChat.setOnClickListener(clickListener);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pop_ainm);
        //实例化一个ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#F8F8FF"));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top of layout_save is measured inside mMenuView, the same frame as
                // event.getY for touches on the root: if layout_save starts at 120 px, lifting a
                // finger at y 80 dismisses the popup, while lifting it at y 200 does not.
                int height = mMenuView.findViewById(R.id.layout_save).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what lets the later
                // ACTION_UP reach this listener.
                return true;
            }
        });

    }
}
