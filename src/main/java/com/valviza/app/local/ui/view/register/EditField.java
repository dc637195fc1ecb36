/*
 * Single-line text input for a form row that takes its behaviour from a FieldConfig and shows
 * errors by recolouring its hint and divider. bind picks the keyboard type, the length and
 * character filters and the hint text. validate runs a chain of checks on the current text and
 * then calls showError or clearError. The subclass assigns editText, divider and toggle when it
 * inflates its layout, so these views must exist before bind or any other method runs.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.valviza.app.R;
import com.valviza.app.local.util.InputValidator;
import com.valviza.app.local.util.LanguageInputFilter;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class EditField extends RelativeLayout implements FormField
{
	AppCompatEditText editText;

	View divider;

	ImageView toggle;

	private FieldConfig config;

	/**
	 * Flips on each toggle tap; because it starts at true, the first tap switches the field to
	 * plain text.
	 */
	private boolean passwordVisible = true;

	public EditField(Context context)
	{
		super(context);
	}

	public EditField(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void applyMask()
	{
		LanguageInputFilter.setChineseOnly(editText, config.getMaxLength());
	}

	private void applyFormat()
	{
		LanguageInputFilter.setEnglishOnly(editText, config.getMaxLength());
	}

	/**
	 * Accepts only integers from 1 to 12. Non-numeric or empty text throws inside parseInt and
	 * counts as invalid, so "07" passes while "13" and "" fail.
	 */
	private boolean isMonthValid()
	{
		boolean valid = false;
		try
		{
			int month = Integer.parseInt(getValue());
			if (month > 0 && month <= 12)
				valid = true;

		}
		catch (Exception e)
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * String.matches requires the whole value to match, so a pattern of \d+ rejects "12a".
	 */
	private boolean matchesPattern()
	{
		return getValue().matches(config.getPattern().pattern());
	}

	/**
	 * Accepts integers from 1900 up to and including the calendar year at call time; unparsable
	 * text returns false.
	 */
	private boolean isYearValid()
	{
		try
		{
			int year = Integer.parseInt(getValue());
			if (year >= 1900 && year <= Calendar.getInstance().get(Calendar.YEAR))
				return true;
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	@Override
	public void focusField()
	{
		editText.requestFocus();
	}

	@Override
	public boolean isMultiValue()
	{
		return false;
	}

	@Override
	public boolean validate()
	{
		// An empty required field fails at once, and every later check in the chain is skipped.
		boolean hasError = (config.isRequired() && getValue().isEmpty());

		// The InputValidator check also receives the password flag. After it, the else-if chain
		// checks the match field, then the pattern (only for non-empty text), then min and max
		// length, then the month or year range, and it stops at the first failure. A min length
		// above zero also fails an empty optional field.
		if (hasError || !InputValidator.isSafeInput(getValue(), config.isPassword()))
			hasError = true;

		else if (config.getMatchField() != null &&
				!config.getMatchField().getValue().equals(getValue()))
			hasError = true;

		else if (!getValue().isEmpty() && config.getPattern() != null &&
				!matchesPattern())
			hasError = true;

		else if (config.getMinLength() > getValue().length())
			hasError = true;

		else if (config.getMaxLength() < getValue().length())
			hasError = true;

		else if (config.isMonth() && !isMonthValid())
			hasError = true;

		else if (config.isYear() && !isYearValid())
			hasError = true;

		if (hasError)
		{
			showError();
			return false;
		}
		else
			clearError();

		return true;
	}

	@Override
	public void bind(FieldConfig config)
	{
		// Input type priority is password, then email, then numeric, then year or month; a field
		// with none of these keeps the layout's default.
		this.config = config;
		if (this.config.isPassword())
		{
			toggle.setVisibility(VISIBLE);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// A password input type switches the EditText to a monospace font, so the default
			// typeface is restored right after.
			editText.setTypeface(Typeface.DEFAULT);
		}
		else if (this.config.isEmail())
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		else if (this.config.isNumeric())
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		else if (this.config.isYear() || this.config.isMonth())
			editText.setInputType(InputType.TYPE_CLASS_DATETIME);

		// Integer.MAX_VALUE is FieldConfig's default and means no length filter is installed.
		if (this.config.getMaxLength() != Integer.MAX_VALUE)
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.config.getMaxLength())});

		// Formatted takes precedence over masked when both are set.
		if (this.config.isFormatted())
			applyFormat();
		else if (this.config.isMasked())
			applyMask();

		// An explicit hint wins. Otherwise the label is used, with "*" appended for required
		// fields, e.g. "Email*".
		if (this.config.getHintText() != null)
			editText.setHint(this.config.getHintText());
		else
			editText.setHint(this.config.isRequired() ?
					this.config.getLabel() + "*" :
					this.config.getLabel());

		if (!this.config.isLineVisible())
			divider.setVisibility(GONE);
	}

	public void addTextWatcher(TextWatcher textWatcher)
	{
		editText.addTextChangedListener(textWatcher);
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
		return editText.getText().toString();
	}

	public AppCompatEditText getView()
	{
		return editText;
	}

	public void showError()
	{
		editText.setHintTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.form_error));
		divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.form_error));
	}

	void togglePasswordVisibility()
	{
		// When the flag is false, the field switches to masked password input with the show icon;
		// otherwise it switches to plain text with the hide icon.
		if (!passwordVisible)
		{
			passwordVisible = true;
			toggle.setImageResource(R.drawable.ic_show_password);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setTypeface(Typeface.DEFAULT);
		}
		else
		{
			passwordVisible = false;
			toggle.setImageResource(R.drawable.ic_hide_password);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTypeface(Typeface.DEFAULT);
		}
	}

	public void clearError()
	{
		editText.setHintTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.text_dark));
		divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.divider_transparent));
	}

	public void setValue(String value)
	{
		editText.setText(value);
	}
}
