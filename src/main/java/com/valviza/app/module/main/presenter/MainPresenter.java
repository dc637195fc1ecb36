/*
 * Loads data for the main screen. Each method runs one repository call inside runWithErrorHandling
 * with a tag string, then passes the result to the view only if a view is still attached, so a
 * result arriving after detach is dropped. The calls are independent and can run in any order; the
 * session supplies the token and language they need.
 */
package com.valviza.app.module.main.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.module.main.contract.MainContentView;
import com.valviza.app.module.main.contract.MainView;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.api2.CatalogService;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainContentView>
        implements MainView {

    /**
     * Source of both the notice list shown as sub-banners and the promotion banners.
     */
    CatalogService bannerRepository;
    ProductApi profileRepository;
    /**
     * Answers the service status code and the per-platform preference map that holds the app
     * links.
     */
    AccountApi configRepository;

    @Override
    public void loadProfile() {
        runWithErrorHandling("[MainPresenter:FUNC_GET_PROFILE]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                final MemberInfo info =
                        profileRepository.fetchMemberInfo(userSession.getToken());

                if (isViewAttached()) {
                    view.showProfile(info);
                }
            }
        });
    }

    @Override
    public void checkServiceStatus() {
        runWithErrorHandling("[MainPresenter:checkOutofservice]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                ApiResponse result = configRepository.fetchCurrentUser();

                if (isViewAttached()) {
                    // Only a code equal to "TRUE" in any letter case means shut down: "true" gives
                    // true, while "FALSE" or a null code gives false.
                    boolean shutDown = "TRUE".equalsIgnoreCase(result.getCode());
                    view.showServiceStatus(shutDown);
                }
            }
        });
    }

    @Override
    public void loadSubBanners() {
        runWithErrorHandling("[MainPresenter:getSubBanners]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                List<Promotion> subBanners = bannerRepository.getNotices(userSession.getLanguage());

                if (isViewAttached()) {
                    view.showSubBanners(subBanners);
                }
            }
        });
    }

    @Override
    public void loadPromotions(final boolean loginRequired) {
        runWithErrorHandling("[MainPresenter:getPromotions]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                List<Promotion> promotions = new ArrayList<>();
                // The user token is sent only when login is required and the session's isTemp is
                // false; otherwise an empty token is passed, e.g. a temporary session with
                // loginRequired true still gets the tokenless banners.
                if (loginRequired && !userSession.isTemp()) {
                    promotions = bannerRepository.getBanners(userSession.getToken(), userSession.getLanguage());
                }
                else {
                    promotions = bannerRepository.getBanners("", userSession.getLanguage());
                }

                if (isViewAttached()) {
                    view.showPromotionList(promotions);
                }
            }
        });
    }

    @Override
    public void loadAppLinks() {
        runWithErrorHandling("[MainPresenter:checkOutofservice]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                Map<String, String> result = configRepository.fetchPreferences(userSession.getLanguage(), "ANDROID");

                if (isViewAttached()) {
                    // A key absent from the map reaches the view as null.
                    String webUrl = result.get("webUrl");
                    String appUrl = result.get("appUrl");
                    view.showAppLinks(webUrl, appUrl);
                }
            }
        });
    }
}
