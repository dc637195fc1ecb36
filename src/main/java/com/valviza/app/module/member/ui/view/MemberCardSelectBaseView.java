/*
 * Shows the chosen member card type and toggles a store-selection section. A click handler bound
 * by a subclass calls showSelectionDialog, and the dialog reports the choice through onSelected.
 * onSelected stores the value, sets the label text and shows or hides the section. The section's
 * three views arrive only through the setters here, and a subclass supplies the label strings.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.bonuspoint.dialog.CardTypeDialog;
import com.valviza.app.bonuspoint.dialog.CardTypeSelectDialog;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;

public class MemberCardSelectBaseView extends RelativeLayout
        implements CardTypeDialog.TypeListener {
    TextView cardTypeText;

    String normalCardSizeText;

    String miniCardSizeText;

    /**
     * Null until onSelected runs, which is all hasCardType checks. Any string passed to onSelected
     * is stored, even one matching neither "normal" nor "mini".
     */
    private String cardType;

    BaseStoreSelectionView storeSelectionView;

    TextView tvStoreSelection;

    ImageView divider;

    public MemberCardSelectBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelected(String cardType) {
        this.cardType = cardType;
        // cardType must not be null, since equals is called on it. A value other than "normal" or
        // "mini" is stored but leaves the label and section unchanged.
        if (cardType.equals("normal")) {
            cardTypeText.setText(normalCardSizeText);
            setSectionVisibility(VISIBLE);
        } else if (cardType.equals("mini")) {
            cardTypeText.setText(miniCardSizeText);
            // INVISIBLE rather than GONE, so the hidden section still takes up its layout space.
            setSectionVisibility(INVISIBLE);
        }
    }

    void showDefaultText() {
        cardTypeText.setText("-");
    }

    void showSelectionDialog() {
        CardTypeDialog dialog = CardTypeSelectDialog.newBuilder()
                .build();
        dialog.setListener(this);
        // The cast requires this view's context to be a BaseActivity. The dialog is shown under
        // CardTypeDialog's simple class name as its fragment tag.
        dialog.show(((BaseActivity) getContext())
                .getSupportFragmentManager(), CardTypeDialog.class.getSimpleName());
    }

    /**
     * storeSelectionView, tvStoreSelection and divider must all have been set through the setters
     * before this runs.
     */
    public void setSectionVisibility(int visibility) {
        storeSelectionView.setVisibility(visibility);
        tvStoreSelection.setVisibility(visibility);
        divider.setVisibility(visibility);
    }

    public boolean hasCardType() {
        return cardType != null;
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

    public TextView getmTvStoreSelection() {
        return tvStoreSelection;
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
