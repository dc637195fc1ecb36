/*
 * Binds the tutorial pager to R.layout.activity_tutorial and provides TutorialIntentBuilder to
 * launch it from a fragment or a context. The builder writes the "resources" and "showCheckbox"
 * extras, and init_ creates settings and reads them back. Setting the layout then fires
 * onViewChanged, which binds the pager, indicator and checkbox, wires the exit and checkbox
 * listeners and calls setupViewPager. Unlike the gallery screens, it keeps no bus or repository
 * and hands nothing to the UI thread.
 */
package com.valviza.app.module.gallery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.ui.view.CustomIndicator;
import com.valviza.app.local.ui.view.ZoomViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class TutorialActivity_
    extends BaseTutorialActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TutorialActivity_() {
        new HashMap<>();
    }

    /**
     * Builds from a fragment so the launch in startForResult goes through that fragment.
     */
    public static TutorialActivity_.TutorialIntentBuilder newBuilder(Fragment fragment) {
        return new TutorialActivity_.TutorialIntentBuilder(fragment);
    }

    public static TutorialActivity_.TutorialIntentBuilder newBuilder(Context context) {
        return new TutorialActivity_.TutorialIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while onViewChangedNotifier_ is the installed notifier, so this activity
        // registers with it; the earlier notifier returns before setContentView fires the
        // callback.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_tutorial);
    }

    private void init_(Bundle savedInstanceState) {
        // Only settings is created here; applyCheckboxState writes through it, so it must exist
        // before the checkbox listener can fire.
        settings = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras_();
    }

    /**
     * Absent keys leave resources null and showCheckbox false; setupViewPager needs resources, so
     * callers must call images.
     */
    private void readIntentExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("resources")) {
                resources = extras_.getIntArray("resources");
            }
            if (extras_.containsKey("showCheckbox")) {
                showCheckbox = extras_.getBoolean("showCheckbox");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields for a new intent without rebuilding the pager.
        readIntentExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        pager = ((ZoomViewPager) finder.internalFindViewById(R.id.pager));
        indicator = ((CustomIndicator) finder.internalFindViewById(R.id.indicator));
        // A null checkBox only skips the listener below, but setupViewPager still dereferences it
        // when showCheckbox is true, and it always dereferences pager and indicator.
        checkBox = ((CheckBox) finder.internalFindViewById(R.id.checkBox));
        {
            View view = finder.internalFindViewById(R.id.exit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TutorialActivity_.this.closeActivity();
                    }

                });
            }
        }
        if (checkBox!= null) {
            ((CompoundButton) checkBox).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change is written to settings at once, with no confirm step.
                    TutorialActivity_.this.applyCheckboxState(isChecked);
                }

            });
        }
        // The checkbox listener is attached before the pager is filled, and the checkbox is made
        // visible only if showCheckbox was set in the extras.
        setupViewPager();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class TutorialIntentBuilder
        extends ActivityIntentBuilder<TutorialActivity_.TutorialIntentBuilder>
    {

        private Fragment fragment_;

        /**
         * The context comes from fragment.getActivity(), and the fragment is kept so that startForResult starts the
         * activity through it.
         */
        public TutorialIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TutorialActivity_.class);
            fragment_ = fragment;
        }

        public TutorialIntentBuilder(Context context) {
            // The context path leaves fragment_ null, so startForResult launches through the
            // context.
            super(context, TutorialActivity_.class);
        }

        public TutorialActivity_.TutorialIntentBuilder images(int[] resources) {
            // Stored under "resources", which readIntentExtras_ reads with getIntArray as the
            // pager's page list.
            super.extra("resources", resources);
            return this;
        }

        public TutorialActivity_.TutorialIntentBuilder setShowCheckbox(boolean showCheckbox) {
            super.extra("showCheckbox", showCheckbox);
            return this;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // fragment_ is set only by the fragment constructor, and then the result returns to
            // that fragment; otherwise an Activity context launches with lastOptions and any other
            // context uses plain startActivity, dropping requestCode.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
