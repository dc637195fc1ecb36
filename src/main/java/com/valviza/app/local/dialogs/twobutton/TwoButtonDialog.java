package com.valviza.app.local.dialogs.twobutton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;

import java.util.HashMap;

public final class TwoButtonDialog extends TwoButtonDialogBase implements j.a.a.e.a, j.a.a.e.b {

    private final j.a.a.e.c_2 delegate = new j.a.a.e.c_2();
    private View rootView_;

    public TwoButtonDialog() {
        new HashMap<>();
    }

    private void setUpDelegate(Bundle savedInstanceState) {
        j.a.a.e.c_2.b(this);
        readArguments();
    }

    /**
     * Each text id is copied only when its key is present, so an absent key leaves that field at
     * 0. Null arguments leave all four fields as they are.
     */
    private void readArguments() {
        Bundle args = d1();
        if (args != null) {
            if (args.containsKey("positiveTextRes")) {
                positiveTextRes = args.getInt("positiveTextRes");
            }
            if (args.containsKey("negativeTextRes")) {
                negativeTextRes = args.getInt("negativeTextRes");
            }
            if (args.containsKey("headerTextRes")) {
                headerTextRes = args.getInt("headerTextRes");
            }
            if (args.containsKey("messageTextRes")) {
                messageTextRes = args.getInt("messageTextRes");
            }
        }
    }

    /**
     * A view that is not found gets no click listener. bindTexts() still runs afterwards and uses
     * all four views.
     */
    @Override
    public void G0(j.a.a.e.a finder) {
        positive = finder.Z(R.id.positive);
        negative = finder.Z(R.id.negative);
        header = finder.Z(R.id.header);
        message = finder.Z(R.id.message);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positive();
                }
            });
        }
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    negative();
                }
            });
        }
        bindTexts();
    }

    public static TwoButtonDialogBuilder builder() {
        return new TwoButtonDialogBuilder();
    }

    @Override
    public void Y1(Bundle savedInstanceState) {
        // The value returned here is put back after super.Y1, so this dialog's delegate is current
        // only while the arguments are read and the base setup runs.
        j.a.a.e.c_2 previousInjector = j.a.a.e.c_2.c(delegate);
        setUpDelegate(savedInstanceState);
        super.Y1(savedInstanceState);
        j.a.a.e.c_2.c(previousInjector);
    }

    /**
     * Returns null before onCreateView sets rootView_ and after f2() clears it. The cast is
     * unchecked, so the caller's type must match the view.
     */
    @Override
    public <T extends View> T Z(int id) {
        if (rootView_ == null) {
            return null;
        }
        return (T) rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is used if it returns one. Otherwise the dialog layout is inflated
        // without being attached to container.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.dialog_two_buttton, container, false);
        }
        return rootView_;
    }

    @Override
    public void f2() {
        // The root and view fields are cleared, so Z() returns null and no view reference is kept
        // past this point.
        super.f2();
        rootView_ = null;
        positive = null;
        negative = null;
        header = null;
        message = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the view exists, because Z() reads rootView_.
        delegate.a(this);
    }

    /**
     * Each setter stores an int under the exact key that readArguments() reads. A renamed key is
     * silently ignored.
     */
    public static class TwoButtonDialogBuilder extends j.a.a.c.c_2<TwoButtonDialogBuilder, TwoButtonDialogBase> {

        public TwoButtonDialogBuilder setPositiveTextRes(int positiveTextRes) {
            a.putInt("positiveTextRes", positiveTextRes);
            return this;
        }

        public TwoButtonDialogBuilder setNegativeTextRes(int negativeTextRes) {
            a.putInt("negativeTextRes", negativeTextRes);
            return this;
        }

        public TwoButtonDialogBuilder setHeaderTextRes(int headerTextRes) {
            a.putInt("headerTextRes", headerTextRes);
            return this;
        }

        public TwoButtonDialogBuilder setMessageTextRes(int messageTextRes) {
            a.putInt("messageTextRes", messageTextRes);
            return this;
        }

        @Override
        public TwoButtonDialogBase a() {
            TwoButtonDialog fragment = new TwoButtonDialog();
            // The collected bundle is handed over before the fragment is returned.
            fragment.e3(a);
            return fragment;
        }
    }
}
