/*
 * Relative layout that shows a captioned icon button whose text, color and image are chosen by a
 * type string. Its textView and imageView are bound by the ButtonView_ subclass after inflation,
 * so setType works only on an instance whose layout has been inflated.
 */
package com.valviza.app.module.order.ui.view;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

public class ButtonView extends RelativeLayout {

    TextView textView;
    ImageView imageView;

    /**
     * Child views are not looked up here; they stay null until a subclass binds them.
     */
    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the text size to the caption dimension first, so a size shrunk by an earlier STORE
     * call in English does not carry over. type must be non-null, since switching on a null String
     * throws NullPointerException. A type outside the five cases changes only the text size and
     * leaves text, color and icon as they were.
     */
    public void setType(String type){
        textView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption));
        switch (type) {
            case "STORE": {
                String s = getResources().getString(R.string.checkout_button_store);
                // The string resource is parsed as HTML, so markup in it is rendered rather than
                // shown literally.
                textView.setText(Html.fromHtml(s));
                textView.setTextColor(getResources().getColor(R.color.text));
                // Checks the first locale of the current configuration. For English, the store
                // label drops to the smaller caption size; other languages keep the caption size.
                if(getResources().getConfiguration().getLocales().get(0).getLanguage().equals("en")) {
                    textView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.smallCaption));
                }
                imageView.setImageResource(R.drawable.ic_pos_find_store);
                break;
            }
            case "FRUIT": {
                String s = getResources().getString(R.string.checkout_button_fruit);
                textView.setText(Html.fromHtml(s));
                textView.setTextColor(getResources().getColor(R.color.text));
                imageView.setImageResource(R.drawable.ic_pos_get_fuit);
                break;
            }
            case "SCAN": {
                String s = getResources().getString(R.string.checkout_button_scan);
                textView.setText(Html.fromHtml(s));
                textView.setTextColor(getResources().getColor(R.color.text));
                imageView.setImageResource(R.drawable.ic_pos_scan_prod);
                break;
            }
            // CART and CHECKOUT use the primary color; the other three types use the plain text
            // color.
            case "CART": {
                String s = getResources().getString(R.string.checkout_button_cart);
                textView.setText(Html.fromHtml(s));
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                imageView.setImageResource(R.drawable.ic_pos_add_cart);
                break;
            }
            case "CHECKOUT": {
                String s = getResources().getString(R.string.checkout_button_checkout);
                textView.setText(Html.fromHtml(s));
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                imageView.setImageResource(R.drawable.ic_pos_checkout);
                break;
            }
        }
    }
}
