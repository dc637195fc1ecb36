/*
 * Base presenter bound to a ResultCallback view that implements ObjectView and adds no behaviour
 * of its own.
 */
package com.valviza.app.module.hotitem.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.module.hotitem.contract.ObjectView;
import com.valviza.app.ui.listener.ResultCallback;

public class ObjectPresenter extends BasePresenter<ResultCallback>
        implements ObjectView
{
}
