package com.valviza.app.feature.store.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

import j.a.a.e.c_2;

public final class StoreHolderViewImpl
    extends StoreHolderView
    implements j.a.a.e.a, j.a.a.e.b
{

    private boolean inflated = false;
    private final c_2 viewBinder = new c_2();

    public StoreHolderViewImpl(Context context) {
        super(context);
        initTracker();
    }

    public static StoreHolderView create(Context context) {
        StoreHolderViewImpl view = new StoreHolderViewImpl(context);
        // A view built in code does not get onFinishInflate from an inflater, so it is called here
        // to inflate and bind.
        view.onFinishInflate();
        return view;
    }

    private void initTracker() {
        // The value returned by c_2.c is put back after registering this view, so the change lasts
        // only for this call.
        c_2 previousNotifier = c_2.c(viewBinder);
        c_2.b(this);
        c_2.c(previousNotifier);
    }

    @Override
    public void G0(j.a.a.e.a finder) {
        super.background = ((RelativeLayout) finder.Z(R.id.background));
        super.name = ((TextView) finder.Z(R.id.name));
        RelativeLayout backgroundView = super.background;
        // A click listener is attached only when the layout has a background view.
        if (backgroundView != null) {
            class OnClickListener_
                implements View.OnClickListener
            {


                @Override
                public void onClick(View view) {
                    StoreHolderViewImpl.super.openDetails();
                }

            }
            ;
            OnClickListener_ _listener = new OnClickListener_();
            backgroundView.setOnClickListener(_listener);
        }
    }

    @Override
    public <T extends View> T Z(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeat call from inflating the layout a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_store_list, this);
            viewBinder.a(this);
        }
        super.onFinishInflate();
    }

}
