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

/**
 * Image page built from arguments set through Builder, with views bound once the layout exists.
 */
public final class ImageViewerFragment extends BaseImageFragment implements j.a.a.e.a, j.a.a.e.b {

    private View contentView;
    private final j.a.a.e.c_2 onViewChangedNotifier = new j.a.a.e.c_2();

    public ImageViewerFragment() {
        new HashMap<>();
    }

    public static ImageViewerFragment.Builder newBuilder() {
        return new ImageViewerFragment.Builder();
    }

    // injects dependencies and arguments before the fragment is created
    private void init(Bundle savedInstanceState) {
        prefs = new AppPreferences(Y0());
        j.a.a.e.c_2.b(this);
        // Arguments must be read before the view is bound, because loadData uses imageUrl and
        // position.
        injectArguments();
        eventBus = AppEventBus.getInstance(Y0());
        userSession = UserSessionHolder.getInstance(Y0());
        repository = CachedHotItemStore.getInstance(Y0());
    }

    /**
     * A missing key leaves the field at its default, so imageUrl stays null and position stays 0.
     */
    private void injectArguments() {
        Bundle args = d1();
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
    public void G0(j.a.a.e.a hasViews) {
        // imageView must be set before loadData runs, because loadData uses it right away.
        imageView = hasViews.Z(R.id.image);
        View background = hasViews.Z(R.id.background);
        // The background listener is added only when the layout has that view.
        if (background != null) {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageViewerFragment.this.onBackgroundClick();
                }
            });
        }
        // Runs after binding, so the image starts loading only once a view exists to show it.
        loadData();
    }

    @Override
    public void Y1(Bundle savedInstanceState) {
        // The value returned here is passed back after super.Y1, so init and the base setup both
        // run with this fragment's notifier.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(onViewChangedNotifier);
        init(savedInstanceState);
        super.Y1(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T Z(int id) {
        // Returns null before onCreateView has run and after f2 has cleared the view.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the base class takes priority, and fragment_gallery is used only when there
        // is none.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_gallery, container, false);
        }
        return contentView;
    }

    @Override
    public void f2() {
        super.f2();
        // References are cleared after super.f2 so that view lookups return null from then on.
        contentView = null;
        imageView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView is set by now, so lookups through Z find views in it.
        onViewChangedNotifier.a(this);
    }

    // the message is shown on the UI thread
    @Override
    public void showMessage(final String message) {
        j.a.a.b.e("", new Runnable() {
            @Override
            public void run() {
                ImageViewerFragment.super.showMessage(message);
            }
        }, 0L);
    }

    /**
     * Keys written here must match the ones injectArguments reads: "imageUrl" and "position".
     */
    public static class Builder extends j.a.a.c.c_2<ImageViewerFragment.Builder, BaseImageFragment> {

        public BaseImageFragment build() {
            ImageViewerFragment fragment = new ImageViewerFragment();
            fragment.e3(a);
            return fragment;
        }

        public ImageViewerFragment.Builder setImageUrl(String imageUrl) {
            a.putString("imageUrl", imageUrl);
            return this;
        }

        public ImageViewerFragment.Builder setPosition(int position) {
            a.putInt("position", position);
            return this;
        }
    }
}
