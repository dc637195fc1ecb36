/*
 * Chooses, stores and applies the app language, which is kept under the "language" key of the
 * default shared preferences. applySavedLanguage falls back to the device language when that is
 * English or Chinese and to English otherwise. setLocale then saves the choice and applies it in
 * the way the platform level needs. On API 24 and above a new configuration context is returned,
 * so callers must use the returned Context, not the one they passed in.
 */
package com.valviza.app.base.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import com.valviza.app.util.ErrorLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleHelper {

    private static final List<String> supportedLanguages = Arrays.asList("en", "zh");

    /**
     * Narrows the device language to the supported list: "zh" stays "zh", while "fr" or "ja"
     * become "en".
     */
    private static String resolveLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (supportedLanguages.contains(language)) {
            return language;
        }
        return "en";
    }

    /**
     * Unlike applySavedLanguage, the fallback here is the unfiltered device language, so with
     * nothing saved on a French device this returns "fr".
     */
    public static String getLanguage2(Context context) {
        return loadSavedLanguage(context, Locale.getDefault().getLanguage());
    }

    private static String loadSavedLanguage(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("language", defaultLanguage);
    }

    public static Context applySavedLanguage(Context context) {
        // setLocale writes the value back, so the first launch stores the resolved default and
        // later launches read that stored value.
        return setLocale(context, loadSavedLanguage(context, resolveLanguage()));
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("language", language);
        editor.apply();
    }

    public static Context setLocale(Context context, String language) {
        saveLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return setLocaleApi24(context, language);
        } else {
            return setLocaleLegacy(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context setLocaleApi24(Context context, String lang) {
        Locale locale;
        // "zh" maps to Traditional Chinese (zh_TW) rather than a plain "zh" locale; every other
        // code becomes a Locale with only that language set.
        if (lang.equals("zh")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(lang);
        }
        LocaleList.setDefault(new LocaleList(locale));

        Resources resources = context.getResources();
        // The configuration is copied, so the existing Resources stay unchanged and only the
        // returned context sees the new locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    private static Context setLocaleLegacy(Context context, String lang) {
        Locale locale;
        if (lang.equals("zh")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(lang);
        }

        ErrorLogger.logDebug("=====updateResourcesLegacy==", locale.getDisplayName());

        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // The legacy path changes the live Configuration object and pushes it with
        // updateConfiguration. This alters the resources the passed context already uses, which is
        // why the same context is returned.
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale  = locale;
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
