/*
 * Wraps one synchronous Retrofit request and returns either the response body or an ApiException.
 * A subclass supplies call(), usually as an anonymous class that builds and executes a Call.
 * execute then runs it once and returns the body on a 2xx reply. Otherwise it converts the error
 * body through the client's Retrofit converter, and any IOException is logged and mapped to a
 * fixed ApiException.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;

import retrofit2.Response;

public abstract class ApiCall<T>
{
    /**
     * The anonymous classes in this package build a fresh Call inside this method, so each execute
     * sends a new request.
     */
    public abstract Response<T> call() throws IOException;

    public T execute(Context c, ApiClient client) throws ApiException, UnknownException
    {
        try
        {
            Response<T> response = call();
            // isSuccessful is true for codes 200 through 299, so a 204 reply also takes this
            // branch and returns whatever body() holds.
            if (response.isSuccessful())
            {
                return response.body();
            }
            else
            {
                // Convert the error body into an ApiException
                throw (ApiException) client.getRetrofit()
                            .responseBodyConverter(ApiException.class, ApiException.class.getAnnotations())
                            .convert(response.errorBody());
            }
        }
        catch (IOException e)
        {
            // An IOException from call() or from converting the error body lands here, so an
            // unreadable error body also ends as code 500-003.
            ErrorLogger.logException(this, e);
            throw new ApiException("500-003", e.getMessage());
        }
    }


    /**
     * Takes the same steps as execute but needs no Context.
     */
    public T executeUnchecked(ApiClient client) throws ApiException, UnknownException
    {
        try
        {
            Response<T> response = call();
            if (response.isSuccessful())
            {
                return response.body();
            }
            else
            {
                // Convert the error body into an ApiException
                throw (ApiException) client.getRetrofit()
                            .responseBodyConverter(ApiException.class, ApiException.class.getAnnotations())
                            .convert(response.errorBody());
            }
        }
        catch (IOException e)
        {
            ErrorLogger.logException(this, e);
            throw new ApiException("500-003", e.getMessage());
        }
    }
}
