/*
 * Shows a collapsible section under a title that holds either a grid of text chips or a single
 * image. bindTextItems and bindImage each choose one mode, set showingImage and hide the other
 * container. After the next layout pass they record the shown container's height and shrink it to
 * zero. toggleExpanded swaps the arrows and animates whichever container showingImage selects,
 * between zero and that height. openGallery passes the bound URL to GalleryActivity_. The view
 * fields and spacing values come from StoreInfoDropDownView_.
 */
package com.valviza.app.module.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.valviza.app.R;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.util.ViewAnimations;
import com.valviza.app.module.gallery.ui.activity.GalleryActivity_;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class BaseStoreInfoDropDownView extends LinearLayout {

    TextView titleView;

    ImageView downArrow;
    ImageView upArrow;

    GridLayout optionGrid;

    ImageView image;
    FrameLayout imageWrapper;

    /**
     * Pixel sizes for chip padding and margins, set in the subclass constructor before any
     * binding.
     */
    int horizontalPadding;
    int verticalPadding;
    int itemMargin;


    private boolean expanded = false;
    /**
     * One measured height shared by both modes; the last listener to fire sets it.
     */
    private int collapsedHeight = 0;
    /**
     * Kept for openGallery; it stays null until bindImage runs.
     */
    private String imageUrl;
    private boolean showingImage = false;

    public BaseStoreInfoDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width 0 with column weight 1 makes GridLayout size chips only by weight, so the chips in a
     * row split its width equally whatever their text length.
     */
    private TextView createInfoChip(String content) {
        TextView chip = new TextView(getContext());
        chip.setText(content);
        chip.setBackgroundResource(R.drawable.bg_store_info);
        chip.setTextColor(getResources().getColor(R.color.colorPrimary));
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        GridLayout.LayoutParams lp =
                new GridLayout.LayoutParams();
        lp.width = 0;
        lp.height = GridLayout.LayoutParams.WRAP_CONTENT;
        lp.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);
        lp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        chip.setLayoutParams(lp);

        return chip;
    }

    // Remembers the laid-out height of the target, then collapses it to zero height.
    private void collapseOnLayout(final View target) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Unregistering first keeps the relayout caused by the zero height below
                        // from recording 0.
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        collapsedHeight = target.getHeight();
                        ViewGroup.LayoutParams lp = target.getLayoutParams();
                        lp.height = 0;
                        target.setLayoutParams(lp);
                    }
                }
        );
    }

    /**
     * Appends chips without clearing the grid, so repeated calls add up. content must be non-null.
     */
    public void bindTextItems(String title, List<String> content) {
        titleView.setText(AppUtils.valueOrDefault(title, null));
        optionGrid.setVisibility(VISIBLE);
        // Hiding the wrapper keeps it out of layout, and showingImage=false sends toggleExpanded
        // to the grid.
        imageWrapper.setVisibility(GONE);
        showingImage = false;

        Observable.fromIterable(content)
                .map(new Function<String, TextView>() {

                    @Override
                    public TextView apply(String c) throws Exception {
                        return createInfoChip(c);
                    }
                })
                .subscribe(new Consumer<TextView>() {

                    @Override
                    public void accept(TextView chip) throws Exception {
                        optionGrid.addView(chip);
                    }
                });


        collapseOnLayout(optionGrid);
    }

    /**
     * Glide shows the placeholder before the image arrives, so the height recorded after the next
     * layout pass may be measured with the placeholder rather than the final image.
     */
    public void bindImage(String title, String imageUrl){
        showingImage = true;
        this.imageUrl = imageUrl;
        titleView.setText(AppUtils.valueOrDefault(title, null));

        optionGrid.setVisibility(GONE);
        imageWrapper.setVisibility(VISIBLE);

        // with(this) ties the request to this view's context lifecycle, and ALL keeps fetched and
        // decoded data in the disk cache.
        Glide
                .with(this)
                .load(imageUrl)
                .dontTransform()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(image);


        collapseOnLayout(imageWrapper);
    }

    /**
     * Wraps the single URL in a one-element array for the gallery builder.
     */
    void openGallery() {
        GalleryActivity_.newBuilder(getContext()).images(new String[]{imageUrl}).start();
    }

    /**
     * Example: in image mode with a recorded height of 300px, opening passes imageWrapper, 0 and
     * 300, and closing passes 300 and 0. In text mode the same values go to optionGrid.
     */
    void toggleExpanded() {
        if (!expanded) {
            expanded = true;
            upArrow.setVisibility(VISIBLE);
            downArrow.setVisibility(GONE);
            ViewAnimations.animateSize(showingImage ? imageWrapper : optionGrid, 0, collapsedHeight);
        } else {
            expanded = false;
            upArrow.setVisibility(GONE);
            downArrow.setVisibility(VISIBLE);
            ViewAnimations.animateSize(showingImage ? imageWrapper : optionGrid, collapsedHeight, 0);
        }
    }
}
