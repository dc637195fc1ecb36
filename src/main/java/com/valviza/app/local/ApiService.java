/*
 * Declares the backend's REST calls as a Retrofit service: Retrofit builds the implementation, and
 * each method returns a Call that does nothing until the caller executes or enqueues it. Each
 * request is built from the annotated path plus the arguments marked as query, path, header or
 * body. Bodies and replies go through the converter set on the Retrofit instance that creates this
 * service. Calls that act for a member take the authorization header value as a plain string from
 * the caller. Some sign-up, catalogue and lookup calls take no authorization argument at all.
 */
package com.valviza.app.local;

import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.ApiResult;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.local.model.BonusPointInfo;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.CouponGroup;
import com.valviza.app.local.model.HotItemCategory;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.local.model.ItemList;
import com.valviza.app.local.model.LotteryResponse;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.MemberLookup;
import com.valviza.app.local.model.OrderContact;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.PaymentResult;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.PointsSummary;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.model.Progress;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.PromotionGroup;
import com.valviza.app.local.model.QrCodeResponse;
import com.valviza.app.local.model.QrOrderResult;
import com.valviza.app.local.model.Receipt;
import com.valviza.app.local.model.RegisterRequest;
import com.valviza.app.local.model.RegistrationRequest;
import com.valviza.app.local.model.RewardsSummary;
import com.valviza.app.local.model.StaffInfo;
import com.valviza.app.local.model.StatusResponse;
import com.valviza.app.local.model.StoreInfo;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.request.AddToCartRequest;
import com.valviza.app.local.request.BindingData;
import com.valviza.app.local.request.CardPaymentRequest;
import com.valviza.app.local.model.request.ReplaceGoldenRequest;
import com.valviza.app.local.request.ContactUsData;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.request.DeviceIdRequest;
import com.valviza.app.local.model.request.VerifyData;
import com.valviza.app.local.model.request.LoginData;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.local.request.OrderRequest;
import com.valviza.app.local.request.PasswordChangeRequest;
import com.valviza.app.local.model.request.RenewData;
import com.valviza.app.local.model.request.RequestVerifyData;
import com.valviza.app.local.request.TypedValue;
import com.valviza.app.local.request.UsernameRequest;
import com.valviza.app.local.request.VerificationCodeRequest;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * HTTP endpoints of the backend.
 */
public interface ApiService {
    /**
     * Every path here begins with a slash, which Retrofit resolves against the host of the base
     * URL and which replaces any path the base URL carries. login and nonLogin post the same
     * LoginData body and both return a VerificationResult.
     */
    @POST("/api/login")
    Call<VerificationResult> login(@Body LoginData loginRequest);

    /**
     * The authorization string is sent exactly as passed, because this interface adds no scheme
     * prefix, so the caller must supply the complete header value.
     */
    @POST("/api/logout")
    Call<TokenResponse> logout(@Header("authorization") String authorization, @Body DeviceIdRequest deviceIdRequest);

    /**
     * Retrofit leaves a null query value out of the URL, so a null lang sends no lang parameter at
     * all rather than an empty one.
     */
    @GET("/api/master")
    Call<AppConfig> getMasterData(@Query("lang") String lang);

    @GET("/api/facebook")
    Call<Map<String, String>> getFacebook(@Query("lang") String lang, @Query("platform") String platform);

    @GET("/api/profile")
    Call<MemberInfo> getProfile(@Header("authorization") String authorization);

    @GET("/api/shopLocation")
    Call<List<StoreInfo>> getShopLocations(@Query("lang") String lang);

    @POST("/api/isMembershipInstorePayment")
    Call<ApiResult> checkMembershipInstorePayment(@Body OrderContact orderContact);

    /**
     * requestNewEmail, requestNewSms and requestOrderSms take the same header, lang and
     * RequestVerifyData body and differ only in their path.
     */
    @POST("/api/requestNewEmail")
    Call<TokenResponse> requestNewEmail(@Header("authorization") String authorization, @Query("lang") String lang, @Body RequestVerifyData resendRequest);

    @POST("/api/requestNewSMS")
    Call<TokenResponse> requestNewSms(@Header("authorization") String authorization, @Query("lang") String lang, @Body RequestVerifyData resendRequest);

    @POST("/api/order/requestSMS")
    Call<TokenResponse> requestOrderSms(@Header("authorization") String authorization, @Query("lang") String lang, @Body RequestVerifyData resendRequest);

    @GET("/api/outofservice")
    Call<ApiResponse> getOutOfService();

