package com.valviza.app.local.event;

/**
 * Posted on the bus when the server rejects the session (401 errors); it carries no data.
 */
public class AuthErrorEvent {
}
