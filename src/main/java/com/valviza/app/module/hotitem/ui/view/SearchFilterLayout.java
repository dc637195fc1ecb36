/*
 * Holds the filter panel's state and behaviour: a flow of tag buttons built from the tag source,
 * two radio groups of sort options that act as one choice, and a CategoryLayout of sub-category
 * flags. Tapping search packs the checked sort option, the selected tag keys and the sub-category
 * flags, hands them to the OnSearchClickedListener, then hides the panel. show and hide switch the
 * backdrop layer and panel together and track the showing flag. A subclass must assign the widget
 * fields and tagSource, then call setupListeners.
 */
package com.valviza.app.module.hotitem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.local.model.BusinessType;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.google.android.material.internal.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterLayout extends RelativeLayout{
    RelativeLayout panel;
    FlowLayout tagLayout;
    View layer;
    RadioGroup set1Group;
    RadioGroup set2Group;
    RadioButton set1Option1;
    RadioButton set1Option2;
    RadioButton set2Option1;
    RadioButton set2Option2;
    CategoryLayout subCategoryView;
    /**
     * Must be set before setupListeners runs, since that reads its categories.
     */
    HotItemStore tagSource;
    private OnSearchClickedListener searchClickedListener;

    /**
     * Keys of the currently selected tag views, in tap order. A key is added only when its view
     * goes from unselected to selected.
     */
    private List<String> selectedTags = new ArrayList<>();

    /**
     * Cleared and refilled on each submit, and the listener receives this same map object rather
     * than a copy.
     */
    private Map<String, String> tagNames = new HashMap<>();

    private boolean showing = false;


    public SearchFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view's tag is the type's name, which becomes the key stored in selectedTags. The visible
     * text comes from the string resource whose id is getId().
     */
    private TextView createTagView(BusinessType businessType) {
        final TextView tagView = new TextView(getContext());
        tagView.setTag(businessType.getName());
        tagView.setText(getResources().getString(businessType.getId()));
        tagView.setBackgroundResource(R.drawable.selector_search_filter);
        tagView.setTextColor(getResources().getColor(android.R.color.white));
        tagView.setGravity(Gravity.CENTER);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFilterLayout.this.onTagClicked(tagView);
            }
        });
        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        tagView.setPadding(padding, padding,padding,padding);
        return tagView;
    }

    /**
     * Appends one view per category, so a second call would add the whole set again.
     */
    private void addTags() {
        List<BusinessType> tags = tagSource.getCategories();
        for (BusinessType tag: tags) {
            tagLayout.addView(createTagView(tag));
        }
    }

    // the tag with an empty key and the other tags exclude each other
    private void onTagClicked(TextView tv) {
        // Example: with the empty-key tag selected, tapping unselected tag "A" adds "A", then
        // finds the empty-key view, unselects it and removes its key, leaving ["A"].
        String tag = (String) tv.getTag();
        if (tv.isSelected()) {
            selectedTags.remove(tag);
            tv.setTextColor(getResources().getColor(android.R.color.white));
            if (!tag.equals("")){
                for (int i=0; i<tagLayout.getChildCount(); i++){
                    String mtag = (String) tagLayout.getChildAt(i).getTag();
                    if (mtag.equals("")){
                        TextView childView = (TextView) tagLayout.getChildAt(i);
                        childView.setSelected(false);
                        childView.setTextColor(getResources().getColor(android.R.color.white));
                        selectedTags.remove((String) childView.getTag());
                        break;
                    }
                }
            }

        } else {
            selectedTags.add(tag);
            tv.setTextColor(getResources().getColor(R.color.colorAccent));
            // Selecting the empty-key tag clears every other tag's selection, colour and key.
            if (tag.equals("")){
                for (int i=0; i<tagLayout.getChildCount(); i++){
                    String mtag = (String) tagLayout.getChildAt(i).getTag();
                    if (!mtag.equals("")){
                        TextView childView = (TextView) tagLayout.getChildAt(i);
                        childView.setSelected(false);
                        childView.setTextColor(getResources().getColor(android.R.color.white));
                        selectedTags.remove((String) childView.getTag());
                    }
                }

            } else {
                for (int i=0; i<tagLayout.getChildCount(); i++){
                    String mtag = (String) tagLayout.getChildAt(i).getTag();
                    if (mtag.equals("")){
                        TextView childView = (TextView) tagLayout.getChildAt(i);
                        childView.setSelected(false);
                        childView.setTextColor(getResources().getColor(android.R.color.white));
                        selectedTags.remove((String) childView.getTag());
                    }
                }
            }
        }

        // Flipped last because every branch above depends on the pre-tap state of tv.
        tv.setSelected(!tv.isSelected());
    }

    /**
     * Left empty, since panel's listener exists only so its taps stay on the panel.
     */
    void onPanelClicked() {
        // do nothing
    }

    void onLayerClicked() {
        hide();
    }

    void submitSearch() {
        // The checked sort option (its tag "KEY:ORDER", e.g. "PRICE:ASC") is what the presenter
        // reads from this map; none checked leaves the order as loaded.
        tagNames.clear();
        // Each option's tag must contain a colon, or sort[1] throws. The cross-clearing in
        // setupListeners leaves at most one of the four checked by taps, so the map then holds one
        // entry or none.
        for (RadioButton option : new RadioButton[] {set1Option1, set1Option2, set2Option1, set2Option2}) {
            if (option.isChecked()) {
                String[] sort = ((String) option.getTag()).split(":");
                tagNames.put(sort[0], sort[1]);
            }
        }
        // Arrays.asList wraps the flag array without copying, so the list stays tied to later
        // toggles.
        List<Integer> subcatIDs = Arrays.asList(subCategoryView.getmSelect());

        // With no listener set, the search still hides the panel but reports nothing.
        if (searchClickedListener != null) {
            searchClickedListener.onSearchClicked(this.tagNames, this.selectedTags, subcatIDs);
        }

        hide();
    }

    void setupListeners(){
        // Checking an option in one group clears the other group, so the two groups behave as a
        // single four-way choice.
        set1Option1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                set2Group.clearCheck();
            }
        });
        set1Option2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                set2Group.clearCheck();
            }
        });
        set2Option1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                set1Group.clearCheck();
            }
        });
        set2Option2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                set1Group.clearCheck();
            }
        });

        addTags();
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void show() {
        layer.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);

        this.showing = true;
    }

    public void hide() {
        layer.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);

        this.showing = false;
    }

    public void setOnSearchClickedListener(OnSearchClickedListener listener) {
        this.searchClickedListener = listener;
    }

    public interface OnSearchClickedListener {
        /**
         * @param tagNames          tag name map
         * @param selectedTags      selected tag keys
         * @param subCategories     selection flag of each sub category (1 selected, 0 not)
         */
        void onSearchClicked(Map<String, String> tagNames, List<String> selectedTags, List<Integer> subCategories);
    }
}
