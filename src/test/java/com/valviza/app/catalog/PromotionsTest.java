/*
 * Covers the promotion screens reached from the sale button, the member zone tile and the home
 * banner, plus the full-screen gallery they open. Tab titles come from the TabLayout, and each
 * page's list is reached through the ViewPager adapter. Expected values are compared with the
 * backend's own answers and request log through Screens. The zoom test draws the
 * SubsamplingScaleImageView by hand until it reports ready, and only then sends the double tap and
 * compares scales.
 */
package com.valviza.app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.module.gallery.ui.activity.GalleryActivity_;
import com.valviza.app.module.promotion.ui.fragment.PromotionFragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Promotions by category tab (public or member-only), share, and their images full screen with zoom. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /**
     * Collects the tab titles in order. A tab without text would appear as "null" through
     * String.valueOf.
     */
    private static List<String> tabs(Activity root) {
        TabLayout tabs = Screens.shown(root).getView().findViewById(R.id.tab);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    /** The list of the promotion page at this tab. */
    private static RecyclerView page(Activity root, int tab) {
        ViewPager pager = Screens.shown(root).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        AppHost.settle(0.5);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return page.getView().findViewById(R.id.list);
    }

    @Test
    public void theSaleButtonShowsPublicPromotionsByCategoryAndSharesOne() {
        Activity root = AppHost.follow(AppHost.launch());
        root.findViewById(R.id.btn_sale).performClick();
        AppHost.settle(2);
        assertTrue(Screens.shown(root) instanceof PromotionFragment_);
        assertEquals(Arrays.asList("All", "Food", "Members"), tabs(root));
        // The promotion notice shown on screen must match the backend's config answer.
        assertTrue(AppHost.text(root).contains(Screens.api("/stub/config").path("promotion").asText()));
        assertEquals(Arrays.asList("Fruit festival", "Bakery morning"), Screens.rows(page(root, 0), R.id.name));
        assertEquals(Arrays.asList("Fruit festival", "Bakery morning"), Screens.rows(page(root, 1), R.id.name));
        // For a guest the Members tab has no rows, and its empty message sits two levels above the
        // list.
        RecyclerView members = page(root, 2);
        assertEquals(0, members.getChildCount());
        assertTrue(AppHost.text((View) members.getParent().getParent()).contains(root.getString(R.string.promotion_empty)));

        Screens.row(page(root, 0), R.id.name, "Fruit festival").findViewById(R.id.share).performClick();
        AppHost.settle(0.5);
        Intent share = Screens.nextIntent(root);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Fruit festival https://e-directory.store.example/share#!/e-promotion/en_US/mobile/301", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMemberZonePromotionTileShowsOnlyMemberUsablePromotions() {
        // A logged-in member opens the member zone. Its promotion tile shows the same tabs, but
        // only the member promotion.
        Activity root = AppHost.startLoggedIn();
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(2);
        root.findViewById(R.id.promotion_member).performClick();
        AppHost.settle(2);
        assertTrue(Screens.shown(root) instanceof PromotionFragment_);
        assertEquals(Arrays.asList("All", "Food", "Members"), tabs(root));
        assertEquals(Collections.singletonList("Members' double points"), Screens.rows(page(root, 0), R.id.name));
        // The Food tab is empty here because the member promotion is not in that category.
        assertEquals(0, page(root, 1).getChildCount());
        assertEquals(Collections.singletonList("Members' double points"), Screens.rows(page(root, 2), R.id.name));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGetsTheLogInAgainMessageInsteadOfPromotions() {
        Activity root = AppHost.startLoggedIn();
        // The reset leaves the app holding a session the backend no longer knows, so the next call
        // is answered as unauthorised.
        AppHost.post("/stub/reset", "{}");
        root.findViewById(R.id.btn_sale).performClick();
        AppHost.settle(2);
        assertTrue(AppHost.dialogText().contains(root.getString(R.string.error_401_001)));
        // The pager has no pages after the failed call.
        assertEquals(0, ((ViewPager) Screens.shown(root).getView().findViewById(R.id.view_pager)).getChildCount());
    }

    @Test
    public void aPromotionOpensItsImagesFullScreenLoadedFromTheServerAndADoubleTapZooms() {
        Activity root = AppHost.follow(AppHost.launch());
        root.findViewById(R.id.btn_sale).performClick();
        AppHost.settle(2);
        // The promotion is opened from the Food tab, index 1.
        Screens.row(page(root, 1), R.id.name, "Bakery morning").performClick();
        AppHost.settle(0.5);
        Activity gallery = Screens.next(root);
        assertTrue(gallery instanceof GalleryActivity_);
        AppHost.settle(2);
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The gallery opens on the second of the promotion's two images.
        assertEquals(1, pager.getCurrentItem());
        // A gallery opened from the promotion list has no share button, whereas the banner path in
        // the last test does.
        assertEquals(View.GONE, gallery.findViewById(R.id.share).getVisibility());
        assertTrue(Screens.requested("/img/promo302-large.png"));
        assertTrue(Screens.requested("/img/promo302-more.png"));

        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        SubsamplingScaleImageView image = shown.getView().findViewById(R.id.image);
        // Up to 20 rounds of drawing and a 0.2 s settle each give the view time to load its image.
        // Each draw gives it another chance to progress.
        for (int i = 0; i < 20 && !image.isReady(); i++) {
            draw(image);
            AppHost.settle(0.2);
        }
        assertTrue(image.isReady());
        // Two taps at the centre, each 50 ms long and starting 150 ms apart, make a double tap for
        // the view's gesture handling.
        float before = image.getScale();
        long t = SystemClock.uptimeMillis();
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(1);
        // Drawing once more after the settle lets the zoom take effect before the scale is read.
        draw(image);
        assertTrue(image.getScale() > before);

        gallery.findViewById(R.id.exit).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aHomeBannerOpensItsImagesWithAShareButtonThatSendsThePromotion() {
        Activity root = AppHost.follow(AppHost.launch());
        AppHost.settle(2);
        Banner top = root.findViewById(R.id.banner);
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, its first child. The
        // current slide's view is taken from there.
        RecyclerView slides = (RecyclerView) top.getViewPager2().getChildAt(0);
        int shown = top.getViewPager2().getCurrentItem();
        slides.getLayoutManager().findViewByPosition(shown).performClick();
        Activity gallery = Screens.next(root);
        assertTrue(gallery instanceof GalleryActivity_);
        // getRealPosition maps the banner adapter's position to the slide index, which then
        // indexes the member-promotions answer.
        int slide = top.getAdapter().getRealPosition(shown);
        String name = Screens.api("/api/member-promotions?lang=en").get(slide).path("name").asText();
        View share = gallery.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent sent = Screens.nextIntent(gallery);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains(name));
    }

    private static void draw(View view) {
        // Math.max(1, ...) avoids a zero-sized bitmap, which createBitmap rejects, when the view
        // has not been laid out yet.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }
}
