/*
 * Returns false for text containing ', ", `, = or %, unless isChinese is set, in which case any
 * text passes.
 */
package com.valviza.app.local.util;

public class InputValidator {

  public static boolean isSafeInput(String input, boolean isChinese) {
    if (isChinese) {
      return true;
    }
    return !(input.contains("'") || input.contains("\"") ||
            input.contains("`") || input.contains("=") || input.contains("%"));
  }
}
