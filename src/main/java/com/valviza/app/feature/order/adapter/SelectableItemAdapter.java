/*
 * Lists Coupon2 entries and tracks which are checked and with what quantity; after a toggle, at
 * most one coupon stays checked. toggleSelection either flips a plain coupon or, for one allowing
 * several units, opens a quantity dialog whose yes button runs applyQuantity to check it with the
 * chosen count. exceedsTotal and buildSelectionSummary read only checked coupons and count a
 * stored qty of 0 as one unit. selectedItem carries the coupon from toggleSelection through the
 * dialog to applyQuantity.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.ui.holder.CustomViewHolder;
import com.valviza.app.feature.order.view.CouponItemView;
import com.valviza.app.feature.order.view.CouponItemViewImpl;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.ui.view.BaseQuantityEditView;
import com.valviza.app.module.order.ui.fragment.CouponSelectFragment;

public class SelectableItemAdapter extends PreloadListAdapter<Coupon2, CouponItemView> {

    Context context;
    /**
     * Passed to every bound row together with that row's position.
     */
    public CouponSelectFragment listener;
    /**
     * Set only in toggleSelection's multiple-unit branch, then read by showQuantityDialog and
     * applyQuantity.
     */
    Coupon2 selectedItem;

    @Override
    public void onBindViewHolder(CustomViewHolder<CouponItemView> holder, int position) {
        holder.getView().bind(items.get(position), requestBuilder, sizeProvider, listener, position);
    }

    @Override
    public void onViewRecycled(CustomViewHolder<CouponItemView> holder) {
        holder.getView().clearImage();
        super.onViewRecycled(holder);
    }

    @Override
    protected CouponItemView createItemView(ViewGroup parent, int viewType) {
        return CouponItemViewImpl.build(context);
    }

    public void toggleSelection(int position) {
        int i = 0;
        for (Coupon2 c : items) {
            if (position == i) {
                // The dialog opens only when getMultiple is non-null and above 1 and getQuantity
                // is above 1. For example, multiple 3 and quantity 5 opens it, while multiple 1
                // just flips the check. In the dialog branch the clicked coupon keeps its current
                // state until yes is pressed.
                if (c.getMultiple() != null && c.getMultiple() > 1 && c.getQuantity() > 1) {
                    this.selectedItem = c;
                    showQuantityDialog(i);
                } else {
                    // Both branches reset qty to 0, which later readers count as one unit.
                    if (c.isChecked()) {
                        c.setChecked(false);
                        c.setQty(0);
                    } else {
                        c.setChecked(true);
                        c.setQty(0);
                    }
                }
            } else {
                // Every other coupon is unchecked and zeroed, which is why at most one coupon is
                // checked after a toggle.
                c.setChecked(false);
                c.setQty(0);
            }
            items.set(i, c);
            i++;
        }
        // Runs right after the dialog is shown, so rows redraw with the other coupons cleared
        // while the dialog is still open.
        notifyDataSetChanged();
    }

    private void showQuantityDialog(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_qty, null);
        BaseQuantityEditView qtyView = v.findViewById(R.id.qty);
        // A qty of 0 means no count has been chosen yet, so the editor starts at 1.
        if (selectedItem.getQty() == 0) {
            qtyView.setQuantity(1);
        } else {
            qtyView.setQuantity(selectedItem.getQty());
        }
        int qty = selectedItem.getQuantity();
        // The upper bound is the smaller of getQuantity and getMultiple. For example, quantity 5
        // with multiple 3 gives 3, and quantity 2 with multiple 4 keeps 2.
        if (selectedItem.getMultiple() != null && selectedItem.getMultiple() < selectedItem.getQuantity()) {
            qty = selectedItem.getMultiple();
        }
        qtyView.setMaxQuanrity(qty);

        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        builder.customView(v, false);
        builder.positiveText(R.string.common_yes);
        builder.positiveColorRes(R.color.text);
        builder.negativeColorRes(R.color.text_dark);
        builder.negativeText(R.string.common_no);
        // The dialog cannot be cancelled, so it closes through yes or no; only yes has a callback,
        // so no leaves the coupon unchanged.
        builder.cancelable(false);

        // The callback registered with onPositive stores the edited quantity at the same position.
        builder.onPositive((dialog, which) -> applyQuantity(qtyView, position, dialog, which));
        builder.show();
    }

    private void applyQuantity(BaseQuantityEditView qtyView, int position, com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        dialog.dismiss();
        selectedItem.setChecked(true);
        // The chosen count replaces qty, and the coupon is marked checked even if it was already
        // checked.
        selectedItem.setQty(qtyView.getQuantity());
        items.set(position, selectedItem);
        notifyDataSetChanged();
    }

    public boolean exceedsTotal(double total) {
        double cur = 0;
        for (Coupon2 c : items) {
            if (c.isChecked()) {
                // For example, a checked coupon with qty 0 and value 5.0 plus one with qty 3 and
                // value 2.0 give 5.0 + 6.0 = 11.0. That exceeds a total of 10.0 but not 11.0,
                // since the test is strict.
                int q = c.getQty() == 0 ? 1 : c.getQty();
                cur += (q * c.getValue());
            }
        }
        return cur > total;
    }

    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            Coupon2 c = items.get(i);
            c.setChecked(false);
            c.setQty(0);
            items.set(i, c);
        }
        notifyDataSetChanged();
    }

    public String buildSelectionSummary() {
        // Stays empty when no coupon is checked.
        String ret = "";
        for (Coupon2 c : items) {
            if (c.isChecked()) {
                int q = c.getQty() == 0 ? 1 : c.getQty();
                // Each checked coupon adds id*count|, so id 7 with qty 0 and id 9 with qty 2 give
                // "7*1|9*2|", ending with a separator.
                ret += (c.getId() + "*" + q + "|");
            }
        }
        return ret;
    }

}
