/*
 * Two-choice form row backed by a RadioGroup, which reports the chosen option by its map key. bind
 * labels the two buttons from the first two option entries and keeps their keys. The
 * checked-change listener installed by bindListener records which button is checked, and getValue
 * and validate read that index.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;

import java.util.List;
import java.util.Map;

public class RadioField extends RelativeLayout implements FormField
{
	View divider;

	TextView hint;

	RadioGroup options;

	AppCompatRadioButton option1;

	AppCompatRadioButton option2;

	private FieldConfig config;

	/**
	 * -1 means no choice yet; 0 and 1 index into optionKeys.
	 */
	private int selectedIndex = -1;

	private String[] optionKeys = new String[2];

	public RadioField(Context context)
	{
		super(context);
	}

	@Override
	public boolean isMultiValue()
	{
		return false;
	}

	@Override
	public List<String> getLabels()
	{
		return null;
	}

	@Override
	public Map<String, String> getValues()
	{
		return null;
	}

	@Override
	public void focusField()
	{
		// A RadioGroup is not focusable by default, and requestFocus does nothing on a
		// non-focusable view, so focus is enabled first.
		options.setFocusable(true);
		options.setFocusableInTouchMode(true);
		options.requestFocus();
	}

	@Override
	public boolean validate()
	{
		// An optional group passes with nothing selected.
		if (!config.isRequired() || selectedIndex != -1)
		{
			clearError();
			return true;
		}

		showError();
		return false;
	}

	@Override
	public void bind(FieldConfig config)
	{
		this.config = config;
		String labelHint = config.getLabel();
		String hints = this.config.isRequired() ? labelHint + "*" : labelHint;
		hint.setText(hints);
		int index = 0;
		for (Map.Entry<String, String> entry : config.getOptions().entrySet())
		{
			// Entries past the second are ignored; with a single entry, optionKeys[1] stays null.
			if (index == 2)
				break;

			String key = entry.getKey();
			String value = entry.getValue();

			if (index == 0)
				option1.setText(value);
			else
				option2.setText(value);
			optionKeys[index] = key;
			index++;
		}
	}

	void bindListener()
	{
		options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Any checked id other than option_1 is treated as the second button.
				if (checkedId == R.id.option_1)
					selectedIndex = 0;
				else
					selectedIndex = 1;
			}
		});
	}

	public void showError()
	{
		hint.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.form_error));
		divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.form_error));
	}

	@Override
	public String getKey()
	{
		return config.getKey();
	}

	@Override
	public String getLabel()
	{
		return config.getLabel();
	}

	@Override
	public String getValue()
	{
		// Returns the key, not the visible label, and "" when nothing is checked.
		return selectedIndex == -1 ? "" : optionKeys[selectedIndex];
	}

	public void clearError()
	{
		hint.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), android.R.color.white));
		divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.divider_transparent));
	}
}
