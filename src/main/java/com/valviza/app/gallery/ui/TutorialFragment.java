/*
 * Tutorial page that shows a drawable resource id taken from its arguments. onCreate reads the id,
 * onCreateView inflates the tutorial layout, and onViewCreated triggers onViewChanged, which binds
 * the image view and applies the background. Build it through Builder, which writes the id under
 * the key injectArguments reads; without it the id stays 0. onDestroyView drops the view
 * references, so a recreated view is bound and painted again.
 */
package com.valviza.app.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;

import java.util.HashMap;

public final class TutorialFragment extends ResourceImageFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Root of the inflated tutorial layout, searched by internalFindViewById.
     */
    private View contentView;
    /**
     * Holds the listener registered during onCreate and fires it from onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public TutorialFragment() {
        new HashMap<>();
    }

    public static TutorialFragment.Builder newBuilder() {
        return new TutorialFragment.Builder();
    }

    /**
     * Must run while this fragment's notifier is current, as onCreate arranges, so the fragment
     * registers itself on its own notifier.
     */
    private void init(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectArguments();
    }

    /**
     * A missing bundle or key keeps backgroundRes at 0.
     */
    private void injectArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("resource")) {
            backgroundRes = args.getInt("resource");
        }
    }

    // binds the views once the layout is available
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The layout must contain R.id.image, since applyBackground calls methods on imageView.
        imageView = hasViews.internalFindViewById(R.id.image);
        // Runs for each new view, so the background is set again after every view recreation.
        applyBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back after super.onCreate, so init and the base setup both
        // run with this fragment's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared the view.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; otherwise the tutorial layout is inflated
        // without attaching it to container.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are cleared after super.onDestroyView so that view lookups return null from then on.
        contentView = null;
        imageView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView is set by now, so onViewChanged finds the new views through
        // internalFindViewById.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * FragmentBuilder supplies the args bundle; build returns the fragment typed as
     * ResourceImageFragment.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<TutorialFragment.Builder, ResourceImageFragment> {

        public ResourceImageFragment build() {
            TutorialFragment fragment = new TutorialFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Writes under "resource", the key injectArguments reads into backgroundRes.
         */
        public TutorialFragment.Builder setResource(int resource) {
            args.putInt("resource", resource);
            return this;
        }
    }
}
