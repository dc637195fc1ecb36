/*
 * ResultCallback view that receives an ApiResponse through showBrand.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.ApiResponse;

public interface BrandView extends ResultCallback {

    void showBrand(ApiResponse response);
}
