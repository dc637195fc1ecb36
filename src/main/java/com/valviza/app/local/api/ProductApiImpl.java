/*
 * Implements ProductApi as a set of blocking server calls. Each method wraps one ApiService
 * request in an anonymous ApiCall whose call() builds any request body, runs the Retrofit call and
 * returns the raw Response, then passes the value from executeUnchecked(client) straight back. The
 * only shared state is the client field, which a subclass such as ServerProductApi must assign
 * before any method runs. A few methods add device data, such as the Firebase token or a fixed
 * platform string, or patch the response before handing it on.
 */
package com.valviza.app.local.api;

import android.util.Base64;

import com.valviza.app.base.core.ApiClient;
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
import com.valviza.app.local.model.request.ReplaceGoldenRequest;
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
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ProductApiImpl implements ProductApi {
    /**
     * Assigned by subclasses; ServerProductApi sets it in its constructor. It is read inside each
     * call() at the moment the request runs, so it must be non-null by then.
     */
    ApiClient client;

	/**
	 * Fetches redemption data for a store and SKU. The third getRedemption argument is always the
	 * literal "VERSION", so callers cannot vary it.
	 */
	@Override
    public RewardsSummary getRedemptionDetails(final String storecode, final String skucode) throws ApiException, UnknownException {
        // Unlike CartApiImpl and PromotionApiImpl, this class has no context field, so every call
        // here goes through executeUnchecked(client) rather than execute(context, client).
        ApiCall<RewardsSummary> c = new ApiCall<RewardsSummary>() {
            @Override
            public Response<RewardsSummary> call() throws IOException {
                // call() uses Retrofit's blocking execute(), so the thread that reaches call()
                // waits for the network round trip before a Response exists.
                return client.getApiService().getRedemption(storecode, skucode, "VERSION").execute();
            }
        };
        return c.executeUnchecked(client);
    }

    /**
     * Passes storecode, featuredCategoryCode and lang straight through to checkRenewInstore in the
     * same order and returns its PaymentOrder body.
     */
    @Override
    public PaymentOrder fetchCategory(final String storecode, final String featuredCategoryCode, final String lang) throws ApiException, UnknownException {
        return new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().checkRenewInstore(storecode, featuredCategoryCode, lang).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Sends the caller-built UsernameRequest unchanged to forgotPassword, keyed by uid.
     */
    @Override
    public TokenResponse retrievePassword(final String uid, final UsernameRequest body) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().forgotPassword(uid, body).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Wraps verifyValue in a RequestVerifyData body. The endpoint takes uid before verifyType, the
     * reverse of this method's parameter order.
     */
    @Override
    public TokenResponse resendEmail(final String verifyType, final String uid, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().requestNewEmail(uid, verifyType, new RequestVerifyData(verifyValue)).execute();
            }
        }.executeUnchecked(client);
    }

	/**
	 * The ApiService call takes the values in a different order from this method: orderId,
	 * paymentToken, binded, token, cardId, password. A change to either signature has to keep that
	 * mapping, since several adjacent String slots would still compile if swapped.
	 */
	@Override
    public PaymentOrder createRenewalOrder(final String orderId, final boolean binded, final String cardId,
                               final String paymentToken, final String token, final String password) throws ApiException, UnknownException {
        return new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().renewOrder(orderId, paymentToken, binded, token, cardId, password).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * In scanGame, mid is passed before the body map, and a null mid is forwarded as the boxed
     * Long without a default.
     */
    @Override
    public Progress fetchScan(final String uid, final String token, final Map<String, String> body, final Long mid) throws ApiException, UnknownException {
        return new ApiCall<Progress>() {
            @Override
            public Response<Progress> call() throws IOException {
                return client.getApiService().scanGame(uid, token, mid, body).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Forwards all six values in declaration order to registerOrder. tenure is boxed, so null is
     * passed through rather than replaced.
     */
    @Override
    public PaymentOrder checkRegister(final String orderId, final String serverId, final String token, final String region,
                                     final String plan, final Long tenure) throws ApiException, UnknownException {
        ApiCall<PaymentOrder> c = new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().registerOrder(orderId, serverId, token, region, plan, tenure).execute();
            }
        };
        return c.executeUnchecked(client);
    }

	/**
	 * Submits the RegisterData profile to the register endpoint for uid and returns a
	 * VerificationResult. Compare register, which sends the same type to saveRegister and returns
	 * a plain ApiResponse.
	 */
	@Override
    public VerificationResult verifyRegister(final String uid, final RegisterData profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().register(uid, profile).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Calls redeemCoupon with offset and genre placed before access_token, so the argument order
     * differs from this method's parameters.
     */
    @Override
    public Coupon2 createCoupon(final String uid, final String access_token, final int offset, final int genre) throws ApiException, UnknownException {
        return new ApiCall<Coupon2>() {
            @Override
            public Response<Coupon2> call() throws IOException {
                return client.getApiService().redeemCoupon(uid, offset, genre, access_token).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Forwards uid, access_token, mid, limit and status to getRedemptionQty in the same order.
     */
    @Override
    public ApiResponse checkQuantity(final String uid, final String access_token, final int mid, final int limit, final String status) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().getRedemptionQty(uid, access_token, mid, limit, status).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Forwards uid, access_token and type unchanged to the ApiService method of the same name.
     */
    @Override
    public StatusResponse checkCoupon(final String uid, final String access_token, final String type) throws ApiException, UnknownException {
        ApiCall<StatusResponse> c = new ApiCall<StatusResponse>() {
            @Override
            public Response<StatusResponse> call() throws IOException {
                return client.getApiService().checkCoupon(uid, access_token, type).execute();
            }
        };
        return c.executeUnchecked(client);
    }

    /**
     * Same shape as resendEmail but targets requestNewSms. verifyValue becomes the
     * RequestVerifyData body, and uid is passed ahead of verifyType.
     */
    @Override
    public TokenResponse resendSms(final String verifyType, final String uid, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().requestNewSms(uid, verifyType, new RequestVerifyData(verifyValue)).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Needs no uid: the whole RegisterData profile is sent to checkRegisterDuplicate, and the
     * returned ApiResponse is handed back.
     */
    @Override
    public ApiResponse checkDuplicate(final RegisterData profile) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().checkRegisterDuplicate(profile).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Sends the account to saveRegister for uid. Unlike verifyRegister and registerMember, the
     * result is a generic ApiResponse rather than a VerificationResult.
     */
    @Override
    public ApiResponse register(final String uid, final RegisterData account) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().saveRegister(uid, account).execute();
            }
        }.executeUnchecked(client);
    }

	/**
	 * Queries with uid alone; no token or request body is sent.
	 */
	@Override
    public ApiResponse checkPromotion(final String uid) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().checkPromotion(uid).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Returns the List<PointsSummary> body of getRenewMethods for productId.
     */
    @Override
    public List<PointsSummary> fetchReviews(final String productId) throws ApiException, UnknownException {
        ApiCall<List<PointsSummary>> c = new ApiCall<List<PointsSummary>>() {
            @Override
            public Response<List<PointsSummary>> call() throws IOException {
                return client.getApiService().getRenewMethods(productId).execute();
            }
        };
        return c.executeUnchecked(client);
    }

	/**
	 * Posts the VerificationCodeRequest to kioskLogin for uid and returns the resulting
	 * TokenResponse.
	 */
	@Override
    public TokenResponse verifyCode(final String uid, final VerificationCodeRequest request) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().kioskLogin(uid, request).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Returns the List<CouponGroup> from getCouponCategories for uid with access_token.
     */
    @Override
    public List<CouponGroup> getCouponCategories(final String uid, final String access_token) throws ApiException, UnknownException {
        return new ApiCall<List<CouponGroup>>() {
            @Override
            public Response<List<CouponGroup>> call() throws IOException {
                return client.getApiService().getCouponCategories(uid, access_token).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Packs both passwords into one PasswordChangeRequest, old first and new second, and sends it
     * for uid.
     */
    @Override
    public TokenResponse changePassword(final String uid, final String oldPassword, final String newPassword) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().changePassword(uid, new PasswordChangeRequest(oldPassword, newPassword)).execute();
            }
        }.executeUnchecked(client);
    }

	/**
	 * Sends the TypedValue profile to rebind, with uid and verifyType as separate arguments.
	 */
	@Override
    public VerificationResult rebind(final String uid, final String verifyType, final TypedValue profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().rebind(uid, verifyType, profile).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Wraps order_id in an OrderRequest and posts it to the redeem endpoint for uid; the
     * TokenResponse body is the result.
     */
    @Override
    public TokenResponse fetchRecommendations(final String uid, final String order_id) throws ApiException, UnknownException {
        ApiCall<TokenResponse> c = new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().redeem(uid, new OrderRequest(order_id)).execute();
            }
        };
        return c.executeUnchecked(client);
    }

    /**
     * Calls getPromotionCode with storecode and skucode and returns a PointTransfer.
     */
    @Override
    public PointTransfer replaceGoldenCard(final String storecode, final String skucode) throws ApiException, UnknownException {
        return new ApiCall<PointTransfer>() {
            @Override
            public Response<PointTransfer> call() throws IOException {
                return client.getApiService().getPromotionCode(storecode, skucode).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Builds the LoginData inside call(), so the Firebase token is read when the request actually
     * runs. getToken() can return null before a token has been issued, and in that case a null
     * device id is sent.
     */
    @Override
    public VerificationResult login(final String username, final String password, final String udid) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                LoginData loginRequest = new LoginData();
                loginRequest.setUsername(username);
                loginRequest.setPassword(password);
                loginRequest.setDeviceId(FirebaseInstanceId.getInstance().getToken());
                loginRequest.setUdid(udid);
                return client.getApiService().login(loginRequest).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Turns a missing transaction list into an empty one so callers can iterate without a null
     * check.
     */
    @Override
    public BonusPointInfo getBonusPointTransactions(final String uid, final String token) throws ApiException, UnknownException {
        return new ApiCall<BonusPointInfo>() {
            @Override
            public Response<BonusPointInfo> call() throws IOException {
                Response<BonusPointInfo> res = client.getApiService().getTransactions(uid, token).execute();
                // Only successful responses are patched. For example, a successful body whose
                // transaction list is null leaves here with an empty ArrayList, while an
                // unsuccessful response is returned untouched.
                if (res.isSuccessful() && res.body().getTransactionList() == null) {
                    res.body().setTransactionList(new ArrayList<>());
                }
                return res;
            }
        }.executeUnchecked(client);
    }

    /**
     * Sends the BindingData to bind for uid and returns the VerificationResult.
     */
    @Override
    public VerificationResult bind(final String uid, final BindingData binding) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().bind(uid, binding).execute();
            }
        }.executeUnchecked(client);
    }

	/**
	 * Posts the DeviceDetailsRequest to nonRegister for uid.
	 */
	@Override
    public VerificationResult nonRegister(final String uid, final DeviceDetailsRequest details) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().nonRegister(uid, details).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Sends the profile to instoreRegister. registerPromotion below is identical apart from
     * calling promotionRegister.
     */
    @Override
    public VerificationResult registerMember(final String uid, final RegisterData profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().instoreRegister(uid, profile).execute();
            }
        }.executeUnchecked(client);
    }

    @Override
    public VerificationResult registerPromotion(final String uid, final RegisterData profile) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().promotionRegister(uid, profile).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Looks up a staff number using an authorization value that is built fresh on every call.
     */
    @Override
    public StaffInfo getStaffInfo(final String staffNo) throws ApiException, UnknownException {
        return new ApiCall<StaffInfo>() {
            @Override
            public Response<StaffInfo> call() throws IOException {
                String randomString = AppUtils.randomString(30);
                String authKey = "NOSECURITY " + Base64.encodeToString(randomString.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                return client.getApiService().checkStaff(authKey, staffNo).execute();
            }
        }.executeUnchecked(client);
    }

	@Override
    public TokenResponse updateCategories(List<String> requestNames) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    /**
     * Builds the same LoginData as login, including the Firebase token read at call time, but
     * posts it to nonLogin instead.
     */
    @Override
    public VerificationResult nonLogin(final String username, final String password, final String udid) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                LoginData loginRequest = new LoginData();
                loginRequest.setUsername(username);
                loginRequest.setPassword(password);
                loginRequest.setDeviceId(FirebaseInstanceId.getInstance().getToken());
                loginRequest.setUdid(udid);
                return client.getApiService().nonLogin(loginRequest).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Sends the ReplaceGoldenRequest options for orderId to replaceGoldenCard and returns the
     * ApiResponse.
     */
    @Override
    public ApiResponse checkout(final String orderId, final ReplaceGoldenRequest options) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().replaceGoldenCard(orderId, options).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Wraps verifyType and verifyValue in a RenewData body and sends it to renew for uid.
     */
    @Override
    public VerificationResult renew(final String uid, final String verifyType, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                return client.getApiService().renew(uid, new RenewData(verifyType, verifyValue)).execute();
            }
        }.executeUnchecked(client);
    }

	/**
	 * Most parameters are reordered for redeemOrderItem: orderId, gid, pos, requestedLimit,
	 * cursorId, immutableOnly, nested, nodeGroup. Keep this mapping in step with the ApiService
	 * signature; several Strings and ints sit side by side, so a swap would still compile.
	 */
	@Override
    public PaymentOrder redeemOrder(final String orderId, final boolean immutableOnly, final String cursorId, final String pos,
                                      final int requestedLimit, final String gid, final int nested, final String nodeGroup) throws ApiException, UnknownException {
        return new ApiCall<PaymentOrder>() {
            @Override
            public Response<PaymentOrder> call() throws IOException {
                return client.getApiService().redeemOrderItem(orderId, gid, pos, requestedLimit, cursorId, immutableOnly, nested, nodeGroup).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Only orderId is sent, and transferGoldenCard returns a generic ApiResponse.
     */
    @Override
    public ApiResponse transferGoldenCard(final String orderId) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public Response<ApiResponse> call() throws IOException {
                return client.getApiService().transferGoldenCard(orderId).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Always passes the literal "true" as the third getCoupons argument, alongside uid and
     * access_token.
     */
    @Override
    public List<Coupon2> fetchCoupons(final String uid, final String access_token) throws ApiException, UnknownException {
        return new ApiCall<List<Coupon2>>() {
            @Override
            public Response<List<Coupon2>> call() throws IOException {
                return client.getApiService().getCoupons(uid, access_token, "true").execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Returns the List<HotItemCategory> for storecode from getHotItemCategories.
     */
    @Override
    public List<HotItemCategory> fetchHotItems(final String storecode) throws ApiException, UnknownException {
        return new ApiCall<List<HotItemCategory>>() {
            @Override
            public Response<List<HotItemCategory>> call() throws IOException {
                return client.getApiService().getHotItemCategories(storecode).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Takes the same inputs and returns the same list type as getCouponCategories, but reads
     * getUsedCoupons.
     */
    @Override
    public List<CouponGroup> getCouponUsedList(final String uid, final String access_token) throws ApiException, UnknownException {
        return new ApiCall<List<CouponGroup>>() {
            @Override
            public Response<List<CouponGroup>> call() throws IOException {
                return client.getApiService().getUsedCoupons(uid, access_token).execute();
            }
        }.executeUnchecked(client);
    }

	/**
	 * Reads the profile for uid through getProfile; this method passes no token.
	 */
	@Override
    public MemberInfo fetchMemberInfo(final String uid) throws ApiException, UnknownException {
        return new ApiCall<MemberInfo>() {
            @Override
            public Response<MemberInfo> call() throws IOException {
                return client.getApiService().getProfile(uid).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * couponId goes before access_token in getCoupon, so the argument order differs from this
     * method's parameters.
     */
    @Override
    public Coupon2 getCouponDetails(final String uid, final String access_token, final int couponId) throws ApiException, UnknownException {
        return new ApiCall<Coupon2>() {
            @Override
            public Response<Coupon2> call() throws IOException {
                return client.getApiService().getCoupon(uid, couponId, access_token).execute();
            }
        }.executeUnchecked(client);
    }

	/**
	 * Sends the current Firebase token, read when the request runs, as the DeviceIdRequest device
	 * id together with uid.
	 */
	@Override
    public TokenResponse logout(final String uid) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                DeviceIdRequest deviceIdRequest = new DeviceIdRequest();
                deviceIdRequest.setDeviceId(FirebaseInstanceId.getInstance().getToken());
                return client.getApiService().logout(uid, deviceIdRequest).execute();
            }
        }.executeUnchecked(client);
    }

    /**
     * Builds VerifyData from verifyType, verifyValue and the fixed platform string "Android", then
     * posts it to verifySmsCode for uid.
     */
    @Override
    public VerificationResult activate(final String uid, final String verifyType, final String verifyValue) throws ApiException, UnknownException {
        return new ApiCall<VerificationResult>() {
            @Override
            public Response<VerificationResult> call() throws IOException {
                VerifyData deviceVerificationRequest = new VerifyData(verifyType, verifyValue, "Android");
                return client.getApiService().verifySmsCode(uid, deviceVerificationRequest).execute();
            }
        }.executeUnchecked(client);
    }
}
