/*
 * Shows the coupons of one coupon group in a vertical list, fed by two event-bus subscriptions. A
 * CategoryList event replaces the stored groups and shows group 0, while a NullableIndex event
 * re-filters the stored groups by its index. Both paths pass through filterCoupons into
 * onListLoaded, and onItemsChanged then gives the items to the adapter.
 */
package com.valviza.app.module.member.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.common.ui.adapter.PreloadListAdapter;
import com.valviza.app.common.ui.fragment.GlideListFragment;
import com.valviza.app.ui.holder2.CategoryList;
import com.valviza.app.ui.holder2.NullableIndex;
import com.valviza.app.member.adapter.CouponListAdapter;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.CouponGroup;

import java.util.ArrayList;
import java.util.List;

public class CouponGridBase extends GlideListFragment<Coupon2> {
    /**
     * Replaced by each CategoryList event; until one arrives, any category selection yields an
     * empty list.
     */
    List<CouponGroup> coupons = new ArrayList<>();

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        emptyView.setText(R.string.member_coupons_noCoupon);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * createAdapter returns this field unchanged, so it has to be set before that call.
     */
    CouponListAdapter adapter;

    @Override
    protected void onItemsChanged() {
        adapter.setItems(items);
    }

    @Override
    protected PreloadListAdapter<Coupon2, ?> createAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded on refresh; the current content is just shown again.
        showContent();
    }

    @com.squareup.otto.Subscribe
    public void onCategoryUpdated(NullableIndex index) {
        onListLoaded(filterCoupons(coupons, index.getIndex()));
    }

    /**
     * Keeps the single group whose id equals categoryId, e.g. id 3 among groups 1, 3 and 5 gives
     * group 3's coupons. A null id or no match leaves the Maybe empty, so blockingGet returns null
     * and a new empty list is returned; two groups sharing the id make blockingGet throw.
     */
    private List<Coupon2> filterCoupons(List<CouponGroup> couponGroups, final Integer categoryId) {
        List<Coupon2> filteredCoupons = io.reactivex.Observable.fromIterable(couponGroups)
                .filter(new io.reactivex.functions.Predicate<CouponGroup>() {
                    @Override
                    public boolean test(CouponGroup couponGroup) throws Exception {
                        return categoryId != null && categoryId.equals(couponGroup.getId());
                    }
                })
                .singleElement()
                .map(new io.reactivex.functions.Function<CouponGroup, List<Coupon2>>() {
                    @Override
                    public List<Coupon2> apply(CouponGroup couponGroup) throws Exception {
                        return couponGroup.getCoupons();
                    }
                })
                .blockingGet();
        if (filteredCoupons == null) {
            return new ArrayList<>();
        }
        return filteredCoupons;
    }

    @com.squareup.otto.Subscribe
    public void onMemberCouponUpdated(CategoryList categoryList) {
        coupons  = categoryList.getCategories();
        onListLoaded(filterCoupons(categoryList.getCategories(), 0));
    }
}
