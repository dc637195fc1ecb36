/*
 * Extends ResultCallback, so a list view receives API errors as well as the loaded items and the
 * retry event.
 */
package com.valviza.app.ui.listener;

import java.util.List;

/**
 * View contract for list screens: the presenter hands over the loaded items.
 */
public interface ListCallback<M> extends ResultCallback {

    void onListLoaded(List<M> items);

    void onRetry();
}
