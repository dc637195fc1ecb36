package com.valviza.app.feature.contact.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;

import java.util.HashMap;

/**
 * Success dialog with a single ok button that confirms through the base class.
 */
public final class ContactSuccessDialog extends BaseContactDialog implements j.a.a.e.a, j.a.a.e.b {

    private View rootView;

    public static ContactSuccessDialogBuilder newInstance() {
        return new ContactSuccessDialogBuilder();
    }

    private final j.a.a.e.c_2 delegate = new j.a.a.e.c_2();

    public ContactSuccessDialog() {
        new HashMap<>();
    }

    @Override
    public void G0(j.a.a.e.a view) {
        // R.id.ok may be absent from the view, so the click listener is only attached when it
        // exists.
        View ok = view.Z(R.id.ok);
        if(ok != null){
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
        }
    }

    /**
     * Registers this fragment for view change notifications.
     */
    private void bindDelegate(Bundle _savedInstanceState) {
        j.a.a.e.c_2.b(this);
    }

    @Override
    public void Y1(Bundle savedInstanceState) {
        // The previous value returned by c is restored after super.Y1, so the delegate swap only
        // lasts for this call.
        j.a.a.e.c_2 oldInjector = j.a.a.e.c_2.c(delegate);
        bindDelegate(savedInstanceState);
        super.Y1(savedInstanceState);
        j.a.a.e.c_2.c(oldInjector);
    }

    @Override
    public <T extends View> T Z(int id) {
        // This is null before c2 has run and after f2 clears it, so lookups return null then.
        if (rootView == null) {
            return null;
        }

        return rootView.findViewById(id);
    }

    @Override
    public View c2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.c2(inflater, container, savedInstanceState);
        // If super.c2 gives no view, dialog_contact_success is inflated instead.
        rootView = (view != null ? view : inflater.inflate(R.layout.dialog_contact_success, container, false));
        return rootView;
    }

    @Override
    public void f2() {
        super.f2();
        // Cleared so Z stops returning views from a destroyed hierarchy.
        rootView = null;
    }

    @Override
    public void x2(View view, Bundle savedInstanceState) {
        super.x2(view, savedInstanceState);
        // Runs after super.x2, once rootView is set, so lookups through Z can find views.
        delegate.a(this);
    }

    public static class ContactSuccessDialogBuilder extends j.a.a.c.c_2<ContactSuccessDialogBuilder, BaseContactDialog> {

        @Override
        public BaseContactDialog a() {
            // The builder's a is handed to e3 on each new instance.
            BaseContactDialog result_ = new ContactSuccessDialog();
            result_.e3(a);
            return result_;
        }

    }
}
