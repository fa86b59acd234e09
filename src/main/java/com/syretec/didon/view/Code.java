/*
 * A TextView used as a countdown button for requesting a verification code. Each start replaces
 * any running timer. Each tick, while the view is shown, disables it and writes the remaining
 * seconds. Finishing, cancel, or detaching from the window restores the hqyzm text and makes it
 * enabled and clickable again.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syretec.didon.R;

public class Code extends TextView {
    
    private TimeCount mTimeCount;
    
    public Code(Context context)
    {
        super(context);
    }

    public Code(Context conext, AttributeSet attributeSet)
    {
        super(conext, attributeSet);
    }

    public Code(Context conext, AttributeSet attributeSet, int defStyle)
    {
        super(conext, attributeSet, defStyle);
    }

    /**
     *  一分钟倒计时
     */
    public void start()
    {
        // 60,000 ms counted down in 1,000 ms steps.
        start(60 * 1000, 1000);
    }

    public void start(long millisInFuture, long countDownInterval)
    {
        // Stops any earlier timer first, so two timers never write to the same text.
        cancel();
        mTimeCount = new TimeCount(millisInFuture, countDownInterval);
        mTimeCount.start();
    }

    /**
     * 结束
     */
    public void cancel()
    {
        // Does nothing before the first start. After that it always restores the text, even if the
        // timer has already finished.
        if (mTimeCount != null)
        {
            mTimeCount.cancel();
            setText(R.string.hqyzm);
            setEnabled(true);
            setClickable(true);
        }

    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops the timer when the view leaves its window, so it stops writing to a detached view.
        cancel();
    }


    public class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            setText(R.string.hqyzm);
            setEnabled(true);
            setClickable(true);
        }

        public void onCancel()
        {
            super.cancel();
        }

        @Override
        public void onTick(long l)
        {
            // Ticks while the view is not shown change nothing, so it keeps whatever text and
            // state it had.
            if (Code.this.isShown())
            {
                // Integer division truncates: 59,500 ms remaining shows "59s".
                int value = (int) (l / 1000);
                setEnabled(false);
                setClickable(false);
                setText(value + "s");
            }
            
        }
    }

}
