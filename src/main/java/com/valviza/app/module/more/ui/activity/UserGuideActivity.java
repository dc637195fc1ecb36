/*
 * Lists tutorial topics and opens TutorialActivity_ with the images for the chosen topic. Each
 * show method builds an array of drawable ids in page order and passes it to showTutorial, so
 * adding, removing or reordering an entry changes those pages.
 */
package com.valviza.app.module.more.ui.activity;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;

public class UserGuideActivity extends BaseActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.userGuide_title);
    }

    void initView(){
        setupToolbar();
    }

    /**
     * All topics share this launcher; the array order is the order in which the images are handed
     * to the tutorial screen.
     */
    private void showTutorial(int[] resIds){
        TutorialActivity_.newBuilder(this)
                .images(resIds)
                .start();
    }

    void showStoreLocatorTutorial(){
        int[] resIds = {
                R.drawable.tutorial_storelocator_1,
                R.drawable.tutorial_storelocator_2,
                R.drawable.tutorial_storelocator_3,
        };
        showTutorial(resIds);
    }

    void showMemberZoneTutorial(){
        int[] resIds = {
                R.drawable.tutorial_memberzone_1,
        };
        showTutorial(resIds);
    }

    void showLoginTutorial(){
        int[] resIds = {
                R.drawable.tutorial_login_1,
        };
        showTutorial(resIds);
    }

    void showBindingTutorial(){
        int[] resIds = {
                R.drawable.tutorial_binding_1,
        };
        showTutorial(resIds);
    }

    /**
     * This is the longest tutorial, with eight images in page order.
     */
    void showPosExpressTutorial(){
        int[] resIds = {
                R.drawable.tutorial_posexpress_1,
                R.drawable.tutorial_posexpress_2,
                R.drawable.tutorial_posexpress_3,
                R.drawable.tutorial_posexpress_4,
                R.drawable.tutorial_posexpress_5,
                R.drawable.tutorial_posexpress_6,
                R.drawable.tutorial_posexpress_7,
                R.drawable.tutorial_posexpress_8,
        };
        showTutorial(resIds);
    }
}
