/*
 * Animates a view's layout height linearly from one pixel value to another by rewriting its layout
 * params on each frame.
 */
package com.valviza.app.local.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    private View view;
    private int fromHeight;
    private int toHeight;

    public HeightAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Skips the frame once the laid-out height already equals the target.
        if (this.view.getHeight() != this.toHeight) {
            // The height is from + (to - from) × t, truncated. For example, going from 100 to 300
            // at t 0.5 gives 200.
            this.view.getLayoutParams().height = (int) (((float) this.fromHeight) + (((float) (this.toHeight - this.fromHeight)) * interpolatedTime));
            this.view.requestLayout();
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
