/*
 * Extends KioskLoginPresenter by filling its repository and session fields from a Context and by
 * running login off the calling thread. The constructor calls init before the instance is
 * returned, so the fields the parent's login reads are set first. login wraps the parent call in a
 * BackgroundExecutor task. Any Throwable from that call goes to the thread's default uncaught
 * exception handler.
 */
package com.valviza.app.kiosk.presenter;

import android.content.Context;

import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.api.ServerProductApi;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

/**
 * Wires dependencies from a Context and hands login to BackgroundExecutor.execute.
 */
public final class InjectedKioskLoginPresenter extends KioskLoginPresenter {

	private Object owner;
	private Context context;

	private InjectedKioskLoginPresenter(Context context, Object owner) {
		this.context = context;
		this.owner = owner;
		init();
	}

	public static InjectedKioskLoginPresenter getInstance_(Context context, Object owner) {
		return new InjectedKioskLoginPresenter(context, owner);
	}

	private void init() {
		prefs = new AppPreferences(context);
		userSession = UserSessionHolder.getInstance(context);
		repository = CachedHotItemStore.getInstance(context);
		// The parent's login calls verifyCode on this field.
		kioskLoginRepository = ServerProductApi.create(context, owner);
	}

	@Override
	public void login(final String code) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					InjectedKioskLoginPresenter.super.login(code);
				} catch (Throwable t) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
				}
			}
		});
	}
}
