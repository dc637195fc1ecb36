/*
 * Holds four on/off category choices, each shown by one TextView, and keeps their state in a flag
 * array that callers read back. A toggle call flips one flag and restyles the matching text, so a
 * subclass must assign the four TextView fields before any toggle runs.
 */
package com.valviza.app.module.hotitem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;

public class CategoryLayout extends LinearLayout {
    TextView fashionText;
    TextView foodText;
    TextView householdText;
    TextView lifestyleText;
    /**
     * Indices 0 to 3 map to fashion, food, household and lifestyle, the same order the switch in
     * toggleCategory uses.
     */
    private Integer[] mSelect = { 0, 0, 0, 0 }; //0 unselect   1 select

    public CategoryLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Returns the live array, not a copy, so a list wrapping it follows later toggles.
     */
    public Integer[] getmSelect() {
        return mSelect;
    }

    /**
     * A cat outside 0..3 throws at the array access before any view changes. Example: cat 2 with
     * flag 0 becomes 1, and householdText gets the bordered white background and accent text.
     */
    private void  toggleCategory(int cat){
        boolean isSelected;
        int resouce;
        int color;
        if (mSelect[cat] == 0){
            mSelect[cat] = 1;
            isSelected = true;
        } else{
            mSelect[cat] = 0;
            isSelected = false;
        }

        if (isSelected){
            resouce = R.drawable.round_border_solid_white;
            color = getResources().getColor(R.color.colorAccent);
        } else{
            resouce = R.color.colorAccentTrans;
            color = getResources().getColor(R.color.colorPrimary);
        }
        switch (cat) {
            case 0:
                fashionText.setBackgroundResource(resouce);
                fashionText.setTextColor(color);
                break;
            case 1:
                foodText.setBackgroundResource(resouce);
                foodText.setTextColor(color);
                break;
            case 2:
                householdText.setBackgroundResource(resouce);
                householdText.setTextColor(color);
                break;
            case 3:
                lifestyleText.setBackgroundResource(resouce);
                lifestyleText.setTextColor(color);
                break;
        }

    }

    void toggleFashion(){
        toggleCategory(0);
    }

    void toggleFood(){
        toggleCategory(1);
    }

    void toggleHousehold(){
        toggleCategory(2);
    }

    void toggleLifestyle(){
        toggleCategory(3);
    }

}
