/*
 * Shows the chosen branch in storeNameText and lets the user pick another from a MaterialDialog
 * list built from the stores field. The list comes from storeRepository (loadStores, reloadStores)
 * or from a caller's list, or is narrowed by setStoresFromNames, which also records sold-out
 * codes; every list change goes through setStores, which refreshes the label. Dialog rows are
 * built in the same order as stores, so the picked row index is used directly as an index into
 * stores. A dialog pick is reported to the optional OnStoreChangeListener; setStore and
 * clearSelection change the selection without notifying.
 */
package com.valviza.app.local.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.LocalRepositories.HotItemStore;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseStoreSelectionView extends RelativeLayout {
    HotItemStore storeRepository;
    private List<Branch> stores = new ArrayList<>();
    private Branch selectedStore;
    private OnStoreChangeListener storeChangeListener;
    private boolean enabled = true;
    TextView storeNameText;

    /**
     * Maps a store code to a marker. This class only tests whether a code is present; the sold-out
     * suffix in the dialog comes from a string resource.
     */
    public Map<String, String> soldOutStores = new HashMap<>();

    public interface OnStoreChangeListener {
        void onStoreSelected(Branch store);
    }

    public BaseStoreSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * selectedStore is left as it is, so a previous selection stays even if the new list does not
     * contain it.
     */
    private void setStores(List<Branch> stores) {
        this.stores = stores;

        updateStoreName();
    }

    private List<String> getStoreNames() {
        // Null stores give an empty list of names.
        if (stores == null) return new ArrayList<>();

        // Each label is the branch name, with the sold-out suffix appended when its code is a key
        // in soldOutStores; the order matches stores.
        return io.reactivex.Observable.fromIterable(stores)
                .map(new io.reactivex.functions.Function<Branch, String>() {
                    @Override
                    public String apply(Branch input) throws Exception {
                        if (soldOutStores.get(input.getCode()) != null) {
                            return input.getName() + getContext().getResources().getString(R.string.storeSelectionView_soldout);
                        } else {
                            return input.getName();
                        }
                    }
                })
                .toList()
                .blockingGet();
    }

    private void updateStoreName() {
        if (selectedStore != null) {
            storeNameText.setText(selectedStore.getName());
        } else {
            storeNameText.setText(getContext().getResources().getString(R.string.storeSelectionView_holder));
        }
    }

    void loadStores() {
        // Returns early in the layout preview, so the repository is not called there.
        if (isInEditMode()) {
            return;
        }

        setStores(storeRepository.getPromotedItems());
    }

    public OnStoreChangeListener getOnStoreChangeListener() {
        return storeChangeListener;
    }

    public Branch getSelectedStore() {
        return selectedStore;
    }

    public void setStoresFromNames(List<String> storeNames) {
        final List<String> codes = new ArrayList<>();
        // The map is replaced, not added to, so sold-out codes from an earlier call never carry
        // over.
        soldOutStores = new HashMap<>();

        // each entry is a store code followed by one flag character; "*" marks it as sold out
        for (String name: storeNames) {
            // Example: "B07*" gives code "B07" and marks it sold out, while "B07x" gives "B07"
            // unmarked. A one-character entry gives an empty code, and an empty entry throws
            // StringIndexOutOfBoundsException.
            String code = name.substring(0,name.length()-1);
            String check = name.substring(name.length()-1);

            if ("*".equals(check)) {
                soldOutStores.put(code, "(Sold Out)");
            }

            codes.add(code);
        }

        // Filters the current stores, not the repository, so the result keeps the order of stores
        // and repeated calls can only narrow the list. Codes that match no branch are dropped.
        setStores(io.reactivex.Observable.fromIterable(stores)
                .filter(new Predicate<Branch>() {
                    @Override
                    public boolean test(Branch input) throws Exception {
                        return codes.contains(input.getCode());
                    }
                })
                .toList()
                .blockingGet());
    }

    public void clearSelection() {
        selectedStore = null;
        updateStoreName();
    }

    public void reloadStores() {
        setStores(storeRepository.getFeaturedItems());
    }

    void showStorePicker() {
        // setEnable(false) only blocks opening the picker; the setters and the label still work.
        if (!enabled) {
            return;
        }

        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext());

        builder.title(R.string.common_select_store);
        builder.titleColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        builder.items(getStoreNames());
        builder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
            @Override
            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence name) {
                // Picking a sold-out store changes nothing: the selection, label and listener keep
                // the previous store.
                if (soldOutStores.get(stores.get(which).getCode()) != null) {
                    return;
                }
                selectedStore = stores.get(which);

                updateStoreName();

                if (storeChangeListener != null) {
                    storeChangeListener.onStoreSelected(selectedStore);
                }
            }
        });

        builder.show();
    }

    public boolean hasSelection() {
        return selectedStore != null;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setFrequentlyVisitedStoreData(List<Branch> stores) {
        setStores(stores);
    }

    public void setOnStoreChangeListener(OnStoreChangeListener listener) {
        this.storeChangeListener = listener;
    }

    public void setStore(final int storeId) {
        // Zero is treated as no store and ignored.
        if (storeId == 0) {
            return;
        }

        // firstElement gives an empty Maybe when no id matches, and blockingGet then returns null.
        // An unknown id therefore leaves the selection unchanged, and the listener is never called
        // here.
        Branch branch = io.reactivex.Observable.fromIterable(stores)
                .filter(new Predicate<Branch>() {
                    @Override
                    public boolean test(Branch input) throws Exception {
                        return input.getId() == storeId;
                    }
                })
                .firstElement()
                .blockingGet();

        if (branch != null) {
            selectedStore = branch;
            updateStoreName();
        }
    }
}
