/*
 * Presenter contract with ComplaintView as its view type, with calls taking a description string,
 * two ints, or one rating int.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface ReviewListView extends MvpPresenter<ComplaintView> {

    void showReviews(String description);

    void showReviewCount(int text, int rating);

    void showReviewRating(int rating);
}
