package com.valviza.app.splash.presenter;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.local.UserSession;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.splash.contract.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/**
 * Splash job: after the master config is fetched, a server version above 2.0.11 in "android" forces
 * an update, one in "androidUpdate" offers one, and otherwise the app goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterImplTest {

    private String outcome(String android, String androidUpdate) throws Exception {
        final AppConfig config = new ObjectMapper().readValue("{\"android\":\"" + android
                + "\",\"androidUpdate\":\"" + androidUpdate + "\",\"businessType\":[]}", AppConfig.class);
        final StringBuilder shown = new StringBuilder();
        SplashPresenterImpl presenter = new SplashPresenterImpl() {{
            prefs = new AppPreferences(RuntimeEnvironment.getApplication());
            repository = new HotItemStore();
            userSession = new UserSession() {
                @Override
                public String getLanguage() {
                    return "en";
                }
            };
        }};
        presenter.masterDataService = (AccountApi) Proxy.newProxyInstance(AccountApi.class.getClassLoader(),
                new Class<?>[]{AccountApi.class}, (proxy, method, args) -> config);
        presenter.attachView(new SplashView() {
            public void showForcedUpdate() { shown.append("forced"); }
            public void showOptionalUpdate() { shown.append("optional"); }
            public void navigateToHome() { shown.append("home"); }
            public void handleApiError(String code, String message) { shown.append("error"); }
        });
        presenter.downloadMaster();
        return shown.toString();
    }

    @Test
    public void versionAboveCurrentForcesOrOffersAnUpdate() throws Exception {
        assertEquals("forced", outcome("2.1", "1.0.0"));
        assertEquals("forced", outcome("2.0.12", "2.0.12"));
        assertEquals("optional", outcome("2.0.11", "2.0.12"));
    }

    @Test
    public void currentOrOlderVersionGoesHome() throws Exception {
        assertEquals("home", outcome("2.0.11", "2.0.11"));
        assertEquals("home", outcome("1.9", "1.0.0"));
    }
}
