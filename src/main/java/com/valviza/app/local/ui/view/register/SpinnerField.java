/*
 * Dropdown form row that shows its label or current choice in a TextView and opens a list dialog
 * to pick one option. Options are held as two parallel lists, visible labels and submitted keys,
 * filled from the same map so that index i in each list refers to one entry, and selectedIndex
 * points into both. A selection updates the label, clears its error colour and passes the chosen
 * key to an optional listener. setOptions swaps the lists and drops the current choice.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpinnerField extends RelativeLayout implements FormField
{
	View divider;

	TextView label;

	RelativeLayout container;

	private FieldConfig config;

	private OptionChangeListener listener;

	private List<String> optionLabels = new ArrayList<>();

	private List<String> optionValues = new ArrayList<>();

	/**
	 * -1 means nothing is chosen; getValue then returns "" and a required field fails validate.
	 */
	private int selectedIndex = -1;

	public interface OptionChangeListener
	{
		void onOptionSelected(String selectedValue);
	}

	public SpinnerField(Context context)
	{
		super(context);
	}

	/**
	 * Reads config, so bind must have run first. It also clears the selection so an old index
	 * cannot point into new lists.
	 */
	private void resetLabel()
	{
		label.setText((config.isRequired()) ? config.getLabel() + "*" : config.getLabel());
		selectedIndex = -1;
		label.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text));
	}

	@Override
	public void focusField()
	{
		container.setFocusable(true);
		container.setFocusableInTouchMode(true);
		container.requestFocus();
	}

	@Override
	public boolean isMultiValue()
	{
		return false;
	}

	@Override
	public boolean validate()
	{
		if (config.isRequired() && selectedIndex == -1)
		{
			showError();
			return false;
		}

		clearError();
		return true;
	}

	@Override
	public void bind(FieldConfig config)
	{
		this.config = config;

		label.setText(this.config.isRequired() ?
				this.config.getLabel() + "*" :
				this.config.getLabel());

		// values() and keySet() of the same map iterate in matching order, which keeps labels and
		// keys aligned.
		optionLabels = new ArrayList<>(config.getOptions().values());
		optionValues = new ArrayList<>(config.getOptions().keySet());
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
	public String getValue()
	{
		return (selectedIndex != -1) ? optionValues.get(selectedIndex) : "";
	}

	public void showError()
	{
		label.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.form_error));
		divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.form_error));
	}

	void showOptions()
	{
		com.afollestad.materialdialogs.MaterialDialog.Builder dialogBuilder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext());
		dialogBuilder.items(optionLabels);
		dialogBuilder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback()
		{
			@Override
			public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int position, CharSequence text)
			{
				selectedIndex = position;
				// The chosen label replaces the field label in the same TextView.
				label.setText(optionLabels.get(position));
				label.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text));
				if (listener != null)
					listener.onOptionSelected(optionValues.get(position));
			}
		});
		dialogBuilder.show();
	}

	public void setOptions(Map<String, String> options)
	{
		resetLabel();
		optionLabels = new ArrayList<>(options.values());
		optionValues = new ArrayList<>(options.keySet());
	}

	public void clearError()
	{
		// With nothing selected, the TextView shows the label as a placeholder and gets text_dark;
		// a chosen option gets text.
		if (selectedIndex == -1)
			label.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_dark));
		else
			label.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text));
		divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.divider_transparent));
	}

	public void setOnOptionChangeListener(OptionChangeListener listener)
	{
		this.listener = listener;
	}
}
