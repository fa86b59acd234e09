package com.solratro.mui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 侧滑面板布局
 * The support library's sliding pane under the library's own name, so MSlidingPaneLayout can
 * change its touch handling. isOpen, openPane, closePane, setPanelSlideListener and the nested
 * PanelSlideListener (onPanelSlide, onPanelOpened, onPanelClosed) are the support library's.
 */
public class SlidingPaneLayout extends android.support.v4.widget.SlidingPaneLayout {

    public SlidingPaneLayout(Context context) {
        this(context, null);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
