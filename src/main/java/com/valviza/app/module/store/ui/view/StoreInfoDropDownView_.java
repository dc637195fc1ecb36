/*
 * Supplies the concrete BaseStoreInfoDropDownView. The constructor loads the chip padding and
 * margin dimensions and registers with its own OnViewChangedNotifier. onFinishInflate inflates the
 * drop-down layout into this view, and then onViewChanged assigns the title, grid, image, arrows
 * and image wrapper. Tapping the title toggles expansion, and tapping the image opens the gallery.
 */
package com.valviza.app.module.store.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.valviza.app.R;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreInfoDropDownView_
    extends BaseStoreInfoDropDownView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public StoreInfoDropDownView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier(injector);
        Resources res = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Chips get spacing_medium padding at left and right and spacing_small at top and bottom.
        // These values must be set here, before any bind call creates chips.
        horizontalPadding = res.getDimensionPixelSize(R.dimen.spacing_medium);
        verticalPadding = res.getDimensionPixelSize(R.dimen.spacing_small);
        itemMargin = res.getDimensionPixelSize(R.dimen.searchFilter_item_margin);
        LayoutInflater systemService = (LayoutInflater) getContext().getSystemService("layout_inflater");
        CachedHotItemStore.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(current);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleView = (TextView) finder.internalFindViewById(R.id.name);
        optionGrid = (GridLayout) finder.internalFindViewById(R.id.extra);
        image = (ImageView) finder.internalFindViewById(R.id.image);
        downArrow = (ImageView) finder.internalFindViewById(R.id.iv_down_arrow);
        upArrow = (ImageView) finder.internalFindViewById(R.id.iv_up_arrow);
        // Assigned without a null check, yet both bind methods change its visibility, so the
        // layout must contain image_wrapper.
        imageWrapper = (FrameLayout) finder.internalFindViewById(R.id.image_wrapper);
        if (titleView!= null) {
            titleView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    StoreInfoDropDownView_.this.toggleExpanded();
                }
            });
        }
        // Only the image opens the gallery, not the wrapper around it.
        if (image!= null) {
            image.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    StoreInfoDropDownView_.this.openGallery();
                }
            });
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflates once, then notifies so the injected fields point at the new views.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_store_info_drop_down, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
