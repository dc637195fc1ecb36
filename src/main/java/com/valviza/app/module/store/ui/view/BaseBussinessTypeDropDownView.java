/*
 * Builds a collapsible section under a title. bindBusinessTypes fills a grid with one bordered
 * icon for each business type id. After the next layout pass, it records the grid's full height
 * and shrinks the grid to zero. Tapping the title calls toggleExpanded, which swaps the arrow
 * icons and passes ViewAnimations the zero height and the recorded height in the order that
 * matches the new state. titleView, the arrows, optionGrid and itemMargin are assigned by
 * BussinessTypeDropDownView_, so they must be set before binding.
 */
package com.valviza.app.module.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.valviza.app.R;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.util.ViewAnimations;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class BaseBussinessTypeDropDownView extends LinearLayout {

    TextView titleView;

    ImageView downArrow;
    ImageView upArrow;

    GridLayout optionGrid;

    /**
     * Margin in pixels on all four sides of each icon, read from resources in the subclass
     * constructor before any binding.
     */
    int itemMargin;


    /**
     * Decides which way the next toggle goes; it starts false because binding leaves the grid at
     * zero height.
     */
    private boolean expanded = false;
    /**
     * Holds the grid's measured full height. It stays 0 until the layout listener fires, so a
     * toggle before then passes 0 and 0.
     */
    private int collapsedHeight = 0;

    public BaseBussinessTypeDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Maps an id to its drawable. Ids other than 1–7 and 10–12 get no image but still receive the
     * border, 2px padding and margins, so they appear as an empty bordered box. Switching on the
     * Integer unboxes it, so a null id throws NullPointerException.
     */
    private ImageView createBusinessIcon(Integer businessTypeId){
        ImageView iv = new ImageView(getContext());
        switch (businessTypeId){
            case 1:
                iv.setImageResource(R.drawable.business_style);
                break;
            case 2:
                iv.setImageResource(R.drawable.business_gms);
                break;
            case 3:
                iv.setImageResource(R.drawable.business_supermarket);
                break;
            case 4:
                iv.setImageResource(R.drawable.business_plaza);
                break;
            case 5:
                iv.setImageResource(R.drawable.business_bento);
                break;
            case 6:
                iv.setImageResource(R.drawable.business_molly);
                break;
            case 7:
                iv.setImageResource(R.drawable.business_cantevole);
                break;
            case 10:
                iv.setImageResource(R.drawable.business_glam);
                break;
            case 11:
                iv.setImageResource(R.drawable.business_mono);
                break;
            case 12:
                iv.setImageResource(R.drawable.business_daiso);
                break;
        }
        Log.d("---", businessTypeId.toString());
        iv.setBackgroundResource(R.drawable.round_border_business);
        iv.setPadding(2,2,2,2);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                );
        lp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin );
        iv.setLayoutParams(lp);

        return iv;
    }

    // Remembers the laid-out height of the target, then collapses it to zero height.
    private void collapseOnLayout(final View target) {
        // Waits for a global layout pass because getHeight returns 0 until the view has been
        // measured and laid out. Reading it right after adding the icons would record 0.
        target.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself first so that later layout passes, including the one
                        // caused by setting height 0 below, do not overwrite collapsedHeight with
                        // 0.
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        collapsedHeight = target.getHeight();
                        ViewGroup.LayoutParams lp = target.getLayoutParams();
                        // Zero height hides the grid while leaving it VISIBLE, so toggleExpanded
                        // can grow it back by animating its height.
                        lp.height = 0;
                        target.setLayoutParams(lp);
                    }
                }
        );
    }


    /**
     * Each call appends icons without removing earlier ones and registers another listener that
     * re-measures and re-collapses the grid. businessTypes must be non-null, because fromIterable
     * rejects null.
     */
    public void bindBusinessTypes(String title, List<Integer> businessTypes) {
        titleView.setText(AppUtils.valueOrDefault(title, null));
        // Made visible so that the grid takes part in the coming layout pass and gets a real
        // height.
        optionGrid.setVisibility(VISIBLE);


        // The chain sets no schedulers, so the mapping and addView run synchronously on the
        // calling thread, in list order.
        Observable.fromIterable(businessTypes)
                .map(new Function<Integer, ImageView>(){

                    @Override
                    public ImageView apply(Integer businessTypeId) throws Exception {
                        return createBusinessIcon(businessTypeId);
                    }
                })
                .subscribe(new Consumer<ImageView>()  {

                    @Override
                    public void accept(ImageView iv) throws Exception {
                        optionGrid.addView(iv);
                    }
                });


        // Registered after all icons are added so that the recorded height includes every row.
        collapseOnLayout(optionGrid);
    }

    /**
     * Example: if the grid measured 240px, opening passes 0 and 240 and closing passes 240 and 0.
     * The flag flips at once, so a second tap always passes the opposite fixed endpoints, whatever
     * the grid's current height.
     */
    void toggleExpanded() {
        if (!expanded){
            expanded = true;
            upArrow.setVisibility(VISIBLE);
            downArrow.setVisibility(GONE);
            ViewAnimations.animateSize(optionGrid, 0, collapsedHeight);
        } else {
            expanded = false;
            upArrow.setVisibility(GONE);
            downArrow.setVisibility(VISIBLE);
            ViewAnimations.animateSize(optionGrid, collapsedHeight, 0);
        }
    }
}
