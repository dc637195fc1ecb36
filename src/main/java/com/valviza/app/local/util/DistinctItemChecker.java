/*
 * Counts the distinct products in a checkout basket and tells whether that count exceeds a limit.
 */
package com.valviza.app.local.util;

import java.util.ArrayList;
import java.util.List;

import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.model.CheckoutBasket;

public class DistinctItemChecker {

  public static boolean hasMoreThanDistinct(CheckoutBasket basket, int distinctNo) {
    List<String> gtinCheckedList = new ArrayList<>();
    int count = 0;
    if (basket != null && basket.getBasket() != null) {
      for (BasketItem item :
          basket.getBasket()) {
        // The key is GTIN, "-", and the variant string. Lines A-red, A-red and B-blue give count
        // 2, so distinctNo 1 returns true.
        if (!gtinCheckedList.contains(item.getProduct().getGtin() + "-" + item.getProduct().getVariant().toString())) {
          gtinCheckedList.add(item.getProduct().getGtin() + "-" + item.getProduct().getVariant().toString());
          count++;
        }
      }
    }
    // A null basket or item list leaves count at 0, which gives false for any distinctNo of 0 or
    // more.
    return count > distinctNo;
  }
}
