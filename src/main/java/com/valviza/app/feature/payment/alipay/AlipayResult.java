/*
 * The constructor walks the map once and keeps the three known keys; other keys are ignored, and a
 * key that is absent leaves its field null. memo has no getter and appears only in toString.
 */
package com.valviza.app.feature.payment.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of the pay SDK's payV2 call, read by its keys resultStatus, result and memo
 * ("9000" in resultStatus means paid).
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map gives an object whose three values are all null.
        if (rawResult == null) {
            return;
        }
        // Example: a map holding resultStatus=9000 and extra=x leaves result and memo null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
