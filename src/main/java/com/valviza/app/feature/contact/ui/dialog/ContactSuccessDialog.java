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
public final class ContactSuccessDialog extends BaseContactDialog implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;

    public static ContactSuccessDialogBuilder newInstance() {
        return new ContactSuccessDialogBuilder();
    }

    private final org.androidannotations.api.view.OnViewChangedNotifier delegate = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ContactSuccessDialog() {
        new HashMap<>();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews view) {
        // R.id.ok may be absent from the view, so the click listener is only attached when it
        // exists.
        View ok = view.internalFindViewById(R.id.ok);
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
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous value returned by replaceNotifier is restored after super.onCreate, so the delegate swap only
        // lasts for this call.
        org.androidannotations.api.view.OnViewChangedNotifier oldInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(delegate);
        bindDelegate(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is null before onCreateView has run and after onDestroyView clears it, so lookups return null then.
        if (rootView == null) {
            return null;
        }

        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // If super.onCreateView gives no view, dialog_contact_success is inflated instead.
        rootView = (view != null ? view : inflater.inflate(R.layout.dialog_contact_success, container, false));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so internalFindViewById stops returning views from a destroyed hierarchy.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, once rootView is set, so lookups through internalFindViewById can find views.
        delegate.notifyViewChanged(this);
    }

    public static class ContactSuccessDialogBuilder extends org.androidannotations.api.builder.FragmentBuilder<ContactSuccessDialogBuilder, BaseContactDialog> {

        @Override
        public BaseContactDialog build() {
            // The builder's args is handed to setArguments on each new instance.
            BaseContactDialog result_ = new ContactSuccessDialog();
            result_.setArguments(args);
            return result_;
        }

    }
}
