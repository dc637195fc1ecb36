/*
 * Concrete gallery page that ties BaseImageFragment to the fragment lifecycle. onCreate reads
 * imageUrl and position from the arguments and gets the shared stores and event bus. onCreateView
 * inflates the gallery layout, and onViewCreated triggers onViewChanged, which binds the views and
 * starts loadData. Builder is the way to make one, since it writes the keys injectArguments reads.
 * onDestroyView drops the view references, so a recreated view goes through the same binding and
 * loading again.
 */
package com.valviza.app.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import java.util.HashMap;

public final class ImageViewerFragment extends BaseImageFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Root view returned from onCreateView; every view lookup searches inside it.
     */
    private View contentView;
    /**
     * Collects the listeners registered while it is the current notifier, and calls them from
     * onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ImageViewerFragment() {
        new HashMap<>();
    }

    public static ImageViewerFragment.Builder newBuilder() {
        return new ImageViewerFragment.Builder();
    }

    // injects dependencies and arguments before the fragment is created
    private void init(Bundle savedInstanceState) {
        // Runs inside onCreate, before super.onCreate, so getActivity must already be non-null and
        // the registration below attaches to this fragment's notifier.
        dataStore = new AppPreferences(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectArguments();
        eventBus = AppEventBus.getInstance(getActivity());
        sessionStore = UserSessionHolder.getInstance(getActivity());
        settings = CachedHotItemStore.getInstance(getActivity());
    }

    /**
     * A missing bundle or key leaves the field at its default, so a fragment built without
     * setImageUrl has a null imageUrl and position 0.
     */
    private void injectArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("imageUrl")) {
                imageUrl = args.getString("imageUrl");
            }
            if (args.containsKey("position")) {
                position = args.getInt("position");
            }
        }
    }

    // binds the views once the layout is available
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // loadData calls methods on imageView, so the layout must contain R.id.image; the
        // background view is optional.
        imageView = hasViews.internalFindViewById(R.id.image);
        View background = hasViews.internalFindViewById(R.id.background);
        if (background != null) {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageViewerFragment.this.onBackgroundClick();
                }
            });
        }
        // Runs each time a new view is bound, so every recreated view starts its own download.
        loadData();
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
        // A view from the base class takes precedence; otherwise the gallery layout is inflated
        // without attaching it to container.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_gallery, container, false);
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
        // contentView is set by now, so lookups through internalFindViewById find views in it.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    // the message is shown on the UI thread
    @Override
    public void showMessage(final String message) {
        // The task has an empty id and zero delay, so it is queued for the main thread at once and
        // callers may be on any thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ImageViewerFragment.super.showMessage(message);
            }
        }, 0L);
    }

    /**
     * Values go into the builder's bundle and are attached to the fragment in build; build returns
     * the base type BaseImageFragment.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<ImageViewerFragment.Builder, BaseImageFragment> {

        public BaseImageFragment build() {
            ImageViewerFragment fragment = new ImageViewerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The key must match the one read in injectArguments.
         */
        public ImageViewerFragment.Builder setImageUrl(String imageUrl) {
            args.putString("imageUrl", imageUrl);
            return this;
        }

        /**
         * Stored as an int under "position", which is the key injectArguments reads back.
         */
        public ImageViewerFragment.Builder setPosition(int position) {
            args.putInt("position", position);
            return this;
        }
    }
}
