/*
 * Answers ProductApi calls from memory, with no network access: methods that return data build
 * model objects from fixed text, values copied from their arguments, the system clock or fresh
 * Random draws. Private helpers build the nested lists: fetchHotItems uses mockBrands,
 * getCouponCategories uses mockCoupons and then getCouponDetails, getRedemptionDetails uses
 * mockProducts (which calls mockRatings) and mockBanners, and getBonusPointTransactions uses
 * mockDashboard and then mockReviews. The RxJava Observables in these helpers emit synchronously
 * and are collected with blockingGet, so each list is complete when the call returns. The class
 * has no fields, so calls share no state and need no order, and random values differ from one call
 * to the next.
 */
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
import com.valviza.app.local.model.request.ReplaceGoldenRequest;
import com.valviza.app.local.request.DeviceDetailsRequest;
import com.valviza.app.local.model.request.RegisterData;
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

    /**
     * Emits ids 1 to 4 and maps each one to a HotItem carrying the caller's category id, colour
     * and name, so all four items in one category repeat those three values. toList keeps emission
     * order, and blockingGet hands back the finished list on the calling thread.
     */
    private List<HotItem> mockBrands(final int category, final String categoryColor, final String categoryName) {
        return io.reactivex.Observable.just(1, 2, 3, 4).map(new Function<Integer, HotItem>() {
            @Override
            public HotItem apply(Integer integer) throws Exception {
                HotItem brand = new HotItem();
                brand.setBrand("Mock Brand " + integer);
                brand.setId(integer);
                brand.setCategory(category);
                brand.setCategoryName(categoryName);
                brand.setCategoryColor(categoryColor);
                brand.setDescription("Vestibulum id ligula porta felis euismod semper. Duis mollis," +
                        " est non commodo luctus, nisi erat porttitor ligula, eget lacinia odio sem nec elit.");
                brand.setName("Mock Hot Item " + integer);
                brand.setStartDate("");
                brand.setEndDate("");
                brand.setImage("http://auxanographicdesigns.com/media/wysiwyg/auxano/digital-marketing-services/marketing-services-for-professionals/digital-promotion-for-chartered-accountancy-firms.jpg");
                // Each value gets a new Random, so memberPrice falls in [0, 100) and subCategory
                // in 0 to 3, and both change on every call.
                brand.setMemberPrice(new Random().nextDouble() * 100);
                brand.setSubCategory(new Random().nextInt(4));
                return brand;
            }
        }).toList().blockingGet();
    }

    /**
     * Builds three BonusCash entries, with cash in [0, 1000) and bonus points from 0 to 1999,
     * regenerated on every call.
     */
    private List<BonusCash> mockRatings() {
        List<BonusCash> rating = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BonusCash couponRating = new BonusCash();
            couponRating.setCash(new Random().nextDouble() * 1000);
            couponRating.setBonusPoint(new Random().nextInt(2000));
            rating.add(couponRating);
        }
        return rating;
    }

    /**
     * Builds three vouchers with identical fixed text. Only the paid list differs between them,
     * because each voucher gets its own mockRatings call.
     */
    private List<Voucher> mockProducts() {
        List<Voucher> stocks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Voucher stock = new Voucher();
            stock.setImage("http://img.diytrade.com/cdimg/405342/21048638/0/1304067917/New_Zealand_Canned_Abalone.jpg");
            stock.setIcon("http://img.diytrade.com/cdimg/405342/21048638/0/1304067917/New_Zealand_Canned_Abalone.jpg");
            stock.setDescription("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam porta sem malesuada magna mollis euismod.");
            stock.setName("Canned Abalone");
            stock.setPaid(mockRatings());

            // Two blank names give the pickup store list a size of two without naming any real
            // store.
            List<String> storeNames = new ArrayList<>();
            storeNames.add("");
            storeNames.add("");
            stock.setPickupStore(storeNames);

            stocks.add(stock);
        }
        return stocks;
    }

    /**
     * Ids here run 0, 1, 2, zero-based, unlike the 1-to-4 ids the Observable-based helpers
     * produce.
     */
    private List<PickupItem> mockBanners() {
        List<PickupItem> pickups = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PickupItem pickup = new PickupItem();
            pickup.setId(i);
            pickup.setName("Practical Blankets (Blue)");
            pickup.setImage("https://secure.img1-fg.wfcdn.com/im/e77ec575/resize-h225-p1-w225%5Ecompr-r85/3526/35264117/Barrett+Fleece+Blanket.jpg");
            pickup.setPickupStore("Maple Riverside Store");
            pickups.add(pickup);
        }
        return pickups;
    }

    /**
     * Builds four PointHistory entries with ids 1 to 4, bonus points from 0 to 199 and a blank
     * transaction date.
     */
    private List<PointHistory> mockReviews() {
        return io.reactivex.Observable.just(1, 2, 3, 4).map(new Function<Integer, PointHistory>() {
            @Override
            public PointHistory apply(Integer integer) throws Exception {
                PointHistory diff = new PointHistory();
                diff.setId(integer);
                diff.setBonusPoint(new Random().nextInt(200));
                diff.setDescription("Cum sociis natoque penatibus et magnis dis parturient montes, " +
                        "nascetur ridiculus mus. Aenean eu leo quam. Pellentesque ornare " +
                        "sem lacinia quam venenatis vestibulum.");
                diff.setTransactionDate("");
                return diff;
            }
        }).toList().blockingGet();
    }

    /**
     * Every count is drawn again on each call, and the transaction list always holds four entries
     * from mockReviews.
     */
    private BonusPointInfo mockDashboard() {
        BonusPointInfo stat = new BonusPointInfo();
        stat.setBonusPointLastUpdateTime("");
        stat.setBonusPointThisMonth(new Random().nextInt(2000));
        stat.setBonusPointLastDay(new Random().nextInt(2000));
        stat.setBonusPointUsed(new Random().nextInt(100));
        stat.setBonusPointToBeExpired(new Random().nextInt(1000));
        stat.setBonusPointExpireDate("");
        stat.setTransactionList(mockReviews());
        return stat;
    }

    /**
     * Ignores token and catalogId. The summary holds three redeemable vouchers and three waiting
     * pickup items.
     */
    @Override
    public RewardsSummary getRedemptionDetails(String token, String catalogId) throws ApiException, UnknownException {
        RewardsSummary summary = new RewardsSummary();
        summary.setRedeemable(mockProducts());
        summary.setWaiting(mockBanners());
        return summary;
    }

    /**
     * Reports the order as already paid with a blank payment URL. No order id is set, and the
     * arguments are never read.
     */
    @Override
    public PaymentOrder fetchCategory(String token, String catalogId, String stockId) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.setPaid(true);
        order.setPaymentUrl("");
        return order;
    }

    @Override
    public TokenResponse retrievePassword(String token, UsernameRequest verification) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public TokenResponse resendEmail(String token, String catalogId, String stockId) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    /**
     * Only a true quantity flag gives the order an id: the current time in milliseconds as decimal
     * text. For example, a clock of 1700 ms gives "1700", and two calls in the same millisecond
     * share an id. When the flag is false, paid is false and the id and URL stay unset.
     */
    @Override
    public PaymentOrder createRenewalOrder(String token, boolean quantity, String storeName, String details, String selectedPickUpDate, String selectedPickUpTime) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.setPaid(false);
        if (quantity) {
            final String id = "" + new Date().getTime();
            order.setOrderId(id);
            // buildToken ignores the id, so the payment URL does not depend on which order it
            // belongs to.
            order.setPaymentUrl(buildToken(id, 1));
        }
        return order;
    }

    @Override
    public PaymentOrder checkRegister(String phone, String storeName, String details, String document, String date, Long total) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.setPaid(false);
        final String id = "" + new Date().getTime();
        order.setOrderId(id);
        order.setPaymentUrl(buildToken(id, 1));
        order.setPaymentMethod(phone);
        return order;
    }

    @Override
    public PaymentOrder redeemOrder(String token, boolean withId, String storeName, String details, int quantity, String pickUpDate, int amount, String pickUpTime) throws ApiException, UnknownException {
        PaymentOrder order = new PaymentOrder();
        order.setPaid(false);
        if (withId) {
            final String id = "" + new Date().getTime();
            order.setOrderId(id);
            order.setPaymentUrl(buildToken(id, 1));
        }
        return order;
    }

    @Override
    public VerificationResult verifyRegister(String token, RegisterData userRegistration) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(false);
        result.setVerifyType("sms");
        result.setVerifyValue("");
        result.setMemberId("");
        result.setToken("");
        return result;
    }

    @Override
    public Coupon2 createCoupon(String token, String couponId, int catalogId, int stockId) throws ApiException, UnknownException {
        Coupon2 coupon = new Coupon2();
        coupon.setId(catalogId);
        coupon.setName("Coupon 30% Discount");
        coupon.setQuantity(2);
        coupon.setImages("http://assets.pokemon.com/assets//cms2/img/play-games/_tiles/alolan_volcanic_panic/alolan-volcanic-panic-169.jpg");
        coupon.setValidDate("");
        coupon.setTerms("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        coupon.setDescription("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        coupon.setCouponNo("");
        return coupon;
    }

    @Override
    public ApiResponse checkQuantity(String token, String couponId, int catalogId, int stockId, String storeName) throws ApiException, UnknownException {
        ApiResponse response = new ApiResponse();
        response.setSuccess(true);
        return response;
    }

    @Override
    public TokenResponse resendSms(String token, String verificationToken, String pin) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public List<PointsSummary> fetchReviews(String token) throws ApiException, UnknownException {
        List<PointsSummary> stats = new ArrayList<>();
        PointsSummary stat = new PointsSummary();
        stat.setId("123456789");
        stat.setBonusPoint(2000);
        stat.setCash(0);
        stat.setYear(1);
        stats.add(stat);

        stat = new PointsSummary();
        stat.setId("123456780");
        stat.setBonusPoint(0);
        stat.setCash(20);
        stat.setYear(1);
        stats.add(stat);
        return stats;
    }

    @Override
    public TokenResponse verifyCode(String token, VerificationCodeRequest verification) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public List<CouponGroup> getCouponCategories(String token, String couponId) throws ApiException, UnknownException {
        String[] couponName = {"VIP OFFER", "MAPLE STYLE", "HOT OFFER"};
        List<CouponGroup> couponGroups = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CouponGroup couponCategory = new CouponGroup();
            couponCategory.setName(couponName[i]);
            couponCategory.setId(i);
            couponCategory.setCoupons(mockCoupons(token, couponId));
            couponGroups.add(couponCategory);
        }

        return couponGroups;
    }

    @Override
    public TokenResponse changePassword(String token, String stockId, String pin) throws ApiException, UnknownException {
        TokenResponse status = new TokenResponse();
        status.setSuccess(true);
        status.setToken("");
        return status;
    }

    @Override
    public VerificationResult rebind(String token, String stockId, TypedValue verification) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(false);
        result.setVerifyType(verification.getType());
        result.setVerifyValue(verification.getValue());
        result.setMemberId("");
        result.setToken("");
        return result;
    }

    @Override
    public TokenResponse fetchRecommendations(String token, String verificationToken) throws ApiException, UnknownException {
        TokenResponse status = new TokenResponse();
        status.setSuccess(true);
        return status;
    }

    @Override
    public Progress fetchScan(String token, String phone, Map<String, String> params, Long maxAmount) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public StatusResponse checkCoupon(String token, String stockId, String verificationCode) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse checkDuplicate(RegisterData userRegistration) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse register(String token, RegisterData userRegistration) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse checkPromotion(String token) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public PointTransfer replaceGoldenCard(String token, String stockId) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public VerificationResult nonRegister(String token, DeviceDetailsRequest deviceDetailsRequest) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public VerificationResult registerMember(String token, RegisterData userRegistration) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse checkout(String token, ReplaceGoldenRequest request) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public ApiResponse transferGoldenCard(String token) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public List<Coupon2> fetchCoupons(String token, String couponId) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public List<CouponGroup> getCouponUsedList(String token, String couponId) throws ApiException, UnknownException {
        return null;
    }

    @Override
    public VerificationResult registerPromotion(String stockId, RegisterData memberProfile) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(false);
        result.setVerifyType("sms");
        result.setVerifyValue("");
        result.setMemberId("");
        result.setToken("");
        return result;
    }

    @Override
    public VerificationResult login(String token, String stockId, String code) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(true);
        result.setMemberId("");
        result.setToken("");
        return result;
    }

    @Override
    public VerificationResult nonLogin(String token, String phone, String code) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(true);
        result.setMemberId("");
        result.setToken("");
        return result;
    }

    @Override
    public VerificationResult renew(String token, String phone, String code) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(true);
        result.setMemberId("");
        result.setToken("");
        return result;
    }

    @Override
    public VerificationResult activate(String token, String stockId, String member) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(true);
        result.setMemberId("");
        result.setToken("");
        return result;
    }

    @Override
    public VerificationResult bind(String token, BindingData bindingData) throws ApiException, UnknownException {
        VerificationResult result = new VerificationResult();
        result.setStatus("");
        result.setVerify(false);
        if (bindingData.getVerifyType().equals("email")) {
            result.setVerifyType("email");
            result.setVerifyValue(bindingData.getEmail());
        } else {
            result.setVerifyType("sms");
            result.setVerifyValue(bindingData.getPhone());
        }
        result.setMemberId(bindingData.getMemberId());
        result.setToken("");
        return result;
    }

    @Override
    public BonusPointInfo getBonusPointTransactions(String token, String memberNo) throws ApiException, UnknownException {
        return mockDashboard();
    }

    @Override
    public StaffInfo getStaffInfo(String token) throws ApiException, UnknownException {
        return new StaffInfo();
    }

    @Override
    public TokenResponse updateCategories(List<String> deviceIds) throws ApiException, UnknownException {
        return new TokenResponse();
    }

    @Override
    public MemberInfo fetchMemberInfo(String token) throws ApiException, UnknownException {
        MemberInfo info = new MemberInfo();
        info.setBonusPointLastMonth(new Random().nextInt(1000));
        info.setBonusPointLastDay(new Random().nextInt(1000));
        info.setBonusPointUsed(new Random().nextInt(100));
        info.setBonusPointToBeExpired(new Random().nextInt(100));
        info.setBonusPointExpireDate("");
        info.setBonusPointLastUpdateDate("");
        info.setLastUpdateTime("");
        info.setMemberGender("");
        info.setMemberId("");
        info.setMemberNameChinese("");
        info.setMemberNameEnglish("");
        info.setStatus("");
        // The parity test also holds for negative draws: -4 % 2 is 0, giving true, and -3 % 2 is
        // -1, giving false. So roughly half of all calls report unread.
        info.setUnread(new Random().nextInt() % 2 == 0);
        info.setMembershipExpireDate("");
        info.setMembershipUntilDate("");
        return info;
    }

    @Override
    public Coupon2 getCouponDetails(String token, String couponId, int stockId) throws ApiException, UnknownException {
        Coupon2 couponNumber = new Coupon2();
        couponNumber.setId(stockId);
        couponNumber.setName("Coupon 30% Discount");
        couponNumber.setQuantity(2);
        couponNumber.setImages("http://assets.pokemon.com/assets//cms2/img/play-games/_tiles/alolan_volcanic_panic/alolan-volcanic-panic-169.jpg");
        couponNumber.setValidDate("");
        couponNumber.setTerms("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        couponNumber.setDescription("Curabitur blandit tempus porttitor. Nulla vitae elit libero, a pharetra augue.");
        return couponNumber;
    }

    /**
     * Passes 1 to 4 as stockId into getCouponDetails, so the coupons get ids 1 to 4.
     * getCouponDetails can be overridden, so a subclass that overrides it changes what this method
     * and getCouponCategories return. An exception thrown inside apply comes out of blockingGet,
     * with checked exceptions wrapped in a RuntimeException.
     */
    public List<Coupon2> mockCoupons(final String token, final String couponId) throws ApiException, UnknownException {
        return io.reactivex.Observable.just(1, 2, 3, 4).map(new Function<Integer, Coupon2>() {
            @Override
            public Coupon2 apply(Integer catalogId) throws Exception {
                return getCouponDetails(token, couponId, catalogId);
            }
        }).toList().blockingGet();
    }

    @Override
    public TokenResponse logout(String token) throws ApiException, UnknownException {
        TokenResponse status = new TokenResponse();
        status.setSuccess(true);
        return status;
    }

    /**
     * Returns the same constant for every id and key.
     */
    private String buildToken(String id, int key) {
        return "";
    }

    @Override
    public List<HotItemCategory> fetchHotItems(String token) throws ApiException, UnknownException {
        final String[] gradeColor = {"", "", ""};
        final String[] gradeName = {"Member Price", "Weekly Special", "Buyer Selection"};
        return io.reactivex.Observable.just(1, 2, 3).map(new Function<Integer, HotItemCategory>() {
            @Override
            public HotItemCategory apply(Integer integer) throws Exception {
                String color = gradeColor[integer - 1];
                String name = gradeName[integer - 1];
                HotItemCategory category = new HotItemCategory();
                category.setId(integer);
                category.setName(name);
                category.setCategoryColor(color);
                category.setHotItemList(mockBrands(integer, color, name));
                return category;
            }
        }).toList().blockingGet();
    }

}
