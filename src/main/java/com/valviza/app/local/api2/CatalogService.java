/*
 * Declares the catalog calls a client makes with a token: banners, grouped promotions, notices,
 * and lottery result and status. Every call except notices also takes a language code.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.LotteryResponse;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.PromotionGroup;

import java.util.List;

public interface CatalogService {

    List<Promotion> getBanners(String token,
                               String languageCode) throws ApiException, UnknownException;

    List<PromotionGroup> getPromotions(String token,
                                       String languageCode) throws ApiException, UnknownException;

    List<Promotion> getNotices(String token) throws ApiException, UnknownException;

    /**
     * Result and status share the LotteryResponse type, so a caller can tell the two replies apart
     * only by which method it called.
     */
    LotteryResponse getResult(String token,
                              String languageCode) throws ApiException, UnknownException;

    LotteryResponse getStatus(String token,
                              String languageCode) throws ApiException, UnknownException;

}
