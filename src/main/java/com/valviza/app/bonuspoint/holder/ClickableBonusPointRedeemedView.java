/*
 * Redeemed pickup row that also reacts to taps. bind fills the image, name, store and quantity and
 * hides store and quantity when they are empty. onClick posts the item's id on the event bus as an
 * IndexValue. A subclass sets the bus and view fields, and bind must run before a tap because
 * onClick reads the bound item.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.model.PickupItem;
import com.valviza.app.ui.holder2.IndexValue;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

public class ClickableBonusPointRedeemedView extends RelativeLayout implements View.OnClickListener {
    private PickupItem item;

    ImageView image;


    TextView name;

    TextView collected;

    TextView store;

    TextView quantity;

    AppEventBus bus;

    public ClickableBonusPointRedeemedView(Context context) {
        super(context);
    }

    public void bind(PickupItem item, RequestBuilder<Drawable> requestManager, ViewPreloadSizeProvider<PickupItem> imageTarget) {
        // Set again on every bind, and the handler reads whichever item was bound last.
        setOnClickListener(this);
        this.item = item;

        if (this.item.isPickup()) {
            collected.setVisibility(View.VISIBLE);
        } else {
            collected.setVisibility(View.GONE);
        }

        requestManager
                .load(item)
                .into(image);
        imageTarget.setView(image);

        name.setText(this.item.getName());

        // An empty store hides its view instead of leaving a blank line, and quantity below is
        // handled the same way.
        if (AppUtils.isNotEmpty(this.item.getPickupStore())) {
            store.setText(this.item.getPickupStore());
            store.setVisibility(View.VISIBLE);
        } else {
            store.setVisibility(View.GONE);
        }

        if (AppUtils.isNotEmpty(this.item.getQty())) {
            quantity.setText(this.item.getQty());
            quantity.setVisibility(View.VISIBLE);
        } else {
            quantity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only items not yet collected react to a click
        if (!item.isPickup()) {
            // Bus subscribers receive the bound item's id wrapped in an IndexValue.
            bus.post(new IndexValue(item.getId()));
        }
    }
}
