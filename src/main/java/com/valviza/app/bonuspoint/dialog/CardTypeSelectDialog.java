/*
 * Concrete card-type dialog that inflates dialog_card_type_select and routes taps on its two card
 * wrappers to the inherited selectNormal and selectMini. onCreate registers the instance on its
 * own view-change notifier, and onCreateView inflates the layout. onViewCreated then fires that
 * notifier, so onViewChanged can look up the wrappers through internalFindViewById and attach
 * click listeners. Instances come from DialogBuilder, which attaches the builder's argument bundle
 * to the fragment.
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

public final class CardTypeSelectDialog extends CardTypeDialog implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CardTypeSelectDialog() {
        new HashMap<>();
    }

    /**
     * build returns the dialog typed as CardTypeDialog, so callers attach their listener through
     * setListener.
     */
    public static CardTypeSelectDialog.DialogBuilder newBuilder() {
        return new CardTypeSelectDialog.DialogBuilder();
    }

    /**
     * Only registers this instance as a view-change listener. It runs while onCreate has this
     * fragment's notifier installed, so the registration lands on that notifier.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Wires the card choices to their handlers once the views exist
    @Override
    public void onViewChanged(HasViews hasViews) {
        View normalCardWrapper = hasViews.internalFindViewById(R.id.normal_card_wrapper);
        // The elec wrapper is mapped to selectMini, so a tap on it is reported as "mini".
        View elecCardWrapper = hasViews.internalFindViewById(R.id.elec_card_wrapper);
        // A layout missing either id simply gets no listener for that choice instead of failing.
        if (normalCardWrapper != null) {
            normalCardWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardTypeSelectDialog.this.selectNormal();
                }
            });
        }
        if (elecCardWrapper != null) {
            elecCardWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardTypeSelectDialog.this.selectMini();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only for the duration of init and super.onCreate. It is then
        // put back so registrations from other instances are not mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        // Null until onCreateView sets contentView and again after onDestroyView clears it.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CardTypeDialog's onCreateView requests the no-title window and returns the fragment
        // default. Only when that is null is this class's layout inflated, unattached, for the
        // fragment to place.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.dialog_card_type_select, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes internalFindViewById return null until the next
        // onCreateView.
        contentView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view has been returned to the fragment, so onViewChanged can reach the
        // wrappers through contentView.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class DialogBuilder extends FragmentBuilder<CardTypeSelectDialog.DialogBuilder, CardTypeDialog> {
        public CardTypeDialog build() {
            CardTypeSelectDialog fragment = new CardTypeSelectDialog();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
