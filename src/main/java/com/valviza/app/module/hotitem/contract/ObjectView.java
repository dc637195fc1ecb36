/*
 * Presenter contract for ResultCallback views that adds no methods to MvpPresenter.
 */
package com.valviza.app.module.hotitem.contract;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.ui.listener.ResultCallback;

public interface ObjectView
        extends MvpPresenter<ResultCallback>
{
}
