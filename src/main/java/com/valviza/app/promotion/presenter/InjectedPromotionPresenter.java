/*
 * Extends PromotionPresenter by setting the inherited preferences, session, store and promotion
 * repository fields from a Context at construction. It runs getPromotions on a background thread.
 * The task calls the parent method and forwards any Throwable to the current thread's default
 * uncaught exception handler.
 */
package com.valviza.app.promotion.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ListApiServiceFactory;
import com.valviza.app.local.api.StoreApiClientFactory;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/**
 * Wires the presenter's dependencies from a Context and hands getPromotions to BackgroundExecutor.execute.
 */
public final class InjectedPromotionPresenter extends PromotionPresenter {

	private Object owner;
	private Context context;

	private InjectedPromotionPresenter(Context context, Object owner) {
		this.context = context;
		this.owner = owner;
		init();
	}

	public static InjectedPromotionPresenter create(Context context, Object owner) {
		return new InjectedPromotionPresenter(context, owner);
	}

	private void init() {
		prefs = new AppPreferences(context);
		userSession = UserSessionHolder.getInstance(context);
		repository = CachedHotItemStore.getInstance(context);
		// The parent's getPromotions queries this service.
		promotionRepository = ListApiServiceFactory.create(context, owner);
		StoreApiClientFactory.create(context, owner);
	}

	@Override
	public void getPromotions(final String subTitle, final boolean membersUsableOnly) {
		// Returns at once. The result reaches the view later, from the background thread, through
		// the parent's showPromotions call.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					InjectedPromotionPresenter.super.getPromotions(subTitle, membersUsableOnly);
				} catch (Throwable t) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
				}
			}
		});
	}

}
