/*
 * Presenter contract with TrackingView as its view type, with two calls that each take two
 * strings.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface PointsView extends MvpPresenter<TrackingView> {

    void showPoints(String value, String username);

    void showPointsHistory(String className, String title);
}
