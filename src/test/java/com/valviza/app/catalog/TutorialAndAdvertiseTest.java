/*
 * Drives the tutorial and advertisement screens through Robolectric, and each test starts from a
 * fresh AppHost.boot(). The tutorial tests reach TutorialActivity_ in two ways: through the More
 * drawer's user guide, or by building its intent directly. They then inspect the ViewPager's pages
 * and check the "don't show again" checkbox against AppPreferences. The advertisement test posts
 * an advertise list to /stub/config before launch and starts AdvertiseActivity_ by intent. It then
 * uses AppHost.settle to move time forward and watch the auto-slide and tap handling.
 */
package com.valviza.app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.module.gallery.ui.activity.AdvertiseActivity_;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tutorial pages (user guide, "don't show again") and the start-up advertisement. */
@RunWith(RobolectricTestRunner.class)
public class TutorialAndAdvertiseTest {

    /**
     * Runs before every test, so each test begins with a freshly booted host and is independent of
     * what an earlier test left behind.
     */
    @Before
    public void boot() {
        AppHost.boot();
    }

    /**
     * Returns the drawable resource id behind a page's image view, so a page can be compared with
     * R.drawable values instead of with bitmaps.
     */
    private static int pageArt(ViewPager pager, int page) {
        // Asks the adapter for the page's fragment. Its view must already exist, or getView() is
        // null and the next line throws.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        // Robolectric's drawable shadow reports the resource the background was created from, for
        // example R.drawable.tutorial_storelocator_1 for the first store-locator page.
        return shadowOf(shown.getView().findViewById(R.id.image).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theUserGuideOpensATopicsTutorialPagesAndItsCloseButtonEndsIt() {
        // Opens More from the drawer, then walks guide, topic and tutorial, taking each screen as
        // the next activity the previous one started.
        Activity root = Screens.fromDrawer(R.id.nav_more);
        root.findViewById(R.id.guide).performClick();
        Activity guide = Screens.next(root);
        guide.findViewById(R.id.store_locator).performClick();
        Activity tutorial = Screens.next(guide);
        assertTrue(tutorial instanceof TutorialActivity_);
        ViewPager pager = tutorial.findViewById(R.id.pager);
        // The store-locator topic has three pages, indexed 0 to 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.tutorial_storelocator_1, pageArt(pager, 0));
        // By default a ViewPager only builds the current page and its neighbours, so page 2 is
        // selected and given half a second to settle before its fragment view is read.
        pager.setCurrentItem(2);
        AppHost.settle(0.5);
        assertEquals(R.drawable.tutorial_storelocator_3, pageArt(pager, 2));
        // Without the checkbox extra, the "don't show again" box stays hidden on a topic tutorial.
        assertEquals(View.GONE, tutorial.findViewById(R.id.checkBox).getVisibility());
        tutorial.findViewById(R.id.exit).performClick();
        // The close button finishes the tutorial activity itself rather than starting another
        // screen.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void tickingDontShowAgainClearsTheSelfCheckoutTutorialSetting() {
        // Launches the app and follows it to its first screen only to have a context for the
        // builder.
        Activity root = AppHost.follow(AppHost.launch());
        // The builder the self-checkout screen uses; nothing in the app passes true yet, so the test does.
        Intent intent = TutorialActivity_.newBuilder(root).setShowCheckbox(true)
                .images(new int[] {R.drawable.tutorial_posexpress_1, R.drawable.tutorial_posexpress_2}).get();
        Activity tutorial = AppHost.start(intent);
        CheckBox dontShow = tutorial.findViewById(R.id.checkBox);
        // With setShowCheckbox(true) the box is visible and labelled with
        // catalog_tutorial_dont_show.
        assertEquals(View.VISIBLE, dontShow.getVisibility());
        assertEquals(tutorial.getString(R.string.catalog_tutorial_dont_show), dontShow.getText().toString());
        AppPreferences settings = new AppPreferences(tutorial);
        // The preference starts true and each click flips it, so ticking stores false and
        // unticking stores true again.
        assertTrue(settings.tutorialPosexpress().get());
        dontShow.performClick();
        assertFalse(settings.tutorialPosexpress().get());
        dontShow.performClick();
        assertTrue(settings.tutorialPosexpress().get());
    }

    @Test
    public void theAdvertisementSlidesEveryFiveSecondsAndATapFollowsItsLink() {
        // Posted before launch: three advertisements, each with an image path under {base} and a
        // link. The pager is built from this list.
        AppHost.post("/stub/config", "{\"advertise\":[{\"image\":\"{base}/img/adv1.png\",\"link\":\"https://offers.example/spring\"},"
                + "{\"image\":\"{base}/img/adv2.png\",\"link\":\"\"},{\"image\":\"{base}/img/adv3.png\",\"link\":\"coupon:12\"}]}");
        Activity root = AppHost.follow(AppHost.launch());
        // Nothing in the app starts it (the main screen drops its showAdv extra): started by its intent, as the host would.
        Activity adv = AppHost.start(new Intent(root, AdvertiseActivity_.class));
        ViewPager pager = adv.findViewById(R.id.pager);
        // One page per advertisement in the posted config.
        assertEquals(3, pager.getAdapter().getCount());
        // Confirms the app fetched the first and the last image from the server paths built from
        // {base}.
        assertTrue(Screens.requested("/img/adv1.png") && Screens.requested("/img/adv3.png"));
        List<Integer> pages = new ArrayList<>();
        // Records every page selection, so the auto-slide order can be checked without depending
        // on exact timing.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
        assertEquals(0, pager.getCurrentItem());
        // Five seconds of settled time move the pager from page 0 to page 1.
        AppHost.settle(5);
        assertEquals(1, pager.getCurrentItem());
        // The device clock may also be moved on by the analytics SDK's database retries, so only the order is checked.
        AppHost.settle(10);
        // After page 2 the next slide wraps back to page 0, so the first three selections read 1,
        // 2, 0. Any later entries are ignored.
        assertEquals(List.of(1, 2, 0), pages.subList(0, 3));

        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.image).performClick();
        // Tapping the first advertisement starts an ACTION_VIEW intent for its link, and the
        // advertisement screen stays open.
        Intent tab = Screens.nextIntent(adv);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://offers.example/spring", tab.getDataString());
        assertFalse(adv.isFinishing());
        ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.image).performClick();
        // Tapping the third advertisement, whose link is coupon:12, finishes the advertisement
        // screen instead.
        assertTrue(adv.isFinishing());
    }
}
