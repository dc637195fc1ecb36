/*
 * Sets up the inbox screen on top of MemberInboxActivity. During onCreate it fills the parent's
 * fields with preferences, the event bus, the session, the item store, a list adapter and a
 * presenter, and then sets the inbox layout. Setting the layout fires onViewChanged, which looks
 * up the toolbar, list, empty-state text and refresh layout before setupList runs. Presenter
 * callbacks such as showMessages or showError are re-posted through UiThreadExecutor, so callers
 * on any thread reach the parent's version on the UI thread. FragmentBuilder starts this screen
 * from a fragment, optionally for a result.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.ui.holder2.MemberHolder;
import com.valviza.app.presenter.InboxPresenterImpl;
import com.valviza.app.member.adapter.ProductListAdapterFactory;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.local.model2.TextValue;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class InboxActivity_ extends MemberInboxActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity. Every setContentView variant fires it, so onViewChanged
     * rebinds the view fields whenever the content is replaced.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    /**
     * Assigns every dependency before afterInject runs, so afterInject can use them. The static
     * listener registration lands on viewChangeNotifier only because onCreate has already made it
     * the current notifier.
     */
    private void injectDependencies(Bundle savedInstance) {
        this.prefs = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = AppEventBus.getInstance(this);
        this.userSession = UserSessionHolder.getInstance(this);
        this.repository = CachedHotItemStore.getInstance(this);
        this.inboxAdapter = ProductListAdapterFactory.create(this, null);
        this.presenter = InboxPresenterImpl.create(this, null);
        afterInject();
    }

    public InboxActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the injection step and keeps the previous one, so
        // the registration inside injectDependencies attaches to the right instance. The previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored and still reaches onViewChanged,
        // because the setContentView override notifies viewChangeNotifier directly.
        setContentView(R.layout.activity_inbox);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    /**
     * The fragment's activity becomes the intent's context, so the fragment must be attached.
     * Results then come back through the fragment.
     */
    public static InboxActivity_.FragmentBuilder createFragmentBuilder(Fragment fragment) {
        return new InboxActivity_.FragmentBuilder(fragment);
    }

    @Override
    public void showDialog(final String title, final String message) {
        // runTask posts the call to the main thread with no delay, so the dialog is shown on the
        // UI thread even when the presenter calls from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.showDialog(title, message);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup returns null when the layout lacks that id. setupList runs only after all
        // four fields are assigned, so it can use them together.
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        recyclerView = (RecyclerView) finder.internalFindViewById(R.id.list);
        emptyView = (TextView) finder.internalFindViewById(R.id.empty_data);
        swipeRefresh = (SwipeRefreshLayout) finder.internalFindViewById(R.id.refresh_layout);
        setupList();
    }

    @Override
    public void showMessages(final List<InboxMessage> messages) {
        // The captured list reference is handed on as is, so changes a caller makes to that list
        // before the task runs are seen by the parent.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.showMessages(messages);
            }
        }, 0L);
    }

    @Override
    public void showToast(final String mesage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.showToast(mesage);
            }
        }, 0L);
    }

    @Override
    public void showError(final String mesage) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.showError(mesage);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through HasViews. It searches this activity's current
        // content.
        return findViewById(id);
    }

    @Override
    public void showInbox(final InboxMessage inbox) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.showInbox(inbox);
            }
        }, 0L);
    }

    @Override
    public void handleApiError(final String title, final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.handleApiError(title, errorMsg);
            }
        }, 0L);
    }

    @Override
    @Subscribe
    public void onMessageDelete(MemberHolder holder) {
        super.onMessageDelete(holder);
    }

    @Override
    @Subscribe
    public void createChromeTab(TextValue value) {
        super.createChromeTab(value);
    }

    @Override
    public void hideLoading() {
        // These callbacks share one main-thread queue, so calls made from one thread in a given
        // order, for example hideLoading and then showMessages, run in that same order.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InboxActivity_.super.dismissDialog();
            }
        }, 0L);
    }

    /**
     * Intent builder that keeps the fragment it was created from, so a launch for a result can go
     * through that fragment.
     */
    public static class FragmentBuilder extends ActivityIntentBuilder<InboxActivity_.FragmentBuilder> {

        private Fragment fragment;

        public FragmentBuilder(Fragment fragment) {
            super(fragment.getActivity(), InboxActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment launches the screen. Otherwise an Activity context
            // launches it for a result with the stored options, and any other context just starts
            // it, dropping the request code.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the context, so a caller can chain follow-up calls after
            // the launch.
            return new PostActivityStarter(context);
        }
    }
}
