/*
 * Shows a card type picked from a TwoMonthCardTypeDialog and toggles a store-selection section. A
 * subclass binds a click on cardTypeText to showSelectionDialog. The dialog reports back through
 * onSelected, which stores the choice, sets the label and shows or hides the section. The
 * section's three views come only from the setters, and the label strings from a subclass.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.bonuspoint.dialog.CardTypePickerDialog;
import com.valviza.app.bonuspoint.dialog.TwoMonthCardTypeDialog;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;

public class TwoMonthCardSelectBaseView extends RelativeLayout implements CardTypePickerDialog.Listener {
    TextView cardTypeText;

    String normalCardSizeText;

    String miniCardSizeText;

    /**
     * Null until onSelected runs. Any string is stored, including one that is neither "normal" nor
     * "mini".
     */
    private String cardType;

    BaseStoreSelectionView storeSelectionView;

    TextView tvStoreSelection;

    ImageView divider;

    public TwoMonthCardSelectBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected(String cardType) {
        this.cardType = cardType;
        // cardType must not be null, since equals is called on it. "mini" hides the section with
        // INVISIBLE, so it keeps its layout space; other values change neither label nor section.
        if (cardType.equals("normal")) {
            cardTypeText.setText(normalCardSizeText);
            setSectionVisibility(VISIBLE);
        } else if (cardType.equals("mini")) {
            cardTypeText.setText(miniCardSizeText);
            setSectionVisibility(INVISIBLE);
        }
    }

    void showDefaultText() {
        cardTypeText.setText("-");
    }

    void showSelectionDialog() {
        CardTypePickerDialog dialog = TwoMonthCardTypeDialog.newBuilder()
                .build();
        dialog.setListener(this);
        // The cast requires this view's context to be a BaseActivity. The fragment tag is
        // CardTypePickerDialog's simple class name.
        dialog.show(((BaseActivity) getContext())
                .getSupportFragmentManager(), CardTypePickerDialog.class.getSimpleName());
    }

    /**
     * All three section views must have been set through the setters before this runs.
     */
    public void setSectionVisibility(int visibility) {
        storeSelectionView.setVisibility(visibility);
        tvStoreSelection.setVisibility(visibility);
        divider.setVisibility(visibility);
    }

    public String getCardType() {
        return cardType;
    }

    public ImageView getDivider() {
        return divider;
    }

    public BaseStoreSelectionView getmStoreSelectionView() {
        return storeSelectionView;
    }

    public void setDivider(ImageView divider) {
        this.divider = divider;
    }

    public void setmStoreSelectionView(BaseStoreSelectionView mStoreSelectionView) {
        this.storeSelectionView = mStoreSelectionView;
    }

    public void setmTvStoreSelection(TextView mTvStoreSelection) {
        this.tvStoreSelection = mTvStoreSelection;
    }
}
