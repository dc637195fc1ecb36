/*
 * Wraps a list of coupon groups; the constructor keeps the given reference and the getter returns
 * that same list.
 */
package com.valviza.app.ui.holder2;

import com.valviza.app.local.model.CouponGroup;

import java.util.List;

public class CategoryList {

    private List<CouponGroup> categories;

    public CategoryList(List<CouponGroup> categories) {
        this.categories = categories;
    }

    public List<CouponGroup> getCategories() {
        return categories;
    }
}
