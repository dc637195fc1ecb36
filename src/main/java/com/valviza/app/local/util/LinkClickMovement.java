/*
 * Turns a tap on a URLSpan inside a TextView into a call to onLinkClicked with that span's URL,
 * for subclasses to handle.
 */
package com.valviza.app.local.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class LinkClickMovement extends LinkMovementMethod {

  public abstract void onLinkClicked(String link);

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Converts the touch point to layout coordinates by removing padding and adding scroll, so
      // the offset lookup finds the character under the finger.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
      if (link.length != 0) {
        onLinkClicked(link[0].getURL());
      }
      // The up event is consumed even when no link was hit, and the base link handling is not run
      // for it.
      return true;
    } else {
      return super.onTouchEvent(widget, buffer, event);
    }
  }
}
