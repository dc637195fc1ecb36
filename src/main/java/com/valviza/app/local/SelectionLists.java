/*
 * Holds fixed choice lists as public static collections, filled once by the static initializer
 * when the class is first used. districtsByRegion maps each region to its district list, and its
 * keys are the same strings as regionNames in the same order, so a name taken from regionNames
 * finds its districts in the map.
 */
package com.valviza.app.local;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectionLists {
    /**
     * final fixes only the references; the lists and the map remain mutable, so an add or remove
     * by any caller is seen by every other user.
     */
    public static final List<String> categoryNames = new ArrayList();
    public static final List<String> hongKongDistricts = new ArrayList();
    public static final List<String> kowloonDistricts = new ArrayList();
    public static final List<String> levelCodes = new ArrayList();
    public static final List<String> newTerritoriesDistricts = new ArrayList();
    public static final List<String> numberCodes = new ArrayList();
    public static final List<String> otherDistricts = new ArrayList();
    public static final List<String> scoreCodes = new ArrayList();
    public static final List<String> shortCodes = new ArrayList();
    /**
     * LinkedHashMap keeps insertion order, so iteration follows the put calls below. The map holds
     * the same list objects as the district fields, not copies.
     */
    public static final Map<String, List<String>> districtsByRegion = new LinkedHashMap();
    public static final List<String> regionNames = new ArrayList();

    static {
        // Entries keep the order they are added, so index lookups are fixed: scoreCodes.get(0) is
        // "1" and numberCodes.get(9) is "10".
        scoreCodes.add("1");
        scoreCodes.add("2");
        scoreCodes.add("3");
        scoreCodes.add("4");
        scoreCodes.add("5");
        // numberCodes are zero-padded to two characters up to "09", then "10". levelCodes later
        // receive the same values as scoreCodes but are a separate list.
        numberCodes.add("01");
        numberCodes.add("02");
        numberCodes.add("03");
        numberCodes.add("04");
        numberCodes.add("05");
        numberCodes.add("06");
        numberCodes.add("07");
        numberCodes.add("08");
        numberCodes.add("09");
        numberCodes.add("10");
        regionNames.add("Hong Kong");
        regionNames.add("Kowloon");
        regionNames.add("N.T.");
        regionNames.add("OTHERS");
        // Each district list ends with "Others", and the OTHERS region holds only that entry.
        hongKongDistricts.add("Central and Western");
        hongKongDistricts.add("Eastern");
        hongKongDistricts.add("Southern");
        hongKongDistricts.add("Wan Chai");
        hongKongDistricts.add("Others");
        kowloonDistricts.add("Kowloon City");
        kowloonDistricts.add("Kwun Tong");
        kowloonDistricts.add("Sham Shui Po");
        kowloonDistricts.add("Yau Tsim Mong");
        kowloonDistricts.add("Wong Tai Sin");
        kowloonDistricts.add("Others");
        newTerritoriesDistricts.add("Islands ");
        newTerritoriesDistricts.add("Kwai Tsing");
        newTerritoriesDistricts.add("North");
        newTerritoriesDistricts.add("Sai Kung");
        newTerritoriesDistricts.add("Sha Tin");
        newTerritoriesDistricts.add("Tai Po");
        newTerritoriesDistricts.add("Tsuen Wan");
        newTerritoriesDistricts.add("Tuen Mun");
        newTerritoriesDistricts.add("Yuen Long");
        newTerritoriesDistricts.add("Others");
        otherDistricts.add("Others");
        // Keys must match regionNames exactly, including the upper-case region key "OTHERS"
        // against the district entry "Others".
        districtsByRegion.put("Hong Kong", hongKongDistricts);
        districtsByRegion.put("Kowloon", kowloonDistricts);
        districtsByRegion.put("N.T.", newTerritoriesDistricts);
        districtsByRegion.put("OTHERS", otherDistricts);
        shortCodes.add("S");
        shortCodes.add("M");
        shortCodes.add("D");
        levelCodes.add("1");
        levelCodes.add("2");
        levelCodes.add("3");
        levelCodes.add("4");
        levelCodes.add("5");
        categoryNames.add("FASHION_AND_ACCESSORIES");
        categoryNames.add("HOUSEHOLD_GOODS_AND_ELECTRICAL_APPLIANCES");
        categoryNames.add("SUPERMARKET_AND_GOURMET");
        categoryNames.add("MATERNITY_BABY_KIDS");
        categoryNames.add("HEALTHY_ORGANIC_LIFESTYLE");
        categoryNames.add("COSMETICS_AND_BEAUTY_CARE");
        categoryNames.add("TRAVEL_TRENDY_AND_GADGETS");
        categoryNames.add("SENIOR_CARE");
    }
}
