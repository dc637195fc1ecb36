/*
 * Lists inbox messages and removes one when a MemberHolder event arrives on the Otto bus; the
 * detail screen's remove dialog posts such events. onMessageDelete opens the submit dialog and
 * passes the holder's account to the presenter. showInbox then closes the dialog, drops the given
 * message from items and reloads the list. The presenter is attached in setupList, called through
 * hideMessage on every resume and detached in onDestroy.
 */
package com.valviza.app.module.member.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseListActivity;
import com.valviza.app.ui.holder2.MemberHolder;
import com.valviza.app.views.InboxView;
import com.valviza.app.views.MessageView;
import com.valviza.app.member.adapter.ProductListAdapter;
import com.valviza.app.local.model.InboxMessage;

import com.squareup.otto.Subscribe;

/**
 * 客戶訊息中心
 */

public class MemberInboxActivity extends BaseListActivity<InboxMessage> implements InboxView {

    ProductListAdapter inboxAdapter;

    MessageView presenter;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_inbox_title);
    }

    @Override
    protected void setupList() {
        super.setupList();
        setupToolbar();
        presenter.attachView(this);
    }

    @Override
    public void onRetry() {
        showContent();
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.member_inbox_empty);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void showInbox(InboxMessage data) {
        dismissDialog();
        // Removal relies on InboxMessage equality. If no item equals data, the list reloads
        // unchanged.
        items.remove(data);
        onListLoaded(items);
    }

    @Override
    protected void loadData() {
        inboxAdapter.setItems(items);
        recyclerView.setAdapter(inboxAdapter);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        // Clears items after the base empty state and pushes the empty list to the adapter, so old
        // rows do not linger.
        items.clear();
        inboxAdapter.setItems(items);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Subscribe
    public void onMessageDelete(MemberHolder holder) {
        showSubmitDialog();
        presenter.showMessage(holder.getAccount());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.hideMessage();
    }
}
