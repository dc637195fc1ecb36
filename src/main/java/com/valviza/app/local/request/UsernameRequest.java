/*
 * The name is fixed when the object is built and written by Jackson as username.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the forgot-password call, holding the name the user typed.
 */
public class UsernameRequest {

    @JsonProperty("username")
    private String username;

    public UsernameRequest(String username) {
        this.username = username;
    }
}
