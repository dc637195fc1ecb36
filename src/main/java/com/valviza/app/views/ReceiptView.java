/*
 * ResultCallback view with calls for a count, an error, an empty state and a detail pair of
 * strings, plus showReceipt.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;

public interface ReceiptView extends ResultCallback {

    void showReceipt();

    void showReceiptCount(int value);

    void showReceiptError();

    void showReceiptEmpty();

    void showReceiptDetail(String placeholder, String text);
}
