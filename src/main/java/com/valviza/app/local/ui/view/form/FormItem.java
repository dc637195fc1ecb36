package com.valviza.app.local.ui.view.form;

import java.util.List;

/**
 * Contract for fields checked by FormValidator. getLabels returns null in these implementations
 * when hasMultipleLabels is false.
 */
public interface FormItem {
    // return true if the field is validated and error cleaned
    boolean validate();
    // true when getLabels() should be used instead of getLabel()
    boolean hasMultipleLabels();
    // use with hasMultipleLabels() and validate()
    List<String> getLabels();
    String getLabel();
    boolean isCompulsory();
    void focusInput();
}
