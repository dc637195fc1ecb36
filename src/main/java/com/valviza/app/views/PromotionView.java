/*
 * Presenter contract with RefundView as its view type. Four of its calls take RegisterData, and
 * showPromotionDetail takes four strings, a boolean and a Long.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.request.RegisterData;

public interface PromotionView extends MvpPresenter<RefundView> {

    void showPromotion(RegisterData data);

    void showPromotionDetail(String message, String text, String placeholder, String helperText, boolean message1, Long description);

    void showPromotionHint(RegisterData data);

    void showPromotionEnd(RegisterData data);

    void showPromotionList(RegisterData data);
}
