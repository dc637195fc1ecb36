/*
 * Loads hot item categories from the product API, gives each item its category's color, and puts
 * in front an extra section with id 0 that pools every category's items under the given title.
 * That list is kept in hotItems. Filtering rebuilds categories from fresh copies of the kept data,
 * drops items by subcategory flags and tags, orders them by price or promotion date, and hands the
 * result to the view. Both paths reach the view only when one is attached, and filterHotItems has
 * nothing to work on until getHotItems has stored a list.
 */
package com.valviza.app.hot.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.util.AppUtils;
import com.valviza.app.hot.contract.HotItemsPresenterContract;
import com.valviza.app.hot.contract.HotItemsViewContract;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.local.model.HotItemCategory;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HotItemsPresenter extends BasePresenter<HotItemsViewContract> implements HotItemsPresenterContract {


    /**
     * Must be set before getHotItems runs; AsyncHotItemsPresenter sets it in init.
     */
    ProductApi repository4;
    /**
     * List from the last getHotItems, pooled section first. It starts empty, so a filter before
     * any load shows an empty list.
     */
    List<HotItemCategory> hotItems = new ArrayList<>();

    // builds a section holding the items of all groups
    private HotItemCategory buildSection(String sectionTitle, List<HotItemCategory> hotItemGroups) {
        HotItemCategory section = new HotItemCategory();
        section.setId(0);
        section.setName(sectionTitle);
        // Each inner observable emits synchronously, so items come out group by group in list
        // order, and blockingGet gathers them on the calling thread. Example: groups [a1, a2] and
        // [b1] give [a1, a2, b1].
        section.setHotItemList(io.reactivex.Observable.fromIterable(hotItemGroups).flatMap(new Function<HotItemCategory, io.reactivex.Observable<HotItem>>() {
            @Override
            public io.reactivex.Observable<HotItem> apply(HotItemCategory group) throws Exception {
                return io.reactivex.Observable.fromIterable(group.getHotItemList());
            }
        }).toList().blockingGet());
        return section;
    }

    /**
     * Replaces the section's list with the items that pass, in sorted order, and appends the
     * section to sections. Every section uses the same filter and comparator.
     */
    private void filterAndSort(final List<Integer> subCategory, final List<String> tags, final Map<String, String> sorting,
                               final List<HotItemCategory> sections, HotItemCategory section) throws Exception {
        section.setHotItemList(io.reactivex.Observable.fromIterable(section.getHotItemList())
                .filter(new Predicate<HotItem>() {
                    @Override
                    public boolean test(HotItem hotItem) throws Exception {
                        //filter
                        if (subCategory == null || subCategory.size() == 0 ||
                                subCategory.get(0) == 0 && subCategory.get(1) == 0 && subCategory.get(2) == 0 && subCategory.get(3) == 0 ||
                                subCategory.get(hotItem.getSubCategory()) == 1) {
                            //ok
                        } else {
                            return false;
                        }

                        // Without a tag list no tag check is made.
                        if (tags == null || tags.size() <= 0) {
                            return true;
                        }
                        // Once tags are requested, an item whose tags AppUtils.isEmpty reports as
                        // empty is dropped.
                        if (AppUtils.isEmpty(hotItem.getTags())) {
                            return false;
                        }
                        // A first requested tag equal to the empty string accepts every item that
                        // has tags.
                        if (tags.get(0).equals("")) {
                            return true;
                        }
                        // Item tags are pipe-separated, and one exact match with any requested tag
                        // is enough: "sale|new" matches "new" but not "New".
                        String[] tagList = hotItem.getTags().split("\\|");
                        for (String s : tags) {
                            if (Arrays.asList(tagList).contains(s)) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .sorted(new Comparator<HotItem>() {
                    @Override
                    public int compare(HotItem a, HotItem b) {
                        // sorting must not be null. When PRICE has a value, NEW is not consulted.
                        // Any value other than ASC, in any case, sorts from high to low. Example:
                        // prices 5 and 3 with ASC give 3 then 5.
                        String order = sorting.get("PRICE");
                        if (AppUtils.isNotEmpty(order)) {
                            if (a.getMemberPrice() == b.getMemberPrice()) {
                                return 0;
                            } else if ("ASC".equalsIgnoreCase(order)) {
                                return a.getMemberPrice() > b.getMemberPrice() ? 1 : -1;
                            } else {
                                return a.getMemberPrice() > b.getMemberPrice() ? -1 : 1;
                            }
                        }
                        order = sorting.get("NEW");
                        if (AppUtils.isNotEmpty(order)) {
                            // Promotion dates are compared with compareTo, so they must be
                            // non-null whenever NEW is set; ASC puts earlier dates first.
                            if (a.getPromotionDate().compareTo(b.getPromotionDate()) == 0) {
                                return 0;
                            } else if ("ASC".equalsIgnoreCase(order)) {
                                return a.getPromotionDate().compareTo(b.getPromotionDate()) > 0 ? 1 : -1;
                            } else {
                                return a.getPromotionDate().compareTo(b.getPromotionDate()) > 0 ? -1 : 1;
                            }
                        }
                        // With neither key set every pair ties, and the sort keeps the copied
                        // order.
                        return 0;
                    }
                })
                .toList().blockingGet());
        // Sections are appended even when filtering empties them, so the result has as many
        // sections as hotItems.
        sections.add(section);
    }

    /**
     * Copies each group's color onto its items in place and returns the same list.
     */
    private List<HotItemCategory> assignCategories(List<HotItemCategory> hotItems) {
        for (HotItemCategory group : hotItems) {
            for (HotItem hotItem : group.getHotItemList()) {
                hotItem.setCategoryColor(group.getCategoryColor());
            }
        }
        return hotItems;
    }

    @Override
    public void getHotItems(final String sectionTitle) {
        runWithErrorHandling("[HotItemsPresenter:getHotItems]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The fetched list is changed in place by the steps below and then kept.
                List<HotItemCategory> hotItems = repository4.fetchHotItems(userSession.getLanguage());

                // Colors are set before the pooled section is built, so its items already carry
                // their own group colors.
                assignCategories(hotItems);
                // The pooled section goes in at index 0 and gets no color of its own.
                hotItems.add(0, buildSection(sectionTitle, hotItems));
                // Stored whether or not a view is attached, so a later filterHotItems still has
                // data.
                HotItemsPresenter.this.hotItems = hotItems;
                // Uses HotItem's natural ordering, and the pooled section is sorted along with the
                // others.
                for (HotItemCategory hotItem : hotItems) {
                    Collections.sort(hotItem.getHotItemList());
                }
                if (isViewAttached()) {
                    view.showHotItems(hotItems);
                }
            }
        });
    }

    @Override
    public void filterHotItems(final Map<String, String> sorting, final List<String> tags, final List<Integer> subCategory) {

        // data holds the copies to filter; sections collects the results in the same order.
        final List<HotItemCategory> data = new ArrayList<HotItemCategory>();
        final List<HotItemCategory> sections = new ArrayList<HotItemCategory>();

        // works on copies so the loaded items stay untouched
        for (HotItemCategory category : hotItems) {
            HotItemCategory hotItemCategory = new HotItemCategory();
            hotItemCategory.setId(category.getId());
            hotItemCategory.setName(category.getName());
            hotItemCategory.setCategoryColor(category.getCategoryColor());
            List<HotItem> hotItems = new ArrayList<>();
            for (HotItem h : category.getHotItemList()) {
                HotItem hotItem = new HotItem();
                hotItem.setId(h.getId());
                hotItem.setName(h.getName());
                hotItem.setBrand(h.getBrand());
                hotItem.setCategory(h.getCategory());
                hotItem.setCategoryColor(h.getCategoryColor());
                hotItem.setCategoryName(h.getCategoryName());
                hotItem.setDescription(h.getDescription());
                // The formatted end and start dates are what get passed to the copy's setters.
                hotItem.setEndDate(h.getFormattedEndDate());
                hotItem.setImage(h.getImage());
                hotItem.setMemberPrice(h.getMemberPrice());
                hotItem.setMemberPriceString(h.getMemberPriceString());
                hotItem.setPromotionDate(h.getPromotionDate());
                hotItem.setPromotionPrice(h.getPromotionPrice());
                hotItem.setStartDate(h.getFormattedStartDate());
                hotItem.setSubCategory(h.getSubCategory());
                hotItem.setTags(h.getTags());
                hotItems.add(hotItem);
            }
            hotItemCategory.setHotItemList(hotItems);
            data.add(hotItemCategory);
        }
        // blockingForEach runs filterAndSort for each copy on this thread, in order; an exception
        // it throws ends the loop and leaves filterHotItems.
        io.reactivex.Observable.fromIterable(data)
                .blockingForEach(section -> filterAndSort(subCategory, tags, sorting, sections, section));
        // Only the filtered copies reach the view. hotItems is not changed, so each filter starts
        // again from the full loaded list.
        if (isViewAttached()) {
            view.showHotItems(sections);
        }
    }
}
