/*
 * Turns promotion strings into styled tag TextViews, one per string, in an Observable that builds
 * the views only when subscribed.
 */
package com.valviza.app.local.util;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;

import java.util.List;

public class TagViewFactory {

  public static io.reactivex.Observable<TextView> createTagViews(Context context, List<String> promotions, int width, boolean isWeighted) {
    int smallPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
    int mediumPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing_medium);

    return io.reactivex.Observable.fromIterable(promotions)
        .map(new io.reactivex.functions.Function<String, TextView>() {
          @Override
          public TextView apply(String v) throws Exception {
            TextView tag = new TextView(context);
            // A leading digit is stripped from the text and kept as the tag, so "2Member Price"
            // shows the localized label with tag 2. An empty string throws here and ends the
            // stream with an error.
            if ("0123456789".contains(v.substring(0, 1))) {
              tag.setText(CartTextUtils.localizeCartLabel(context, v.substring(1)));
            } else {
              tag.setText(CartTextUtils.localizeCartLabel(context, v));
            }
            tag.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary));
            tag.setGravity(Gravity.CENTER);
            tag.setBackgroundResource(R.drawable.bg_store_info);
            tag.setPadding(mediumPadding, smallPadding, mediumPadding, smallPadding);
            // The width comes from the caller. With isWeighted, every tag gets weight 1, so the
            // tags split a LinearLayout's spare width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isWeighted) {
              lp.weight = 1;
            }
            lp.setMargins(smallPadding, smallPadding, smallPadding, smallPadding);
            try {
              // A non-digit first character makes valueOf throw, so such tags get 0.
              tag.setTag(Integer.valueOf(Integer.valueOf(v.substring(0, 1))));
            } catch (Exception ex) {
              tag.setTag(0);
            }
            tag.setLayoutParams(lp);
            return tag;
          }
        });
  }
}
