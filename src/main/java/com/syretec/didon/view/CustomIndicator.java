/*
 * Draws a centred row of dots for a paged view: a row of static circles in one colour plus one
 * highlight circle in another. The constructor reads colours, radius, spacing and count from the
 * styled attributes and only then builds the two paints from those colours. A caller reports the
 * current page and its scroll fraction through move(), which stores them and redraws. onDraw
 * places the highlight between dots from that position and offset.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syretec.didon.R;

public class CustomIndicator extends View {
    //圆点画笔
    private Paint mPaint;
    //自定义指示器画笔
    private Paint mPaint2;
    //圆点个数
    private int indicatorNum;
    //色道指示器运动偏移量
    private float offset;
    //原始头位置
    private int position;
    //自定义指示器颜色
    private int cusIndicatorColor;
    //原始指示器颜色
    private int staticIndicatorColor;
    //原始指示器半径
    private int circleRadius;
    //原始指示器间的距离
    private int distance;

    public CustomIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by index into the customIndicator styleable array, each with a
        // fallback used when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.customIndicator);
        cusIndicatorColor = typedArray.getColor(2, Color.BLUE);
        staticIndicatorColor = typedArray.getColor(4, Color.GRAY);
        // Radius and spacing are read as plain integers and used directly as canvas pixels.
        circleRadius = typedArray.getInteger(1, 10);
        //指示器间距
        distance = typedArray.getInteger(3, 30);
        indicatorNum = typedArray.getInteger(0, 5);

        typedArray.recycle();

        // Must follow the colour reads, because the paints take the colours from these fields.
        initPaint();
    }

    private void initPaint(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(staticIndicatorColor);

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(cusIndicatorColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas origin is then moved to the view's centre, so x coordinates below are offsets
        // from the middle and every circle sits on the vertical centre line.
        super.onDraw(canvas);

        //初始化画布原点位置
        canvas.translate(canvas.getWidth() >> 1,canvas.getHeight() >> 1);

        //原始画笔
        for (int i = 0; i < indicatorNum; i++){
            // The leftmost centre is -(n-1)*(r+d/2) and each next dot is 2r+d further right. With
            // n=5, r=10 and d=30 that gives -100, -50, 0, 50, 100. The highlight uses the same
            // base plus (position+offset) steps, so position 1 with offset 0.5 lands at -25.
            canvas.drawCircle((float) (-(indicatorNum - 1) * (circleRadius + distance * 0.5) + i * (circleRadius * 2 + distance)),0,circleRadius,mPaint);
        }

        //自定义画笔
        canvas.drawCircle((float) (-(indicatorNum - 1) * (circleRadius + distance * 0.5)) + position * (circleRadius * 2 + distance) + offset * (circleRadius * 2 + distance),
                0,circleRadius,mPaint2);
    }

    /**
     * The position and offset are stored for the next onDraw; invalidate() schedules that redraw.
     */
    public void move(int position, float offset){
        this.position = position;
        this.offset = offset;
        //解决最后一个page出现的问题
        if(position == indicatorNum - 1){
            // On the last dot the offset is forced to 0, so the highlight stays on that dot and
            // cannot move past the end of the row.
            this.offset = 0;
        }
        invalidate();
    }

    public Paint getmPaint() {
        return mPaint;
    }

    /**
     * Later colour setters recolour whichever paint is installed here.
     */
    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public Paint getmPaint2() {
        return mPaint2;
    }

    public void setmPaint2(Paint mPaint2) {
        this.mPaint2 = mPaint2;
    }

    public int getCusIndicatorColor() {
        return cusIndicatorColor;
    }

    public void setCusIndicatorColor(int cusIndicatorColor) {
        this.cusIndicatorColor = cusIndicatorColor;
        // The paint is updated as well as the field, because onDraw reads colours only from the
        // paints.
        mPaint2.setColor(cusIndicatorColor);
        invalidate();
    }

    public int getStaticIndicatorColor() {
        return staticIndicatorColor;
    }

    public void setStaticIndicatorColor(int staticIndicatorColor) {
        this.staticIndicatorColor = staticIndicatorColor;
        mPaint.setColor(staticIndicatorColor);
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    /**
     * The new radius is not applied until the next onDraw.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public int getIndicatorNum() {
        return indicatorNum;
    }

    public void setIndicatorNum(int indicatorNum) {
        this.indicatorNum = indicatorNum;
    }
}
