package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;

/**
 * Concrete coupon row built in code. Create it through build() so holder_member_coupon_list is
 * inflated and the fields are bound.
 */
public final class CouponItemLayout
        extends CouponItemView
        implements j.a.a.e.a, j.a.a.e.b {

    private boolean inflated = false;

    private final j.a.a.e.c_2 notifier = new j.a.a.e.c_2();

    /**
     * notifier is handed to c_2.c only for the length of this method, and the value returned first
     * is handed back at the end.
     */
    private void init() {
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(notifier);
        Resources resources = getContext().getResources();
        j.a.a.e.c_2.b(this);
        {
            resources.getDimensionPixelSize(R.dimen.spacing_large);
            Object systemService = getContext().getSystemService(("window"));
            WindowManager windowManager = ((WindowManager) (systemService));
        }
        j.a.a.e.c_2.c(previousNotifier);
    }

    /**
     * Views made with new get no onFinishInflate from the framework, so build calls it.
     */
    public static CouponItemView build(Context context) {
        CouponItemLayout instance = new CouponItemLayout(context);
        instance.onFinishInflate();
        return instance;
    }

    public CouponItemLayout(Context context) {
        super(context);
        init();
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        imageView = ((ImageView) (finder.Z(R.id.image)));
        nameText = ((TextView) (finder.Z(R.id.name)));
        rangeText = ((TextView) (finder.Z(R.id.range)));
        remainingText = ((TextView) (finder.Z(R.id.remaining)));
        couponTitleText = ((TextView) (finder.Z(R.id.title)));
        useText = ((TextView) (finder.Z(R.id.use)));
    }

    @Override
    public <T extends View> T Z(int id) {
        // This is an unchecked cast, so a wrong view type only fails where the result is assigned.
        return ((T) (findViewById(id)));
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate call from adding the layout twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_member_coupon_list, this);
            notifier.a(this);
        }
        super.onFinishInflate();
    }
}
