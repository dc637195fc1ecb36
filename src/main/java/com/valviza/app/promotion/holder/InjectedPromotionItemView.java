/*
 * Concrete PromotionItemView that inflates its own row layout and wires its child views. create
 * builds the view and calls onFinishInflate directly. The inflated flag makes inflation and view
 * lookup happen only once, even if onFinishInflate is called again. setup runs from the
 * constructor: it installs this view's notifier as the current one, registers the view as a
 * listener, and fills the preferences and event bus fields, then restores the previous notifier.
 * After inflation the notifier calls onViewChanged, which looks up the image and text views and
 * attaches the share handler.
 */
package com.valviza.app.promotion.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedPromotionItemView extends PromotionItemView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	private boolean inflated = false;

	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public InjectedPromotionItemView(Context context) {
		super(context);
		setup();
	}

	public static PromotionItemView create(Context context) {
		final InjectedPromotionItemView view = new InjectedPromotionItemView(context);

		view.onFinishInflate();

		return view;
	}

	/**
	 * The setup function used to setup the view.
	 */
	private void setup() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		Resources resources = this.getContext().getResources();
		this.appConfig = new AppPreferences(getContext());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		resources.getDimensionPixelSize(R.dimen.spacing_large);
		WindowManager windowManager = (WindowManager) this.getContext().getSystemService("window");
		this.eventBus = AppEventBus.getInstance(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}


	/**
	 * Setup the view if it is inflated.
	 *
	 * @param finder The view finder
	 */
	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		this.imageView = (ImageView) finder.internalFindViewById(R.id.image);
		this.nameView = (TextView) finder.internalFindViewById(R.id.name);
		this.descriptionView = (TextView) finder.internalFindViewById(R.id.description);
		this.dateView = (TextView) finder.internalFindViewById(R.id.date);

		// If the layout has no share view, no click handler is attached.
		View share = finder.internalFindViewById(R.id.share);
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					share();
				}
			});
		}
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			// Inflates with this view as root, so the layout's children become its own children.
			inflate(getContext(), R.layout.holder_promotion_list, this);
			onViewChangedNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
}
