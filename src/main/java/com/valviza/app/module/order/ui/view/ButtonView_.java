/*
 * Subclass that inflates view_button into itself and binds its text and image children for
 * ButtonView. The constructor registers with a private notifier. The first onFinishInflate
 * inflates the layout and fires that notifier, which runs onViewChanged.
 */
package com.valviza.app.module.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ButtonView_ extends ButtonView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public ButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Swaps in viewHelper just long enough to register this view, then restores the previous
     * notifier.
     */
    private void initViews() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The inflated flag limits inflation and binding to the first call; later calls only reach
     * super.
     */
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            RelativeLayout.inflate(getContext(), R.layout.view_button, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids are looked up among the children added by the inflate call; a missing id leaves the
        // field null.
        textView = (TextView) hasViews.internalFindViewById(R.id.buttonText);
        imageView = (ImageView) hasViews.internalFindViewById(R.id.buttonImage);
    }
}
