/*
 * Vertical container that builds form rows from FieldConfig objects, keeps them in insertion
 * order, and validates or reads them as a group. addField creates each row through its subclass
 * factory, binds it, then records and displays it. validate and collectValues walk that same list.
 * Every validate call refills the errors list, and clearFields empties it.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormView extends LinearLayout
{

	private List<FormField> fields = new ArrayList<>();
	/**
	 * Labels of the rows that failed the last validate call; getFormErrorList returns this live
	 * list, not a copy.
	 */
	private List<String> errors = new ArrayList<>();

	public enum FieldType
	{
		EDIT, RADIO_GROUP, SPINNER
	}

	public FormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	private void collectErrors(FormField formField)
	{
		if (!formField.isMultiValue())
			errors.add(formField.getLabel());
		else
			errors.addAll(formField.getLabels());
	}

	private EditField createEditField(FieldConfig fieldConfig)
	{
		// The factory inflates the layout before bind runs, because bind writes to the inflated
		// child views.
		EditField editField = RegisterFormEditText_.create(getContext());
		editField.bind(fieldConfig);
		return editField;
	}

	private RadioField createRadioField(FieldConfig fieldConfig)
	{
		RadioField radioField = RadioFieldView.create(getContext());
		radioField.bind(fieldConfig);
		return radioField;
	}

	private SpinnerField createSpinnerField(FieldConfig fieldConfig)
	{
		SpinnerField dropDownTextField = SpinnerFieldView.create(getContext());
		dropDownTextField.bind(fieldConfig);
		return dropDownTextField;
	}

	void setVertical()
	{
		setOrientation(VERTICAL);
	}

	public FormField addField(FieldType fieldType, FieldConfig fieldConfig)
	{
		switch (fieldType)
		{
			case EDIT:
				EditField editField = createEditField(fieldConfig);
				fields.add(editField);
				addView(editField);
				return editField;

			case RADIO_GROUP:
				RadioField radioField = createRadioField(fieldConfig);
				fields.add(radioField);
				addView(radioField);
				return radioField;

			case SPINNER:
				SpinnerField spinnerField = createSpinnerField(fieldConfig);
				fields.add(spinnerField);
				addView(spinnerField);
				return spinnerField;
		}
		return null;
	}

	public void clearFields()
	{
		removeAllViews();
		fields.clear();
		errors.clear();
	}

	public List<String> getFormErrorList()
	{
		return errors;
	}

	public Map<String, String> collectValues()
	{
		// Keys come from each FieldConfig. A later field with the same key overwrites an earlier
		// one, and single-value fields with a null key are left out.
		Map<String, String> stringMap = new HashMap<>();
		for (FormField formField : fields)
		{
			if (!formField.isMultiValue() && formField.getKey() != null)
				stringMap.put(formField.getKey(), formField.getValue());
			else if (formField.isMultiValue())
				stringMap.putAll(formField.getValues());
		}
		return stringMap;
	}

	// Focuses the first invalid field and collects the labels of all invalid fields.
	public boolean validate()
	{
		boolean hasShownError = false;

		errors.clear();
		for (FormField field : fields)
		{
			// Every field is validated, even after a failure, so all invalid rows show their error
			// colours while only the first one receives focus.
			boolean isValid = field.validate();
			if (!isValid && !hasShownError)
			{
				hasShownError = true;
				field.focusField();
				collectErrors(field);
			}
			else if (!isValid)
			{
				collectErrors(field);
			}
		}
		return !hasShownError;
	}
}
