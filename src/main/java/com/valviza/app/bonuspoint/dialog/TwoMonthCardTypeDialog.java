/*
 * Two-month variant of the card-type choice: it inflates dialog_card_type_select_for_two_month and
 * sends taps on its two card wrappers to the inherited selectNormal and selectMini. onCreate
 * registers the instance on its own notifier, onCreateView inflates the layout, and onViewCreated
 * fires the notifier. onViewChanged then finds the wrappers through internalFindViewById and
 * attaches listeners. DialogBuilder creates instances and passes its argument bundle along.
 */
package com.valviza.app.bonuspoint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class TwoMonthCardTypeDialog extends CardTypePickerDialog implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public TwoMonthCardTypeDialog() {
        new HashMap<>();
    }

    /**
     * Returns this class's nested DialogBuilder, whose build returns the dialog typed as
     * CardTypePickerDialog.
     */
    public static DialogBuilder newBuilder() {
        return new DialogBuilder();
    }

    /**
     * Called while onCreate has this instance's notifier installed, so the listener is registered
     * there and not on another fragment's notifier.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Wires the card choices to their handlers once the views exist
    @Override
    public void onViewChanged(HasViews hasViews) {
        View normalCardWrapper = hasViews.internalFindViewById(R.id.normal_card_wrapper);
        // The elec wrapper is wired to selectMini, so its choice is reported as "mini".
        View elecCardWrapper = hasViews.internalFindViewById(R.id.elec_card_wrapper);
        if (normalCardWrapper != null) {
            normalCardWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TwoMonthCardTypeDialog.this.selectNormal();
                }
            });
        }
        if (elecCardWrapper != null) {
            elecCardWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TwoMonthCardTypeDialog.this.selectMini();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed only while init and super.onCreate run, and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        // Returns null before the view is created and after onDestroyView clears contentView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView only requests the no-title window and returns the fragment
        // default. When that is null, this layout is inflated unattached.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.dialog_card_type_select_for_two_month, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null until a new view is created.
        contentView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is handed to the fragment, so onViewChanged finds the wrappers
        // through contentView.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class DialogBuilder extends FragmentBuilder<DialogBuilder, CardTypePickerDialog> {
        public CardTypePickerDialog build() {
            TwoMonthCardTypeDialog fragment = new TwoMonthCardTypeDialog();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
