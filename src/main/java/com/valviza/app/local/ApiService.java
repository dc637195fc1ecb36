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
import com.valviza.app.local.request.CheckoutOptions;
import com.valviza.app.local.request.ContactUsData;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.request.DeviceIdRequest;
import com.valviza.app.local.request.DeviceVerificationRequest;
import com.valviza.app.local.request.LoginRequest;
import com.valviza.app.local.request.MemberProfile;
import com.valviza.app.local.request.OrderRequest;
import com.valviza.app.local.request.PasswordChangeRequest;
import com.valviza.app.local.request.RenewRequest;
import com.valviza.app.local.request.ResendRequest;
import com.valviza.app.local.request.TypedValue;
import com.valviza.app.local.request.UsernameRequest;
import com.valviza.app.local.request.VerificationCodeRequest;

import java.util.List;
import java.util.Map;

import l.b;
import l.p.a;
import l.p.f_2;
import l.p.i_2;
import l.p.o;
import l.p.s;
import l.p.t;

/**
 * HTTP endpoints of the backend.
 */
public interface ApiService {
    /**
     * Login and the other sign-in or registration calls take no authorization argument. Most calls
     * after sign-in take it as their first parameter, so callers must pass it on every call.
     */
    @o("/api/login")
    b<VerificationResult> login(@a LoginRequest loginRequest);

    /**
     * Logout sends the authorization value and the device id body together. Both must belong to
     * the same session.
     */
    @o("/api/logout")
    b<TokenResponse> logout(@i_2("authorization") String authorization, @a DeviceIdRequest deviceIdRequest);

    @f_2("/api/master")
    b<AppConfig> getMasterData(@t("lang") String lang);

    /**
     * The result is a plain string map with no model class, so keys are read by name at the call
     * site.
     */
    @f_2("/api/facebook")
    b<Map<String, String>> getFacebook(@t("lang") String lang, @t("platform") String platform);

    @f_2("/api/profile")
    b<MemberInfo> getProfile(@i_2("authorization") String authorization);

    @f_2("/api/shopLocation")
    b<List<StoreInfo>> getShopLocations(@t("lang") String lang);

    @o("/api/isMembershipInstorePayment")
    b<ApiResult> checkMembershipInstorePayment(@a OrderContact orderContact);

    @o("/api/requestNewEmail")
    b<TokenResponse> requestNewEmail(@i_2("authorization") String authorization, @t("lang") String lang, @a ResendRequest resendRequest);

    @o("/api/requestNewSMS")
    b<TokenResponse> requestNewSms(@i_2("authorization") String authorization, @t("lang") String lang, @a ResendRequest resendRequest);

    @o("/api/order/requestSMS")
    b<TokenResponse> requestOrderSms(@i_2("authorization") String authorization, @t("lang") String lang, @a ResendRequest resendRequest);

    /**
     * This is the only call with no arguments at all.
     */
    @f_2("/api/outofservice")
    b<ApiResponse> getOutOfService();

    @o("/api/updateDeviceId")
    b<ApiResponse> updateDeviceId(@i_2("authorization") String authorization, @a DeviceIdRequest deviceIdRequest);

    @o("/api/verifySmsCode")
    b<VerificationResult> verifySmsCode(@i_2("authorization") String authorization, @a DeviceVerificationRequest deviceVerificationRequest);

    @o("/api/contact")
    b<TokenResponse> submitContact(@a ContactUsData contactUsData);

    @o("/api/forgot-password")
    b<TokenResponse> forgotPassword(@t("lang") String lang, @a UsernameRequest usernameRequest);

    @o("/api/nonLogin")
    b<VerificationResult> nonLogin(@a LoginRequest loginRequest);

    @f_2("/api/storeByGpsLocate")
    b<Branch> getStoreByGps(@t("longitude") String longitude, @t("latitude") String latitude, @t("lang") String lang);

    @f_2("/api/frequentlyVisitedStores")
    b<List<Branch>> getFrequentlyVisitedStores(@t("lang") String lang);

