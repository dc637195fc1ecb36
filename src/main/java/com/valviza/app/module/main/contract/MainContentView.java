/*
 * Callbacks the main screen implements to receive profile, sub-banners, promotions, service
 * shutdown state and web and app links, on top of the shared result callback.
 */
package com.valviza.app.module.main.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.Promotion;

import java.util.List;

public interface MainContentView extends ResultCallback {

    void showProfile(MemberInfo memberInfo);
    void showSubBanners(List<Promotion> promotions);
    void showPromotionList(List<Promotion> promotions);
    void showServiceStatus(boolean shutDown);
    void showAppLinks(String webUrl, String appUrl);
}
