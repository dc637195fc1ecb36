/*
 * Row view for one Promotion. bind stores the promotion, position and view mode, fills the name,
 * description and date, and starts an image load through the shared request builder. A row click
 * posts a GalleryEvent with the promotion's images, share text and link. share posts a
 * ShareIntentEvent that wraps a plain-text send intent. The preferences, event bus and child view
 * fields are not set here and must be filled before bind, share or onClick run.
 */
package com.valviza.app.promotion.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.promotion.share.ShareIntentEvent;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model2.GalleryEvent;
import com.valviza.app.local.util.CartTextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.Locale;

public class PromotionItemView extends RelativeLayout implements View.OnClickListener {

	AppPreferences appConfig;
	MainThreadBus eventBus;

	ImageView imageView;
	TextView nameView;
	TextView descriptionView;
	TextView dateView;

	private int position = 0;

	private int viewMode = 0;

	private Promotion promotion;

	public PromotionItemView(Context context) {

		super(context);
	}

	private String buildShareText() {
		// Joins the promotion name with a link built from the locale tag of the saved language and
		// the promotion id.
		return getContext()
				.getString(R.string.promotion_share, promotion.getName(),
						String.format(Locale.getDefault(), "https://e-directory.store.example/share#!/e-promotion/%s/mobile/%d",
								CartTextUtils.toLocaleTag(appConfig.language().get()),
								promotion.getId()));
	}

	public void bind(Promotion promotion, int position, int viewMode, RequestBuilder<Drawable> requestBuilder, ViewPreloadSizeProvider<Promotion> sizeProvider) {
		setOnClickListener(this);
		this.promotion = promotion;
		this.position = position;
		this.viewMode = viewMode;

		nameView.setText(AppUtils.valueOrDefault(promotion.getName(), ""));
		// A null or empty description hides the view. The explicit VISIBLE below shows it again
		// when a reused row gets a promotion that has one.
		if (promotion.getDescription() == null || "".equals(promotion.getDescription())) {
			descriptionView.setVisibility(GONE);
		} else {
			descriptionView.setVisibility(VISIBLE);
			descriptionView.setText(promotion.getDescription());
		}
		dateView.setText(promotion.getFormattedStartDate() + " - " + promotion.getFormattedEndDate());
		// The icon URL gets a width suffix of 500 before loading. The size provider is then
		// pointed at the same image view.
		requestBuilder.load(UiHelper.insertWidthSuffix(promotion.getIcon(), "500")).into(imageView);
		sizeProvider.setView(imageView);
	}

	public void clearImage() {
		Glide.with(getContext()).clear(imageView);
	}

	void share() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
		sendIntent.setType("text/plain");
		eventBus.post(new ShareIntentEvent(sendIntent));
	}

	@Override
	public void onClick(View v) {
		eventBus.post(new GalleryEvent(viewMode, position, promotion.getImages(), buildShareText(), promotion.getLink()));
	}
}
