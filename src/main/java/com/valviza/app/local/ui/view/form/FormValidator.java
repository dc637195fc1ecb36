package com.valviza.app.local.ui.view.form;

import java.util.ArrayList;
import java.util.List;

/*
Validate a list of form items and collect the labels of the invalid ones
 */
public class FormValidator {

    List<FormItem> fields = new ArrayList<>();
    List<String> labels = new ArrayList<>();

    /**
     * Fields that report multiple labels add all of them; any other field adds exactly one.
     */
    private void collectLabels(FormItem fi) {
        if (fi.hasMultipleLabels()) {
            labels.addAll(fi.getLabels());
        } else {
            labels.add(fi.getLabel());
        }
    }

    public void addField(FormItem fi) {
        fields.add(fi);
    }

    /**
     * Returns the live list, which the next validate() call clears.
     */
    public List<String> getErrorLabels() {
        return labels;
    }

    // return true if all compulsory items are validated; focuses the first invalid one
    public boolean validate() {
        // Reset on each run so the list reflects only the latest validation.
        labels.clear();
        boolean hasScrolled = false;
        boolean valid = true;
        for (FormItem fi : fields) {
            // Fields that are not compulsory are skipped, so their error styling is never touched.
            // validate() may run twice on a field, so it must be repeatable.
            if (fi.isCompulsory() && !fi.validate() && !hasScrolled) {
                hasScrolled = true;
                valid = false;
                fi.focusInput();
                collectLabels(fi);
            } else if (fi.isCompulsory() && !fi.validate()) {
                valid = false;
                collectLabels(fi);
            }
        }
        return valid;
    }
}
