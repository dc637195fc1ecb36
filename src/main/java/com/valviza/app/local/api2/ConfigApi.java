/*
 * Declares one request that takes a RegistrationRequest and returns a QrCodeResponse or throws
 * ApiException or UnknownException.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.model.QrCodeResponse;
import com.valviza.app.local.model.RegistrationRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

public interface ConfigApi
{
    QrCodeResponse fetchConfig(RegistrationRequest request) throws ApiException, UnknownException;
}
