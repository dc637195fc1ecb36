/*
 * Three-option radio form field that maps option texts to returned values. setup requires exactly
 * three texts and as many values. It then fills valueMap, labels the three buttons, preselects an
 * option when asked, and attaches itself to the group as change listener last. Each change stores
 * the checked id and, if set, reports the index and mapped value to the OnOptionSelectedListener.
 * validate passes when any option is checked, and showError/clearError recolour the title and
 * underline.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.valviza.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormRadioThreeGroupBase extends FormFieldBase implements RadioGroup.OnCheckedChangeListener{
    TextView labelView;

    RadioGroup optionGroup;

    TextView titleView;

    AppCompatRadioButton firstRadio;

    AppCompatRadioButton secondRadio;

    AppCompatRadioButton thirdRadio;

    View lineView;

    private String label;
    /**
     * Id of the checked radio button, with -1 meaning no choice; getIndex and getValue both read
     * it.
     */
    private int checkedId = -1;
    private String[] optionTexts;
    private String[] optionValues;

    /**
     * Maps display text to value, so buttons with equal texts would resolve to the same value, the
     * last one put.
     */
    private Map<String, String> valueMap = new HashMap<>();

    /**
     * Converts the checked id to a zero-based index: radio_1 gives 0, radio_2 gives 1, radio_3
     * gives 2, and any other id gives -1.
     */
    private int getIndex() {
        switch (checkedId) {
            case R.id.radio_1:
                return 0;
            case R.id.radio_2:
                return 1;
            case R.id.radio_3:
                return 2;
        }
        return -1;
    }
    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, String value);
    }

    private OnOptionSelectedListener checkListener;

    public FormRadioThreeGroupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depends on setup having stored both arrays. Entries from an earlier setup stay in the map
     * unless the same text is put again.
     */
    private void buildValueMap() {
        for (int i=0; i<optionTexts.length; i++) {
            valueMap.put(optionTexts[i], optionValues[i]);
        }
    }

    @Override
    public void focusInput() {
        // The group is made focusable, also in touch mode, before focus is requested so the
        // request can take effect.
        optionGroup.setFocusable(true);
        optionGroup.setFocusableInTouchMode(true);
        optionGroup.requestFocus();
    }

    @Override
    public boolean validate() {
        // Fails only while no option is checked, because getValue returns null then.
        if (getValue() != null) {
            clearError();
            return true;
        }
        showError();
        return false;
    }

    public void setup(String label, String[] optionTexts, String[] optionValues, String formKey, boolean compulsory, int selection) {
        // Both checks throw before anything is stored, so an invalid call leaves the field as it
        // was.
        if (optionTexts.length != 3) {
            throw new RuntimeException("Only allow 3 options.");
        }
        if (optionTexts.length != optionValues.length) {
            throw new RuntimeException("display and value array not in the same size");
        }

        this.compulsory = compulsory;
        this.formKey = formKey;
        this.label = label;
        this.optionTexts = optionTexts;
        this.optionValues = optionValues;

        buildValueMap();

        labelView.setText(compulsory ? label + "*" : label);
        firstRadio.setText(optionTexts[0]);
        secondRadio.setText(optionTexts[1]);
        thirdRadio.setText(optionTexts[2]);

        // For example, selection 2 maps to radio_3 and checks it, while -1 skips preselection. Any
        // other out-of-range index maps to -1, which clears the group. On a first setup the group
        // listener is attached only afterwards, so checkListener is not told about the
        // preselection.
        if (selection!=-1) {
            setValue(indexToId(selection));
        }
        optionGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public OnOptionSelectedListener getOnCheckChangeListener() {
        return checkListener;
    }

    @Override
    public String getValue() {
        switch (checkedId) {
            case R.id.radio_1:
                // Looks up the value by the button's current text. Text changed after setup to
                // something not in valueMap gives null.
                return valueMap.get(firstRadio.getText().toString());
            case R.id.radio_2:
                return valueMap.get(secondRadio.getText().toString());
            case R.id.radio_3:
                return valueMap.get(thirdRadio.getText().toString());
            default:
                return null;
        }
    }

    public void showError() {
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.form_error));
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.form_error));
    }

    public void clearError() {
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_transparent));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Invoked for taps and, after registration, for check() calls. When the group is cleared,
        // checkedId is -1 and the listener receives index -1 and value null.
        this.checkedId = checkedId;
        if (this.checkListener != null) this.checkListener.onOptionSelected(getIndex(), getValue());
    }

    public void setOnCheckedChangeListener(OnOptionSelectedListener listener) {
        this.checkListener = listener;
    }

    /**
     * Expects a view id rather than an index. Setting checkedId directly keeps getValue right even
     * while the group listener is not yet attached.
     */
    public void setValue(int id) {
        this.checkedId=id;
        optionGroup.check(id);
    }

    private int indexToId(int selection) {
        switch (selection) {
            case 0:
                return R.id.radio_1;
            case 1:
                return R.id.radio_2;
            case 2:
                return R.id.radio_3;
            default:
                return -1;
        }
    }

    @Override
    public boolean hasMultipleLabels() {
        return false;
    }

    @Override
    public List<String> getLabels() {
        return null;
    }
}
