/*
 * Gives typed access to the app's values in the default SharedPreferences. Each reader method
 * builds a field for one fixed key with its default value. The nested editor exposes writable
 * fields for the same keys, which chain and are saved together by apply(). A reader and its editor
 * field must use the identical key string, or writes and reads go to different entries.
 */
package com.valviza.app.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppPreferences extends SharedPreferencesHelper {

    public AppPreferences(Context context) {
        // Uses the default SharedPreferences for the context, so these keys share a file with
        // anything else that reads the default preferences.
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public StringPrefField verifyType() {
        // Holds how the account is verified, as saved by UserSession.setVerifyType. It is "" when
        // not set and after logout.
        return stringField("verifyType", "");
    }

    public StringPrefField verifyValue() {
        return stringField("verifyValue", "");
    }

    public IntPrefField accountStatus() {
        // A value of 0 means not set. UserSession stores 1 or 2 here through setAccountStatusCode.
        return intField("accountStatus", 0);
    }

    public StringPrefField cart() {
        // Holds the basket as JSON written by UserSession.saveCart. It is "" when there is no
        // cart.
        return stringField("cart", "");
    }

    public StringPrefField cartStore() {
        return stringField("cartStore", "");
    }

    public AppPreferencesEditor edit() {
        // Each call makes a fresh editor. Puts made through it are written only when apply() is
        // called on the chain.
        return new AppPreferencesEditor(getSharedPreferences());
    }

    public StringPrefField language() {
        return stringField("language", "");
    }

    public LongPrefField lastResendTime() {
        // A long value, 0 until something writes it.
        return longField("lastResendTime", 0L);
    }

    public BooleanPrefField login() {
        return booleanField("login", false);
    }

    public StringPrefField masterData() {
        return stringField("masterData", "");
    }

    public IntPrefField memberCardId() {
        // The default of -1 is also the value logout writes back. AppMessagingService compares
        // incoming group ids against this value.
        return intField("memberCardId", -1);
    }

    public BooleanPrefField notificationChannelFix() {
        return booleanField("notificationChannelFix", false);
    }

    public StringPrefField orderNo() {
        return stringField("orderNo", "");
    }

    public BooleanPrefField push() {
        // Defaults to true, so push stays on until something writes false.
        return booleanField("push", true);
    }

    public StringPrefField redeemOrderId() {
        return stringField("redeemOrderId", "");
    }

    public StringPrefField staffNo() {
        return stringField("staffNo", "");
    }

    public StringPrefField stampEnabled() {
        return stringField("stampEnabled", "");
    }

    public StringPrefField stampOwnerId() {
        // The stored key is "stampOwnerID", with capitals. Changing the spelling would orphan
        // values already saved.
        return stringField("stampOwnerID", "");
    }

    public IntPrefField storeId() {
        // Defaults to 0 when no store has been written.
        return intField("storeId", 0);
    }

    public BooleanPrefField temp() {
        return booleanField("temp", false);
    }

    public StringPrefField token() {
        // Holds the cipher output of "bearer "+token from UserSession.setToken, and "" after
        // logout.
        return stringField("token", "");
    }

    public BooleanPrefField tutorialPosexpress() {
        // Defaults to true until something writes false.
        return booleanField("tutorialPosexpress", true);
    }

    public BooleanPrefField verified() {
        return booleanField("verified", false);
    }

    /**
     * The code chosen in the checkout flow, kept so a reopened flow restores it; "" when none.
     */
    public StringPrefField selectedCode() {
        return stringField("selectedCode", "");
    }

    /**
     * The medium sent with the stamp page URL; read once and then cleared to "".
     */
    public StringPrefField stampMedium() {
        return stringField("stampMedium", "");
    }

    /**
     * The SharedPreferences behind these fields, for values stored under other keys.
     */
    public SharedPreferences getPreferences() {
        // Returns the same SharedPreferences the fields read from, so values written here are
        // visible through the fields and the reverse.
        return getSharedPreferences();
    }

    /**
     * Each method returns an editor field whose put() returns this editor. This lets several
     * writes chain into one apply(), as UserSession.logout does.
     */
    public static final class AppPreferencesEditor extends EditorHelper<AppPreferencesEditor> {

        AppPreferencesEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<AppPreferencesEditor> token() {
            return stringField("token");
        }

        public BooleanPrefEditorField<AppPreferencesEditor> verified() {
            return booleanField("verified");
        }

        public StringPrefEditorField<AppPreferencesEditor> verifyType() {
            return stringField("verifyType");
        }

        public StringPrefEditorField<AppPreferencesEditor> verifyValue() {
            return stringField("verifyValue");
        }

        public IntPrefEditorField<AppPreferencesEditor> accountStatus() {
            return intField("accountStatus");
        }

        public StringPrefEditorField<AppPreferencesEditor> cart() {
            return stringField("cart");
        }

        public StringPrefEditorField<AppPreferencesEditor> cartStore() {
            return stringField("cartStore");
        }

        public StringPrefEditorField<AppPreferencesEditor> language() {
            return stringField("language");
        }

        public LongPrefEditorField<AppPreferencesEditor> lastResendTime() {
            return longField("lastResendTime");
        }

        public BooleanPrefEditorField<AppPreferencesEditor> login() {
            return booleanField("login");
        }

        public StringPrefEditorField<AppPreferencesEditor> masterData() {
            return stringField("masterData");
        }

        public IntPrefEditorField<AppPreferencesEditor> memberCardId() {
            return intField("memberCardId");
        }

        public StringPrefEditorField<AppPreferencesEditor> memberId() {
            // AppPreferences declares no reader for "memberId". getPreferences() gives the raw
            // SharedPreferences for reading such keys.
            return stringField("memberId");
        }

        public BooleanPrefEditorField<AppPreferencesEditor> notificationChannelFix() {
            return booleanField("notificationChannelFix");
        }

        public StringPrefEditorField<AppPreferencesEditor> orderNo() {
            return stringField("orderNo");
        }

        public BooleanPrefEditorField<AppPreferencesEditor> push() {
            return booleanField("push");
        }

        public StringPrefEditorField<AppPreferencesEditor> redeemOrderId() {
            return stringField("redeemOrderId");
        }

        public StringPrefEditorField<AppPreferencesEditor> registerOrderId() {
            // As with "memberId", no reader method exists on AppPreferences for "registerOrderId".
            return stringField("registerOrderId");
        }

        public StringPrefEditorField<AppPreferencesEditor> staffNo() {
            return stringField("staffNo");
        }

        public StringPrefEditorField<AppPreferencesEditor> stampEnabled() {
            return stringField("stampEnabled");
        }

        public StringPrefEditorField<AppPreferencesEditor> stampOwnerId() {
            // Must keep the same "stampOwnerID" spelling as the reader field.
            return stringField("stampOwnerID");
        }

        public IntPrefEditorField<AppPreferencesEditor> storeId() {
            return intField("storeId");
        }

        public BooleanPrefEditorField<AppPreferencesEditor> temp() {
            return booleanField("temp");
        }

        public StringPrefEditorField<AppPreferencesEditor> selectedCode() {
            return stringField("selectedCode");
        }

        public StringPrefEditorField<AppPreferencesEditor> stampMedium() {
            return stringField("stampMedium");
        }
    }
}
