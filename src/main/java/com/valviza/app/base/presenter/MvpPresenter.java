/*
 * Contract for presenters that are bound to a ResultCallback view and later released from it.
 */
package com.valviza.app.base.presenter;

import com.valviza.app.ui.listener.ResultCallback;

public interface MvpPresenter<V extends ResultCallback> {

    void attachView(V view);

    void detachView();
}
