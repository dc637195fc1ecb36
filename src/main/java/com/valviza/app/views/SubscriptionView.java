/*
 * Presenter contract with DetailView as its view type. Besides the no-argument showSubscription
 * and showSubscriptionEmpty, it passes a subject and text, or a message with ReplaceGoldenRequest
 * data.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.request.ReplaceGoldenRequest;

public interface SubscriptionView extends MvpPresenter<DetailView> {

    void showSubscription();

    void showSubscriptionDetail(String subject, String text);

    void showSubscriptionEmpty();

    void showSubscriptionItem(String message, ReplaceGoldenRequest data);
}
