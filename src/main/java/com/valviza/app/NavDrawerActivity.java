/*
 * Drives the drawer and the navigation host of the app's main screen. setupNavigation links the
 * toolbar, the NavigationView and a NavController, then observes ProfileViewModel so that each
 * ProfileState toggles the member-only menu entries and triggers logout when an active member
 * becomes inactive. Drawer taps and the open* helpers all go through onMenuItemSelected, which
 * logs an analytics event and then either navigates or, for member features, passes through
 * ensureLoggedIn first. When login or verification is needed, the requested menu id is kept in
 * pendingMenuId and replayed by onLoginResult or onVerificationResult. drawerLayout,
 * navigationView, analytics2 and repository2 must be assigned before setupNavigation runs, and
 * RootActivity_ does this.
 */
package com.valviza.app;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.ProfileViewModel;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model2.Placeholder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.EventLogger;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.member.ui.activity.EmailVerificationActivity_;
import com.valviza.app.module.member.ui.activity.LoginActivity_;
import com.valviza.app.module.member.ui.activity.MemberStampActivity_;
import com.valviza.app.module.member.ui.activity.PhoneVerificationActivity_;
import com.valviza.app.module.member.ui.activity.RegisterActivity_;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import java.util.Date;
import org.androidannotations.api.builder.IntentBuilder;

public class NavDrawerActivity extends BaseActivity {
    /**
     * Built in setupNavigation from the top-level destination list and null until then.
     * onSupportNavigateUp reads it.
     */
    private AppBarConfiguration appBarConfiguration;
    EventLogger analytics2;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ProductApi repository2;
    private ProfileViewModel viewModel;
    /**
     * Destination id to resume after login or verification returns RESULT_OK. It starts at 0,
     * which matches no case in onMenuItemSelected, so a success before any gated tap only closes
     * the drawer. It is not cleared after a replay.
     */
    private int pendingMenuId = 0;
    /**
     * Last isActive value seen by updateMemberState, used to detect the change from active to
     * inactive.
     */
    boolean wasLoggedIn = false;

    /**
     * Receives drawer taps in place of the listener that NavigationUI installs. It logs the item
     * title and forwards the id. Its boolean result decides whether NavigationView shows the
     * tapped item as selected.
     */
    private boolean onDrawerItemSelected(MenuItem menuItem) {
        ErrorLogger.logDebug("---", "當前選擇的menu：" + menuItem.getTitle().toString());
        return onMenuItemSelected(menuItem.getItemId(), "");
    }

    private void onMemberChanged(ProfileState profileState) {
        ErrorLogger.logDebug("--", "member changed:" + profileState.getMemberId());
        updateMemberState(profileState);
    }

    /**
     * true shows the card-management and logout entries and hides join, and false does the
     * reverse. All three items must exist in the drawer menu, because findItem's result is used
     * without a null check.
     */
    private void setMemberMenuVisible(boolean visible) {
        Menu menu = this.navigationView.getMenu();
        if (visible) {
            menu.findItem(R.id.nav_join).setVisible(false);
            menu.findItem(R.id.nav_manageCreditCard).setVisible(true);
            menu.findItem(R.id.nav_logout).setVisible(true);
        } else {
            menu.findItem(R.id.nav_join).setVisible(true);
            menu.findItem(R.id.nav_manageCreditCard).setVisible(false);
            menu.findItem(R.id.nav_logout).setVisible(false);
        }
    }

