/*
 * Limits what can be typed or pasted into an EditText. applyFilter installs a length cap followed
 * by a character filter, and filterText keeps only the characters the chosen InputLanguage allows.
 * ENGLISH allows ASCII letters, digits, space, apostrophe and comma. CHINESE also allows
 * characters from three CJK ideograph blocks.
 */
package com.valviza.app.local.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.valviza.app.util.ErrorLogger;

public class LanguageInputFilter {

  public enum InputLanguage {
    CHINESE, ENGLISH
  }

  private static void applyFilter(final EditText editText, final InputLanguage language, int maxLength) {
    InputFilter[] filters = new InputFilter[]{

        new InputFilter.LengthFilter(maxLength),

        new InputFilter() {
          @Override
          public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            ErrorLogger.logDebug("DEBUG", "source=[%s] dest=[%s]", source, dest.toString());
            // This always returns a new String, never null, so the field takes the filtered text
            // in place of the input and drops its spans. For ENGLISH "a1中!" becomes "a1", and for
            // CHINESE it becomes "a1中".
            return filterText(source.subSequence(start, end).toString(), language);
          }
        }
    };

    // setFilters replaces any filters already on the field. The length filter runs first, and the
    // character filter then sees its possibly shortened result.
    editText.setFilters(filters);
  }

  public static void setChineseOnly(EditText editText, int maxLength) {
    applyFilter(editText, InputLanguage.CHINESE, maxLength);
  }

  public static void setEnglishOnly(EditText editText, int maxLength) {
    applyFilter(editText, InputLanguage.ENGLISH, maxLength);
  }

  private static String filterText(String input, InputLanguage language) {
    ErrorLogger.logDebug("DEBUG", "input=[%s]", input);
    StringBuilder output = new StringBuilder();
    for (char c : input.toCharArray()) {
      switch (language) {
        case ENGLISH:
          if (isAllowedLetter(c) || isDigitChar(c)) {
            output.append(c);
          }
          break;
        case CHINESE:
          if (isAllowedLetter(c) || isChineseChar(c) || isDigitChar(c)) {
            output.append(c);
          }
          break;
      }
    }
    ErrorLogger.logDebug("DEBUG", "output=[%s]", output.toString());
    return output.toString();
  }

  private static boolean isChineseChar(char c) {
    Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);
    return Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == uniBlock ||
        Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == uniBlock ||
        Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == uniBlock;
  }

  private static boolean isDigitChar(char c) {
    // Character.isDigit also accepts digits from other scripts, such as full-width ones.
    return Character.isDigit(c);
  }

  private static boolean isAllowedLetter(char c) {
    return (c >= 'a' && c <= 'z') ||
        (c >= 'A' && c <= 'Z') ||
        c == ' ' ||
        c == '\'' ||
        c == ',';
  }


}
