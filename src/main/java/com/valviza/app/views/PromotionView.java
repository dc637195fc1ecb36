package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.request.MemberProfile;

/**
 * Presenter contract for RefundView. In showPromotionDetail, message1 is a boolean and description
 * a Long; pass arguments by position.
 */
public interface PromotionView extends MvpPresenter<RefundView> {

    void showPromotion(MemberProfile data);

    void showPromotionDetail(String message, String text, String placeholder, String helperText, boolean message1, Long description);

    void showPromotionHint(MemberProfile data);

    void showPromotionEnd(MemberProfile data);

    void showPromotionList(MemberProfile data);
}