    @POST("/api/updateDeviceId")
    Call<ApiResponse> updateDeviceId(@Header("authorization") String authorization, @Body DeviceIdRequest deviceIdRequest);

    @POST("/api/verifySmsCode")
    Call<VerificationResult> verifySmsCode(@Header("authorization") String authorization, @Body VerifyData deviceVerificationRequest);

    @POST("/api/contact")
    Call<TokenResponse> submitContact(@Body ContactUsData contactUsData);

    @POST("/api/forgot-password")
    Call<TokenResponse> forgotPassword(@Query("lang") String lang, @Body UsernameRequest usernameRequest);

    @POST("/api/nonLogin")
    Call<VerificationResult> nonLogin(@Body LoginData loginRequest);

    /**
     * Both coordinates are strings, so the caller decides how they are formatted. Longitude comes
     * before latitude, and the compiler cannot catch the two being swapped.
     */
    @GET("/api/storeByGpsLocate")
    Call<Branch> getStoreByGps(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("lang") String lang);

    @GET("/api/frequentlyVisitedStores")
    Call<List<Branch>> getFrequentlyVisitedStores(@Query("lang") String lang);

    @POST("/api/nonRegister")
    Call<VerificationResult> nonRegister(@Query("lang") String lang, @Body DeviceDetailsRequest deviceDetailsRequest);

    @POST("/api/kiosk-login")
    Call<TokenResponse> kioskLogin(@Header("authorization") String authorization, @Body VerificationCodeRequest verificationCodeRequest);

    /**
     * Path values are URL-encoded by default. gameId is a boxed Long, and Retrofit rejects a null
     * path value with IllegalArgumentException. For example, storeCode "A1" and gameId 7 give
     * /api/game/scan/A1/7. The map body is serialized by the converter as one object.
     */
    @POST("/api/game/scan/{storeCode}/{gameId}")
    Call<Progress> scanGame(@Header("authorization") String authorization, @Path("storeCode") String storeCode, @Path("gameId") Long gameId, @Body Map<String, String> map);

    /**
     * register, promotionRegister and instoreRegister post the same RegisterData with lang and
     * differ only in path. checkRegisterDuplicate and saveRegister reuse that body type.
     */
    @POST("/api/register")
    Call<VerificationResult> register(@Query("lang") String lang, @Body RegisterData memberProfile);

    @POST("/api/promotionRegister")
    Call<VerificationResult> promotionRegister(@Query("lang") String lang, @Body RegisterData memberProfile);

    @POST("/api/instoreRegister")
    Call<VerificationResult> instoreRegister(@Query("lang") String lang, @Body RegisterData memberProfile);

    @POST("/api/registerCheckDuplicate")
    Call<ApiResponse> checkRegisterDuplicate(@Body RegisterData memberProfile);

    @POST("/api/registerSave")
    Call<ApiResponse> saveRegister(@Query("lang") String lang, @Body RegisterData memberProfile);

    @POST("/api/renew")
    Call<VerificationResult> renew(@Header("authorization") String authorization, @Body RenewData renewRequest);

    @POST("/api/bind")
    Call<VerificationResult> bind(@Query("lang") String lang, @Body BindingData bindingData);

    /**
     * Unlike bind, rebind carries an authorization header and posts a TypedValue rather than a
     * BindingData.
     */
    @POST("/api/rebind")
    Call<VerificationResult> rebind(@Header("authorization") String authorization, @Query("lang") String lang, @Body TypedValue typedValue);

    @GET("/api/selfCheckout/item/scan")
    Call<Product> scanSelfCheckoutItem(@Header("authorization") String authorization, @Query("barcode") String barcode, @Query("store") String store, @Query("local") String local);

    @GET("/api/selfCheckout/staffPosexpress")
    Call<ApiResponse> getPosExpressStaff(@Query("staffCode") String staffCode);

    @GET("/api/coupons")
    Call<List<Coupon2>> getCoupons(@Header("authorization") String authorization, @Query("lang") String lang, @Query("inapp") String inapp);

    @GET("/api/coupons/{id}")
    Call<Coupon2> getCoupon(@Header("authorization") String authorization, @Path("id") int id, @Query("lang") String lang);

    /**
     * id and qty are primitive ints, so they are never null and always fill the path; for example,
     * id 12 and qty 2 give /api/coupons/12/2. The method has no body parameter, and for a POST
     * Retrofit then sends an empty request body.
     */
    @POST("/api/coupons/{id}/{qty}")
    Call<Coupon2> redeemCoupon(@Header("authorization") String authorization, @Path("id") int id, @Path("qty") int qty, @Query("lang") String lang);

