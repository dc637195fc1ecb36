/*
 * Exercises the hot items section opened from the home page button, reading the category pages of
 * its ViewPager and their lists. tab() selects a page and reaches that page's fragment through the
 * pager adapter. filter() opens the toolbar filter panel, taps options by their text with
 * Screens.tap, and searches. The tall screen qualifier lets all rows of a category be laid out at
 * once, because Screens.rows reads only attached children.
 */
package com.valviza.app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.hotitem.ui.activity.HotItemDetailsActivity_;
import com.valviza.app.module.hotitem.ui.fragment.HotItemsFragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Hot items by category tab with the filter and sort, share, and a hot item's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HotItemsTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /** From the main screen's home page, the hot items button. */
    private static Activity openHotItems() {
        Activity root = AppHost.follow(AppHost.launch());
        AppHost.settle(1);
        root.findViewById(R.id.hot_items).performClick();
        AppHost.settle(2);
        assertTrue(Screens.shown(root) instanceof HotItemsFragment_);
        return root;
    }

    private static RecyclerView tab(Activity root, int tab) {
        ViewPager pager = Screens.shown(root).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        AppHost.settle(0.5);
        // ViewPager does not expose its pages, so the page fragment is taken from the adapter once
        // the settle has let the selected page be created.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return page.getView().findViewById(R.id.list);
    }

    /** Opens the filter, taps these options (tags, sort, categories) by their text, and searches. */
    private static void filter(Activity root, String... options) {
        Screens.menu(root, R.id.menu_filter);
        View panel = root.findViewById(R.id.search_filter);
        // Checking that the panel opened makes a missing menu action fail here rather than at a
        // later tap.
        assertEquals(View.VISIBLE, root.findViewById(R.id.panel).getVisibility());
        for (String option : options) Screens.tap(panel, option);
        root.findViewById(R.id.search).performClick();
        AppHost.settle(1);
    }

    @Test
    public void hotItemsShowByCategoryNewestFirstAndTheFilterKeepsTaggedItemsInTheChosenOrder() {
        Activity root = openHotItems();
        ViewPager pager = Screens.shown(root).getView().findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(0));
        assertEquals("Drinks", pager.getAdapter().getPageTitle(2));
        // With no filter, the All page lists the items newest first, and page 1 holds only the two
        // items of its category.
        assertEquals(Arrays.asList("Kitchen towels", "Dark chocolate", "Lemon tea 6-pack", "Sea salt crisps"), Screens.rows(tab(root, 0), R.id.name));
        assertEquals(Arrays.asList("Dark chocolate", "Sea salt crisps"), Screens.rows(tab(root, 1), R.id.name));

        // Choosing the tag option keeps only tagged items on every page. The last page is left
        // empty.
        filter(root, root.getString(R.string.hotitem_subcategory_1));
        assertEquals(Arrays.asList("Lemon tea 6-pack", "Sea salt crisps"), Screens.rows(tab(root, 0), R.id.name));
        assertEquals(Collections.singletonList("Sea salt crisps"), Screens.rows(tab(root, 1), R.id.name));
        RecyclerView home = tab(root, 3);
        assertEquals(0, home.getChildCount());
        // The empty message sits two levels above the list, so the text is read from the list's
        // grandparent.
        assertTrue(AppHost.text((View) home.getParent().getParent()).contains(root.getString(R.string.hotItems_empty)));

        // Tapping the tag option again together with the sort brings Kitchen towels back, so this
        // second tap cleared the tag. All four items are then ordered by price, highest first.
        filter(root, root.getString(R.string.hotitem_subcategory_1), root.getString(R.string.catalog_hotitems_sort_price_high));
        assertEquals(Arrays.asList("Lemon tea 6-pack", "Dark chocolate", "Sea salt crisps", "Kitchen towels"), Screens.rows(tab(root, 0), R.id.name));
        // Each sort option replaces the previous one: here the same four items come lowest price
        // first.
        filter(root, root.getString(R.string.catalog_hotitems_sort_price_low));
        assertEquals(Arrays.asList("Kitchen towels", "Sea salt crisps", "Dark chocolate", "Lemon tea 6-pack"), Screens.rows(tab(root, 0), R.id.name));
        filter(root, root.getString(R.string.catalog_hotitems_sort_oldest));
        assertEquals(Arrays.asList("Sea salt crisps", "Lemon tea 6-pack", "Dark chocolate", "Kitchen towels"), Screens.rows(tab(root, 0), R.id.name));
        // The household category narrows the All page to a single item.
        filter(root, root.getString(R.string.catalog_hotitems_category_household));
        assertEquals(Collections.singletonList("Kitchen towels"), Screens.rows(tab(root, 0), R.id.name));

        Screens.row(tab(root, 0), R.id.name, "Kitchen towels").findViewById(R.id.share).performClick();
        AppHost.settle(0.5);
        Intent share = Screens.nextIntent(root);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the item name, a space, and a share link that ends in the item's id.
        assertEquals("Kitchen towels https://catalog.store.example/share#!/hotItem/en_US/mobile/404", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aHotItemOpensItsDetailsWithTheOriginalPriceStruckThrough() {
        Activity root = openHotItems();
        // The item is opened from the third page, index 2.
        Screens.row(tab(root, 2), R.id.name, "Lemon tea 6-pack").performClick();
        Activity details = Screens.next(root);
        assertTrue(details instanceof HotItemDetailsActivity_);
        String text = AppHost.text(details);
        for (String s : new String[] {"Leafy", "Lemon tea 6-pack", "6 x 250 ml.", "2024/03/10 - 2099/12/31", "$21.0"}) {
            assertTrue(text, text.contains(s));
        }
        TextView original = details.findViewById(R.id.original_price);
        // The label and the old price are joined with a space. Only the number carries the
        // strikethrough, which the span's start and end confirm.
        assertEquals(details.getString(R.string.hotItem_original_price) + " 24.0", original.getText().toString());
        Spanned struck = (Spanned) original.getText();
        StrikethroughSpan span = struck.getSpans(0, struck.length(), StrikethroughSpan.class)[0];
        assertEquals("24.0", struck.subSequence(struck.getSpanStart(span), struck.getSpanEnd(span)).toString());
        // The details image was fetched from the backend, as its request log shows.
        assertTrue(Screens.requested("/img/hot403_1080.png"));
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
    }
}
