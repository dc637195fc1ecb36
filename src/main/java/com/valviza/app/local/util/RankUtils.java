package com.valviza.app.local.util;

import com.valviza.app.local.model.BonusCash;

import java.util.List;

public class RankUtils {

  /**
   * The redeem methods ordered by rank, fewest bonus points first (see SortUtils.sortByRank).
   */
  public static List<BonusCash> getSortedAndIrrigatedByRank(List<BonusCash> redeemMethods) {
    return SortUtils.sortByRank(redeemMethods);
  }
}
