/*
 * Parses the master data JSON kept in AppPreferences into an AppConfig on first use and answers
 * queries over it: a branch name by code, branches filtered by pickup or POS flag, and the gateway
 * flag. setContent is the only place the cached config changes, and each call also refreshes a
 * business-type id-to-name map and a fixed list of category entries. dataSource must be assigned
 * before any getter runs, because each lazy load reads it.
 */
package com.valviza.app.local.LocalRepositories;

import android.util.SparseArray;

import com.valviza.app.R;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.model.BusinessType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HotItemStore {

    AppPreferences dataSource;
    private AppConfig content;
    /**
     * Entries are added on each load and never removed, so a later put with the same id replaces
     * the name.
     */
    private SparseArray<String> titles = new SparseArray<>();
    private List<BusinessType> categories = new ArrayList<>();

    /**
     * Logs and returns null when reading or parsing fails, and callers then store that null as the
     * content.
     */
    private AppConfig loadContent() {
        try {
            String localData = dataSource.masterData().get();
            final ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(localData, AppConfig.class);
        }
        catch(IOException e) {
            ErrorLogger.logException(this, e);
            return null;
        }
    }

    private void buildTitleMap() {
        if (content == null) {
            return;
        }
        for (BusinessType c : content.getBusinessTypes()) {
            titles.put(c.getId(), c.getName());
        }
    }

    /**
     * Rebuilt from scratch on every setContent, whatever data was loaded: first an entry with an
     * empty code for all, then codes in the order 4, 5, 6, 1, 0, 2, 3.
     */
    private void buildCategories() {
        categories.clear();
        categories.add(createCategory("", R.string.hotitem_subcategory_all));
        categories.add(createCategory("4", R.string.hotitem_subcategory_4));
        categories.add(createCategory("5", R.string.hotitem_subcategory_5));
        categories.add(createCategory("6", R.string.hotitem_subcategory_6));
        categories.add(createCategory("1", R.string.hotitem_subcategory_1));
        categories.add(createCategory("0", R.string.hotitem_subcategory_0));
        categories.add(createCategory("2", R.string.hotitem_subcategory_2));
        categories.add(createCategory("3", R.string.hotitem_subcategory_3));
    }

    /**
     * The name parameter receives the category code and id receives a string resource ID, so each
     * entry's name is a code such as "4".
     */
    private BusinessType createCategory(String name, Integer id) {
        BusinessType c = new BusinessType();
        c.setId(id);
        c.setName(name);
        return c;
    }

    public List<BusinessType> getCategories() {
        return categories;
    }

    public AppConfig getContent() {
        if(content == null) {
            setContent(loadContent());
        }
        return content;
    }

    /**
     * Loads the config if needed and then scans the store list in order, so if two branches share
     * a code the first one's name is returned.
     */
    public String getItemTitle(String code) {
        if(content == null) {
            setContent(loadContent());
        }
        ErrorLogger.logDebug("-----", content.getStoreList().toString());
        // The callbacks match branches whose code equals the argument and yield each match's name.
        // A code that matches no branch gives an empty title.
        return io.reactivex.Observable.fromIterable(content.getStoreList())
            .filter(new io.reactivex.functions.Predicate<Branch>() {
                @Override
                public boolean test(Branch branch) throws Exception {
                    return branch.getCode().equals(code);
                }
            })
            .map(new io.reactivex.functions.Function<Branch, String>() {
                @Override
                public String apply(Branch branch) throws Exception {
                    return branch.getName();
                }
            })
            .blockingFirst("");
    }

    /**
     * Returns the branches whose isPickup is true, in list order, or an empty list if none match.
     * blockingGet runs the stream on the caller's thread.
     */
    public List<Branch> getFeaturedItems() {
        if(content == null) {
            setContent(loadContent());
        }
        return io.reactivex.Observable.fromIterable(content.getStoreList())
            .filter(new io.reactivex.functions.Predicate<Branch>() {
                @Override
                public boolean test(Branch branch) throws Exception {
                    return branch.isPickup();
                }
            })
            .toList()
            .blockingGet();
    }

    /**
     * Uses the same scan as getFeaturedItems but keeps the branches whose isPos is true.
     */
    public List<Branch> getPromotedItems() {
        if(content == null) {
            setContent(loadContent());
        }
        return io.reactivex.Observable.fromIterable(content.getStoreList())
            .filter(new io.reactivex.functions.Predicate<Branch>() {
                @Override
                public boolean test(Branch branch) throws Exception {
                    return branch.isPos();
                }
            })
            .toList()
            .blockingGet();
    }

    /**
     * The names screens use for the master data (same object as getContent).
     */
    public AppConfig getSettings() {
        return getContent();
    }

    public AppConfig getConfig() {
        return getContent();
    }

    /**
     * RegisterPaymentActivity's names: getStore().refresh() reloads the master data from the
     * stored copy, getStore().isEnabled() tells whether the online card gateway is on.
     */
    public HotItemStore getStore() {
        return this;
    }

    /**
     * Reloads even when content is already set and replaces it with whatever the stored copy now
     * parses to, which may be null.
     */
    public void refresh() {
        setContent(loadContent());
    }

    public boolean isEnabled() {
        return getContent().isGateway();
    }

    /**
     * content is assigned before the rebuilds because buildTitleMap reads the field, not the
     * argument. A null argument leaves titles unchanged but still rebuilds the categories.
     */
    public void setContent(AppConfig content) {
        this.content = content;
        buildTitleMap();
        buildCategories();
    }
}
