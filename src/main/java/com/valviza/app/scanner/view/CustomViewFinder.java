/*
 * Replaces the library's border drawing with a single rectangle around the framing area, drawn
 * with the configured border paint.
 */
package com.valviza.app.scanner.view;

import android.content.Context;
import android.graphics.Canvas;

import me.dm7.barcodescanner.core.ViewFinderView;

public class CustomViewFinder extends ViewFinderView {
    public CustomViewFinder(Context context) {
        super(context);
    }

    @Override
    public void drawViewFinderBorder(Canvas canvas) {
        canvas.drawRect(getFramingRect(), mBorderPaint);
    }
}
