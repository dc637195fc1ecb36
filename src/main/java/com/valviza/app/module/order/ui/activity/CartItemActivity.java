/*
 * Shows a single product's image, localized name, price, offer tags and purchase offers, and lets
 * the user add it to the cart or change it there through a quantity control. setupViews attaches
 * the presenter and requests the product by itemCode. showProductDetail fills the views and sets
 * ready, which unlocks onQuantityAdded and showEmptyState. A quantity change opens a submit dialog
 * and sends either a new-item request or an update request, depending on whether quantity and
 * cartItemId were supplied. showEmptyState then closes the dialog and the screen with RESULT_OK,
 * sometimes after a one-time notice dialog.
 */
package com.valviza.app.module.order.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.feature.order.contract.ProductDetailView;
import com.valviza.app.feature.order.contract.ProductListView;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.ui.view.PriceQuantityView;
import com.valviza.app.local.util.DistinctItemChecker;
import com.valviza.app.local.util.TagViewFactory;
import com.valviza.app.module.order.ui.view.ButtonView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartItemActivity extends BaseActivity implements ProductDetailView, PriceQuantityView.OnQuantityAddListener {

    TextView nameView;

    LinearLayout optionsLayout;

    LinearLayout firstRowLayout;

    LinearLayout secondRowLayout;

    TextView offerView;

    TextView priceView;

    PriceQuantityView quantityView;

    ButtonView buttonView;

    ImageView productImage;

    ProductListView presenter;

    /**
     * The value -1 means there is no existing cart entry; this and cartItemId must both be set for
     * the screen to treat the product as already in the cart.
     */
    int quantity = -1;

    int cartItemId = -1;

    String itemCode;

    String sourceId;

    /**
     * Stays false until showProductDetail finishes, so quantity or completion callbacks that
     * arrive before the product is loaded are ignored and product is never null when used.
     */
    private boolean ready = false;

    private Product product;

    @Override
    protected String getScreenTitle() {
        return "";
    }

    private boolean hasCartItem() {
        // Both values are needed: with quantity 3 but cartItemId -1 this returns false, and a
        // change is sent as a new item rather than an update.
        return quantity != -1 && cartItemId != -1;
    }

    @Override
    public void showEmptyState() {
        if (!ready) return;

        // 取消显示提交对话框
        dismissDialog();

        // The notice appears only while the session is not already pending, and pending is set
        // before it is shown, so later completions in the same session skip it and close at once.
        // The dialog is not cancelable, so the screen stays open until the notice is confirmed.
        if (!userSession.isPending() && DistinctItemChecker.hasMoreThanDistinct(userSession.getCart(), 20)) {
            userSession.setPending(true);
            new MaterialDialog.Builder(this)
                    .content(R.string.checkout_info_over_20)
                    .positiveText(R.string.checkout_alcohol_ok)
                    .positiveColorRes(R.color.text)
                    .cancelable(false)
                    .onPositive(this::onAlcoholDialogConfirm).show();
        } else {
            // 关闭页面
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void onAlcoholDialogConfirm(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();

        // 关闭页面
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onQuantityAdded(int newQuantity) {
        if (!ready) return;

        // Both branches show the submit dialog before sending the request; showEmptyState is what
        // dismisses it.
        if (!hasCartItem()) {
            showSubmitDialog();
            presenter.showProduct(product, newQuantity);
        } else {
            showSubmitDialog();
            presenter.updateProduct(product, newQuantity, cartItemId);
        }
    }

    void setupViews() {
        setupToolbar();

        buttonView.setType("CART");

        // The view is attached before loadProduct so the presenter's showProductDetail callback
        // has a target.
        presenter.attachView(this);
        presenter.loadProduct(itemCode);

        quantityView.setOnQuantityAddListener(this);
    }

    void closeScreen() {
        finish();
    }

    @Override
    public void showProductDetail(Product product) {
        this.product = product;
        // The product's URL is replaced by sourceId before the image load below, so the image
        // always comes from sourceId rather than from the URL the product carried.
        this.product.setUrl(sourceId);

        Glide.with(this)
                .load(product.getUrl())
                .dontTransform()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(productImage);

        // name
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            nameView.setText(product.getDescriptionEn());
        } else {
            nameView.setText(product.getDescriptionZh());
        }

        // price
        priceView.setText(String.format(Locale.getDefault(), "$%s", AppUtils.formatDouble(product.getRetailPrice())));

        // specials
        if (product.getSpecialOffer() != null && product.getSpecialOffer().size() != 0) {
            List<String> rawTags = new ArrayList<>();
            for (int i = 0; i < product.getSpecialOffer().size(); i++) {
                String label = product.getSpecialOffer().get(i);
                // Each label gets its position as a decimal prefix, so offers "A", "B", "C" become
                // "0A", "1B", "2C".
                rawTags.add(String.format("%d", i) + label);
            }

            // the first two tags go to the first row, the rest to the second
            TagViewFactory.createTagViews(this, rawTags, 0, true).subscribe(new Consumer<TextView>() {
                @Override
                public void accept(TextView item) throws Exception {
                    // The view's tag is read as the row position: with three offers, positions 0
                    // and 1 fill the first row and position 2 goes to the second.
                    int index = (int) item.getTag();
                    if (index < 2) {
                        firstRowLayout.addView(item);
                    } else {
                        secondRowLayout.addView(item);
                    }
                }
            });
        } else {
            // With no special offers the whole options block is hidden, not just its rows.
            optionsLayout.setVisibility(View.GONE);
        }

        // purchase offer
        if (product.getPurchaseOffer() != null && product.getPurchaseOffer().size() > 0) {
            offerView.setText(getString(R.string.checkout_barcodeProduct_purchaseOffer, TextUtils.join(",", product.getPurchaseOffer())));
        } else {
            offerView.setVisibility(View.GONE);
        }

        // price
        quantityView.setPrice(BigDecimal.valueOf(product.getRetailPrice().doubleValue()));
        if (hasCartItem()) {
            // Only a product already in the cart starts at its existing quantity; otherwise the
            // control keeps its own starting value.
            quantityView.setQuantity(quantity);
        }

        // Set last so that input is accepted only after every view above has been filled.
        ready = true;
    }

    void refreshQuantity() {
        quantityView.notifyQuantityAdded();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

}