    /**
     * Must run after toolbar, drawerLayout and navigationView are assigned. The destinations
     * passed to the builder below count as top-level, so on them the toolbar shows the drawer icon
     * rather than an Up arrow.
     */
    protected void setupNavigation() {
        setupToolbar();
        // A null tint list lets each menu icon keep its own colours instead of the default tint.
        this.navigationView.setItemIconTintList(null);
        // Raises the drawer view above its sibling views so that it receives touches.
        this.navigationView.bringToFront();
        AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_posexpress, R.id.nav_setup, R.id.nav_member, R.id.nav_promotion, R.id.nav_store, R.id.nav_more, R.id.nav_redemption, R.id.nav_promotion_member, R.id.nav_bonus_point, R.id.nav_manageCreditCard, R.id.nav_hot_items, R.id.nav_coupon);
        builder.setDrawerLayout(this.drawerLayout);
        this.appBarConfiguration = builder.build();
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, controller, this.appBarConfiguration);
        NavigationUI.setupWithNavController(this.navigationView, controller);
        // Replacing the listener after setupWithNavController sends every drawer tap through
        // onMenuItemSelected, so the login checks and analytics run instead of direct navigation.
        this.navigationView.setNavigationItemSelectedListener(menuItem -> onDrawerItemSelected(menuItem));
        // The toggle needs the support action bar that setupToolbar provides. Without one, no
        // drawer toggle is attached.
        if (getSupportActionBar() != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
            // A tap on the toolbar navigation icon opens the drawer explicitly.
            toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavDrawerActivity nav = NavDrawerActivity.this;
                    nav.drawerLayout.openDrawer(nav.navigationView);
                }
            });
            toggle.setDrawerIndicatorEnabled(true);
            this.drawerLayout.addDrawerListener(toggle);
            // Aligns the indicator with the drawer's current open or closed state.
            toggle.syncState();
        }
        ViewModelProvider provider = new ViewModelProvider(this);
        this.viewModel = provider.get(ProfileViewModel.class);
        // Every profile update, including the one that refreshMember sets just below, reaches
        // updateMemberState through onMemberChanged.
        this.viewModel.getProfile().observe(this, profileState -> onMemberChanged(profileState));
        // Runs last because it writes into viewModel, which is assigned just above.
        refreshMember();
    }

    /**
     * Returns true only when the user is fully logged in, verified and accountStatus is not 2.
     * Otherwise it starts login (10081), verification (10085) or renewal and returns false. Only
     * login and verification store menuId for later.
     */
    boolean ensureLoggedIn(int menuId) {
        // The checks run in order: login, then verification, then account status. An unverified
        // account is therefore never sent to renewal.
        if (!this.userSession.isFullyLoggedIn()) {
            this.analytics2.logEvent("select_content", "LOGIN", "LOGIN", "Drawer");
            // Stored before login starts so that onLoginResult can replay this item.
            this.pendingMenuId = menuId;
            IntentBuilder loginBuilder = LoginActivity_.newBuilder(this);
            loginBuilder.extra("gotoPage", "");
            ((LoginActivity_.LoginActivityBuilder) loginBuilder).startForResult(10081);
            return false;
        } else if (!this.userSession.isVerified()) {
            this.analytics2.logEvent("select_content", "LOGIN", "LOGIN", "Drawer");
            this.pendingMenuId = menuId;
            // Only the exact value "sms" picks phone verification, and any other type goes to
            // e-mail.
            if (this.userSession.getVerifyType().equals("sms")) {
                PhoneVerificationActivity_.newIntentBuilder(this).startForResult(10085);
                return false;
            }
            EmailVerificationActivity_.createIntentBuilder(this).startForResult(10085);
            return false;
        } else if (this.userSession.getAccountStatus() == 2) {
            // Renewal starts without storing menuId, so finishing it does not reopen the item.
            openMemberRenewal();
            return false;
        } else {
            return true;
        }
    }

    /**
     * These helpers serve the view clicks bound in RootActivity_ and pass through the same checks
     * as drawer taps.
     */
    void openMallSite() {
        onMenuItemSelected(R.id.drawer_aeoncity, "");
    }

    void openHome() {
        onMenuItemSelected(R.id.nav_home, "");
    }

    void openMember() {
        onMenuItemSelected(R.id.nav_member, "");
    }

    void openPosExpress() {
        onMenuItemSelected(R.id.nav_posexpress, "");
    }

    void openPromotion() {
        onMenuItemSelected(R.id.nav_promotion, "");
    }

    void openSetup() {
        onMenuItemSelected(R.id.nav_setup, "");
    }

    /**
     * Trace: with wasLoggedIn false, an active state shows the member items and sets wasLoggedIn
     * to true. A later inactive state hides them and, because wasLoggedIn was true, calls logout.
     * Two inactive states in a row call logout at most once.
     */
    void updateMemberState(ProfileState profileState) {
        setMemberMenuVisible(profileState.isActive());
        if (profileState.isActive()) {
            if (!this.wasLoggedIn) {
                setMemberMenuVisible(true);
            }
        } else if (this.wasLoggedIn) {
            // The argument only marks the bus event type, and neither shown logout body reads it.
            logout(null);
        }
        // Updated after the comparison so that the next call compares against this state.
        this.wasLoggedIn = profileState.isActive();
    }

    /**
     * RESULT_OK continues to the pending destination. Codes 3, 4 and 5 start
     * verification; any other code does nothing and leaves pendingMenuId as it is.
     */
    void onLoginResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            // Refreshed first so the observer sees the new login. In RootActivity_ this runs on a
            // background task, so the replay below does not wait for it.
            refreshMember();
            // The replay calls ensureLoggedIn again. If the session is still incomplete, the next
            // step (verification or renewal) starts.
            onMenuItemSelected(this.pendingMenuId, "");
        } else if (resultCode == 5) {
            startVerification();
        } else if (resultCode == 3) {
            startVerification();
        } else if (resultCode == 4) {
            startVerification();
        }
    }

    /**
     * The local session is cleared only on success, but the screen returns home either way.
     */
    public void onLogoutComplete(boolean success) {
        dismissDialog();
        if (success) {
            Toast.makeText(this, getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
            this.userSession.logout();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.logout_fail), Toast.LENGTH_SHORT).show();
        }
        // navigateTo skips this when home is already the current destination.
        navigateTo(R.id.nav_home);
    }

    /**
     * RESULT_OK marks the session verified and resumes the pending destination; 1 clears the
     * profile.
     * Other codes are ignored.
     */
    public void onVerificationResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            // Marking the session verified before the replay lets ensureLoggedIn pass its
            // verification check for pendingMenuId.
            this.userSession.setVerified(true);
            refreshMember();
            onMenuItemSelected(this.pendingMenuId, "");
        } else if (resultCode == 1) {
            this.viewModel.clearProfile();
        }
    }

    /**
     * Maps both drawer ids (nav_*) and alternate ids from other menus to one destination each. It
     * returns true for most items. It returns false for join and when a staff member opens bonus
     * points, coupons or redemption. A gated item that starts login still returns true.
     */
    public boolean onMenuItemSelected(int itemId, String str) {
        // Closed first so the drawer shuts whichever branch runs, including the default one.
        this.drawerLayout.close();
        switch (itemId) {
            case R.id.checkout:
            case R.id.nav_posexpress:
                // The pending id stored is nav_posexpress even for a checkout tap, so the resume
                // goes to the drawer entry.
                if (ensureLoggedIn(R.id.nav_posexpress)) {
                    this.analytics2.logEvent("select_content", "SELF_CHECKOUT", "SELF_CHECKOUT", "Drawer");
                    navigateTo(R.id.nav_posexpress);
                    return true;
                }
                return true;
            case R.id.city:
            case R.id.drawer_aeoncity:
                // Opens the mall site by posting a TextValue on the bus instead of navigating.
                // RootActivity_.createChromeTab subscribes to that type.
                this.analytics2.logEvent("select_content", "AEON_CITY", "AEON_CITY", "Drawer");
                if (this.userSession.getLanguage().equals("en")) {
                    this.bus.post(new TextValue("https://www.mall-portal.example"));
                    return true;
                }
                this.bus.post(new TextValue("https://www.mall-portal.example"));
                return true;
            // Unknown ids, including the initial pendingMenuId of 0, land here and only close the
            // drawer.
            default:
                return true;
            case R.id.hot_items:
            case R.id.nav_hot_items:
                this.analytics2.logEvent("select_content", "HOT_ITEMS", "HOT_ITEMS", "Drawer");
                navigateTo(R.id.nav_hot_items);
                return true;
            case R.id.join:
            case R.id.nav_join:
                this.analytics2.logEvent("select_content", "JOIN_NOW", "JOIN_NOW", "Drawer");
                // Registration opens only outside the TimeWindowUtils window and while the config
                // is not out of service. Otherwise a toast shows error_500_002. Both paths return
                // false, so the join entry is not marked as selected.
                if (!TimeWindowUtils.isWithinTimeWindow(new Date()) && !this.repository.getConfig().isOutOfService()) {
                    RegisterActivity_.newIntentBuilder(this).start();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
                }
                return false;
            case R.id.menu_member:
            case R.id.nav_member:
                if (ensureLoggedIn(R.id.nav_member)) {
                    this.analytics2.logEvent("select_content", "MEMBER_ZONE", "MEMBER_ZONE", "Drawer");
                    navigateTo(R.id.nav_member);
                }
                return true;
            case R.id.nav_more:
                this.analytics2.logEvent("select_content", "MORE", "MORE", "Drawer");
                navigateTo(R.id.nav_more);
                return true;
            case R.id.nav_bonus_point:
                if (ensureLoggedIn(R.id.nav_bonus_point)) {
                    // After login, a non-empty staff number blocks this member feature: it shows
                    // checkout_not_staff_function and returns false.
                    if (AppUtils.isNotEmpty(this.userSession.getStaffNo())) {
                        showMessageRes(R.string.checkout_not_staff_function);
                        return false;
                    }
                    this.analytics2.logEvent("select_content", "MEMBER_ZONE", "MEMBER_ZONE", "Drawer");
                    navigateTo(R.id.nav_bonus_point);
                }
                return true;
            case R.id.nav_coupon:
                if (ensureLoggedIn(R.id.nav_coupon)) {
                    if (AppUtils.isNotEmpty(this.userSession.getStaffNo())) {
                        showMessageRes(R.string.checkout_not_staff_function);
                        return false;
                    }
                    this.analytics2.logEvent("select_content", "MEMBER_ZONE", "MEMBER_ZONE", "Drawer");
                    navigateTo(R.id.nav_coupon);
                }
                return true;
            case R.id.nav_home:
                this.analytics2.logEvent("select_content", "HOME", "HOME", "Drawer");
                navigateTo(R.id.nav_home);
                return true;
            case R.id.nav_logout:
                this.analytics2.logEvent("select_content", "LOGOUT", "LOGOUT", "Drawer");
                // Logout is handled here as a navigation destination, not by calling logout
                // directly.
                navigateTo(R.id.nav_logout);
                return true;
            case R.id.nav_manageCreditCard:
                if (ensureLoggedIn(R.id.nav_manageCreditCard)) {
                    this.analytics2.logEvent("select_content", "PAYCARD", "PAYCARD", "Drawer");
                    navigateTo(R.id.nav_manageCreditCard);
                }
                return true;
            case R.id.nav_promotion:
            case R.id.promotion:
                this.analytics2.logEvent("select_content", "PROMOTION", "PROMOTION", "Drawer");
                navigateTo(R.id.nav_promotion);
                return true;
            case R.id.promotion_member:
                this.analytics2.logEvent("select_content", "PROMOTION", "PROMOTION", "Drawer");
                navigateTo(R.id.nav_promotion_member);
                return true;
            case R.id.nav_redemption:
                // itemId equals nav_redemption in this case, so the pending id stored matches the
                // pattern of the sibling cases.
                if (ensureLoggedIn(itemId)) {
                    if (AppUtils.isNotEmpty(this.userSession.getStaffNo())) {
                        showMessageRes(R.string.checkout_not_staff_function);
                        return false;
                    }
                    this.analytics2.logEvent("select_content", "MEMBER_ZONE", "MEMBER_ZONE", "Drawer");
                    navigateTo(R.id.nav_redemption);
                }
                return true;
            case R.id.nav_setup:
            case R.id.setting:
                this.analytics2.logEvent("select_content", "MORE", "MORE", "Drawer");
                // After the cutoff date, settings open in place. Before it, a non-pending user
                // goes to login with gotoPage "stamp" and a pending user goes to the stamp screen.
                // Both start without a request code, so no result comes back to onActivityResult.
                if (isAfterCutoffDate()) {
                    navigateTo(R.id.nav_setup);
                } else if (!this.userSession.isPending()) {
                    IntentBuilder loginBuilder = LoginActivity_.newBuilder(this);
                    loginBuilder.extra("gotoPage", "stamp");
                    ((LoginActivity_.LoginActivityBuilder) loginBuilder).start();
                } else {
                    MemberStampActivity_.createBuilder(this).start();
                }
                return true;
            case R.id.nav_store:
            case R.id.store_location:
                this.analytics2.logEvent("select_content", "STORE_LOCATOR", "STORE_LOCATOR", "Drawer");
                navigateTo(R.id.nav_store);
                return true;
        }
    }

    /**
     * Fetches member info with the session token and pushes it into viewModel, which fires the
     * profile observer. Failures are only logged, so the previous profile stays in place.
     */
    public void refreshMember() {
        try {
            MemberInfo memberInfo = this.repository2.fetchMemberInfo(this.userSession.getToken());
            this.viewModel.setProfile(memberInfo);
        } catch (ApiException e) {
            ErrorLogger.logDebug("--", e.getMessage());
        } catch (UnknownException e) {
            ErrorLogger.logDebug("--", e.getMessage());
        }
    }

    /**
     * Every outcome, including ApiException and UnknownException, ends in onLogoutComplete(true),
     * so the local session is cleared whatever the server call did. Only ApiException is reported
     * through ErrorLogger.
     */
    @Subscribe
    public void logout(Placeholder placeholder) {
        try {
            this.repository2.logout(this.userSession.getToken());
            onLogoutComplete(true);
        } catch (ApiException e) {
            ErrorLogger.reportError("[RootActivity:logout]", e);
            onLogoutComplete(true);
        } catch (UnknownException ignored) {
            onLogoutComplete(true);
        }
    }

    /**
     * Navigation is skipped when destinationId matches the id from controller.getCurrentDestination().getId(), so reselecting the
     * current screen does nothing.
     */
    private void navigateTo(int destinationId) {
        this.drawerLayout.close();
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        // getCurrentDestination is used without a null check, so the navigation graph must already
        // be set.
        if (destinationId != controller.getCurrentDestination().getId()) {
            NavOptions.Builder options = new NavOptions.Builder();
            // Popping up to the target, inclusive, removes any existing copy of it and everything
            // above it from the back stack before pushing the new one, so repeated trips do not
            // stack duplicates.
            options.setPopUpTo(destinationId, true);
            options.setEnterAnim(R.anim.nav_default_enter_anim);
            options.setExitAnim(R.anim.nav_default_exit_anim);
            options.setPopEnterAnim(R.anim.nav_default_pop_enter_anim);
            options.setPopExitAnim(R.anim.nav_default_pop_exit_anim);
            controller.navigate(destinationId, null, options.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getScreenTitle() {
        return "";
    }

    // Lets the navigation controller handle the up action before the activity does.
    @Override
    public boolean onSupportNavigateUp() {
        return NavigationUI.navigateUp(Navigation.findNavController(this, R.id.nav_host_fragment), this.appBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * Uses the same sms-or-email choice and the same request code, 10085, as ensureLoggedIn, so
     * the outcome reaches onVerificationResult. pendingMenuId stays as the earlier gated tap set
     * it.
     */
    void startVerification() {
        if (this.userSession.getVerifyType().equals("sms")) {
            PhoneVerificationActivity_.newIntentBuilder(this).startForResult(10085);
        } else {
            EmailVerificationActivity_.createIntentBuilder(this).startForResult(10085);
        }
    }
}
