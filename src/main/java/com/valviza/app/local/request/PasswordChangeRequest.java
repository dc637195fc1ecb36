/*
 * Both values are fixed by the constructor in parameter order, so swapped arguments would send
 * them swapped; Jackson writes them as oldPassword and newPassword.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the change-password call: the current password, then the new one.
 */
public class PasswordChangeRequest {

    @JsonProperty("oldPassword")
    private String oldPassword;
    @JsonProperty("newPassword")
    private String newPassword;

    public PasswordChangeRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
