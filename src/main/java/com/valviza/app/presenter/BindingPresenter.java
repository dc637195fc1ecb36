/*
 * Binds the user's profile through the product API and looks up staff details, reporting results
 * to a cart view. Each method wraps its work in runWithErrorHandling from the base presenter and
 * talks to the view only while it is attached. The session supplies the language and stores the
 * verification result. Staff lookups send an encrypted person number and decrypt the returned name
 * before the view receives it.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.util.RsaCipher;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.StaffInfo;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.request.BindingData;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.views.CartView;
import com.valviza.app.views.ProfileView;

public class BindingPresenter extends BasePresenter<CartView> implements ProfileView {

    // region General

    ProductApi bindingService;

    // endregion

    @Override
    public void showProfile(final BindingData data) {

        runWithErrorHandling("[BindingPresenter:bind]", new ThrowingAction() {

            @Override
            public void run() throws ApiException, UnknownException {
                // The bind request carries the session language together with the caller's binding
                // data.
                VerificationResult result = bindingService.bind(
                        userSession.getLanguage(), data);

                // Stored before the view check, so the session keeps the verification result even
                // when no view is attached.
                userSession.saveVerificationResult(result);

                if (isViewAttached()) {
                    view.clearCart();
                }
            }

        });
    }

    @Override
    public void showName(final String value) {

        runWithErrorHandling("[BindingPresenter:bind]", new ThrowingAction() {

            @Override
            public void run() throws ApiException, UnknownException {
                try {
                    // The raw value is encrypted before it leaves the device; only the encrypted
                    // form is sent to getStaffInfo.
                    String personNum = RsaCipher.encryptString(value);
                    StaffInfo staffInfo = bindingService.getStaffInfo(personNum);

                    // The returned name arrives encrypted and is replaced in place with its
                    // decrypted text, so the view sees plain text.
                    String name = RsaCipher.decryptString(staffInfo.getName());
                    staffInfo.setName(name);

                    if (isViewAttached()) {
                        view.showCart(staffInfo);
                    }

                } catch (Exception ignore) {

                }
            }

        });
    }

}
