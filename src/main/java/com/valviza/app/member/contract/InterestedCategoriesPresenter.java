/*
 * Presenter contract for loading the profile and saving the chosen interest category ids.
 */
package com.valviza.app.member.contract;

import com.valviza.app.base.presenter.MvpPresenter;

import java.util.List;

public interface InterestedCategoriesPresenter extends MvpPresenter<InterestedCategoriesView> {
    void loadProfile();

    void updateCategories(List<String> categoryIds);
}
