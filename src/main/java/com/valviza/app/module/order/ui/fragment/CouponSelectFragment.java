/*
 * Lets the user pick coupons for the cart. At setup the presenter is attached and asked for member
 * data, and coupons reach the list through showCoupons. The selected flag backs a single radio
 * icon and starts true. Turning the radio on clears the adapter's picks, and picking a coupon in
 * the list turns it off. On confirm, the adapter's picks go into the cart only while the radio is
 * off. A dialog asks first if the coupons exceed the cart total, and then the presenter places the
 * order. The order number that comes back is stored on the activity before the items step is
 * shown.
 */
package com.valviza.app.module.order.ui.fragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.feature.order.adapter.SelectableItemAdapter;
import com.valviza.app.feature.order.contract.CouponView;
import com.valviza.app.feature.order.contract.MemberView;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.module.order.ui.activity.CheckoutFlowActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class CouponSelectFragment extends GlideListFragment<Coupon2> implements CouponView {
    public static final String TAG = CouponSelectFragment.class.getSimpleName();

    MemberView presenter;

    SelectableItemAdapter adapter;

    ImageView radioIcon;

    /**
     * True means the radio is on and the adapter's picks are not used.
     */
    boolean selected = true;

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        presenter.attachView(this);
        presenter.showMemberEmpty();
    }

    @Override
    protected PreloadListAdapter<Coupon2, ?> createAdapter() {
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void onItemsChanged() {
        adapter.setItems(items);
        // The adapter reports picks to this fragment, so its listener is set on every list change.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCoupons(List<Coupon2> couponList) {
        onListLoaded(couponList);
    }

    /**
     * The coupon presenter never searches here; nothing to show.
     */
    @Override
    public void showSearch(String search) {
    }

    /**
     * Any list pick turns the radio off and toggles that coupon in the adapter.
     */
    public void selectCoupon(int couponId) {
        radioIcon.setImageResource(R.drawable.ic_radio_off);
        selected = false;
        adapter.toggleSelection(couponId);
    }

    void onCouponClicked() {
        CheckoutBasket basket = sessionStore.getCart();
        // With the radio on, the cart keeps whatever coupons it already had.
        if (!selected) {
            basket.setCoupons(adapter.buildSelectionSummary());
        }
        // When the coupons exceed the cart total, Yes continues with the same basket; No has no
        // handler and does not continue.
        if (adapter.exceedsTotal(basket.getTotalAmount())) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.content(R.string.checkout_coupon_over_amt_message);
            builder.cancelable(false);
            builder.positiveText(R.string.common_yes);
            builder.positiveColorRes(R.color.text);
            builder.negativeText(R.string.common_no);
            builder.negativeColorRes(R.color.text_dark);
            builder.onPositive( (dialog, action) ->
                shop(basket, dialog, action)
            );
            builder.show();
        } else {
            presenter.showMemberCard(basket);
        }
    }

    private void shop(CheckoutBasket checkoutOrder, MaterialDialog dialog, DialogAction action) {
        presenter.showMemberCard(checkoutOrder);
    }

    @Override public void showOrderResult(String orderNo) {
        CheckoutFlowActivity activity = (CheckoutFlowActivity)(getActivity());
        // The order number becomes the selected code that the payment step later reads as its
        // order id.
        activity.setSelectedCode(orderNo);
        activity.showItemsFragment();
    }

    void toggleSelection() {
        // Turning the radio on drops every pick in the adapter; turning it off keeps the current
        // picks.
        if (selected) {
            radioIcon.setImageResource(R.drawable.ic_radio_off);
        } else {
            radioIcon.setImageResource(R.drawable.ic_radio_on);
            adapter.clearSelection();
        }
        selected = !selected;
    }

    void onApplyClicked() {
        ((CheckoutFlowActivity)getActivity()).showDetailFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRetry() {
        showContent();
    }
}
