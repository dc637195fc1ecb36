/*
 * A setter-only holder that Jackson writes under the annotation names; values are sent exactly as
 * set, with no checks here.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the contact call. Only one of email and phone carries a value; the other is sent as
 * an empty string, and memberId is empty for a guest.
 */
public class ContactUsData {

    @JsonProperty("title")
    private String title;
    @JsonProperty("name")
    private String name;
    @JsonProperty("enquiry")
    private String enquiry;
    /**
     * reply stays false unless setReply(true) is called.
     */
    @JsonProperty("reply")
    private boolean reply;
    @JsonProperty("email")
    private String email;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("content")
    private String content;
    @JsonProperty("memberId")
    private String memberId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnquiry(String enquiry) {
        this.enquiry = enquiry;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
