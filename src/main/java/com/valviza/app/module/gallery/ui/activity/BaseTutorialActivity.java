/*
 * Sets up a tutorial pager over the int array resources and stores the checkbox choice in
 * settings; subclasses bind the views before calling setupViewPager.
 */
package com.valviza.app.module.gallery.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.valviza.app.gallery.pager.IdPagerAdapter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.ui.view.CustomIndicator;
import com.valviza.app.local.ui.view.ZoomViewPager;

public class BaseTutorialActivity
    extends AppCompatActivity
{

    AppPreferences settings;
    ZoomViewPager pager;
    CustomIndicator indicator;
    CheckBox checkBox;
    boolean showCheckbox = false;
    int[] resources;

    void setupViewPager() {
        if (showCheckbox) {
            checkBox.setVisibility(View.VISIBLE);
        }
        IdPagerAdapter adapter = new IdPagerAdapter(getSupportFragmentManager(), resources);
        pager.setAdapter(adapter);
        // Keeps every page loaded, since the limit equals the number of resources; resources must
        // be non-null here.
        pager.setOffscreenPageLimit(resources.length);
        indicator.setupViewPager(pager);
    }

    void closeActivity() {
        finish();
    }

    void applyCheckboxState(boolean status) {
        // The stored value is the inverse of the box: checked stores false, unchecked stores true.
        settings.tutorialPosexpress().put(!status);
    }

}
