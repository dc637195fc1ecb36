package com.valviza.app.local.api2;

import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.BonusPointInfo;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.CouponGroup;
import com.valviza.app.local.model.HotItemCategory;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.PointsSummary;
import com.valviza.app.local.model.Progress;
import com.valviza.app.local.model.RewardsSummary;
import com.valviza.app.local.model.StaffInfo;
import com.valviza.app.local.model.StatusResponse;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.request.BindingData;
import com.valviza.app.local.request.CheckoutOptions;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.request.MemberProfile;
import com.valviza.app.local.request.TypedValue;
import com.valviza.app.local.request.UsernameRequest;
import com.valviza.app.local.request.VerificationCodeRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.List;
import java.util.Map;

/**
 * Member, token, coupon and payment requests, all declaring ApiException and UnknownException.
 * Token calls return TokenResponse, verification steps return VerificationResult, and payment
 * calls return PaymentOrder.
 */
public interface ProductApi
{
    RewardsSummary fetchStock(String id, String asset) throws ApiException, UnknownException;
    PaymentOrder fetchCategory(String card, String value, String id) throws ApiException, UnknownException;
    TokenResponse requestToken(String apiKey, UsernameRequest listener) throws ApiException, UnknownException;
    TokenResponse fetchAccessToken(String clientId, String username, String device) throws ApiException, UnknownException;
    PaymentOrder submitPayment(String resource, boolean enabled, String token, String order, String body, String checksum) throws ApiException, UnknownException;
    /**
     * pageSize is a boxed Long, so the type admits null, unlike the int parameters elsewhere here.
     * url is a string-to-string map.
     */
    Progress fetchProgress(String transactionId, String count, Map<String, String> url, Long pageSize) throws ApiException, UnknownException;
    /**
     * paymentTypeId is also boxed. amount is a String here, while redeemCoupon takes totalPrice as
     * an int.
     */
    PaymentOrder submitPaymentOrder(String payment, String token, String source, String amount, String couponCode, Long paymentTypeId) throws ApiException, UnknownException;
    VerificationResult verifyProfile(String id, MemberProfile profile) throws ApiException, UnknownException;
    /**
     * number and num are both int and differ only by position, so swapping them still compiles.
     */
    Coupon2 fetchCoupon(String id, String orderId, int number, int num) throws ApiException, UnknownException;
    /**
     * totalPrice and branchCode are primitive ints and can never be null.
     */
    ApiResponse redeemCoupon(String membershipId, String receiptNumber, int totalPrice, int branchCode, String email) throws ApiException, UnknownException;
    StatusResponse fetchStatus(String reference, String from, String to) throws ApiException, UnknownException;
    TokenResponse refreshToken(String clientId, String refreshToken, String accessToken) throws ApiException, UnknownException;
    ApiResponse registerMember(MemberProfile request) throws ApiException, UnknownException;
    ApiResponse updateMember(String membershipId, MemberProfile profile) throws ApiException, UnknownException;
    ApiResponse deleteMember(String value) throws ApiException, UnknownException;
    List<PointsSummary> fetchReviews(String productId) throws ApiException, UnknownException;
    TokenResponse verifyCode(String deviceId, VerificationCodeRequest request) throws ApiException, UnknownException;
    List<CouponGroup> fetchCouponGroupList(String value, String userId) throws ApiException, UnknownException;
    TokenResponse submitToken(String authToken, String verificationCode, String appkey) throws ApiException, UnknownException;
    VerificationResult updateVerification(String conversationId, String parameter, TypedValue value) throws ApiException, UnknownException;
    TokenResponse fetchRecommendations(String refreshToken, String value) throws ApiException, UnknownException;
    PointTransfer fetchProduct(String value, String sortBy) throws ApiException, UnknownException;
    /**
     * fetchVerification, checkVerification, resetVerification and confirmVerification each take
     * three Strings. Swapped arguments compile, so check the order at every call site.
     */
    VerificationResult fetchVerification(String phoneNumber, String businessUnit, String conversationId) throws ApiException, UnknownException;
    BonusPointInfo fetchBonusPoint(String id, String format) throws ApiException, UnknownException;
    VerificationResult bindAccount(String accessToken, BindingData request) throws ApiException, UnknownException;
    VerificationResult registerDevice(String name, DeviceDetailsRequest request) throws ApiException, UnknownException;
    VerificationResult updateProfile(String verificationUuid, MemberProfile profile) throws ApiException, UnknownException;
    VerificationResult changeProfile(String company, MemberProfile changedProfile) throws ApiException, UnknownException;
    StaffInfo fetchStaff(String uuid) throws ApiException, UnknownException;
    /**
     * Takes a list of ids in one request, whereas fetchHotItems takes its ids as a single String.
     */
    TokenResponse fetchTokens(List<String> ids) throws ApiException, UnknownException;
    VerificationResult checkVerification(String username, String n, String value) throws ApiException, UnknownException;
    ApiResponse submitCheckout(String id, CheckoutOptions checkoutOptions) throws ApiException, UnknownException;
    VerificationResult resetVerification(String machineId, String prn, String total) throws ApiException, UnknownException;
    /**
     * Eight parameters of mixed types. start and end are Strings, while orderStatus and store are
     * ints.
     */
    PaymentOrder submitPaymentRequest(String amount, boolean hasMultiProduct, String start, String end, int orderStatus, String orderId, int store, String posNo) throws ApiException, UnknownException;
    ApiResponse cancelOrder(String cardValue) throws ApiException, UnknownException;
    List<Coupon2> fetchCoupons(String id, String startDate) throws ApiException, UnknownException;
    List<HotItemCategory> fetchHotItems(String ids) throws ApiException, UnknownException;
    List<CouponGroup> fetchCouponGroups(String orderCode, String transactionId) throws ApiException, UnknownException;
    MemberInfo fetchMemberInfo(String value) throws ApiException, UnknownException;
    Coupon2 fetchCouponById(String email, String apiKey, int messageId) throws ApiException, UnknownException;
    TokenResponse requestRefresh(String refreshToken) throws ApiException, UnknownException;
    VerificationResult confirmVerification(String value, String id, String conversationId) throws ApiException, UnknownException;
}
