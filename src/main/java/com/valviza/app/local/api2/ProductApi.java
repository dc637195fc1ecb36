/*
 * Declares the member, coupon, point, verification and order calls. Every method returns one model
 * or list and declares ApiException and UnknownException. Most parameters are bare Strings, so the
 * compiler cannot catch arguments passed in the wrong order. Several names, such as value and id,
 * recur across methods with different roles.
 */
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
import com.valviza.app.local.model.request.ReplaceGoldenRequest;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.local.request.TypedValue;
import com.valviza.app.local.request.UsernameRequest;
import com.valviza.app.local.request.VerificationCodeRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.List;
import java.util.Map;

public interface ProductApi
{
    RewardsSummary getRedemptionDetails(String id, String asset) throws ApiException, UnknownException;
    PaymentOrder fetchCategory(String card, String value, String id) throws ApiException, UnknownException;
    /**
     * retrievePassword and verifyCode both return TokenResponse from one String plus a request
     * object.
     */
    TokenResponse retrievePassword(String apiKey, UsernameRequest listener) throws ApiException, UnknownException;
    TokenResponse resendEmail(String clientId, String username, String device) throws ApiException, UnknownException;
    /**
     * Five Strings with one primitive boolean in second place, so enabled can never be null.
     */
    PaymentOrder createRenewalOrder(String resource, boolean enabled, String token, String order, String body, String checksum) throws ApiException, UnknownException;
    /**
     * url is a map of string pairs and pageSize a boxed Long, so both can be passed as null; count
     * stays a String.
     */
    Progress fetchScan(String transactionId, String count, Map<String, String> url, Long pageSize) throws ApiException, UnknownException;
    /**
     * paymentTypeId is also boxed. amount is a String here, while checkQuantity takes totalPrice as
     * an int.
     */
    PaymentOrder checkRegister(String payment, String token, String source, String amount, String couponCode, Long paymentTypeId) throws ApiException, UnknownException;
    /**
     * RegisterData is shared with checkDuplicate, register, registerMember and registerPromotion,
     * so one profile object can be sent to any of them.
     */
    VerificationResult verifyRegister(String id, RegisterData profile) throws ApiException, UnknownException;
    /**
     * number and num are adjacent ints, so the compiler cannot tell them apart.
     */
    Coupon2 createCoupon(String id, String orderId, int number, int num) throws ApiException, UnknownException;
    /**
     * totalPrice and branchCode are adjacent ints between Strings, so the two int slots can be
     * swapped without a compile error.
     */
    ApiResponse checkQuantity(String membershipId, String receiptNumber, int totalPrice, int branchCode, String email) throws ApiException, UnknownException;
    StatusResponse checkCoupon(String reference, String from, String to) throws ApiException, UnknownException;
    /**
     * Takes three Strings like resendEmail, with different roles at each position.
     */
    TokenResponse resendSms(String clientId, String refreshToken, String accessToken) throws ApiException, UnknownException;
    ApiResponse checkDuplicate(RegisterData request) throws ApiException, UnknownException;
    ApiResponse register(String membershipId, RegisterData profile) throws ApiException, UnknownException;
    ApiResponse checkPromotion(String value) throws ApiException, UnknownException;
    List<PointsSummary> fetchReviews(String productId) throws ApiException, UnknownException;
    TokenResponse verifyCode(String deviceId, VerificationCodeRequest request) throws ApiException, UnknownException;
    List<CouponGroup> getCouponCategories(String value, String userId) throws ApiException, UnknownException;
    TokenResponse changePassword(String authToken, String verificationCode, String appkey) throws ApiException, UnknownException;
    /**
     * value is a TypedValue object here, unlike the String parameters called value elsewhere in
     * this interface.
     */
    VerificationResult rebind(String conversationId, String parameter, TypedValue value) throws ApiException, UnknownException;
    TokenResponse fetchRecommendations(String refreshToken, String value) throws ApiException, UnknownException;
    /**
     * Returns a PointTransfer; transferGoldenCard instead takes one cardValue and returns an
     * ApiResponse, and checkout takes a ReplaceGoldenRequest.
     */
    PointTransfer replaceGoldenCard(String value, String sortBy) throws ApiException, UnknownException;
    /**
     * login, nonLogin, renew and activate each take
     * three Strings. Swapped arguments compile, so check the order at every call site.
     */
    VerificationResult login(String phoneNumber, String businessUnit, String conversationId) throws ApiException, UnknownException;
    BonusPointInfo getBonusPointTransactions(String id, String format) throws ApiException, UnknownException;
    VerificationResult bind(String accessToken, BindingData request) throws ApiException, UnknownException;
    VerificationResult nonRegister(String name, DeviceDetailsRequest request) throws ApiException, UnknownException;
    VerificationResult registerMember(String verificationUuid, RegisterData profile) throws ApiException, UnknownException;
    VerificationResult registerPromotion(String company, RegisterData changedProfile) throws ApiException, UnknownException;
    StaffInfo getStaffInfo(String uuid) throws ApiException, UnknownException;
    /**
     * The only method that takes a List; fetchHotItems takes its ids as a single String.
     */
    TokenResponse updateCategories(List<String> ids) throws ApiException, UnknownException;
    VerificationResult nonLogin(String username, String n, String value) throws ApiException, UnknownException;
    ApiResponse checkout(String id, ReplaceGoldenRequest checkoutOptions) throws ApiException, UnknownException;
    VerificationResult renew(String machineId, String prn, String total) throws ApiException, UnknownException;
    /**
     * Eight parameters mixing String, boolean and int; orderStatus and store are both int, and
     * amount, start, end, orderId and posNo are all Strings, so their order matters at every call.
     */
    PaymentOrder redeemOrder(String amount, boolean hasMultiProduct, String start, String end, int orderStatus, String orderId, int store, String posNo) throws ApiException, UnknownException;
    ApiResponse transferGoldenCard(String cardValue) throws ApiException, UnknownException;
    List<Coupon2> fetchCoupons(String id, String startDate) throws ApiException, UnknownException;
    List<HotItemCategory> fetchHotItems(String ids) throws ApiException, UnknownException;
    List<CouponGroup> getCouponUsedList(String orderCode, String transactionId) throws ApiException, UnknownException;
    MemberInfo fetchMemberInfo(String value) throws ApiException, UnknownException;
    /**
     * messageId is a primitive int, while email and apiKey are Strings.
     */
    Coupon2 getCouponDetails(String email, String apiKey, int messageId) throws ApiException, UnknownException;
    /**
     * AccountApi also declares logout(String), returning ApiResponse instead of TokenResponse.
     */
    TokenResponse logout(String refreshToken) throws ApiException, UnknownException;
    VerificationResult activate(String value, String id, String conversationId) throws ApiException, UnknownException;
}
