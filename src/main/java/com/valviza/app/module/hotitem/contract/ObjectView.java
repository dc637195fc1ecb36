package com.valviza.app.module.hotitem.contract;

import com.valviza.app.base.presenter.MvpPresenter;

/**
 * Presenter contract for Object. It declares nothing beyond MvpPresenter.
 */
public interface ObjectView
        extends MvpPresenter<Object>
{
}
