/*
 * Writes a staff number into the backend's member records for the test member. The members array
 * is read from the backend data, and every entry whose memberId equals AppHost.MEMBER_ID gets
 * staffNo. The array is then posted back. Entries for other members are posted as read.
 */
package com.valviza.app.checkout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valviza.app.AppHost;

/** The stand-in's member as a member of staff (the shop's records, not the app's). */
final class Staff {
    private Staff() {
    }

    static void setStaffNo(String staffNo) throws Exception {
        ObjectMapper json = new ObjectMapper();
        ArrayNode members = (ArrayNode) json.readTree(AppHost.get("/stub/data")).path("members");
        for (int i = 0; i < members.size(); i++) {
            // All matching entries are changed, not just the first. With no match the array is
            // posted unchanged.
            if (AppHost.MEMBER_ID.equals(members.get(i).path("memberId").asText())) ((ObjectNode) members.get(i)).put("staffNo", staffNo);
        }
        // The posted body holds only the members key.
        AppHost.post("/stub/data", json.createObjectNode().set("members", members).toString());
    }
}
