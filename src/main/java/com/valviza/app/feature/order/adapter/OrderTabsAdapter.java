/*
 * Supplies a pager with one page per title: page 0 is a ProductItemsFragment over firstItems, page
 * 1 one over secondItems, each list wrapped in NoBarcodeProducts. It also inflates tab views from
 * custom_tab and styles them. createTabView applies the first style through styleTab, and callers
 * can call styleTab again on the same view when the selection changes. The titles and both lists
 * are kept as passed to the constructor.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valviza.app.R;
import com.valviza.app.local.model.NoBarcodeProducts;
import com.valviza.app.local.model.Product;
import com.valviza.app.module.order.ui.fragment.ProductItemsFragment;

import androidx.core.content.ContextCompat;

import java.util.List;

public class OrderTabsAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private List<Product> firstItems, secondItems;

    public OrderTabsAdapter(FragmentManager fm,String[] titles,List<Product>firstItems,List<Product>secondItems) {
        super(fm);
        this.titles = titles;
        this.firstItems=firstItems;
        this.secondItems=secondItems;
    }

    @Override
    public int getCount() {
        // The number of pages follows titles.length, so the titles array decides how many pages
        // the pager shows.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // A new builder and fragment are made on each call; FragmentStatePagerAdapter calls
        // getItem only when it needs to create a page's fragment.
        ProductItemsFragment.Builder builder;
        switch (position) {
            case 0:
                builder=ProductItemsFragment.builder();
                builder.productWrapper(new NoBarcodeProducts(firstItems));
                return builder.build();
            case 1:
                builder=ProductItemsFragment.builder();
                builder.productWrapper(new NoBarcodeProducts(secondItems));
                return builder.build();
        }
        // Reached for any position other than 0 or 1.
        return null;
    }

    public View createTabView(final Context context, final int position,boolean isSelected) {
        // Inflated with a null parent, so the layout params of the custom_tab root are not
        // resolved against any container.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = view.findViewById(R.id.textView1);
        tv.setText(titles[position]);
        // Shares styleTab with later restyling, so a new tab looks the same as one restyled to the
        // same state.
        styleTab(context, view, isSelected);
        return view;
    }

    public void styleTab(Context context, View selectedTab, boolean isSelected) {
        // The view passed in must contain both the roundRect and textView1 ids, or findViewById
        // returns null and the calls below throw.
        LinearLayout linearCompat = selectedTab.findViewById(R.id.roundRect);
        TextView textView = selectedTab.findViewById(R.id.textView1);
        // Selected tabs get the round_border_solid background and colorPrimary text, unselected
        // ones the round_border background and colorAccent text.
        if (isSelected) {
            linearCompat.setBackgroundResource(R.drawable.round_border_solid);
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            linearCompat.setBackgroundResource(R.drawable.round_border);
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }

    }
}