    /**
     * couponNo is a string path segment, so characters such as a slash or a space are
     * percent-encoded rather than splitting the path.
     */
    @GET("/api/coupons/check/{couponNo}")
    Call<StatusResponse> checkCoupon(@Header("authorization") String authorization, @Path("couponNo") String couponNo, @Query("lang") String lang);

    @GET("/api/coupons-categories")
    Call<List<CouponGroup>> getCouponCategories(@Header("authorization") String authorization, @Query("lang") String lang);

    @GET("/api/coupons-used")
    Call<List<CouponGroup>> getUsedCoupons(@Header("authorization") String authorization, @Query("lang") String lang);

    @GET("/api/promotion/promotionCode")
    Call<PointTransfer> getPromotionCode(@Header("authorization") String authorization, @Query("type") String type);

    @GET("/api/promotion/check")
    Call<ApiResponse> checkPromotion(@Query("code") String code);

    @GET("/api/redemption")
    Call<RewardsSummary> getRedemption(@Header("authorization") String authorization, @Query("lang") String lang, @Query("version") String version);

    @GET("/api/transactions")
    Call<BonusPointInfo> getTransactions(@Header("authorization") String authorization, @Query("lang") String lang);

    @GET("/api/redemptionQty")
    Call<ApiResponse> getRedemptionQty(@Header("authorization") String authorization, @Query("storeId") String storeId, @Query("productId") int productId, @Query("qty") int qty, @Query("lang") String lang);

    /**
     * Booleans are written as "true" or "false". With eight positional arguments, six of them
     * strings, swapped arguments of the same type still compile, so any change to this list must
     * be matched at every caller.
     */
    @GET("/api/order/redeem")
    Call<PaymentOrder> redeemOrderItem(@Header("authorization") String authorization, @Query("referenceId") String referenceId, @Query("storeId") String storeId, @Query("productId") int productId, @Query("orderId") String orderId, @Query("create") boolean create, @Query("qty") int qty, @Query("lang") String lang);

    /**
     * The order differs from redeemOrderItem: here lang comes before orderId, then payMethod
     * follows.
     */
    @GET("/api/order/renew")
    Call<PaymentOrder> renewOrder(@Header("authorization") String authorization, @Query("referenceId") String referenceId, @Query("create") boolean create, @Query("lang") String lang, @Query("orderId") String orderId, @Query("payMethod") String payMethod);

    @GET("/api/order/detail")
    Call<OrderDetail> getOrderDetail(@Header("authorization") String authorization, @Query("orderNo") String orderNo);

    @GET("/api/order/payCheck")
    Call<OrderDetail> checkOrderPayment(@Header("authorization") String authorization, @Query("orderNo") String orderNo, @Query("retry") boolean retry);

    @GET("/api/order/payCard")
    Call<CardPayment> getPayCardStatus(@Header("authorization") String authorization, @Query("checkLastOrder") boolean checkLastOrder);

