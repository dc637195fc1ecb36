/*
 * ResultCallback view adding four callbacks: a RewardsSummary to show, an empty state, an error
 * state and a plain message.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.RewardsSummary;

public interface AccountView extends ResultCallback {

    void showAccount(RewardsSummary data);

    void showAccountEmpty();

    void showAccountError();

    void showAccountMessage(String message);
}
