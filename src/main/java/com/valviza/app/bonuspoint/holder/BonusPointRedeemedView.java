/*
 * Shows one redeemed pickup item: its image, name, pickup store and quantity, with the collected
 * marker visible only when the item has been picked up. A subclass assigns the view fields and
 * windowManager before bind.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.util.UiHelper;
import com.valviza.app.local.model.PickupItem;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

public class BonusPointRedeemedView extends RelativeLayout {
    private PickupItem item;

    ImageView image;


    TextView name;

    TextView collected;

    TextView store;

    TextView quantity;

    WindowManager windowManager;

    public BonusPointRedeemedView(Context context) {
        super(context);
    }

    public void bind(PickupItem item, RequestBuilder<Drawable> requestManager, ViewPreloadSizeProvider<PickupItem> imageTarget) {
        this.item = item;

        // Visibility is set in both branches because a reused row may still carry the previous
        // item's state.
        if (this.item.isPickup()) {
            collected.setVisibility(View.VISIBLE);
        } else {
            collected.setVisibility(View.GONE);
        }

        UiHelper.getScreenSize(windowManager);

        // The PickupItem itself is passed to Glide as the model, not a URL taken from it.
        requestManager
                .load(item)
                .into(image);
        imageTarget.setView(image);

        name.setText(this.item.getName());
        store.setText(this.item.getPickupStore());
        quantity.setText(this.item.getQty());
    }

}
