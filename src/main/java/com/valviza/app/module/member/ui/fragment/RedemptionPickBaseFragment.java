/*
 * Lets a member choose a store, a payment option and a quantity for a voucher redemption, and
 * shows the running total. setupViews fills the views from redeemedItem and preselects its first
 * paid option. A payment-option change updates selectedPayId and a store change resets quantity;
 * both then call refreshSummary, which formats the total through getRedemptionSummary. Quantity
 * changes are confirmed with the server through redemptionRepository before quantity is updated.
 * submitRedemption posts a RedemptionInfo event and passes the choice to
 * BonusPointRedemptionActivity.
 */
package com.valviza.app.module.member.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.ui.holder2.RedemptionInfo;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.BonusCash;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.ui.view.BaseQuantityView;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.module.member.ui.activity.BonusPointRedemptionActivity;
import com.valviza.app.module.member.ui.view.PaymentMethodListView;
import com.valviza.app.module.member.ui.view.RedeemMethodView;
import com.bumptech.glide.Glide;

public class RedemptionPickBaseFragment
        extends BaseMessageFragment
        implements PaymentMethodListView.PaymentMethodSelectionListener {

    Voucher redeemedItem = null;
    int bonusPoint = 0;
    BaseStoreSelectionView storeSelectionView = null;
    ImageView itemImage = null;
    TextView nameText = null;
    TextView bonusPointText = null;
    PaymentMethodListView bonusPointGroup = null;
    BaseQuantityView quantityView = null;
    TextView totalText = null;
    ProductApi redemptionRepository;

    /**
     * Starts at 1 and changeQuantity never lets it drop below 1; a store change resets it to 1.
     */
    int quantity = 1;

    /**
     * Id of the chosen paid option. setupViews sets it to the first option and
     * onPaymentMethodSelected replaces it.
     */
    String selectedPayId = "";

    /**
     * Finds the paid option whose id matches selectedPayId. No match returns an empty string, and
     * an option with zero cash and zero points returns the free text. Otherwise both amounts are
     * multiplied by quantity: 500 points and cash 20 at quantity 3 give 1500 points, formatted by
     * AppUtils.formatInt, and cash 60.
     */
    private String getRedemptionSummary() {
        BonusCash item = null;
        for (BonusCash inspected : redeemedItem.getPaid()) {
            if (inspected.getId().equals(selectedPayId)) {
                item = inspected;
                break;
            }
        }

        if (item == null) {
            return "";
        }

        if (item.getCash() == 0 && item.getBonusPoint() == 0) {
            return getContext().getString(R.string.member_bp_redemption_free);
        }
        String bonusPointText = AppUtils.formatInt(item.getBonusPoint() * quantity);
        return getContext().getString(
                R.string.member_bp_redemption_process_row,
                bonusPointText,
                item.getCash() * quantity
        );
    }

    /**
     * Without a selected store it shows the location error and stops. Otherwise it posts the
     * summary, store name, pay id and quantity as text on eventBus. It then gives the store code,
     * pay id and quantity to BonusPointRedemptionActivity and asks the activity to show the second
     * page.
     */
    void submitRedemption() {
        if (storeSelectionView.getSelectedStore() == null) {
            showErrorDialog(getString(R.string.member_bp_redemption_process_pick_err_location));
            return;
        }
        eventBus.post(new RedemptionInfo(
                getRedemptionSummary(),
                storeSelectionView.getSelectedStore().getName(),
                bonusPointGroup.getPayId(),
                "" + quantity

                ));
        ((BonusPointRedemptionActivity) getActivity()).setRedemption(
                storeSelectionView.getSelectedStore().getCode(),
                bonusPointGroup.getPayId(),
                quantity);
        ((BonusPointRedemptionActivity) getActivity()).showSecondPage();

    }

    void onAddQuantity() {
        changeQuantity(1);
    }

    void setupViews() {
        bonusPointGroup.setOnCheckedListener(this);

        Glide.with(this)
                .load(redeemedItem.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .fitCenter()
                .dontTransform()
                .into(itemImage);

        bonusPointText.setText(String.valueOf(bonusPoint));
        nameText.setText(redeemedItem.getName());

        bonusPointGroup.setPayMethods(redeemedItem.getPaid());
        // get(0) throws if the item has no paid options. The first option becomes the default,
        // matching the first child that is checked at the end of this method.
        selectedPayId = redeemedItem.getPaid().get(0).getId();

        storeSelectionView.setStoresFromNames(redeemedItem.getStoreNames());
        storeSelectionView.setOnStoreChangeListener(new BaseStoreSelectionView.OnStoreChangeListener() {
            @Override
            public void onStoreSelected(Branch store) {
                // checkQuantity is made per store code, so a new store starts again from quantity
                // 1.
                quantity = 1;
                refreshSummary();
            }
        });

        quantityView.setUnit(getString(R.string.member_bp_redemption_qty));
        ((RedeemMethodView) bonusPointGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * Rejects any change that would go below 1; for example, quantity 1 with difference -1 returns
     * at once. A store must be selected. The new quantity is sent to checkQuantity with the
     * session token, store code, item id and language. Only a successful response changes quantity
     * and refreshes the summary; otherwise the response message goes to notifyActivity. An
     * ApiException passes its own code to handleApiError, and any other exception uses 500-001.
     */
    void changeQuantity(int difference) {
        if (quantity + difference < 1) {
            return;
        }

        if (storeSelectionView.getSelectedStore() == null) {
            showErrorDialog(getString(R.string.member_bp_redemption_process_pick_err_location));
            return;
        }
        try {
            ApiResponse response = redemptionRepository.checkQuantity(
                    sessionStore.getToken(),
                    storeSelectionView.getSelectedStore().getCode(),
                    redeemedItem.getId(),
                    quantity + difference,
                    "" + dataStore.language().get()
            );

            if (response.isSuccess()) {
                quantity += difference;
                refreshSummary();
            } else {
                notifyActivity(null, response.getMessage());
            }

        } catch (ApiException e) {
            handleApiError(e.getCode(), e.getMessage());
        } catch (Exception e) {
            handleApiError("500-001", "");
        }
    }

    void showErrorDialog(String message) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext());
        builder.title(R.string.member_bp_redemption_title);
        builder.content(message);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.member_bp_redemption_process_pick_location);
        builder.show();
    }

    void onMinusQuantity() {
        changeQuantity(-1);
    }

    @Override
    public void onPaymentMethodSelected(RedeemMethodView selectedView) {
        selectedPayId = selectedView.getPayId();
        refreshSummary();
    }

    /**
     * Updates both the quantity display and the total text from the current fields.
     */
    void refreshSummary() {
        quantityView.setQuantity(quantity);
        totalText.setText(getRedemptionSummary());
    }
}
