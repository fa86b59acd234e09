/*
 * Wires ChatActivity's action bar views. bind looks up the title, the back icon and two right-hand
 * icons by id, casts each to its field type and stores it on the target; unbind nulls them again.
 * The two right-hand icons also get click listeners that forward to ChatActivity.onClick.
 */
package com.syretec.didon.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class ChatActivity$$ViewBinder<T extends com.syretec.didon.ui.chat.ChatActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        target.actionBarTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.actionBarTitle, "field 'actionBarTitle'"), R.id.actionBarTitle, "field 'actionBarTitle'"));
        target.actionBarBack = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.actionBarBack, "field 'actionBarBack'"), R.id.actionBarBack, "field 'actionBarBack'"));
        // The description names both the field and onClick, so an error for a missing view
        // mentions both uses.
        View rightIv2View = (View)finder.findRequiredView(source, R.id.actionBarRightIv2, "field 'actionBarRightIv2' and method 'onClick'");
        target.actionBarRightIv2 = ((ImageView)finder.castView(rightIv2View, R.id.actionBarRightIv2, "field 'actionBarRightIv2'"));
        // DebouncingOnClickListener ignores further clicks until the main thread runs the
        // re-enable step it posts, so a quick double tap reaches onClick once.
        // ChatActivity.onCreate replaces this listener with the activity itself for every target
        // except one fixed id.
        rightIv2View.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        View rightIvView = (View)finder.findRequiredView(source, R.id.actionBarRightIv, "field 'actionBarRightIv' and method 'onClick'");
        target.actionBarRightIv = ((ImageView)finder.castView(rightIvView, R.id.actionBarRightIv, "field 'actionBarRightIv'"));
        rightIvView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Clears all four fields so the activity no longer holds the views after unbinding.
        target.actionBarTitle = null;
        target.actionBarBack = null;
        target.actionBarRightIv2 = null;
        target.actionBarRightIv = null;
    }
}
