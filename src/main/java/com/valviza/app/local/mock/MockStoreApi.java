package com.valviza.app.local.mock;

import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.BonusCash;
import com.valviza.app.local.model.BonusPointInfo;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.CouponGroup;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.local.model.HotItemCategory;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.PickupItem;
import com.valviza.app.local.model.PointHistory;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.PointsSummary;
import com.valviza.app.local.model.Progress;
import com.valviza.app.local.model.RewardsSummary;
import com.valviza.app.local.model.StaffInfo;
import com.valviza.app.local.model.StatusResponse;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.model.VerificationResult;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.request.BindingData;
import com.valviza.app.local.request.CheckoutOptions;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.request.MemberProfile;
import com.valviza.app.local.request.TypedValue;
import com.valviza.app.local.request.UsernameRequest;
import com.valviza.app.local.request.VerificationCodeRequest;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MockStoreApi implements ProductApi {

    private List<HotItem> mockBrands(final int category, final String categoryColor, final String categoryName) {
        return io.reactivex.Observable.just(1, 2, 3, 4).map(new Function<Integer, HotItem>() {
            @Override
            public HotItem apply(Integer integer) throws Exception {
                HotItem brand = new HotItem();
                brand.y("Mock Brand " + integer);
                brand.E(integer);
                brand.z(category);
                brand.B(categoryName);
                brand.A(categoryColor);
                brand.C("Vestibulum id ligula porta felis euismod semper. Duis mollis," +
                        " est non commodo luctus, nisi erat porttitor ligula, eget lacinia odio sem nec elit.");
                brand.I("Mock Hot Item " + integer);
                brand.L("");
                brand.D("");
                brand.F("http://auxanographicdesigns.com/media/wysiwyg/auxano/digital-marketing-services/marketing-services-for-professionals/digital-promotion-for-chartered-accountancy-firms.jpg");
                brand.G(new Random().nextDouble() * 100);
                brand.M(new Random().nextInt(4));
                return brand;
            }
        }).toList().blockingGet();
    }

    private List<BonusCash> mockRatings() {
        List<BonusCash> rating = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BonusCash couponRating = new BonusCash();
            couponRating.e(new Random().nextDouble() * 1000);
            couponRating.d(new Random().nextInt(2000));
            rating.add(couponRating);
        }
        return rating;
    }

    private List<Voucher> mockProducts() {
        List<Voucher> stocks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Voucher stock = new Voucher();
            stock.k("http://img.diytrade.com/cdimg/405342/21048638/0/1304067917/New_Zealand_Canned_Abalone.jpg");
            stock.j("http://img.diytrade.com/cdimg/405342/21048638/0/1304067917/New_Zealand_Canned_Abalone.jpg");
            stock.i("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam porta sem malesuada magna mollis euismod.");
            stock.l("Canned Abalone");
            stock.m(mockRatings());

            List<String> storeNames = new ArrayList<>();
            storeNames.add("");
            storeNames.add("");
            stock.n(storeNames);

            stocks.add(stock);
        }
        return stocks;
    }

    private List<PickupItem> mockBanners() {
        List<PickupItem> pickups = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PickupItem pickup = new PickupItem();
            pickup.h(i);
            pickup.j("Practical Blankets (Blue)");
            pickup.i("https://secure.img1-fg.wfcdn.com/im/e77ec575/resize-h225-p1-w225%5Ecompr-r85/3526/35264117/Barrett+Fleece+Blanket.jpg");
            pickup.k("Maple Riverside Store");
            pickups.add(pickup);
        }
        return pickups;
    }

    private List<PointHistory> mockReviews() {
        return io.reactivex.Observable.just(1, 2, 3, 4).map(new Function<Integer, PointHistory>() {
            @Override
            public PointHistory apply(Integer integer) throws Exception {
                PointHistory diff = new PointHistory();
                diff.f(integer);
                diff.d(new Random().nextInt(200));
                diff.e("Cum sociis natoque penatibus et magnis dis parturient montes, " +
                        "nascetur ridiculus mus. Aenean eu leo quam. Pellentesque ornare " +
                        "sem lacinia quam venenatis vestibulum.");
                diff.g("");
                return diff;
            }
        }).toList().blockingGet();
    }

    private BonusPointInfo mockDashboard() {
        BonusPointInfo stat = new BonusPointInfo();
        stat.h("");
        stat.i(new Random().nextInt(2000));
        stat.g(new Random().nextInt(2000));
        stat.k(new Random().nextInt(100));
        stat.j(new Random().nextInt(1000));
        stat.f("");
        stat.l(mockReviews());
        return stat;
    }

    @Override
    public RewardsSummary fetchStock(String token, String catalogId) throws ApiException, UnknownException {
        RewardsSummary summary = new RewardsSummary();
        summary.d(mockProducts());
        summary.e(mockBanners());
        return summary;
    }

    @Override
    public PaymentOrder fetchCategory(String token, String catalogId, String stockId) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.h(true);
        order.j("");
        return order;
    }

    @Override
    public TokenResponse loginByUsername(String token, UsernameRequest verification) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public TokenResponse getVerificationToken(String token, String catalogId, String stockId) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public PaymentOrder createOrder(String token, boolean quantity, String storeName, String details, String selectedPickUpDate, String selectedPickUpTime) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.h(false);
        if (quantity) {
            final String id = "" + new Date().getTime();
            order.g(id);
            order.j(buildToken(id, 1));
        }
        return order;
    }

    @Override
    public PaymentOrder createPaymentOrder(String phone, String storeName, String details, String document, String date, Long total) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.h(false);
        final String id = "" + new Date().getTime();
        order.g(id);
        order.j(buildToken(id, 1));
        order.i(phone);
        return order;
    }

    @Override
    public PaymentOrder createPickupOrder(String token, boolean withId, String storeName, String details, int quantity, String pickUpDate, int amount, String pickUpTime) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.h(false);
        if (withId) {
            final String id = "" + new Date().getTime();
            order.g(id);
            order.j(buildToken(id, 1));
        }
        return order;
    }

    @Override
    public VerificationResult requestVerifyCode(String token, MemberProfile userRegistration) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(false);
        result.k("sms");
        result.l("");
        result.g("");
        result.i("");
        return result;
    }

    @Override
    public Coupon2 getCoupon(String token, String couponId, int catalogId, int stockId) throws ApiException, UnknownException {
        Coupon2 coupon = new Coupon2();
        coupon.t(catalogId);
        coupon.v("Coupon 30% Discount");
        coupon.x(2);
        coupon.u("http://assets.pokemon.com/assets//cms2/img/play-games/_tiles/alolan_volcanic_panic/alolan-volcanic-panic-169.jpg");
        coupon.z("");
        coupon.y("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        coupon.s("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        coupon.r("");
        return coupon;
    }

    @Override
    public ApiResponse submitCoupon(String token, String couponId, int catalogId, int stockId, String storeName) throws ApiException, UnknownException {
        ApiResponse response = new ApiResponse();
        response.e(true);
        return response;
    }

    @Override
    public TokenResponse refreshToken(String token, String verificationToken, String pin) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public List<PointsSummary> fetchReviews(String token) throws ApiException, UnknownException {
        List<PointsSummary> stats = new ArrayList<>();
        PointsSummary stat = new PointsSummary();
        stat.e("123456789");
        stat.c(2000);
        stat.d(0);
        stat.f(1);
        stats.add(stat);

        stat = new PointsSummary();
        stat.e("123456780");
        stat.c(0);
        stat.d(20);
        stat.f(1);
        stats.add(stat);
        return stats;
    }

    @Override
    public TokenResponse verifyCode(String token, VerificationCodeRequest verification) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public List<CouponGroup> getCouponGroups(String token, String couponId) throws ApiException, UnknownException {
        String[] couponName = {"VIP OFFER", "MAPLE STYLE", "HOT OFFER"};
        List<CouponGroup> couponGroups = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CouponGroup couponCategory = new CouponGroup();
            couponCategory.f(couponName[i]);
            couponCategory.e(i);
            couponCategory.d(mockCoupons(token, couponId));
            couponGroups.add(couponCategory);
        }

        return couponGroups;
    }

    @Override
    public TokenResponse changePassword(String token, String stockId, String pin) throws ApiException, UnknownException {
        TokenResponse status = new TokenResponse();
        status.c(true);
        status.d("");
        return status;
    }

    @Override
    public VerificationResult verifyTypedValue(String token, String stockId, TypedValue verification) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(false);
        result.k(verification.a());
        result.l(verification.b());
        result.g("");
        result.i("");
        return result;
    }

    @Override
    public TokenResponse fetchRecommendations(String token, String verificationToken) throws ApiException, UnknownException {
        TokenResponse status = new TokenResponse();
        status.c(true);
        return status;
    }

    @Override
    public Progress getProgress(String token, String phone, Map<String, String> params, Long maxAmount) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public StatusResponse getStatus(String token, String stockId, String verificationCode) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse createMember(MemberProfile userRegistration) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse updateMember(String token, MemberProfile userRegistration) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse cancelMember(String token) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public PointTransfer fetchProduct(String token, String stockId) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public VerificationResult verifyDevice(String token, DeviceDetailsRequest deviceDetailsRequest) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public VerificationResult verifyProfile(String token, MemberProfile userRegistration) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse checkout(String token, CheckoutOptions request) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse confirmOrder(String token) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public List<Coupon2> getCoupons(String token, String couponId) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public List<CouponGroup> listCouponGroups(String token, String couponId) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public VerificationResult sendSmsCode(String stockId, MemberProfile memberProfile) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(false);
        result.k("sms");
        result.l("");
        result.g("");
        result.i("");
        return result;
    }

    @Override
    public VerificationResult verifyMember(String token, String stockId, String code) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(true);
        result.g("");
        result.i("");
        return result;
    }

    @Override
    public VerificationResult checkVerifyCode(String token, String phone, String code) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(true);
        result.g("");
        result.i("");
        return result;
    }

    @Override
    public VerificationResult verifyOtp(String token, String phone, String code) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(true);
        result.g("");
        result.i("");
        return result;
    }

    @Override
    public VerificationResult checkVerification(String token, String stockId, String member) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(true);
        result.g("");
        result.i("");
        return result;
    }

    @Override
    public VerificationResult requestBinding(String token, BindingData bindingData) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.h("");
        result.j(false);
        if (bindingData.d().equals("email")) {
            result.k("email");
            result.l(bindingData.a());
        } else {
            result.k("sms");
            result.l(bindingData.c());
        }
        result.g(bindingData.b());
        result.i("");
        return result;
    }

    @Override
    public BonusPointInfo getBonusPointInfo(String token, String memberNo) throws ApiException, UnknownException {
        return mockDashboard();
    }

    @Override
    public StaffInfo getStaffInfo(String token) throws ApiException, UnknownException {
        return new StaffInfo();
    }

    @Override
    public TokenResponse submitList(List<String> deviceIds) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public MemberInfo getMemberInfo(String token) throws ApiException, UnknownException {
        MemberInfo info = new MemberInfo();
        info.y(new Random().nextInt(1000));
        info.x(new Random().nextInt(1000));
        info.B(new Random().nextInt(100));
        info.A(new Random().nextInt(100));
        info.w("");
        info.z("");
        info.C("");
        info.D("");
        info.E("");
        info.F("");
        info.G("");
        info.J("");
        info.K(new Random().nextInt() % 2 == 0);
        info.H("");
        info.I("");
        return info;
    }

    @Override
    public Coupon2 mockCouponDetail(String token, String couponId, int stockId) throws ApiException, UnknownException {
        Coupon2 couponNumber = new Coupon2();
        couponNumber.t(stockId);
        couponNumber.v("Coupon 30% Discount");
        couponNumber.x(2);
        couponNumber.u("http://assets.pokemon.com/assets//cms2/img/play-games/_tiles/alolan_volcanic_panic/alolan-volcanic-panic-169.jpg");
        couponNumber.z("");
        couponNumber.y("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        couponNumber.s("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        return couponNumber;
    }

    public List<Coupon2> mockCoupons(final String token, final String couponId) throws ApiException, UnknownException {
        return io.reactivex.Observable.just(1, 2, 3, 4).map(new Function<Integer, Coupon2>() {
            @Override
            public Coupon2 apply(Integer catalogId) throws Exception {
                return mockCouponDetail(token, couponId, catalogId);
            }
        }).toList().blockingGet();
    }

    @Override
    public TokenResponse deleteAccount(String token) throws ApiException, UnknownException {
        TokenResponse status = new TokenResponse();
        status.c(true);
        return status;
    }

    private String buildToken(String id, int key) {
        return "";
    }

    @Override
    public List<HotItemCategory> getHotItemCategories(String token) throws ApiException, UnknownException {
        final String[] gradeColor = {"", "", ""};
        final String[] gradeName = {"Member Price", "Weekly Special", "Buyer Selection"};
        return io.reactivex.Observable.just(1, 2, 3).map(new Function<Integer, HotItemCategory>() {
            @Override
            public HotItemCategory apply(Integer integer) throws Exception {
                String color = gradeColor[integer - 1];
                String name = gradeName[integer - 1];
                HotItemCategory category = new HotItemCategory();
                category.g(integer);
                category.h(name);
                category.e(color);
                category.f(mockBrands(integer, color, name));
                return category;
            }
        }).toList().blockingGet();
    }

}
