/*
 * Loads the member's profile behind a progress dialog when setup runs, then sends the interests
 * picked in the selection view to the presenter and closes the screen once the update is
 * confirmed. The presenter is attached in setup and detached in onDestroy, so view callbacks
 * arrive only between those two points.
 */
package com.valviza.app.module.more.ui.activity;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.member.contract.InterestedCategoriesPresenter;
import com.valviza.app.member.contract.InterestedCategoriesView;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.ui.view.InterestSelectionView;

public class ChangeInterestsActivity extends BaseActivity implements InterestedCategoriesView {
    InterestSelectionView interestsView;
    
    InterestedCategoriesPresenter presenter;
    
    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_change_interests_title);
    }
    
    void setup() {
        setupToolbar();
        
        // showProfile dismisses this dialog when the profile load answers.
        showSubmitDialog();
        
        presenter.attachView(this);
        presenter.loadProfile();
    }
    
    void saveInterests() {
        presenter.updateCategories(interestsView.getSelectedInterests());
    }
    
    @Override
    public void showProfile(MemberInfo memberInfo) {
        dismissDialog();
    
    }
    
    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
    
    @Override
    public void onCategoriesUpdated() {
        finish();
    }
    
}