    /**
     * All six filters are strings, so a caller that swaps orderStart and orderEnd with startDate
     * and endDate still compiles. A null filter is dropped from the query.
     */
    @GET("/api/order/list")
    Call<ItemList> getOrderList(@Header("authorization") String authorization, @Query("orderStart") String orderStart, @Query("orderEnd") String orderEnd, @Query("shopCode") String shopCode, @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("/api/messages")
    Call<List<InboxMessage>> getMessages(@Header("authorization") String authorization, @Query("lang") String lang);

    /**
     * The DELETE annotation is fully qualified because it is not among the imports, so dropping
     * the package prefix needs an added import.
     */
    @retrofit2.http.DELETE("/api/messages/{id}")
    Call<TokenResponse> deleteMessage(@Header("authorization") String authorization, @Path("id") int id);

    /**
     * This is a POST without a body parameter, like transferGoldenCard, deletePayCard, payByToken,
     * getRenewMethods, the lottery calls and checkStaff, so each sends an empty body.
     */
    @POST("/api/messages/read/{id}")
    Call<TokenResponse> markMessageRead(@Header("authorization") String authorization, @Path("id") int id);

    @POST("/api/change-password")
    Call<TokenResponse> changePassword(@Header("authorization") String authorization, @Body PasswordChangeRequest passwordChangeRequest);

    @POST("/api/redeem")
    Call<TokenResponse> redeem(@Header("authorization") String authorization, @Body OrderRequest orderRequest);

    @POST("/api/checkout")
    Call<TokenResponse> checkout(@Header("authorization") String authorization, @Body Receipt receipt);

    @POST("/api/replaceGoldenCard")
    Call<ApiResponse> replaceGoldenCard(@Header("authorization") String authorization, @Body ReplaceGoldenRequest checkoutOptions);

    @POST("/api/transferGoldenCard")
    Call<ApiResponse> transferGoldenCard(@Header("authorization") String authorization);

    @POST("/api/order/save")
    Call<ApiResponse> saveOrder(@Header("authorization") String authorization, @Body CheckoutBasket checkoutBasket);

    @POST("/api/order/addPaymentCard")
    Call<ApiResponse> addPaymentCard(@Header("authorization") String authorization, @Body CardPaymentRequest cardPaymentRequest);

    @POST("/api/order/deletePayCard")
    Call<ApiResponse> deletePayCard(@Header("authorization") String authorization);

    @POST("/api/order/payByToken")
    Call<ApiResponse> payByToken(@Header("authorization") String authorization, @Query("payNo") String payNo, @Query("security") boolean security);

    @POST("/api/order/changePayPassword")
    Call<TokenResponse> changePayPassword(@Header("authorization") String authorization, @Body CardPaymentRequest cardPaymentRequest);

    /**
     * This call takes no authorization argument. registerId is a boxed Long, so a null leaves
     * registerId out of the query instead of failing.
     */
    @GET("/api/order/register")
    Call<PaymentOrder> registerOrder(@Query("orderId") String orderId, @Query("phone") String phone, @Query("email") String email, @Query("lang") String lang, @Query("payMethod") String payMethod, @Query("registerId") Long registerId);

    @POST("/api/order/payStart")
    Call<PaymentResult> startOrderPayment(@Header("authorization") String authorization, @Query("orderNo") String orderNo, @Query("payMethod") String payMethod, @Query("lang") String lang, @Query("payToken") String payToken);

    @GET("/api/order/renew/check/instore")
    Call<PaymentOrder> checkRenewInstore(@Header("authorization") String authorization, @Query("expireDate") String expireDate, @Query("lang") String lang);

    @POST("/api/renew/method")
    Call<List<PointsSummary>> getRenewMethods(@Header("authorization") String authorization);

    /**
     * submitSelfCheckoutCart returns the updated CheckoutBasket. checkoutSelfCheckout posts that
     * basket type and returns a MemberLookup, and saveOrder also posts a CheckoutBasket.
     */
    @POST("/api/selfCheckout/cart")
    Call<CheckoutBasket> submitSelfCheckoutCart(@Header("authorization") String authorization, @Body AddToCartRequest addToCartRequest);

    @POST("/api/selfCheckout/checkout")
    Call<MemberLookup> checkoutSelfCheckout(@Header("authorization") String authorization, @Body CheckoutBasket checkoutBasket);

    @GET("/api/selfCheckout/item/loosepack")
    Call<List<Product>> getLoosePackItems(@Header("authorization") String authorization, @Query("txdate") String txdate, @Query("store") String store, @Query("local") String local, @Query("type") String type);

    @GET("/api/selfCheckout/cart")
    Call<CheckoutBasket> getSelfCheckoutCart(@Header("authorization") String authorization, @Query("store") String store, @Query("time") String time, @Query("local") String local);

    @GET("/api/hotitems-category")
    Call<List<HotItemCategory>> getHotItemCategories(@Query("lang") String lang);

    @GET("/api/sub-banner")
    Call<List<Promotion>> getSubBanners(@Query("lang") String lang);

    @GET("/api/member-promotion-categories")
    Call<List<PromotionGroup>> getMemberPromotionCategories(@Header("authorization") String authorization, @Query("lang") String lang);

    @GET("/api/member-promotions")
    Call<List<Promotion>> getMemberPromotions(@Header("authorization") String authorization, @Query("lang") String lang);

    @POST("/api/promotion/lottery/check/{orderNo}")
    Call<LotteryResponse> checkLottery(@Header("authorization") String authorization, @Path("orderNo") String orderNo);

    @POST("/api/promotion/lottery/hit/{promotionId}")
    Call<LotteryResponse> hitLotteryPromotion(@Header("authorization") String authorization, @Path("promotionId") String promotionId);

    /**
     * Neither this call nor submitPromotionOrder takes an authorization argument; each sends only
     * its request body.
     */
    @POST("/api/membershipInstorePaymentForQR")
    Call<QrOrderResult> submitMembershipQrPayment(@Body RegisterRequest registerRequest);

    @POST("/api/order/promotion")
    Call<QrCodeResponse> submitPromotionOrder(@Body RegistrationRequest registrationRequest);

    @POST("/api/staff")
    Call<StaffInfo> checkStaff(@Header("authorization") String authorization, @Query("code") String code);

}
