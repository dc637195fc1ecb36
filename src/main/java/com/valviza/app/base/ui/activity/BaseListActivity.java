/*
 * Base for list screens that keep a copy of the loaded items, switch an empty view on and off, and
 * show a pull-to-refresh indicator on the first resume. setupList needs recyclerView and emptyView
 * assigned and takes the layout manager and empty text from the subclass. A non-empty loaded list
 * shows the content and calls loadData; an empty one shows the empty view.
 */
package com.valviza.app.base.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valviza.app.ui.listener.ListCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<M> extends BaseActivity implements ListCallback<M>, SwipeRefreshLayout.OnRefreshListener {

    protected List<M> items = new ArrayList<>();

    protected RecyclerView recyclerView;
    protected TextView emptyView;
    protected SwipeRefreshLayout swipeRefresh;

    protected void setupList() {
        recyclerView.setLayoutManager(createLayoutManager());

        emptyView.setText(getEmptyText());
    }

    protected abstract String getEmptyText();
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public void onListLoaded(final List<M> items) {
        // The list is copied, so later changes to the caller's list do not reach items; a null
        // list throws a NullPointerException here.
        if ((this.items = new ArrayList<>(items)).size() > 0) {
            showContent();
            loadData();
        } else {
            showEmptyState();
        }
    }

    public void showMessages(List<M> items) {
        onListLoaded(items);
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

    /**
     * Both states stop the refresh indicator that onResume may have started.
     */
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pull gestures are turned off on every resume, while the listener stays attached for when
        // a subclass enables them.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(this);

        // show the refresh indicator once, after the first layout pass
        swipeRefresh.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, and firstLoad limits the
                // indicator to the first resume of this activity instance.
                swipeRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (firstLoad) {
                    firstLoad = false;
                    swipeRefresh.setRefreshing(true);
                }
            }
        });
    }

    private boolean firstLoad = true;

    protected abstract void loadData();
}
