/*
 * Wraps one InboxMessage, kept in the field account and read back through getAccount.
 */
package com.valviza.app.ui.holder2;

import com.valviza.app.local.model.InboxMessage;

public class MemberHolder {

    private InboxMessage account;

    public MemberHolder(InboxMessage account) {
        this.account = account;
    }

    public InboxMessage getAccount() {
        return account;
    }
}
