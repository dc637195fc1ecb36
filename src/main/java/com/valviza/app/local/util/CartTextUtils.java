/*
 * Provides small string helpers for the cart: language-to-locale and country mappings, label
 * localization and card number masking.
 */
package com.valviza.app.local.util;

import android.content.Context;

import com.valviza.app.R;

public class CartTextUtils {

  public static String toLocaleTag(String lang) {

    // Any value but "en", "zh_TW" included, maps to "zh_HK". A null lang throws, because a switch
    // on a String dereferences it.
    switch(lang) {
      case "en": return "en_US";
      case "zh_HK": return "zh_HK";
      default: return "zh_HK";
    }
  }

  public static String toCountryCode(String lang) {

    switch(lang) {
      case "en": return "US";
      case "zh_HK": return "TW";
      case "zh_TW": return "TW";
      default: return "TW";
    }
  }

  public static String localizeCartLabel(Context context, String label) {
    // Only these two exact labels are translated, and any other label is returned unchanged.
    if ("Bundle Discount".equals(label)) {
      return context.getString(R.string.checkout_cart_bundleDiscount);
    } else if ("Member Price".equals(label)) {
      return context.getString(R.string.checkout_cart_memberPrice);
    }
    return label;
  }

  public static String maskCardNumber(String cardNo) {

    // Other lengths come back as given. A 16-character input keeps its first and last four
    // characters with 8 asterisks between, and a 15-character one gets 7.
    if (cardNo.length() != 15 && cardNo.length() != 16) {
      return cardNo;
    }

    String maskedCardNo = "";
    maskedCardNo += cardNo.substring(0, 4);
    for (int i = 4; i < cardNo.length() - 4; i++) {
      maskedCardNo += "*";
    }
    maskedCardNo += cardNo.substring(cardNo.length() - 4);

    return maskedCardNo;
  }
}
