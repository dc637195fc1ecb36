/*
 * Stores the user's session in AppPreferences. This covers login and temporary-login flags, an
 * encrypted bearer token, account status, verification details, the cart as JSON and several ids.
 * It also keeps two flags, tempMode and pending, only in memory. preferences, cipher and context
 * are filled by UserSessionHolder, so a session must be obtained there before use.
 * saveVerificationResult writes a login, clearSession resets only the cart and memory flags, and
 * logout wipes the stored login keys.
 */
package com.valviza.app.local;

import android.content.Context;

import com.valviza.app.R;
import com.valviza.app.base.core.crypto.AesCipher;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.VerificationResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class UserSession {

    /**
     * Assigned by UserSessionHolder.init. Every getter and setter below reads or writes through
     * it.
     */
    AppPreferences preferences;

    AesCipher cipher;

    Context context;

    /**
     * tempMode and pending live only in memory and start false on each new instance, unlike the
     * stored values.
     */
    boolean tempMode;

    boolean pending;

    public UserSession () {
        this.tempMode = false;
        this.pending = false;
    }

    /**
     * A null cart stores "", which getCart reads back as null. If serialization fails, the error
     * is logged and the stored cart is left unchanged.
     */
    public void saveCart(CheckoutBasket cart) {
        try {
            String cartJson = "";
            if (cart != null) {
                ObjectMapper mapper = new ObjectMapper();
                cartJson = mapper.writeValueAsString(cart);
            }
            preferences.edit().cart().put(cartJson).apply();
        } catch (JsonProcessingException e) {
            ErrorLogger.logException(this, e);
        }
    }

    public void setAccountStatus(int accountStatus) {
        preferences.edit().accountStatus().put(accountStatus).apply();
    }

    public void setAccountStatusCode(String accountStatusCode) {
        int accountStatus;
        // "A" gives 1. Any other code, including null, gives 2, which isAccountSuspended reads as
        // suspended. For example, "S" gives 2.
        if ("A".equals(accountStatusCode)) { accountStatus = 1; }
        else                               { accountStatus = 2; }
        setAccountStatus(accountStatus);
    }

    public void setCartStore(String cartStore) {
        preferences.edit().cartStore().put(cartStore).apply();
    }

    public void setLogin(boolean login) {
        preferences.edit().login().put(login).apply();
    }

    public void setMemberCardId(int memberCardId) {
        preferences.edit().memberCardId().put(memberCardId).apply();
    }

    public void setMemberId(String memberId) {
        preferences.edit().memberId().put(memberId).apply();
    }

    public void setOrderNo(String orderNo) {
        preferences.edit().orderNo().put(orderNo).apply();
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setRedeemOrderId(String redeemOrderId) {
        preferences.edit().redeemOrderId().put(redeemOrderId).apply();
    }

    public void setRegisterOrderId(String registerOrderId) {
        preferences.edit().registerOrderId().put(registerOrderId).apply();
    }

    public void setStaffNo(String staffNo) {
        preferences.edit().staffNo().put(staffNo).apply();
    }

    public void setStampEnabled(String stampEnabled) {
        preferences.edit().stampEnabled().put(stampEnabled).apply();
    }

    public void setStampOwnerId(String stampOwnerId) {
        preferences.edit().stampOwnerId().put(stampOwnerId).apply();
    }

    public void setTemp(boolean temp) {
        preferences.edit().temp().put(temp).apply();
    }

    public void setTempMode(boolean tempMode) {
        this.tempMode = tempMode;
    }

    // The token is stored with its "bearer " prefix, passed through the cipher
    public void setToken(String token) {
        preferences.edit().token().put(cipher.encrypt("bearer "+token)).apply();
    }

    public void setVerified(boolean verified) {
        preferences.edit().verified().put(verified).apply();
    }

    public void setVerifyType(String verifyType) {
        preferences.edit().verifyType().put(verifyType).apply();
    }

    public void setVerifyValue(String verifyValue) {
        preferences.edit().verifyValue().put(verifyValue).apply();
    }

    public void saveVerificationResult(VerificationResult vr) {
        // Each setter runs its own editor and apply, so this makes seven separate writes. The
        // status code is mapped through setAccountStatusCode.
        setLogin(true);
        setToken(vr.getToken());
        setAccountStatusCode(vr.getStatus());
        setVerifyValue(vr.getVerifyValue());
        setVerifyType(vr.getVerifyType());
        setVerified(vr.isVerify());
        setTemp(vr.isTemp());
    }

    /**
     * Leaves login, token and the other stored keys untouched. Only the in-memory flags and the
     * cart are reset.
     */
    public void clearSession() {
        tempMode = false;
        pending = false;
        saveCart(null);
    }

    // The status as setAccountStatusCode stored it: 1 active, 2 suspended, 0 not set.
    public int getAccountStatus() {
        return preferences.accountStatus().get();
    }

    public CheckoutBasket getCart() {
        try {
            String cartJson = preferences.cart().get();
            // "" means there is no cart. A parse failure also returns null after logging.
            if (cartJson.isEmpty()) { return null; }
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(cartJson, CheckoutBasket.class);
        } catch (IOException e) {
            ErrorLogger.logException(this, e);
            return null;
        }
    }

    // The self-checkout store code.
    public String getCartStore() {
        return preferences.cartStore().get();
    }

    public String getLanguage() {
        return preferences.language().get();
    }

    public int getMemberCardId() {
        return preferences.memberCardId().get();
    }

    public String getMemberId() {
        return preferences.orderNo().get();
    }

    public String getOrderNo() {
        return preferences.redeemOrderId().get();
    }

    public String getStaffNo() {
        return preferences.staffNo().get();
    }

    public String getStampEnabled() {
        return preferences.stampEnabled().get();
    }

    public String getStampOwnerId() {
        return preferences.stampOwnerId().get();
    }

    public String getToken() {
        // Returns the decrypted value, including the "bearer " prefix added by setToken. A token
        // "abc" comes back as "bearer abc".
        return cipher.decrypt(preferences.token().get());
    }

    public String getVerifyType() {
        return preferences.verifyType().get();
    }

    // The value being verified (phone number or email), where a new code is sent.
    public String getVerifyValue() {
        return preferences.verifyValue().get();
    }

    public boolean isLogin() {
        return preferences.login().get();
    }

    public boolean isFullyLoggedIn() {
         // True only when login is set and the temporary flag is false.
         return preferences.login().get() && !preferences.temp().get();
    }

    public boolean isVerifiedMember() {
        // Needs login, verification and a status other than 2. A status of 0 (not set) does not
        // count as suspended.
        return isLogin() && isVerified() && !isAccountSuspended();
    }

    public boolean isTempMode() {
        return this.tempMode;
    }

    public boolean isAccountSuspended() {
        int status = preferences.accountStatus().get();
        return status == 2;
    }

    // The in-memory flag that shows the over-limit notice once; clearSession resets it.
    public boolean isPending() {
        return this.pending;
    }

    // A temporary login: logged in, but not as a full member.
    public boolean isTemp() {
        return preferences.temp().get();
    }

    public boolean isVerified() {
        return preferences.verified().get();
    }

    public void logout() {
        // Resets the listed keys in one editor with a single apply. language, push, staffNo,
        // orderNo, selectedCode and stampMedium are left as they are, and so are the in-memory
        // flags.
        preferences.edit()
            .login().put(false)
            .token().put("")
            .registerOrderId().put("")
            .accountStatus().put(0)
            .verified().put(false)
            .verifyType().put("")
            .verifyValue().put("")
            .cart().put("")
            .cartStore().put("")
            .memberCardId().put(-1)
            .stampOwnerId().put("")
            .stampEnabled().put("")
            .redeemOrderId().put("")
            .temp().put(false).apply();

        // Uses context, which must have been set by UserSessionHolder.init before logout is
        // called.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic(context.getString(R.string.channel_member));
    }

    public String getSelectedCode() {
        return preferences.selectedCode().get();
    }

    public void setSelectedCode(String selectedCode) {
        // Stays stored until it is overwritten. logout does not clear it.
        preferences.edit().selectedCode().put(selectedCode).apply();
    }

    public String getStampMedium() {
        return preferences.stampMedium().get();
    }

    public void clearStampMedium() {
        // Writes "" so a later getStampMedium returns nothing.
        preferences.edit().stampMedium().put("").apply();
    }
}
