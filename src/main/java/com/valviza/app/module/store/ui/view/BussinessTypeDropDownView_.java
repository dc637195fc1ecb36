/*
 * Supplies the concrete BaseBussinessTypeDropDownView, using AndroidAnnotations view injection.
 * The constructor reads itemMargin from resources and registers this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout into the view and then has the
 * notifier call onViewChanged, which looks up the title, grid and arrows and makes tapping the
 * title call toggleExpanded.
 */
package com.valviza.app.module.store.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BussinessTypeDropDownView_
    extends BaseBussinessTypeDropDownView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public BussinessTypeDropDownView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        // Swaps in this view's notifier so that the registration below attaches to it, then puts
        // the previous one back at the end.
        OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier(injector);
        Resources res = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        res.getDimensionPixelSize(R.dimen.spacing_small);
        itemMargin = res.getDimensionPixelSize(R.dimen.spacing_small);
        LayoutInflater systemService = (LayoutInflater) getContext().getSystemService("layout_inflater");
        OnViewChangedNotifier.replaceNotifier(current);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleView = (TextView) finder.internalFindViewById(R.id.name);
        optionGrid = (GridLayout) finder.internalFindViewById(R.id.extra);
        downArrow = (ImageView) finder.internalFindViewById(R.id.iv_down_arrow);
        upArrow = (ImageView) finder.internalFindViewById(R.id.iv_up_arrow);
        // Only the title is null-checked; the other fields stay null if their ids are missing from
        // the layout.
        if (titleView!= null) {
            titleView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    BussinessTypeDropDownView_.this.toggleExpanded();
                }
            });
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong T throws ClassCastException at the caller.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflates the layout once and only then notifies, so the lookups in onViewChanged find
        // the new views.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_store_bussinesstype_drop_down, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
