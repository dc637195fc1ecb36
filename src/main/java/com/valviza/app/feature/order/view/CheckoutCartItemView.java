/*
 * Cart row widget for checkout. bind fills in the product name for the current locale, a price
 * text from the unit price and quantity, and offer tags. Taps on the row and on the delete action
 * post events to a shared MainThreadBus. The view fields are assigned by the
 * CheckoutCartItemViewImpl subclass only after its layout is inflated, so instances must come from
 * its build method, and bind must run before any tap so that the item and position are set.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.ui.holder2.IndexedEntry;
import com.valviza.app.ui.holder2.PositionedEntry;
import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.util.TagViewFactory;

import java.util.Locale;

import io.reactivex.functions.Consumer;
import me.thanel.swipeactionview.SwipeActionView;
import me.thanel.swipeactionview.SwipeGestureListener;

public class CheckoutCartItemView extends FrameLayout implements View.OnClickListener, SwipeGestureListener {

    /**
     * Swipeable container; bind registers this view as its gesture listener.
     */
    SwipeActionView swipeView;

    /**
     * Holds the special-offer tag views; cleared and refilled on every bind.
     */
    LinearLayout offerWrapper;

    TextView nameView;

    TextView qtyView;

    RelativeLayout contentView;

    /**
     * Bus that receives the row's click and delete events; the subclass assigns it in init.
     */
    MainThreadBus actionPresenter;

    /**
     * Item and position from the latest bind; both events carry these values, so they stay stale
     * until the next bind.
     */
    private BasketItem cartItem;
    private int position;

    public CheckoutCartItemView(Context context) {
        super(context);
    }

    public void bind(BasketItem basket, int position, boolean lastOfSection) {
        this.cartItem = basket;
        this.position = position;

        contentView.setOnClickListener(CheckoutCartItemView.this);

        swipeView.setSwipeGestureListener(CheckoutCartItemView.this);


        // An English default locale picks the English description; any other language falls back
        // to the Chinese one.
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())){
            nameView.setText(basket.getProduct().getDescriptionEn());
        } else {
            nameView.setText(basket.getProduct().getDescriptionZh());
        }
        // The placeholder gets the line total and then the quantity; for example, a retail price
        // of 12.5 and a quantity of 2 give 25.0 and 2.
        qtyView.setText(getContext().getString(R.string.checkout_cart_placeholder, (basket.getProduct().getRetailPrice() * basket.getQuantity()), basket.getQuantity()));

        // Rows are reused, so tags from an earlier bind must be removed before new ones are added,
        // or they pile up.
        offerWrapper.removeAllViews();

        // A null offer list and an empty one are treated the same way, hiding the wrapper.
        if (basket.getProduct().getSpecialOffer() != null && basket.getProduct().getSpecialOffer().size() > 0) {
            offerWrapper.setVisibility(VISIBLE);
            qtyView.setGravity(Gravity.CENTER);

            // Each tag view emitted is added to the wrapper in the order it arrives.
            TagViewFactory
                    .createTagViews(getContext(), basket.getProduct().getSpecialOffer(), -1, false)
                    .subscribe(new Consumer<TextView>() {
                        @Override
                        public void accept(TextView tagView) throws Exception {
                            offerWrapper.addView(tagView);
                        }
                    });
        } else {
            offerWrapper.setVisibility(GONE);
            qtyView.setGravity(Gravity.START);
        }
    }

    /**
     * Posts an IndexedEntry, while a plain row tap posts a PositionedEntry, so bus subscribers can
     * tell delete from open by the event type.
     */
    void onDeleteClicked() {
        actionPresenter.post(new IndexedEntry(cartItem, position));
    }

    /**
     * Both swipe callbacks return false and take no action of their own.
     */
    @Override
    public boolean onSwipedLeft(SwipeActionView swipeActionView) {
        return false;
    }

    @Override
    public boolean onSwipedRight(SwipeActionView swipeActionView) {
        return false;
    }

    @Override
    public void onClick(View v) {
        actionPresenter.post(new PositionedEntry(cartItem, position));
    }
}
