/*
 * A checked exception type with no fields of its own, carrying only what Exception holds.
 */
package com.valviza.app.local.error;

public class UnknownException extends Exception { }
