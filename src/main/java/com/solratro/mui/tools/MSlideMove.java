/*
 * Panel slide listener that moves a menu view horizontally along with the sliding panel and fades
 * an optional info view out as the panel opens.
 */
package com.solratro.mui.tools;

import android.graphics.Rect;
import android.view.View;

import com.solratro.mui.view.SlidingPaneLayout;

public class MSlideMove implements SlidingPaneLayout.PanelSlideListener {

    private View main_menu, main_info;
    private final Rect rect = new Rect();
    private int arg;

    public MSlideMove(View menu, View info) {
        this(menu);
        main_info = info;
    }

    public MSlideMove(View menu) {
        main_menu = menu;
        // After 300 ms the menu is shifted left by 60% of its width and that shifted position is
        // saved in rect as the base for sliding, e.g. a 500px menu gives arg 300.
        main_menu.postDelayed(new Runnable() {
            @Override
            public void run() {
                arg = (int) (main_menu.getWidth() * 0.6);

                main_menu.layout(main_menu.getLeft() - arg, main_menu.getTop(),
                        main_menu.getRight() - arg, main_menu.getBottom());

                rect.set(main_menu.getLeft(), main_menu.getTop(), main_menu.getRight(), main_menu.getBottom());
            }
        }, 300);

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // The offset grows linearly from 0 to arg, so arg 300 at slideOffset 0.5 gives 150 and
        // moves the menu halfway back toward its unshifted place.
        int offset = (int) (arg * slideOffset);
        main_menu.layout(rect.left + offset, rect.top, rect.right + offset, rect.bottom);
        if (null != main_info)
            main_info.setAlpha(1.0f - slideOffset);
    }

    @Override
    public void onPanelOpened(View panel) {

    }

    @Override
    public void onPanelClosed(View panel) {

    }
}