    @o("/api/nonRegister")
    b<VerificationResult> nonRegister(@t("lang") String lang, @a DeviceDetailsRequest deviceDetailsRequest);

    @o("/api/kiosk-login")
    b<TokenResponse> kioskLogin(@i_2("authorization") String authorization, @a VerificationCodeRequest verificationCodeRequest);

    /**
     * The {storeCode} and {gameId} placeholders must match the strings in the parameter
     * annotations exactly, or the path will not be filled. gameId is a boxed Long, so the type
     * system lets null through.
     */
    @o("/api/game/scan/{storeCode}/{gameId}")
    b<Progress> scanGame(@i_2("authorization") String authorization, @s("storeCode") String storeCode, @s("gameId") Long gameId, @a Map<String, String> map);

    @o("/api/register")
    b<VerificationResult> register(@t("lang") String lang, @a MemberProfile memberProfile);

    @o("/api/promotionRegister")
    b<VerificationResult> promotionRegister(@t("lang") String lang, @a MemberProfile memberProfile);

    @o("/api/instoreRegister")
    b<VerificationResult> instoreRegister(@t("lang") String lang, @a MemberProfile memberProfile);

    /**
     * Unlike saveRegister and the other register calls, the duplicate check sends no lang value.
     */
    @o("/api/registerCheckDuplicate")
    b<ApiResponse> checkRegisterDuplicate(@a MemberProfile memberProfile);

    @o("/api/registerSave")
    b<ApiResponse> saveRegister(@t("lang") String lang, @a MemberProfile memberProfile);

    @o("/api/renew")
    b<VerificationResult> renew(@i_2("authorization") String authorization, @a RenewRequest renewRequest);

    @o("/api/bind")
    b<VerificationResult> bind(@t("lang") String lang, @a BindingData bindingData);

    @o("/api/rebind")
    b<VerificationResult> rebind(@i_2("authorization") String authorization, @t("lang") String lang, @a TypedValue typedValue);

    @f_2("/api/selfCheckout/item/scan")
    b<Product> scanSelfCheckoutItem(@i_2("authorization") String authorization, @t("barcode") String barcode, @t("store") String store, @t("local") String local);

    /**
     * Staff lookup here takes no authorization value, unlike checkStaff further down.
     */
    @f_2("/api/selfCheckout/staffPosexpress")
    b<ApiResponse> getPosExpressStaff(@t("staffCode") String staffCode);

    @f_2("/api/coupons")
    b<List<Coupon2>> getCoupons(@i_2("authorization") String authorization, @t("lang") String lang, @t("inapp") String inapp);

    /**
     * The id placeholder is an int, so ids beyond the int range cannot be addressed through these
     * coupon and message paths.
     */
    @f_2("/api/coupons/{id}")
    b<Coupon2> getCoupon(@i_2("authorization") String authorization, @s("id") int id, @t("lang") String lang);

    /**
     * Both {id} and {qty} are path segments, so each quantity builds a distinct path.
     */
    @o("/api/coupons/{id}/{qty}")
    b<Coupon2> redeemCoupon(@i_2("authorization") String authorization, @s("id") int id, @s("qty") int qty, @t("lang") String lang);

    @f_2("/api/coupons/check/{couponNo}")
    b<StatusResponse> checkCoupon(@i_2("authorization") String authorization, @s("couponNo") String couponNo, @t("lang") String lang);

    @f_2("/api/coupons-categories")
    b<List<CouponGroup>> getCouponCategories(@i_2("authorization") String authorization, @t("lang") String lang);

    @f_2("/api/coupons-used")
    b<List<CouponGroup>> getUsedCoupons(@i_2("authorization") String authorization, @t("lang") String lang);

    @f_2("/api/promotion/promotionCode")
    b<PointTransfer> getPromotionCode(@i_2("authorization") String authorization, @t("type") String type);

    @f_2("/api/promotion/check")
    b<ApiResponse> checkPromotion(@t("code") String code);

