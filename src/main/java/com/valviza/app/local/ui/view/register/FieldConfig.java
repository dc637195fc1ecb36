/*
 * Mutable settings object that describes one form field. FormView passes it to a field's bind, and
 * the field keeps it and reads it again during validation. The defaults leave a field optional,
 * with no length limit and its divider shown.
 */
package com.valviza.app.local.ui.view.register;

import android.text.SpannableString;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FieldConfig
{
	private String label;

	private SpannableString hintText;

	private String key;

	/**
	 * Another field whose current value this field's text must equal when EditField validates.
	 */
	private FormField matchField;

	/**
	 * EditField applies the pattern only to non-empty text.
	 */
	private Pattern pattern;

	private int minLength = 0;

	/**
	 * Integer.MAX_VALUE means no upper limit, and EditField then installs no length filter.
	 */
	private int maxLength = Integer.MAX_VALUE;

	private boolean required = false;

	private boolean password = false;

	private boolean email = false;

	private boolean numeric = false;

	private boolean year = false;

	private boolean month = false;

	private boolean lineVisible = true;

	private boolean formatted = false;

	private boolean masked = false;

	/**
	 * Insertion order matters. RadioField shows the first two entries, and SpinnerField lists them
	 * in order, using keys as submitted values and values as visible labels.
	 */
	private Map<String, String> options = new LinkedHashMap<>();

	public void setPassword(boolean password)
	{
		this.password = password;
	}

	public void setNumeric(boolean numeric)
	{
		this.numeric = numeric;
	}

	public void setMatchField(FormField matchField)
	{
		this.matchField = matchField;
	}

	public void setPattern(Pattern pattern)
	{
		this.pattern = pattern;
	}

	public void setYear(boolean year)
	{
		this.year = year;
	}

	public String getLabel()
	{
		return label;
	}

	public SpannableString getHintText()
	{
		return hintText;
	}

	public String getKey()
	{
		return key;
	}

	public Map<String, String> getOptions()
	{
		return options;
	}

	public int getMaxLength()
	{
		return maxLength;
	}

	public int getMinLength()
	{
		return minLength;
	}

	public FormField getMatchField()
	{
		return matchField;
	}

	public Pattern getPattern()
	{
		return pattern;
	}

	public boolean isEmail()
	{
		return email;
	}

	public boolean isRequired()
	{
		return required;
	}

	public boolean isMonth()
	{
		return month;
	}

	public boolean isMasked()
	{
		return masked;
	}

	public boolean isFormatted()
	{
		return formatted;
	}

	public boolean isPassword()
	{
		return password;
	}

	public boolean isNumeric()
	{
		return numeric;
	}

	public boolean isLineVisible()
	{
		return lineVisible;
	}

	public boolean isYear()
	{
		return year;
	}

	public void setEmail(boolean email)
	{
		this.email = email;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setHintText(SpannableString hintText)
	{
		this.hintText = hintText;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	/**
	 * Stores the given map reference instead of copying its entries; with a map that has no stable
	 * iteration order, the option order is unpredictable.
	 */
	public void setOptions(Map<String, String> options)
	{
		this.options = options;
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	public void setMinLength(int minLength)
	{
		this.minLength = minLength;
	}

	public void setMonth(boolean month)
	{
		this.month = month;
	}
}
