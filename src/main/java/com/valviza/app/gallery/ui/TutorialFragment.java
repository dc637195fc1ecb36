package com.valviza.app.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;

import java.util.HashMap;

/**
 * Tutorial page that shows one drawable resource, passed in through Builder.
 */
public final class TutorialFragment extends ResourceImageFragment implements j.a.a.e.a, j.a.a.e.b {

    private View contentView;
    private final j.a.a.e.c_2 onViewChangedNotifier = new j.a.a.e.c_2();

    public TutorialFragment() {
        new HashMap<>();
    }

    public static TutorialFragment.Builder newBuilder() {
        return new TutorialFragment.Builder();
    }

    private void init(Bundle savedInstanceState) {
        j.a.a.e.c_2.b(this);
        injectArguments();
    }

    private void injectArguments() {
        Bundle args = d1();
        // Without the key, backgroundRes stays 0, and a background resource of 0 leaves the view
        // with no background.
        if (args != null && args.containsKey("resource")) {
            backgroundRes = args.getInt("resource");
        }
    }

    // binds the views once the layout is available
    @Override
    public void G0(j.a.a.e.a hasViews) {
        // fragment_tutorial must contain R.id.image, because applyBackground uses imageView right
        // away.
        imageView = hasViews.Z(R.id.image);
        applyBackground();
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
        // A view from the base class takes priority, and fragment_tutorial is used only when there
        // is none.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tutorial, container, false);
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
        onViewChangedNotifier.a(this);
    }

    /**
     * The key written here must match the one injectArguments reads: "resource".
     */
    public static class Builder extends j.a.a.c.c_2<TutorialFragment.Builder, ResourceImageFragment> {

        public ResourceImageFragment build() {
            TutorialFragment fragment = new TutorialFragment();
            fragment.e3(a);
            return fragment;
        }

        public TutorialFragment.Builder setResource(int resource) {
            a.putInt("resource", resource);
            return this;
        }
    }
}