    @f_2("/api/redemption")
    b<RewardsSummary> getRedemption(@i_2("authorization") String authorization, @t("lang") String lang, @t("version") String version);

    @f_2("/api/transactions")
    b<BonusPointInfo> getTransactions(@i_2("authorization") String authorization, @t("lang") String lang);

    @f_2("/api/redemptionQty")
    b<ApiResponse> getRedemptionQty(@i_2("authorization") String authorization, @t("storeId") String storeId, @t("productId") int productId, @t("qty") int qty, @t("lang") String lang);

    /**
     * There are eight values in a fixed Java order; callers pass them by position. A mix-up
     * between the String or int arguments still compiles.
     */
    @f_2("/api/order/redeem")
    b<PaymentOrder> redeemOrderItem(@i_2("authorization") String authorization, @t("referenceId") String referenceId, @t("storeId") String storeId, @t("productId") int productId, @t("orderId") String orderId, @t("create") boolean create, @t("qty") int qty, @t("lang") String lang);

    /**
     * This order differs from redeemOrderItem: lang comes before orderId here. Callers must follow
     * this signature, not the neighbouring one.
     */
    @f_2("/api/order/renew")
    b<PaymentOrder> renewOrder(@i_2("authorization") String authorization, @t("referenceId") String referenceId, @t("create") boolean create, @t("lang") String lang, @t("orderId") String orderId, @t("payMethod") String payMethod);

    @f_2("/api/order/detail")
    b<OrderDetail> getOrderDetail(@i_2("authorization") String authorization, @t("orderNo") String orderNo);

    @f_2("/api/order/payCheck")
    b<OrderDetail> checkOrderPayment(@i_2("authorization") String authorization, @t("orderNo") String orderNo, @t("retry") boolean retry);

    @f_2("/api/order/payCard")
    b<CardPayment> getPayCardStatus(@i_2("authorization") String authorization, @t("checkLastOrder") boolean checkLastOrder);

    /**
     * All six filters are Strings, so date and range formats are set by the caller, not by this
     * interface.
     */
    @f_2("/api/order/list")
    b<ItemList> getOrderList(@i_2("authorization") String authorization, @t("orderStart") String orderStart, @t("orderEnd") String orderEnd, @t("shopCode") String shopCode, @t("startDate") String startDate, @t("endDate") String endDate);

    @f_2("/api/messages")
    b<List<InboxMessage>> getMessages(@i_2("authorization") String authorization, @t("lang") String lang);

    /**
     * This is the only entry using this annotation. It shares the messages/{id} shape with
     * markMessageRead, but the two are separate calls.
     */
    @l.p.b("/api/messages/{id}")
    b<TokenResponse> deleteMessage(@i_2("authorization") String authorization, @s("id") int id);

    @o("/api/messages/read/{id}")
    b<TokenResponse> markMessageRead(@i_2("authorization") String authorization, @s("id") int id);

    @o("/api/change-password")
    b<TokenResponse> changePassword(@i_2("authorization") String authorization, @a PasswordChangeRequest passwordChangeRequest);

    @o("/api/redeem")
    b<TokenResponse> redeem(@i_2("authorization") String authorization, @a OrderRequest orderRequest);

    @o("/api/checkout")
    b<TokenResponse> checkout(@i_2("authorization") String authorization, @a Receipt receipt);

    @o("/api/replaceGoldenCard")
    b<ApiResponse> replaceGoldenCard(@i_2("authorization") String authorization, @a CheckoutOptions checkoutOptions);

    /**
     * This call and deletePayCard send only the authorization value, with no body.
     */
    @o("/api/transferGoldenCard")
    b<ApiResponse> transferGoldenCard(@i_2("authorization") String authorization);

    @o("/api/order/save")
    b<ApiResponse> saveOrder(@i_2("authorization") String authorization, @a CheckoutBasket checkoutBasket);

    @o("/api/order/addPaymentCard")
    b<ApiResponse> addPaymentCard(@i_2("authorization") String authorization, @a CardPaymentRequest cardPaymentRequest);

