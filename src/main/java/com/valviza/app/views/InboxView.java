/*
 * ListCallback of InboxMessage that also receives one message through showInbox or a whole list
 * through showMessages.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ListCallback;
import com.valviza.app.local.model.InboxMessage;

import java.util.List;

public interface InboxView extends ListCallback<InboxMessage> {

    void showInbox(InboxMessage data);

    void showMessages(List<InboxMessage> messages);
}
