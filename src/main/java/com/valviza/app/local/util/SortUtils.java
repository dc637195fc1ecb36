/*
 * Orders bonus cash entries by bonus point, lowest first. It returns a new list and leaves the
 * input list unchanged, and blockingGet makes the call synchronous.
 */
package com.valviza.app.local.util;

import com.valviza.app.local.model.BonusCash;

import java.util.Comparator;
import java.util.List;

public class SortUtils {

  public static List<BonusCash> sortByRank(List<BonusCash> list) {

    return (List<BonusCash>) io.reactivex.Observable.fromIterable(list)
      .toSortedList(new Comparator<BonusCash>() {
        @Override
        public int compare(BonusCash o1, BonusCash o2) {
          if (o1.getBonusPoint() > o2.getBonusPoint()) {
            return 1;
          } else if (o1.getBonusPoint() < o2.getBonusPoint()) {
            return -1;
          }
          return 0;
        }
      })
      .blockingGet();
  }
}
