/*
 * Starts a 300 ms HeightAnimation on a view from currentHeight to newHeight, accelerating as it
 * runs. Any animation already set on the view is replaced.
 */
package com.valviza.app.local.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.valviza.app.local.animation.HeightAnimation;

public class ViewAnimations {

  public static void animateSize(final View view, int currentHeight, int newHeight) {
    Animation a = new HeightAnimation(view, currentHeight, newHeight);
    a.setInterpolator(new AccelerateInterpolator());
    a.setDuration(300);
    view.setAnimation(a);
    view.startAnimation(a);
  }
}
