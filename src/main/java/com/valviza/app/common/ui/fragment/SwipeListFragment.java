/*
 * Base class for list screens with pull-to-refresh and an empty view. A loaded list replaces the
 * fragment's copy and switches between content and the empty view, then onItemsChanged lets the
 * subclass update its adapter. On resume the refresh gesture is disabled, and after the first
 * layout pass the spinner is shown once, only if no data has arrived yet. Subclasses must assign
 * recyclerView, refreshLayout and emptyView before these methods run.
 */
package com.valviza.app.common.ui.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.ui.listener.ListCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeListFragment<M> extends BaseMessageFragment implements ListCallback<M>, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected TextView emptyView;

    protected List<M> items = new ArrayList<>();

    /**
     * autoRefreshPending lets the first-layout spinner appear at most once per fragment instance;
     * dataLoaded is set by showContent or showEmpty and suppresses that spinner once data has
     * arrived.
     */
    private boolean autoRefreshPending = true;
    private boolean dataLoaded = false;

    protected void setupRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
    }

    protected abstract void onItemsChanged();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    public void showContent() {
        dataLoaded = true;
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onListLoaded(List<M> items) {
        // Copies the list, so later changes to the caller's list do not alter the fragment's
        // items.
        List<M> list = new ArrayList<>(items);
        this.items = list;
        if (list.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        onItemsChanged();
    }

    /**
     * A pull to refresh runs onRetry; a screen overrides one or the other.
     */
    @Override
    public void onRefresh() {
        onRetry();
    }

    @Override
    public void onRetry() {
    }

    public void showEmpty() {
        dataLoaded = true;
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(false);
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (refreshLayout != null) {
                    // Removing the listener on its first call makes the check run once per resume
                    // rather than on every layout pass.
                    refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (autoRefreshPending && !dataLoaded) {
                        autoRefreshPending = false;
                        refreshLayout.setRefreshing(true);
                    }
                }
            }
        });
    }

}
