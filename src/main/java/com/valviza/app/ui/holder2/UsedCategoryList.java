/*
 * Wraps a list of used-coupon groups, keeping and returning the exact list reference given to the
 * constructor.
 */
package com.valviza.app.ui.holder2;

import com.valviza.app.local.model.CouponGroup;

import java.util.List;

public class UsedCategoryList {

    private List<CouponGroup> categories;

    public UsedCategoryList(List<CouponGroup> categories) {
        this.categories = categories;
    }

    public List<CouponGroup> getCategories() {
        return categories;
    }
}
