package com.valviza.app.local.api;

import android.util.Base64;

import com.valviza.app.common.network.ApiClient;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.api2.ProductApi;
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
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ProductApiImpl implements ProductApi {
    ApiClient client;

	@Override
    public RewardsSummary fetchStock(final String storecode, final String skucode) throws ApiException, UnknownException {
        ApiCall<RewardsSummary> c = new ApiCall<RewardsSummary>() {
            @Override
            public Response<RewardsSummary> call() throws IOException {
                return client.getApiService().getStock(storecode, skucode, "VERSION").execute();
            }
        };
        return c.executeUnchecked(client);
    }

    @Override
    public PaymentOrder fetchCategory(final String storecode, final String featuredCategoryCode, final String lang) throws ApiException, UnknownException {
        return new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().getCategory(storecode, featuredCategoryCode, lang).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public TokenResponse verifyUsername(final String uid, final UsernameRequest body) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().verifyUsername(uid, body).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public TokenResponse resendVerification(final String verifyType, final String uid, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().resendVerification(uid, verifyType, new ResendRequest(verifyValue)).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public PaymentOrder createPayment(final String orderId, final boolean binded, final String cardId,
                               final String paymentToken, final String token, final String password) throws ApiException, UnknownException {
        return new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().createPayment(orderId, paymentToken, binded, token, cardId, password).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public Progress fetchProgress(final String uid, final String token, final Map<String, String> body, final Long mid) throws ApiException, UnknownException {
        return new ApiCall<Progress>() {
            @Override
            public Response<Progress> call() throws IOException {
                return client.getApiService().getProgress(uid, token, mid, body).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public PaymentOrder placePayment(final String orderId, final String serverId, final String token, final String region,
                                     final String plan, final Long tenure) throws ApiException, UnknownException {
        ApiCall<PaymentOrder> c = new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().placePayment(orderId, serverId, token, region, plan, tenure).execute();
            }
        };
        return c.executeUnchecked(client);
    }

	@Override
    public VerificationResult updateMemberProfile(final String uid, final MemberProfile profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().updateMemberProfile(uid, profile).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public Coupon2 fetchCouponList(final String uid, final String access_token, final int offset, final int genre) throws ApiException, UnknownException {
        return new ApiCall<Coupon2>() {
            @Override
            public Response<Coupon2> call() throws IOException {
                return client.getApiService().getCouponList(uid, offset, genre, access_token).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public ApiResponse fetchOrders(final String uid, final String access_token, final int mid, final int limit, final String status) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().getOrders(uid, access_token, mid, limit, status).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public StatusResponse fetchStatus(final String uid, final String access_token, final String type) throws ApiException, UnknownException {
        ApiCall<StatusResponse> c = new ApiCall<StatusResponse>() {
            @Override
            public Response<StatusResponse> call() throws IOException {
                return client.getApiService().getStatus(uid, access_token, type).execute();
            }
        };
        return c.executeUnchecked(client);
    }

    @Override
    public TokenResponse resendOtp(final String verifyType, final String uid, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().resendOtp(uid, verifyType, new ResendRequest(verifyValue)).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public ApiResponse registerMember(final MemberProfile profile) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().registerMember(profile).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public ApiResponse updateMember(final String uid, final MemberProfile account) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().updateMember(uid, account).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public ApiResponse fetchAccount(final String uid) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().getAccount(uid).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public List<PointsSummary> fetchReviews(final String productId) throws ApiException, UnknownException {
        ApiCall<List<PointsSummary>> c = new ApiCall<List<PointsSummary>>() {
            @Override
            public Response<List<PointsSummary>> call() throws IOException {
                return client.getApiService().getReviews(productId).execute();
            }
        };
        return c.executeUnchecked(client);
    }

	@Override
    public TokenResponse requestVerification(final String uid, final VerificationCodeRequest request) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().requestVerification(uid, request).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public List<CouponGroup> fetchMemberCouponGroups(final String uid, final String access_token) throws ApiException, UnknownException {
        return new ApiCall<List<CouponGroup>>() {
            @Override
            public Response<List<CouponGroup>> call() throws IOException {
                return client.getApiService().getMemberCouponGroups(uid, access_token).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public TokenResponse changePassword(final String uid, final String oldPassword, final String newPassword) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().changePassword(uid, new PasswordChangeRequest(oldPassword, newPassword)).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public VerificationResult verifyValue(final String uid, final String verifyType, final TypedValue profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().verifyValue(uid, verifyType, profile).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public TokenResponse fetchRecommendations(final String uid, final String order_id) throws ApiException, UnknownException {
        ApiCall<TokenResponse> c = new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().getRecommendations(uid, new OrderRequest(order_id)).execute();
            }
        };
        return c.executeUnchecked(client);
    }

    @Override
    public PointTransfer fetchProduct(final String storecode, final String skucode) throws ApiException, UnknownException {
        return new ApiCall<PointTransfer>() {
            @Override
            public Response<PointTransfer> call() throws IOException {
                return client.getApiService().getProduct(storecode, skucode).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public VerificationResult login(final String username, final String password, final String udid) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUsername(username);
                loginRequest.setPassword(password);
                loginRequest.setDeviceId(FirebaseInstanceId.getInstance().getToken());
                loginRequest.setUdid(udid);
                return client.getApiService().login(loginRequest).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public BonusPointInfo fetchBonusPoints(final String uid, final String token) throws ApiException, UnknownException {
        return new ApiCall<BonusPointInfo>() {
            @Override
            public Response<BonusPointInfo> call() throws IOException {
                Response<BonusPointInfo> res = client.getApiService().getBonusPoints(uid, token).execute();
                if (res.isSuccessful() && res.body().getTransactionList() == null) {
                    res.body().setTransactionList(new ArrayList<>());
                }
                return res;
            }
        }.executeUnchecked(client);
    }

    @Override
    public VerificationResult bindAccount(final String uid, final BindingData binding) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().bindAccount(uid, binding).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public VerificationResult registerDevice(final String uid, final DeviceDetailsRequest details) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().registerDevice(uid, details).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public VerificationResult updateProfile(final String uid, final MemberProfile profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().updateProfile(uid, profile).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public VerificationResult submitProfile(final String uid, final MemberProfile profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().submitProfile(uid, profile).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public StaffInfo fetchStaff(final String staffNo) throws ApiException, UnknownException {
        return new ApiCall<StaffInfo>() {
            @Override
            public Response<StaffInfo> call() throws IOException {
                String randomString = AppUtils.randomString(30);
                String authKey = "NOSECURITY " + Base64.encodeToString(randomString.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                return client.getApiService().getStaff(authKey, staffNo).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public TokenResponse fetchToken(List<String> requestNames) throws ApiException, UnknownException {
        TokenResponse res = new TokenResponse();
        return res;
    }

    @Override
    public VerificationResult loginByUdid(final String username, final String password, final String udid) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUsername(username);
                loginRequest.setPassword(password);
                loginRequest.setDeviceId(FirebaseInstanceId.getInstance().getToken());
                loginRequest.setUdid(udid);
                return client.getApiService().loginByUdid(loginRequest).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public ApiResponse createCheckout(final String orderId, final CheckoutOptions options) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().createCheckout(orderId, options).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public VerificationResult renewMembership(final String uid, final String verifyType, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().renewMembership(uid, new RenewRequest(verifyType, verifyValue)).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public PaymentOrder fetchPayments(final String orderId, final boolean immutableOnly, final String cursorId, final String pos,
                                      final int requestedLimit, final String gid, final int nested, final String nodeGroup) throws ApiException, UnknownException {
        return new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().getPayments(orderId, gid, pos, requestedLimit, cursorId, immutableOnly, nested, nodeGroup).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public ApiResponse cancelOrder(final String orderId) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().cancelOrder(orderId).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public List<Coupon2> fetchAvailableCoupons(final String uid, final String access_token) throws ApiException, UnknownException {
        return new ApiCall<List<Coupon2>>() {
            @Override
            public Response<List<Coupon2>> call() throws IOException {
                return client.getApiService().getAvailableCoupons(uid, access_token, "true").execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public List<HotItemCategory> fetchHotItemCategories(final String storecode) throws ApiException, UnknownException {
        return new ApiCall<List<HotItemCategory>>() {
            @Override
            public Response<List<HotItemCategory>> call() throws IOException {
                return client.getApiService().getHotItemCategories(storecode).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public List<CouponGroup> fetchCouponGroups(final String uid, final String access_token) throws ApiException, UnknownException {
        return new ApiCall<List<CouponGroup>>() {
            @Override
            public Response<List<CouponGroup>> call() throws IOException {
                return client.getApiService().getCouponGroups(uid, access_token).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public MemberInfo fetchMemberInfo(final String uid) throws ApiException, UnknownException {
        return new ApiCall<MemberInfo>() {
            @Override
            public Response<MemberInfo> call() throws IOException {
                return client.getApiService().getMemberInfo(uid).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public Coupon2 fetchCouponById(final String uid, final String access_token, final int couponId) throws ApiException, UnknownException {
        return new ApiCall<Coupon2>() {
            @Override
            public Response<Coupon2> call() throws IOException {
                return client.getApiService().getCouponById(uid, couponId, access_token).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public TokenResponse verifyDevice(final String uid) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                DeviceIdRequest deviceIdRequest = new DeviceIdRequest();
                deviceIdRequest.setDeviceId(FirebaseInstanceId.getInstance().getToken());
                return client.getApiService().verifyDevice(uid, deviceIdRequest).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public VerificationResult checkVerification(final String uid, final String verifyType, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                DeviceVerificationRequest deviceVerificationRequest = new DeviceVerificationRequest(verifyType, verifyValue, "Android");
                return client.getApiService().checkVerification(uid, deviceVerificationRequest).execute();
            }
        }.executeUnchecked(client);
    }
}
