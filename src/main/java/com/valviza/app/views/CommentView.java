/*
 * Presenter contract with BrandView as its view type, adding one call that takes RegisterData.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.request.RegisterData;

public interface CommentView extends MvpPresenter<BrandView> {

    void showComment(RegisterData data);
}
