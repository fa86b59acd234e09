/*
 * A view animation that spins its target one full turn about its vertical centre line over 1200
 * ms, slowing towards the end. initialize records the view centre and sets the timing, and
 * applyTransformation builds each frame's matrix from a Camera rotation about the Y axis.
 */
package com.syretec.didon.ui.home;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class MyAnimationUtil extends Animation {

    /**
     * Half of the view's width and height, set in initialize, so the rotation pivots on the view's
     * centre.
     */
    int centerX;
    int centerY;

    Camera camera = new Camera();

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        setDuration(1200); //设定动画持续时间
        setInterpolator(new DecelerateInterpolator()); //设定插值器，减速效果
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore bracket each frame's rotation, so the shared Camera never accumulates
        // angles between frames.
        camera.save();
        camera.rotateY(interpolatedTime * 360);//给摄像机设定Y轴旋转角度（逐渐变大），实现动画效果
        camera.getMatrix(matrix);//将摄像机的参数传给matrix
        matrix.preTranslate(-centerX, -centerY);//由于我们摄像机默认旋转的是MI(原点)，为实现围绕自身中心旋转，需要将Matrix先上移到原点，旋转完在移动回来
        matrix.postTranslate(centerX, centerY);//移动回来
        camera.restore();
    }
}
