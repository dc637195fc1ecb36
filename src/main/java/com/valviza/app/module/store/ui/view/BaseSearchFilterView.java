/*
 * Provides a filter overlay: a panel and a layer shown and hidden together, holding district chips
 * from the layout and business-type chips built from filterData. Tapping a chip flips its selected
 * state and adds or removes its tag string in the matching list. submitSearch hands both lists to
 * the SearchListener and then hides the panel. collapse and expand keep panelShown in step for
 * isExpanded. The view fields and filterData are assigned by SearchFilterView_, which also wires
 * the clicks and calls refresh.
 */
package com.valviza.app.module.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.valviza.app.R;
import com.valviza.app.local.model.BusinessType;
import com.valviza.app.local.LocalRepositories.HotItemStore;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchFilterView extends RelativeLayout {

    RelativeLayout panel;
    GridLayout businessGrid;
    View layer;

    /**
     * Source of the business types for the chips; it must be set before refresh runs.
     */
    HotItemStore filterData;

    private SearchListener searchListener;

    /**
     * Hold chip tag strings in selection order. These same list objects are passed to the
     * listener, so later taps change what it holds unless it copies them.
     */
    private List<String> selectedDistricts = new ArrayList<>();
    private List<String> selectedBusinessTypes = new ArrayList<>();

    private boolean panelShown = false;


    public BaseSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; giving the panel a click listener makes it consume taps.
     */
    void onPanelClick(){

    }

    /**
     * The tag holds the id as a String so toggleBusinessChip can put it straight into
     * selectedBusinessTypes; for example, id 7 becomes "7".
     */
    private TextView createFilterChip(final BusinessType businessType) {
        final TextView chip = new TextView(getContext());
        chip.setTag(String.valueOf(businessType.getId()));
        chip.setText(businessType.getName());
        chip.setBackgroundResource(R.drawable.selector_search_filter);
        chip.setTextColor(getResources().getColor(android.R.color.white));
        chip.setGravity(Gravity.CENTER);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBusinessChip(chip);
            }
        });

        int hp = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        int vp = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        chip.setPadding(hp, vp, hp, vp);

        GridLayout.LayoutParams lp =
                new GridLayout.LayoutParams();
        lp.width = 100;
        lp.height =  GridLayout.LayoutParams.WRAP_CONTENT;
        // An undefined start with column weight 1 lets GridLayout place each chip in the next free
        // cell and share spare row width equally.
        lp.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1f );
        int m = getResources().getDimensionPixelSize(R.dimen.searchFilter_item_margin);
        lp.setMargins(m, m, m, m );
        chip.setLayoutParams(lp);

        return chip;
    }

    /**
     * Adds one chip for each business type every time it runs, without clearing businessGrid
     * first.
     */
    private void addFilterChips() {
        for(BusinessType businessType: filterData.getContent().getBusinessTypes()){
            businessGrid.addView(createFilterChip(businessType));
        }
    }

    /**
     * Reads the state before flipping it: an unselected chip is added and turned accent-coloured,
     * and a selected one is removed and reset to white. remove(Object) drops only the first match,
     * which is enough because the selected flag stops the same chip from being added twice.
     */
    private void  toggleBusinessChip(TextView chip){
        String id = ((String) chip.getTag());
        if(!chip.isSelected()){
            selectedBusinessTypes.add(id);
            chip.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            selectedBusinessTypes.remove(id);
            chip.setTextColor(getResources().getColor(android.R.color.white));
        }
        chip.setSelected(!chip.isSelected());
    }

    void refresh(){
        addFilterChips();
    }

    /**
     * Works like toggleBusinessChip but leaves the text colour unchanged. A non-String tag throws
     * ClassCastException, and a missing tag adds null.
     */
    void toggleDistrictChip(TextView chip){
        String id = ((String) chip.getTag());
        if(!chip.isSelected()){
            selectedDistricts.add(id);
        } else {
            selectedDistricts.remove(id);
        }
        chip.setSelected(!chip.isSelected());
    }

    /**
     * Selections and chip states are kept, so reopening shows the earlier choices.
     */
    public void collapse(){
        layer.setVisibility(GONE);
        panel.setVisibility(GONE);
        panelShown = false;
    }

    public void expand(){
        layer.setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);
        panelShown = true;
    }

    void dismiss(){
        collapse();
    }

    /**
     * The panel is hidden even when no listener is set.
     */
    void submitSearch(){
        if(searchListener != null){
            searchListener.onSearchClicked(selectedDistricts, selectedBusinessTypes);
        }
        collapse();
    }

    public boolean isExpanded() {
        return panelShown;
    }

    public void setOnSearchClickedListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public SearchListener getOnSearchClickedListener() {
        return searchListener;
    }

    /**
     * Both lists contain chip tag strings in selection order.
     */
    public interface SearchListener
    {
        void onSearchClicked(List<String> districtCodes, List<String> businessTypeIds);
    }

}
