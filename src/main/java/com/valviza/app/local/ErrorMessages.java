/*
 * Maps server error codes to string resource ids for user-facing messages. The static initializer
 * fills the table once, when the class is first loaded, before any read can happen. A caller looks
 * up a code such as "401-003" and passes the resulting int to getString. Codes that are not listed
 * get null from the map, so callers need a fallback message.
 */
package com.valviza.app.local;

import com.valviza.app.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
    /**
     * Keys have the form "status-number", with the HTTP status, a dash and a three-digit number,
     * for example "404-002". Values are R.string ids, not text. get() on a code with no entry,
     * such as "400-099", returns null rather than a default id.
     */
    public static final Map<String, Integer> ERROR_MESSAGES = new HashMap<>();
    static {
        // The 400 group covers codes 001 to 041, 043, 044 and 100 to 105. Each one maps to the
        // resource whose name repeats the code.
        ERROR_MESSAGES.put("400-001", R.string.error_400_001);
        ERROR_MESSAGES.put("400-002", R.string.error_400_002);
        ERROR_MESSAGES.put("400-003", R.string.error_400_003);
        ERROR_MESSAGES.put("400-004", R.string.error_400_004);
        ERROR_MESSAGES.put("400-005", R.string.error_400_005);
        ERROR_MESSAGES.put("400-006", R.string.error_400_006);
        ERROR_MESSAGES.put("400-007", R.string.error_400_007);
        ERROR_MESSAGES.put("400-008", R.string.error_400_008);
        ERROR_MESSAGES.put("400-009", R.string.error_400_009);
        ERROR_MESSAGES.put("400-010", R.string.error_400_010);
        ERROR_MESSAGES.put("400-011", R.string.error_400_011);
        ERROR_MESSAGES.put("400-012", R.string.error_400_012);
        ERROR_MESSAGES.put("400-013", R.string.error_400_013);
        ERROR_MESSAGES.put("400-014", R.string.error_400_014);
        ERROR_MESSAGES.put("400-015", R.string.error_400_015);
        ERROR_MESSAGES.put("400-016", R.string.error_400_016);
        ERROR_MESSAGES.put("400-017", R.string.error_400_017);
        ERROR_MESSAGES.put("400-018", R.string.error_400_018);
        ERROR_MESSAGES.put("400-019", R.string.error_400_019);
        ERROR_MESSAGES.put("400-020", R.string.error_400_020);
        ERROR_MESSAGES.put("400-021", R.string.error_400_021);
        ERROR_MESSAGES.put("400-022", R.string.error_400_022);
        ERROR_MESSAGES.put("400-023", R.string.error_400_023);
        ERROR_MESSAGES.put("400-024", R.string.error_400_024);
        ERROR_MESSAGES.put("400-025", R.string.error_400_025);
        ERROR_MESSAGES.put("400-026", R.string.error_400_026);
        ERROR_MESSAGES.put("400-027", R.string.error_400_027);
        ERROR_MESSAGES.put("400-028", R.string.error_400_028);
        ERROR_MESSAGES.put("400-029", R.string.error_400_029);
        ERROR_MESSAGES.put("400-030", R.string.error_400_030);
        ERROR_MESSAGES.put("400-031", R.string.error_400_031);
        ERROR_MESSAGES.put("400-032", R.string.error_400_032);
        ERROR_MESSAGES.put("400-033", R.string.error_400_033);
        ERROR_MESSAGES.put("400-034", R.string.error_400_034);
        ERROR_MESSAGES.put("400-035", R.string.error_400_035);
        ERROR_MESSAGES.put("400-036", R.string.error_400_036);
        ERROR_MESSAGES.put("400-037", R.string.error_400_037);
        ERROR_MESSAGES.put("400-038", R.string.error_400_038);
        ERROR_MESSAGES.put("400-039", R.string.error_400_039);
        ERROR_MESSAGES.put("400-040", R.string.error_400_040);
        ERROR_MESSAGES.put("400-041", R.string.error_400_041);
        ERROR_MESSAGES.put("400-043", R.string.error_400_043);
        ERROR_MESSAGES.put("400-044", R.string.error_400_044);
        ERROR_MESSAGES.put("400-100", R.string.error_400_100);
        ERROR_MESSAGES.put("400-101", R.string.error_400_101);
        ERROR_MESSAGES.put("400-102", R.string.error_400_102);
        ERROR_MESSAGES.put("400-103", R.string.error_400_103);
        ERROR_MESSAGES.put("400-104", R.string.error_400_104);
        ERROR_MESSAGES.put("400-105", R.string.error_400_105);

        // The 401 group covers codes 001 to 009.
        ERROR_MESSAGES.put("401-001", R.string.error_401_001);
        ERROR_MESSAGES.put("401-002", R.string.error_401_002);
        ERROR_MESSAGES.put("401-003", R.string.error_401_003);
        ERROR_MESSAGES.put("401-004", R.string.error_401_004);
        ERROR_MESSAGES.put("401-005", R.string.error_401_005);
        ERROR_MESSAGES.put("401-006", R.string.error_401_006);
        ERROR_MESSAGES.put("401-007", R.string.error_401_007);
        ERROR_MESSAGES.put("401-008", R.string.error_401_008);
        ERROR_MESSAGES.put("401-009", R.string.error_401_009);

        // The 404 group has two codes.
        ERROR_MESSAGES.put("404-001", R.string.error_404_001);
        ERROR_MESSAGES.put("404-002", R.string.error_404_002);

        // The 500 group has three codes. A new server code needs both a put here and a matching
        // string resource.
        ERROR_MESSAGES.put("500-001", R.string.error_500_001);
        ERROR_MESSAGES.put("500-002", R.string.error_500_002);
        ERROR_MESSAGES.put("500-003", R.string.error_500_003);
    }
}
