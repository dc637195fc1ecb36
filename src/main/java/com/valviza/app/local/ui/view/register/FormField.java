/*
 * Contract each form widget meets so FormView can bind a FieldConfig, validate, focus and read
 * values.
 */
package com.valviza.app.local.ui.view.register;

import java.util.List;
import java.util.Map;

public interface FormField
{
	String getKey();

	String getLabel();

	String getValue();

	boolean isMultiValue();

	List<String> getLabels();

	Map<String, String> getValues();

	void focusField();

	boolean validate();

	void bind(FieldConfig fieldConfig);
}