    @o("/api/order/deletePayCard")
    b<ApiResponse> deletePayCard(@i_2("authorization") String authorization);

    /**
     * payNo and security go as named values, not as a body.
     */
    @o("/api/order/payByToken")
    b<ApiResponse> payByToken(@i_2("authorization") String authorization, @t("payNo") String payNo, @t("security") boolean security);

    @o("/api/order/changePayPassword")
    b<TokenResponse> changePayPassword(@i_2("authorization") String authorization, @a CardPaymentRequest cardPaymentRequest);

    /**
     * Order registration takes no authorization value, unlike the other order calls. registerId is
     * a boxed Long and may be null at the type level.
     */
    @f_2("/api/order/register")
    b<PaymentOrder> registerOrder(@t("orderId") String orderId, @t("phone") String phone, @t("email") String email, @t("lang") String lang, @t("payMethod") String payMethod, @t("registerId") Long registerId);

    @o("/api/order/payStart")
    b<PaymentResult> startOrderPayment(@i_2("authorization") String authorization, @t("orderNo") String orderNo, @t("payMethod") String payMethod, @t("lang") String lang, @t("payToken") String payToken);

    @f_2("/api/order/renew/check/instore")
    b<PaymentOrder> checkRenewInstore(@i_2("authorization") String authorization, @t("expireDate") String expireDate, @t("lang") String lang);

    /**
     * This uses the same annotation as the body-carrying calls but passes no body.
     */
    @o("/api/renew/method")
    b<List<PointsSummary>> getRenewMethods(@i_2("authorization") String authorization);

    /**
     * /api/selfCheckout/cart appears twice. This entry sends an AddToCartRequest, while
     * getSelfCheckoutCart reads by store, time and local. Both return a CheckoutBasket.
     */
    @o("/api/selfCheckout/cart")
    b<CheckoutBasket> submitSelfCheckoutCart(@i_2("authorization") String authorization, @a AddToCartRequest addToCartRequest);

    @o("/api/selfCheckout/checkout")
    b<MemberLookup> checkoutSelfCheckout(@i_2("authorization") String authorization, @a CheckoutBasket checkoutBasket);

    @f_2("/api/selfCheckout/item/loosepack")
    b<List<Product>> getLoosePackItems(@i_2("authorization") String authorization, @t("txdate") String txdate, @t("store") String store, @t("local") String local, @t("type") String type);

    @f_2("/api/selfCheckout/cart")
    b<CheckoutBasket> getSelfCheckoutCart(@i_2("authorization") String authorization, @t("store") String store, @t("time") String time, @t("local") String local);

    @f_2("/api/hotitems-category")
    b<List<HotItemCategory>> getHotItemCategories(@t("lang") String lang);

    @f_2("/api/sub-banner")
    b<List<Promotion>> getSubBanners(@t("lang") String lang);

    @f_2("/api/member-promotion-categories")
    b<List<PromotionGroup>> getMemberPromotionCategories(@i_2("authorization") String authorization, @t("lang") String lang);

    @f_2("/api/member-promotions")
    b<List<Promotion>> getMemberPromotions(@i_2("authorization") String authorization, @t("lang") String lang);

    @o("/api/promotion/lottery/check/{orderNo}")
    b<LotteryResponse> checkLottery(@i_2("authorization") String authorization, @s("orderNo") String orderNo);

    @o("/api/promotion/lottery/hit/{promotionId}")
    b<LotteryResponse> hitLotteryPromotion(@i_2("authorization") String authorization, @s("promotionId") String promotionId);

    @o("/api/membershipInstorePaymentForQR")
    b<QrOrderResult> submitMembershipQrPayment(@a RegisterRequest registerRequest);

    @o("/api/order/promotion")
    b<QrCodeResponse> submitPromotionOrder(@a RegistrationRequest registrationRequest);

    @o("/api/staff")
    b<StaffInfo> checkStaff(@i_2("authorization") String authorization, @t("code") String code);

}
