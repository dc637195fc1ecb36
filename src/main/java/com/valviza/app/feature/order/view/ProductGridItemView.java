/*
 * Product grid cell that sizes its image to a third of the screen width after padding, loads the
 * product image with rounded corners, and shows the description. A tap opens the no-barcode
 * product screen for that product and expects a result back. The subclass ProductGridItemViewImpl
 * assigns the image, name and WindowManager fields, so instances must come from its build method.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.util.UiHelper;
import com.valviza.app.local.model.Product;
import com.valviza.app.module.order.ui.activity.NoBarcodeProductActivity_;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

public class ProductGridItemView extends LinearLayout implements View.OnClickListener {

    ImageView imageView;

    TextView nameView;

    WindowManager windowManager;

    /**
     * Product from the latest bind; the click handler reads its barcode and image URL.
     */
    private Product product;

    public ProductGridItemView(Context context) {
        super(context);
    }

    public void bind(Product shop, RequestBuilder<Drawable> thumbRequest, ViewPreloadSizeProvider<Product> shopPreloader) {
        setOnClickListener(this);
        this.product = shop;

        // Five medium spacings of horizontal padding are subtracted from the screen width before
        // it is split.
        int paddings = getResources().getDimensionPixelSize(R.dimen.spacing_medium) * 5;

        // Three cells per row, the remaining screen width shared between them
        imageView.getLayoutParams().height = (UiHelper.getScreenSize(windowManager)[0] - paddings) / 3;

        // Caches both source and transformed images on disk and rounds the corners with a 30 px
        // radius.
        RequestOptions mOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCorners(30));

        Glide.with(getContext())
                .load(product.getUrl())
                .apply(mOption)
                .into(imageView);

        nameView.setText(this.product.getDescription());
    }

    /**
     * Cancels any pending Glide load and clears the cell image.
     */
    public void clearImage() {
        Glide.with(getContext()).clear(imageView);
    }

    @Override
    public void onClick(View v) {
        // Passes the barcode and image URL of the bound product; the result comes back tagged with
        // request code 10091.
        NoBarcodeProductActivity_.createContextIntent(getContext())
                .withBarcode(product.getBarcode())
                .withImageUrl(product.getUrl())
                .startForResult(10091);
    }
}
