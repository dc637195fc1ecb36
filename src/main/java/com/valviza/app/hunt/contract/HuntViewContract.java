/*
 * View side of the scan screen, receiving the progress a scan returns.
 */
package com.valviza.app.hunt.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.Progress;

public interface HuntViewContract extends ResultCallback {

    void showResult(Progress progress);
}
