package com.valviza.app.module.hotitem.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.module.hotitem.contract.ObjectView;

/**
 * Presenter that has only BasePresenter behaviour for Object.
 */
public class ObjectPresenter extends BasePresenter<Object>
        implements ObjectView
{
}
