/*
 * Builds a two-button confirm dialog. The nested builder stores four string resource ids in the
 * fragment arguments, and onCreate copies them into the base class fields. After the view exists,
 * onViewCreated leads to onViewChanged, which looks up the four views, attaches the button clicks
 * and fills in the texts. View lookups go through internalFindViewById against rootView_, so they
 * only succeed between onCreateView and onDestroyView.
 */
package com.valviza.app.local.dialogs.twobutton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;

import java.util.HashMap;

public final class TwoButtonDialog extends TwoButtonDialogBase implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * This is the notifier this dialog registers on. When onViewCreated calls notifyViewChanged on
     * it, it calls back onViewChanged with this dialog as the view finder.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier delegate = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View rootView_;

    public TwoButtonDialog() {
        new HashMap<>();
    }

    private void setUpDelegate(Bundle savedInstanceState) {
        // This registers on whichever notifier is current, which is why onCreate swaps delegate in
        // before this call.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    /**
     * Only keys that are present are copied. A missing key leaves its field at 0, and bindTexts
     * later passes that 0 to getString, so all four builder setters must be called.
     */
    private void readArguments() {
        Bundle args = getArguments();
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

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // A lookup gives null when the layout has no such id. The click wiring below is skipped
        // for a null button, but bindTexts is not guarded and needs all four views.
        positive = finder.internalFindViewById(R.id.positive);
        negative = finder.internalFindViewById(R.id.negative);
        header = finder.internalFindViewById(R.id.header);
        message = finder.internalFindViewById(R.id.message);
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

    /**
     * Chain the four text setters on the returned builder, then call build().
     */
    public static TwoButtonDialogBuilder builder() {
        return new TwoButtonDialogBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is put back after super.onCreate, so this dialog's delegate is current
        // only while the arguments are read and the base setup runs.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(delegate);
        setUpDelegate(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    /**
     * Returns null before onCreateView sets rootView_ and after onDestroyView() clears it. The cast is
     * unchecked, so the caller's type must match the view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView_ == null) {
            return null;
        }
        return (T) rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call requests a no-title window and returns the default view. When that is
        // null, the dialog layout is inflated here unattached, with the container only supplying
        // layout params.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.dialog_two_buttton, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // The root and view fields are cleared, so internalFindViewById() returns null and no view reference is kept
        // past this point.
        super.onDestroyView();
        rootView_ = null;
        positive = null;
        negative = null;
        header = null;
        message = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the view exists, because internalFindViewById() reads rootView_.
        delegate.notifyViewChanged(this);
    }

    /**
     * Stores the four ids in the args bundle under the same keys that readArguments looks up, so
     * the key strings must match in both places.
     */
    public static class TwoButtonDialogBuilder extends org.androidannotations.api.builder.FragmentBuilder<TwoButtonDialogBuilder, TwoButtonDialogBase> {

        public TwoButtonDialogBuilder yesText(int positiveTextRes) {
            args.putInt("positiveTextRes", positiveTextRes);
            return this;
        }

        public TwoButtonDialogBuilder noText(int negativeTextRes) {
            args.putInt("negativeTextRes", negativeTextRes);
            return this;
        }

        public TwoButtonDialogBuilder header(int headerTextRes) {
            args.putInt("headerTextRes", headerTextRes);
            return this;
        }

        public TwoButtonDialogBuilder message(int messageTextRes) {
            args.putInt("messageTextRes", messageTextRes);
            return this;
        }

        @Override
        public TwoButtonDialogBase build() {
            // build() returns a TwoButtonDialog so that the lifecycle hooks above run. The bundle
            // becomes the fragment arguments, which survive re-creation.
            TwoButtonDialog fragment = new TwoButtonDialog();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
