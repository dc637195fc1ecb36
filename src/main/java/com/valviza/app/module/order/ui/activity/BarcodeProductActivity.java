/*
 * Shows one scanned product and lets the user add it to the cart or change an existing cart line.
 * setupViews attaches the presenter and asks it to load the product for the barcode. The
 * presenter's showProductDetail callback fills in the name, offer tags and prices, and seeds the
 * quantity view. A chosen quantity flows through onQuantityAdded, which either adds the item,
 * after a one-time alcohol notice, or updates the line at editIndex. showEmptyState closes the
 * screen with RESULT_OK, possibly after a one-time notice about the cart size, while
 * handleApiError closes it with an error dialog.
 */
package com.valviza.app.module.order.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.feature.order.contract.ProductDetailView;
import com.valviza.app.feature.order.contract.ProductListView;
import com.valviza.app.local.ErrorMessages;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.ui.view.PriceQuantityView;
import com.valviza.app.local.ui.view.PriceQuantityView.OnQuantityAddListener;
import com.valviza.app.local.util.DistinctItemChecker;
import com.valviza.app.local.util.TagViewFactory;
import com.valviza.app.module.order.ui.view.ButtonView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarcodeProductActivity extends BaseActivity
        implements ProductDetailView, OnQuantityAddListener
{
    /**
     * Passed to presenter.loadProduct in setupViews.
     */
    String barcode;
    TextView nameText;
    LinearLayout tagContainer;
    LinearLayout tagRowFirst;
    LinearLayout tagRowSecond;
    TextView originalPriceText;
    TextView promoPriceText;
    TextView memberPriceText;
    TextView offerText;
    PriceQuantityView quantityView;
    TextView storeNameText;
    TextView dateText;
    ButtonView actionButton;
    ProductListView presenter;
    /**
     * Null until showProductDetail runs; onQuantityAdded and isAlcoholProduct both read it.
     */
    private Product product;
    /**
     * currentQuantity and editIndex use -1 to mean unset; both must be set for edit mode, and
     * currentQuantity then presets the quantity view.
     */
    int currentQuantity = -1;
    int editIndex = -1;

    /**
     * Takes the first four characters of the article code and searches for them in the
     * comma-joined prefix string. For article code "7402123" the prefix "7402" is found, so the
     * result is true. A code shorter than four characters, a null code or a null product gives
     * false.
     */
    private boolean isAlcoholProduct()
    {
        if (product != null && product.getArticleCode() != null)
        {
            // Article code prefixes that trigger the alcohol notice
            return product.getArticleCode().length() >= 4
                    && "0321,0322,0324,0325,0327,5321,5322,5324,5325,5327,7401,7402,7403"
                    .contains(product.getArticleCode().substring(0, 4));
        }
        else
        {
            return false;
        }
    }

    private boolean hasEditIndex()
    {
        // Edit mode needs both values; a set editIndex with currentQuantity still -1 counts as a
        // new add.
        return currentQuantity != -1 && editIndex != -1;
    }

    @Override
    protected String getScreenTitle()
    {
        return getString(R.string.checkout_barcodeProduct_title);
    }

    @Override
    public void showEmptyState()
    {
        // Closes the progress dialog opened by onQuantityAdded before deciding whether to show the
        // notice.
        dismissDialog();
        // The pending flag is set before the dialog shows, so the over-20 notice appears only once
        // while the session keeps the flag true; otherwise the screen closes at once with
        // RESULT_OK.
        if (!userSession.isPending() && DistinctItemChecker.hasMoreThanDistinct(userSession.getCart(), 20))
        {
            userSession.setPending(true);
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.checkout_info_over_20);
            builder.positiveText(R.string.checkout_alcohol_ok);
            builder.positiveColorRes(R.color.text);
            // The dialog cannot be cancelled, so the only way out is onOver20Confirmed, which
            // still returns RESULT_OK.
            builder.cancelable(false);
            builder.onPositive((dialog, which) -> onOver20Confirmed(dialog, which));
            builder.show();
        }
        else
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onQuantityAdded(final int quantity)
    {
        // New items go through the alcohol check; edits skip it and update the line at editIndex.
        if (!hasEditIndex())
        {
            // The temp-mode flag is set before the dialog shows, so the alcohol notice appears at
            // most once while the session keeps it true. The add then proceeds only after OK, in
            // onAlcoholConfirmed.
            if (!userSession.isTempMode() && isAlcoholProduct())
            {
                userSession.setTempMode(true);
                final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.content(R.string.checkout_alcohol);
                builder.positiveText(R.string.checkout_alcohol_ok);
                builder.positiveColorRes(R.color.text);
                builder.cancelable(false);
                builder.onPositive((dialog, which) -> onAlcoholConfirmed(quantity, dialog, which));
                builder.show();
            }
            else
            {
                // The progress dialog opens before the presenter call; showEmptyState and
                // handleApiError both close it.
                showSubmitDialog();
                presenter.showProduct(product, quantity);
            }
        }
        else
        {
            showSubmitDialog();
            presenter.updateProduct(product, quantity, editIndex);
        }
    }

    private void onOver20Confirmed(final MaterialDialog dialog, final DialogAction which)
    {
        dialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    private void onAlcoholConfirmed(final int quantity, final MaterialDialog dialog,
                                    final DialogAction which){
        dialog.dismiss();
        showSubmitDialog();
        presenter.showProduct(product, quantity);
    }

    /**
     * Button path into the same flow as the quantity view's listener, using the quantity currently
     * shown.
     */
    void submitQuantity()
    {
        onQuantityAdded(quantityView.getQuantity());
    }

    void closePage()
    {
        finish();
    }

    protected void setupViews()
    {
        setupToolbar();
        actionButton.setType("CART");
        quantityView.setOnQuantityAddListener(this);
        // attachView comes before loadProduct so presenter callbacks have a view to reach.
        presenter.attachView(this);
        presenter.loadProduct(barcode);
        ErrorLogger.logDebug("---------", userSession.getCartStore());
        storeNameText.setText(repository.getItemTitle(userSession.getCartStore()));
        // With a null cart the date stays empty; otherwise every 'T' in the cart time becomes a
        // space.
        if (userSession.getCart() != null)
        {
            dateText.setText(userSession.getCart().getTime().replace("T", " "));
        }
    }

    @Override
    public void showProductDetail(final Product product)
    {
        // Saved so onQuantityAdded can pass it on to the presenter.
        this.product = product;
        // The English description is used only when the default locale's language is "en"; every
        // other language gets the Zh description.
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage()))
        {
            nameText.setText(product.getDescriptionEn());
        } else
        {
            nameText.setText(product.getDescriptionZh());
        }
        if (product.getSpecialOffer() == null || product.getSpecialOffer().size() == 0)
        {
            tagContainer.setVisibility(View.GONE);
        } else
        {
            // Each offer is prefixed with its index, so offers ["A","B","C"] become
            // "0A","1B","2C".
            final List<String> tags = new ArrayList<>();
            for (int i = 0; i < product.getSpecialOffer().size(); i++) {
                String oldTag = product.getSpecialOffer().get(i);
                tags.add(String.format("%d", i) + oldTag);
            }
            // Views whose tag is below 2 go to the first row and the rest to the second; the (int)
            // cast needs each tag to be an Integer.
            TagViewFactory.createTagViews(this, tags, 0, true).subscribe(new Consumer<TextView>() {
                @Override
                public void accept(TextView textView) throws Exception {
                    if((int)textView.getTag() < 2){
                        tagRowFirst.addView(textView);
                    } else {
                        tagRowSecond.addView(textView);
                    }
                }
            });
        }

        // Each price line shows only for a non-null value above zero; zero and negative prices are
        // hidden.
        if (product.getRetailPrice() != null && product.getRetailPrice() > 0)
        {
            originalPriceText.setText(getString(R.string.checkout_barcodeProduct_originalPrice,
                    product.getRetailPrice()));
        } else {
            originalPriceText.setVisibility(View.GONE);
        }
        if (product.getPromoPrice() != null && product.getPromoPrice() > 0)
        {
            promoPriceText.setText(getString(R.string.checkout_barcodeProduct_promoPrice, product.getPromoPrice()));
            promoPriceText.setVisibility(View.VISIBLE);
        } else {
            promoPriceText.setVisibility(View.GONE);
        }
        if (product.getMemberPrice() != null && product.getMemberPrice() > 0)
        {
            memberPriceText.setText(getString(R.string.checkout_barcodeProduct_aeonMemberPrice,
                    product.getMemberPrice()));
            memberPriceText.setVisibility(View.VISIBLE);
        } else {
            memberPriceText.setVisibility(View.GONE);
        }
        if (product.getPurchaseOffer() != null && product.getPurchaseOffer().size() > 0)
        {
            offerText.setText(getString(R.string.checkout_barcodeProduct_purchaseOffer,
                    TextUtils.join(",", product.getPurchaseOffer())));
        } else {
            offerText.setVisibility(View.GONE);
        }
        // The quantity view gets the retail price as a BigDecimal built from the double; without a
        // retail price it keeps its previous price.
        if (product.getRetailPrice() != null)
        {
            quantityView.setPrice(new BigDecimal(product.getRetailPrice()));
        }
        // In edit mode the stored quantity is applied after the price, so the view starts from the
        // cart line being changed.
        if(hasEditIndex()){
            quantityView.setQuantity(currentQuantity);
        }
    }

    @Override
    public void handleApiError(String code, String message)
    {
        // Closes the progress dialog first. Every code then ends in an error dialog that exits:
        // "400-001" shows the not-found text, and all others show the ErrorMessages entry for that
        // code.
        dismissDialog();
        switch (code)
        {
            case "400-001":
                showErrorDialogAndExit(R.string.checkout_barcodeProduct_notFound);
                break;
            case "404-002":
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            case "000-000":
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
            default:
                showErrorDialogAndExit(ErrorMessages.ERROR_MESSAGES.get(code));
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        // Detaches the view attached in setupViews before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
