/*
 * Turns CategoryLayout into a working view: it inflates the category layout into itself, finds the
 * four TextViews and four clickable containers, and wires each container's tap to the matching
 * toggle. The constructor registers this object with its own OnViewChangedNotifier. Later,
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to do the
 * binding.
 */
package com.valviza.app.module.hotitem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryView_ extends CategoryLayout implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public CategoryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated ) {
            inflated = true;
            // Inflates view_category into this view itself, then notifies viewHelper, which calls
            // onViewChanged below to bind fields and listeners.
            inflate(getContext(), R.layout.view_category, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // registerOnViewChangedListener adds to whichever notifier is current. So viewHelper is
        // made current just for the registration, and the previous one is restored, leaving other
        // views' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The TextViews are stored for toggleCategory to restyle, while the containers with ids
        // fashion, food, household and lifestyle receive the taps.
        fashionText = (TextView) hasViews.internalFindViewById(R.id.fashion_text);
        foodText = (TextView) hasViews.internalFindViewById(R.id.food_text);
        householdText = (TextView) hasViews.internalFindViewById(R.id.household_text);
        lifestyleText = (TextView) hasViews.internalFindViewById(R.id.lifestyle_text);
        View view_fashion = hasViews.internalFindViewById(R.id.fashion);
        View view_food = hasViews.internalFindViewById(R.id.food);
        View view_household = hasViews.internalFindViewById(R.id.household);
        View view_lifestyle = hasViews.internalFindViewById(R.id.lifestyle);

        // A missing container id yields null, and that category simply gets no tap handler.
        if (view_fashion != null) {
            view_fashion.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CategoryView_.this.toggleFashion();
                }
            });
        }
        if (view_food != null) {
            view_food.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CategoryView_.this.toggleFood();
                }
            });
        }
        if (view_household != null) {
            view_household.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CategoryView_.this.toggleHousehold();
                }
            });
        }
        if (view_lifestyle != null) {
            view_lifestyle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CategoryView_.this.toggleLifestyle();
                }
            });
        }
    }

    /**
     * Lets the notifier's listeners look up ids inside this view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
