/*
 * Builds a SelectableItemAdapter with a context through getInstance and reroutes clearSelection
 * and toggleSelection. Each call queues a BackgroundExecutor task, which then posts the base
 * method to the UI thread. As a result, the item changes and notifyDataSetChanged run there, after
 * the caller has returned. A throwable thrown while posting goes to the default uncaught exception
 * handler.
 */
package com.valviza.app.feature.order.adapter;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class SelectableItemAdapterImpl extends SelectableItemAdapter {private Context initialContext;

private Object data;

/**
 * The constructor is private, so instances only come from getInstance.
 */
private SelectableItemAdapterImpl(Context context, Object data) {
        this.initialContext = context;
        this.data = data;
        initContext();
        }

public static SelectableItemAdapterImpl getInstance(Context context, Object data) {
        return new SelectableItemAdapterImpl(context, data);
        }

        private void initContext() {
            context = initialContext;
        }

/**
 * The base clearSelection is not called directly. It runs from the Runnable handed to UiThreadExecutor.runTask
 * inside the task passed to BackgroundExecutor.execute.
 */
@Override
public void clearSelection() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
@Override
public void execute() {
        try {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
@Override
public void run() {
        // Calling super reaches the base method; calling clearSelection here would re-enter this
        // override and queue another task each time.
        SelectableItemAdapterImpl.super.clearSelection();
        }
        }, 0L);
        } catch (final Throwable e) {
        // Hands anything thrown by runTask to the default handler instead of letting it end inside
        // the background task.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        }
        });
        }

@Override
public void toggleSelection(final int position) {
        // The position is captured now, but the toggle runs later against whatever items holds at
        // that time.
        BackgroundExecutor.execute(new ToggleTask(SelectableItemAdapterImpl.this, "", 0L, "", position));
        }

/**
 * Carries the position from the caller's thread through the background task to the UI thread
 * runnable.
 */
class ToggleTask extends BackgroundExecutor.Task {
    final int position;

    final SelectableItemAdapterImpl adapter;

    ToggleTask(SelectableItemAdapterImpl adapter, String tag, long delayMillis, String name, final int position) {
        super(tag, delayMillis, name);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void execute() {
        try {
            org.androidannotations.api.UiThreadExecutor.runTask("", new ToggleTaskRunnable(ToggleTask.this), 0L);
        } catch (final Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    class ToggleTaskRunnable implements Runnable {
        final ToggleTask task;

        ToggleTaskRunnable(ToggleTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // position resolves to the enclosing ToggleTask's field, and super reaches
            // SelectableItemAdapter.toggleSelection, so the call is not queued again through this
            // class's override.
            SelectableItemAdapterImpl.super.toggleSelection(position);
        }
    }
}
}
