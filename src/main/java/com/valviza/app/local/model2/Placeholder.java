/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.valviza.app.local.model2;

public class Placeholder {}
