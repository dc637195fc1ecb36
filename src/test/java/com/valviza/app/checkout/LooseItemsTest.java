/*
 * Opens the loose-item screen from an empty cart and checks its two tabs and the store name. It
 * checks that the first page lists only that tab's items. It then opens the second row's product,
 * adds two and returns through the loose-item screen to the cart. The cart's total text is the end
 * of the whole chain, so a wrong promotion price or quantity shows up there.
 */
package com.valviza.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fruit and vegetables without a barcode, by tab, and adding one to the cart. */
@RunWith(RobolectricTestRunner.class)
public class LooseItemsTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    @Test
    public void theFruitTabListsTheStoresLooseItemsAndOneIsAddedByQuantity() {
        Activity root = Screens.mainScreen();
        Activity cart = Screens.cart(root);
        Screens.tap(cart, R.id.fruit);
        Activity items = Screens.next(cart);
        AppHost.settle(1);
        TabLayout tabs = items.findViewById(R.id.tab);
        // Exactly two tabs; a third category would change this count.
        assertEquals(2, tabs.getTabCount());
        assertTrue(AppHost.text(items).contains("Valviza Central"));

        ViewPager pager = items.findViewById(R.id.pager);
        // The pager's first child is the page whose list is read here. An item from the other tab
        // must not appear in it.
        RecyclerView fruit = pager.getChildAt(0).findViewById(R.id.list);
        String shown = AppHost.text(fruit);
        assertTrue(shown, shown.contains("Bananas (per kg)") && shown.contains("Apples (pack of 4)") && !shown.contains("Choi sum"));

        // Row index 1 is the second row, the apples. The click opens their product screen, which
        // next() starts after settling.
        fruit.getChildAt(1).performClick();
        AppHost.settle(1);
        Activity apples = Screens.next(items);
        assertTrue(AppHost.text(apples).contains("Apples (pack of 4)\n$20"));
        // The loose-item screen is the receiver here, not the cart. add types 2, taps add and,
        // since the product screen finishes, sends its result to the loose-item screen.
        Screens.add(items, apples, 2);
        assertTrue(items.isFinishing());
        // The loose-item screen then closes and its own result goes to the cart. The total is 2 ×
        // $18 = $36.0 for 2 items.
        Screens.back(cart, items);
        // $20 apples at the $18 promotion price
        assertEquals("$36.0 (2 items)", ((android.widget.TextView) cart.findViewById(R.id.total_qty)).getText().toString());
    }
}
