/*
 * Implements ItemService by running the shop-locations request through ApiCall, so failures arrive
 * as ApiException.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.local.api2.ItemService;
import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class ItemListApiImpl implements ItemService
{
    /**
     * Both fields are package-private and are set by ItemListApiFactory.init() before use.
     */
    Context context;
    ApiClient client;


    @Override
    public List<StoreInfo> getItems(final String terminalId) throws ApiException, UnknownException
    {
        return new ApiCall<List<StoreInfo>>()
        {
            @Override
            public Response<List<StoreInfo>> call() throws IOException
            {
                // terminalId passes unchanged to getShopLocations; the reply is read as a list of
                // StoreInfo.
                return client.getApiService().getShopLocations(terminalId).execute();
            }
        }.execute(context, client);
    }
}
