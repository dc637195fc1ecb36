/*
 * Base for presenters that hold an optional view and pass failures to it. attachView and
 * detachView set and clear the view reference. runWithErrorHandling runs an action; on an
 * ApiException it reports the error and passes its code and message to the view, and on an
 * UnknownException it passes code "000-000" with an empty message. Nothing is shown while no view
 * is attached.
 */
package com.valviza.app.base.presenter;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSession;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.LocalRepositories.HotItemStore;

public class BasePresenter<V extends ResultCallback> implements MvpPresenter<V> {

    protected V view;

    /**
     * These collaborators are not assigned here and stay null until something else sets them.
     */
    protected HotItemStore repository;
    protected AppPreferences prefs;
    protected UserSession userSession;

    public boolean isViewAttached() {
        return view != null;
    }

    public interface ThrowingAction {
        void run() throws ApiException, UnknownException;
    }

    protected void runWithErrorHandling(String actionName, ThrowingAction action) {
        try {
            action.run();
        } catch (ApiException e) {
            ErrorLogger.reportError(actionName, e);
            if (isViewAttached()) {
                view.handleApiError(e.getCode(), e.getMessage());
            }
        } catch (UnknownException e) {
            // Unlike ApiException, an UnknownException is not reported to ErrorLogger; it is only
            // passed to the view.
            if (isViewAttached()) {
                view.handleApiError("000-000", "");
            }
        }
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
