/*
 * ResultCallback view that receives an ApiResponse through showResult.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.ApiResponse;

public interface SearchResultView extends ResultCallback {

    void showResult(ApiResponse response);
}
