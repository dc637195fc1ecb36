/*
 * Shows one checkbox per entry of interestNames inside interestsContainer and reports the checked
 * ones as category names. Each box's tag is its index. That index picks both the label from
 * interestNames and the name from SelectionLists.categoryNames, so the two must list the same
 * interests in the same order. Both fields must be set before use.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valviza.app.R;
import com.valviza.app.local.SelectionLists;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class InterestSelectionView extends LinearLayout {
    String[] interestNames;
    LinearLayout interestsContainer;

    private List<AppCompatCheckBox> checkBoxes = new ArrayList<>();

    public InterestSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<String> getSelectedInterests() {
        // Names come back in checkBoxes order, looked up by each box's index tag.
        return io.reactivex.Observable.fromIterable(checkBoxes)
                .filter(new Predicate<AppCompatCheckBox>() {
                    @Override
                    public boolean test(AppCompatCheckBox input) throws Exception {
                        return input.isChecked();
                    }
                })
                .map(new io.reactivex.functions.Function<AppCompatCheckBox, String>() {
                    @Override
                    public String apply(AppCompatCheckBox input) throws Exception {
                        return SelectionLists.categoryNames.get((Integer) input.getTag());
                    }
                })
                .toList()
                .blockingGet();
    }

    public void setSelectedInterests(List<String> selectedInterestNames) {
        // Builds the boxes as well as ticking them; each call appends a new set without removing
        // earlier ones.
        for (int i = 0; i < interestNames.length; i++) {
            AppCompatCheckBox check = (AppCompatCheckBox) ((LayoutInflater)getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.view_checkbox, null);
            check.setText(interestNames[i]);
            check.setTag(i);

            if (selectedInterestNames.contains(SelectionLists.categoryNames.get(i))) {
                check.setChecked(true);
            }

            checkBoxes.add(check);
            interestsContainer.addView(check);
            // The params come from the container on addView, which is why the cast to LinearLayout
            // params holds and why the margin is set only after adding.
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) check.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.member_register_interest_marginBottom);
        }
    }
}
