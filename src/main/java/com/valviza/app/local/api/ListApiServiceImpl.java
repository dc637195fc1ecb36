/*
 * Implements CatalogService with one ApiCall per endpoint: member promotions, promotion
 * categories, sub-banners and two lottery requests. Each method captures its final arguments and
 * executes a synchronous Retrofit Call. It then returns the body or throws ApiException. client
 * and context are filled by ListApiServiceFactory.init() before any method runs.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.local.api2.CatalogService;
import com.valviza.app.local.model.LotteryResponse;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class ListApiServiceImpl implements CatalogService
{
    Context context;
    ApiClient client;


    @Override
    public List<Promotion> getBanners(final String value, final String id) throws ApiException, UnknownException
    {
        return new ApiCall<List<Promotion>>()
        {
            @Override
            public Response<List<Promotion>> call() throws IOException
            {
                // value and id are forwarded in order to getMemberPromotions.
                return client.getApiService().getMemberPromotions(value, id).execute();
            }
        }.execute(context, client);
    }


    @Override
    public List<PromotionGroup> getPromotions(final String id, final String uuid) throws ApiException, UnknownException
    {
        return new ApiCall<List<PromotionGroup>>()
        {
            @Override
            public Response<List<PromotionGroup>> call() throws IOException
            {
                // Goes to getMemberPromotionCategories, which yields PromotionGroup items rather
                // than single Promotion items.
                return client.getApiService().getMemberPromotionCategories(id, uuid).execute();
            }
        }.execute(context, client);
    }


    @Override
    public List<Promotion> getNotices(final String id) throws ApiException, UnknownException
    {
        return new ApiCall<List<Promotion>>()
        {
            @Override
            public Response<List<Promotion>> call() throws IOException
            {
                // Only id is sent to getSubBanners; the result type matches getBanners.
                return client.getApiService().getSubBanners(id).execute();
            }
        }.execute(context, client);
    }


    @Override
    public LotteryResponse getResult(final String id, final String uuid) throws ApiException, UnknownException
    {
        return new ApiCall<LotteryResponse>()
        {
            @Override
            public Response<LotteryResponse> call() throws IOException
            {
                // getResult and getStatus share the parameters (id, uuid) and the return type, but
                // this one calls checkLottery, so swapping the two methods at a call site still
                // compiles.
                return client.getApiService().checkLottery(id, uuid).execute();
            }
        }.execute(context, client);
    }


    @Override
    public LotteryResponse getStatus(final String id, final String uuid) throws ApiException, UnknownException
    {
        return new ApiCall<LotteryResponse>()
        {
            @Override
            public Response<LotteryResponse> call() throws IOException
            {
                // Calls hitLotteryPromotion, an endpoint separate from getResult's checkLottery.
                return client.getApiService().hitLotteryPromotion(id, uuid).execute();
            }
        }.execute(context, client);
    }
}
