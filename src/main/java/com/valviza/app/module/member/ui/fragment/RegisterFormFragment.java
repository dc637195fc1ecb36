/*
 * Builds and submits the member registration details form. setupForm adds seven spinner fields to
 * areaForm and turns the two terms texts into link handlers. Option maps pair display labels from
 * SelectionLists with codes from the String[] fields by index, and the district spinner is
 * refilled whenever the area changes. submit checks, in order, a time window, form validation and
 * the two required checkboxes. It then merges form values, the activity's data and the checkbox
 * flags into formData and shows a confirmation dialog whose confirm button hands formData to
 * RegisterFormActivity.submitRegister.
 */
package com.valviza.app.module.member.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.HtmlCompat;
import com.valviza.app.local.SelectionLists;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.ui.view.register.FieldConfig;
import com.valviza.app.local.ui.view.register.FormView;
import com.valviza.app.local.ui.view.register.SpinnerField;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.local.util.LinkClickMovement;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.member.ui.activity.RegisterFormActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegisterFormFragment extends BaseMessageFragment {

	FormView areaForm;
	TextView termsMemberText;
	TextView termsMobileText;
	AppCompatCheckBox agreeTermsCheckBox;
	AppCompatCheckBox agreeMembershipCheckBox;
	AppCompatCheckBox marketingEmailCheckBox;
	AppCompatCheckBox marketingMailCheckBox;
	AppCompatCheckBox marketingSmsCheckBox;

	String[] areaCodes;
	String[] hongKongDistrictCodes;
	String[] kowloonDistrictCodes;
	String[] ntDistrictCodes;
	String[] otherDistrictCodes;
	String[] maritalStatusCodes;
	String[] educationCodes;
	String[] nationalityCodes;
	String[] occupationCodes;
	String[] incomeCodes;

	/**
	 * formData lives across submit calls; putAll and put overwrite matching keys, but a key set on
	 * an earlier attempt and not set again stays in the map.
	 */
	Map<String, String> formData = new HashMap<>();

	void setupForm() {
		bindFormFields();
		bindTermsLinks();
	}

	void submit() {
		// While the current time is inside the window, only error 500_002 is shown and nothing is
		// validated or sent.
		if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
			showErrorDialog(getString(R.string.error_500_002));
		} else {
			if (!areaForm.validate()) {
				// Each entry from getFormErrorList becomes one line of the message, so two errors
				// give two lines.
				showErrorDialog(getString(R.string.member_register_error_content, TextUtils.join("\n", areaForm.getFormErrorList())));
			} else if (!agreeTermsCheckBox.isChecked() || !agreeMembershipCheckBox.isChecked()) {
				// Both the terms and membership boxes are required; the three marketing boxes are
				// optional.
				showErrorDialog(getString(R.string.member_register_tc_toast));
			} else {
				// Order decides conflicts: activity data put after the form values wins for any
				// shared key, and the checkbox flags below overwrite both.
				formData.putAll(areaForm.collectValues());
				formData.putAll(((RegisterFormActivity) getActivity()).getFormData());
				// Checkbox states are stored as the strings "true" or "false".
				formData.put("marketingMail", String.valueOf(marketingMailCheckBox.isChecked()));
				formData.put("marketingEmail", String.valueOf(marketingEmailCheckBox.isChecked()));
				formData.put("marketingSMS", String.valueOf(marketingSmsCheckBox.isChecked()));
				formData.put("agreeMemberShip", String.valueOf(agreeMembershipCheckBox.isChecked()));
				formData.put("agreeTerms", String.valueOf(agreeTermsCheckBox.isChecked()));
				View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.frame_register_confirm_dialog, null);
				((TextView) dialogView.findViewById(R.id.tv_en_name)).setText(formData.get("name"));
				// Gender is matched case-insensitively; any value other than M or F leaves tv_sex
				// with its layout text.
				if ("M".equalsIgnoreCase(formData.get("gender"))) {
					((TextView) dialogView.findViewById(R.id.tv_sex)).setText(R.string.member_register_hint_gender_m);
				} else if ("F".equalsIgnoreCase(formData.get("gender"))) {
					((TextView) dialogView.findViewById(R.id.tv_sex)).setText(R.string.member_register_hint_gender_f);
				}
				((TextView) dialogView.findViewById(R.id.tv_birth)).setText(formData.get("dob_year_month"));
				((TextView) dialogView.findViewById(R.id.tv_phone)).setText(formData.get("phone"));
				((TextView) dialogView.findViewById(R.id.tv_email)).setText(formData.get("email"));
				com.afollestad.materialdialogs.MaterialDialog.Builder builder=new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext());
				builder.customView(dialogView, false);
				// show() both builds and displays the dialog; it is held final so the button
				// listeners can dismiss it.
				final com.afollestad.materialdialogs.MaterialDialog dialog=builder.show();
				// Both buttons get the same switch, so the clicked view's id picks the branch:
				// last_page only dismisses and keeps formData, while confirm dismisses and then
				// submits.
				dialogView.findViewById(R.id.last_page).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.last_page:
								dialog.dismiss();
								break;
							case R.id.confirm:
								dialog.dismiss();
								((RegisterFormActivity) getActivity()).submitRegister(formData);
								break;
							default:
								break;
						}
					}
				});
				dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.last_page:
								dialog.dismiss();
								break;
							case R.id.confirm:
								dialog.dismiss();
								((RegisterFormActivity) getActivity()).submitRegister(formData);
								break;
							default:
								break;
						}
					}
				});
			}
		}
	}

	private void bindFormFields() {
		FieldConfig areaConfig = new FieldConfig();
		areaConfig.setLabel(getString(R.string.member_register_hint_area));
		areaConfig.setOptions(buildAreaOptions());
		areaConfig.setKey("area");
		// The cast holds because the field was added as SPINNER; the listener below needs the
		// SpinnerField type.
		final SpinnerField areaField = (SpinnerField) areaForm.addField(FormView.FieldType.SPINNER, areaConfig);

		FieldConfig districtConfig = new FieldConfig();
		districtConfig.setLabel(getString(R.string.member_register_hint_district));
		// District starts with no options until an area is selected.
		districtConfig.setOptions(new LinkedHashMap<String, String>());
		districtConfig.setKey("district");
		final SpinnerField districtField = (SpinnerField) areaForm.addField(FormView.FieldType.SPINNER, districtConfig);

		// Refill the district choices whenever the area changes
		areaField.setOnOptionChangeListener(new SpinnerField.OptionChangeListener() {
			@Override
			public void onOptionSelected(String area) {
				// Each area selection builds a fresh district map from buildDistrictOptions.
				districtField.setOptions(buildDistrictOptions(area));
			}
		});

		FieldConfig nationalityConfig = new FieldConfig();
		nationalityConfig.setLabel(getString(R.string.member_register_hint_nationality));
		nationalityConfig.setKey("nationality");
		nationalityConfig.setOptions(buildNationalityOptions());
		areaForm.addField(FormView.FieldType.SPINNER, nationalityConfig);

		FieldConfig maritalConfig = new FieldConfig();
		maritalConfig.setLabel(getString(R.string.member_register_hint_maritalStatus));
		maritalConfig.setKey("martialStatus");
		maritalConfig.setOptions(buildMaritalOptions());
		areaForm.addField(FormView.FieldType.SPINNER, maritalConfig);

		FieldConfig educationConfig = new FieldConfig();
		educationConfig.setLabel(getString(R.string.member_register_hint_educationalStatus));
		educationConfig.setKey("educationalStatus");
		educationConfig.setOptions(buildEducationOptions());
		areaForm.addField(FormView.FieldType.SPINNER, educationConfig);

		FieldConfig occupationConfig = new FieldConfig();
		occupationConfig.setLabel(getString(R.string.member_register_hint_occupation));
		occupationConfig.setKey("occupation");
		occupationConfig.setOptions(buildOccupationOptions());
		areaForm.addField(FormView.FieldType.SPINNER, occupationConfig);

		FieldConfig IncomeConfig = new FieldConfig();
		IncomeConfig.setLabel(getString(R.string.member_register_hint_incomeLevel));
		IncomeConfig.setKey("income");
		IncomeConfig.setOptions(buildIncomeOptions());
		areaForm.addField(FormView.FieldType.SPINNER, IncomeConfig);
	}

	/**
	 * Keys are display labels and values are codes, so for index 0 the label regionNames.get(0)
	 * maps to areaCodes[0]. The loop runs over areaCodes, so regionNames needs at least as many
	 * entries, and a repeated label keeps its first position but takes the later code.
	 */
	private Map<String, String> buildAreaOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i < areaCodes.length; i++) {
			options.put(SelectionLists.regionNames.get(i), areaCodes[i]);
		}
		return options;
	}

	private Map<String, String> buildDistrictOptions(String area) {
		// The area string must equal one of the four literals to get districts; any other value
		// gives an empty map, and a null area throws NullPointerException in the switch.
		switch (area) {
			case "Hong Kong":
				return zipOptions(SelectionLists.hongKongDistricts, hongKongDistrictCodes);
			case "Kowloon":
				return zipOptions(SelectionLists.kowloonDistricts, kowloonDistrictCodes);
			case "N.T.":
				return zipOptions(SelectionLists.newTerritoriesDistricts, ntDistrictCodes);
			case "OTHERS":
				return zipOptions(SelectionLists.otherDistricts, otherDistrictCodes);
			default:
				return new LinkedHashMap<>();
		}
	}

	private Map<String, String> buildNationalityOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		// Nationality uses the same string as label and value.
		for (String nationality : nationalityCodes) {
			options.put(nationality, nationality);
		}
		return options;
	}

	private Map<String, String> buildMaritalOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i < maritalStatusCodes.length; i++) {
			options.put(SelectionLists.shortCodes.get(i), maritalStatusCodes[i]);
		}
		return options;
	}

	private Map<String, String> buildEducationOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i < educationCodes.length; i++) {
			options.put(SelectionLists.levelCodes.get(i), educationCodes[i]);
		}
		return options;
	}

	private Map<String, String> buildOccupationOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i < occupationCodes.length; i++) {
			options.put(SelectionLists.numberCodes.get(i), occupationCodes[i]);
		}
		return options;
	}

	private Map<String, String> buildIncomeOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		for (int i = 0; i < incomeCodes.length; i++) {
			options.put(SelectionLists.scoreCodes.get(i), incomeCodes[i]);
		}
		return options;
	}

	/**
	 * Pairs options.get(i) with values[i] for each index of values, under the same length and
	 * duplicate rules as buildAreaOptions.
	 */
	private Map<String, String> zipOptions(List<String> options, String[] values) {
		Map<String, String> max = new LinkedHashMap<>();
		for (int i = 0; i < values.length; i++) {
			max.put(options.get(i), values[i]);
		}
		return max;
	}


	/**
	 * Both link handlers ignore the clicked url and post, on the event bus, a TextValue holding a
	 * fixed share-page address completed with the locale tag of the session language.
	 */
	private void bindTermsLinks() {
		termsMemberText.setText(HtmlCompat.toSpanned(getString(R.string.member_register_tc_member)));
		termsMemberText.setMovementMethod(new LinkClickMovement() {
			@Override
			public void onLinkClicked(String url) {
				eventBus.post(new TextValue(String.format("https://directory.example/share#!/member-rule/%s", CartTextUtils.toLocaleTag(sessionStore.getLanguage()))));
			}
		});
		termsMobileText.setText(HtmlCompat.toSpanned(getString(R.string.member_register_tc_mobile)));
		termsMobileText.setMovementMethod(new LinkClickMovement() {
			@Override
			public void onLinkClicked(String url) {
				eventBus.post(new TextValue(String.format("https://directory.example/share#!/about/%s", CartTextUtils.toLocaleTag(sessionStore.getLanguage()))));
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The dialog has a title, the message and one positive button with no callback, so it only
	 * closes.
	 */
	private void showErrorDialog(String message) {
		com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext());
		builder.title(R.string.member_register_error_title);
		builder.content(message);
		builder.positiveColorRes(R.color.text);
		builder.positiveText(R.string.member_register_error_button);
		builder.show();

	}
}
