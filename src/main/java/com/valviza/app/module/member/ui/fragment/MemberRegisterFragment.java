/*
 * Builds and checks the member registration form, then hands the collected values on to payment.
 * setupFormFields adds the fields to registerForm and attaches a watcher that inserts the
 * year/month separator. initForm must run setupFormFields before loading stores and attaching
 * registerPresenter, which onDestroyView detaches. validateForm runs its checks in a fixed order,
 * validatePromotion checks an optional promotion code, and submitRegistration passes the name,
 * phone and birth year-month to the presenter. showBrand, the BrandView callback, merges the card,
 * store and verification choices with the form values and calls
 * RegisterFormActivity.continueToPayment.
 */
package com.valviza.app.module.member.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.views.BrandView;
import com.valviza.app.views.CommentView;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.local.ui.view.BaseStoreSelectionView;
import com.valviza.app.local.ui.view.register.EditField;
import com.valviza.app.local.ui.view.register.FieldConfig;
import com.valviza.app.local.ui.view.register.FormField;
import com.valviza.app.local.ui.view.register.FormView;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.member.ui.activity.RegisterFormActivity;
import com.valviza.app.module.member.ui.view.MemberCardSelectBaseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class MemberRegisterFragment
        extends BaseMessageFragment
        implements BrandView {

    FormView registerForm;
    AppCompatRadioButton smsRadioButton;
    MemberCardSelectBaseView cardTypeSelector;
    BaseStoreSelectionView frequentStoreSelector;
    BaseStoreSelectionView pickupStoreSelector;
    TextView storeNameText;
    TextView promotionInput;
    ImageView dividerView;
    ProductApi promotionValidator;
    AccountApi memberRepository;
    CommentView registerPresenter;

    /**
     * Holds the year-month field created in setupFormFields. DobTextWatcher compares tags against
     * this field's view.
     */
    EditField bobYearEditText = null;

    /**
     * Compares whole years only: the current year minus the year before the slash must be at least
     * 15. A year exactly 15 below the current one therefore passes whatever the month.
     * validateForm calls this only after isDobValid succeeds, so the value has a part after the
     * slash.
     */
    private boolean isAgeAtLeast15() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        String currentYear = sdf.format(new Date());
        String bobYear = registerForm.collectValues().get("dob_year_month").split("/")[0];
        return Integer.parseInt(currentYear) - Integer.parseInt(bobYear) >= 15;
    }

    /**
     * Watches the year-month field and appends "/" once four characters are present, giving the
     * four-digits-slash-two-digits shape the field pattern expects.
     */
    private class DobTextWatcher implements TextWatcher {
        EditText editText = null;
        String lastText = null;

        public DobTextWatcher(EditText view) {
            editText = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // lastText is the text from before this edit. When it had five characters, as when
            // "1234/" is backspaced to "1234", the watcher returns so the deleted slash is not put
            // back.
            if(lastText.length() == 5) return;
            System.out.println("输入了：" + editable.toString());
            System.out.println(editText.getTag().equals(bobYearEditText.getView().getTag()));
            // Appends the separator once the four-digit year has been typed
            if (editText.getTag().equals(bobYearEditText.getView().getTag())) {
                if (editable.length() == 4) {
                    // editable.append changes the field's own buffer; setText writes it back and
                    // setSelection moves the cursor to the end, after the slash.
                    editText.setText(editable.append("/").toString());
                    editText.setSelection(editable.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the pre-edit text that afterTextChanged checks; TextWatcher calls this
            // before each change.
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    /**
     * Adds the fields in display order. The keys set here are the ones collectValues returns and
     * that validateForm, submitRegistration and showBrand read.
     */
    private void setupFormFields() {
        FieldConfig fieldConfig = new FieldConfig();
        fieldConfig.setLabel(getString(R.string.member_register_hint_name));
        fieldConfig.setKey("name");
        fieldConfig.setRequired(true);
        fieldConfig.setMaxLength(30);
        registerForm.addField(
                FormView.FieldType.EDIT,
                fieldConfig

        );


        FieldConfig fieldConfig2 = new FieldConfig();
        fieldConfig2.setLabel(getString(R.string.member_register_hint_name_chi));
        fieldConfig2.setKey("nameInChinese");
        fieldConfig2.setRequired(false);
        fieldConfig2.setMaxLength(30);
        registerForm.addField(
                FormView.FieldType.EDIT,
                fieldConfig2
        );

        FieldConfig fieldConfig3 = new FieldConfig();
        fieldConfig3.setLabel(getString(R.string.member_register_hint_gender));
        fieldConfig3.setKey("gender");
        fieldConfig3.setRequired(true);
        Map<String, String> options = new LinkedHashMap<>();
        options.put("M", getString(R.string.member_register_hint_gender_m));
        options.put("F", getString(R.string.member_register_hint_gender_f));
        fieldConfig3.setOptions(options);
        registerForm.addField(
                FormView.FieldType.RADIO_GROUP,
                fieldConfig3
        );

        FieldConfig fieldConfig4 = new FieldConfig();
        fieldConfig4.setLabel(getString(R.string.member_register_hint_dob_year_month));
        fieldConfig4.setKey("dob_year_month");
        fieldConfig4.setRequired(true);
        fieldConfig4.setMaxLength(7);
        // The pattern needs four digits, a slash and two digits, e.g. 1234/05; maxLength 7 is
        // exactly that length.
        fieldConfig4.setPattern(Pattern.compile("\\d{4}/\\d{2}"));
        bobYearEditText = (EditField) registerForm.addField(
                FormView.FieldType.EDIT,
                fieldConfig4
        );
        EditText view = bobYearEditText.getView();
        // The tag lets DobTextWatcher confirm it is attached to this field before it inserts the
        // slash.
        view.setTag("BOB_YEAR");
        bobYearEditText.addTextWatcher(new DobTextWatcher(view));


        FieldConfig fieldConfig5 = new FieldConfig();
        fieldConfig5.setLabel(getString(R.string.member_register_hint_phone));
        fieldConfig5.setKey("phone");
        fieldConfig5.setRequired(true);
        fieldConfig5.setNumeric(true);
        fieldConfig5.setMaxLength(8);
        // Exactly eight digits, which matches maxLength 8.
        fieldConfig5.setPattern(Pattern.compile("^\\d{8}$"));
        registerForm.addField(
                FormView.FieldType.EDIT,
                fieldConfig5
        );

        FieldConfig fieldConfig6 = new FieldConfig();
        fieldConfig6.setLabel(getString(R.string.member_register_hint_email));
        fieldConfig6.setKey("email");
        fieldConfig6.setRequired(false);
        fieldConfig6.setEmail(true);
        fieldConfig6.setMaxLength(50);
        fieldConfig6.setPattern(Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$"));
        registerForm.addField(
                FormView.FieldType.EDIT,
                fieldConfig6
        );

        FieldConfig fieldConfig7 = new FieldConfig();
        fieldConfig7.setLabel(getString(R.string.member_register_hint_password));
        fieldConfig7.setKey("password");
        fieldConfig7.setRequired(true);
        fieldConfig7.setPassword(true);
        fieldConfig7.setMinLength(8);
        // Requires at least one digit, one uppercase letter and one lowercase letter, with eight
        // or more characters in total. For example, Abcdefg1 passes while abcdefg1 fails.
        fieldConfig7.setPattern(Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,}$"));
        FormField passwordField = registerForm.addField(
                FormView.FieldType.EDIT,
                fieldConfig7
        );

        FieldConfig fieldConfig8 = new FieldConfig();
        fieldConfig8.setLabel(getString(R.string.member_register_hint_passwordConfirm));
        fieldConfig8.setRequired(true);
        fieldConfig8.setPassword(true);
        // The confirmation value is checked against the password field returned above.
        fieldConfig8.setMatchField(passwordField);
        registerForm.addField(
                FormView.FieldType.EDIT,
                fieldConfig8

        );

        // When a pickup selector exists, the card type selector is given the store views it
        // controls and starts with the mini card chosen.
        if (pickupStoreSelector != null) {
            cardTypeSelector.setmStoreSelectionView(pickupStoreSelector);
            cardTypeSelector.setmTvStoreSelection(storeNameText);
            cardTypeSelector.setDivider(dividerView);
            cardTypeSelector.onSelected("mini");
        }

    }

    /**
     * Reads the month after the slash and accepts only 1 to 12, so 1234/13 and 1234/00 fail. A
     * null value, a value with no slash or a non-numeric month lands in the catch and also returns
     * false.
     */
    private boolean isDobValid() {
        String bobDate = registerForm.collectValues().get("dob_year_month");
        try{
            Integer month = Integer.parseInt(bobDate.split("/")[1]);
            if(month <= 0 || month >12) return false;
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Order matters here: the form fields are created first, then the pickup stores are reloaded
     * and cleared and the frequent stores loaded, and registerPresenter is attached last.
     * onDestroyView detaches the presenter.
     */
    void initForm() {
        setupFormFields();
        pickupStoreSelector.reloadStores();
        pickupStoreSelector.clearSelection();
        loadFrequentStores();
        registerPresenter.attachView(this);
    }

    /**
     * An empty promotion code goes straight to submitRegistration. Otherwise the uppercased code
     * is checked through promotionValidator; a failed check or any exception shows the promotion
     * error without submitting.
     */
    public void validatePromotion() {
        if (promotionInput.getText().length() == 0) {
            submitRegistration();
            return;
        }
        try {
            if (!promotionValidator.checkPromotion(promotionInput.getText().toString().toUpperCase()).isSuccess()) {
                showError(getString(R.string.member_register_error_promotion));
            } else {
                submitRegistration();
            }
        } catch (Exception e) {
            showError(getString(R.string.member_register_error_promotion));
        }
    }

    /**
     * Used for every validation failure in this fragment; the dialog has one positive button with
     * no callback attached.
     */
    public void showError(String content) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext());
        builder.title(R.string.member_register_error_title);
        builder.content(content);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.member_register_error_button);
        builder.show();
    }

    /**
     * Shows the activity's loading indicator, fetches the member's frequent stores and hands them
     * to frequentStoreSelector. The finally block hides the indicator whether or not the fetch
     * throws. An exception leaves frequentStores unchanged.
     */
    public void loadFrequentStores() {
        try {
            ((BaseActivity) getActivity()).showLoading();
            frequentStores = memberRepository.getFrequentStores(sessionStore.getMemberId());
            showFrequentStores();
        } catch (Exception e) {
        } finally {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    /**
     * Run in the background by the generated subclass. The pickup store list is refilled by
     * initForm, so nothing more is loaded here.
     */
    public void loadStoreList() {
    }

    public void submitRegistration() {
        Map<String, String> params = new HashMap<>();
        registerForm.collectValues().putAll(params);
        // Copies the form values into a fresh map before they are read.
        params.putAll(registerForm.collectValues());

        RegisterData profile = new RegisterData();
        String name = params.get("name");
        String phone = params.get("phone");
        String bobYearTmp = params.get("dob_year_month");
        // Drops the slash, so 1234/05 becomes 123405.
        String bobYear = bobYearTmp.replace("/","");
        profile.setName(name);
        profile.setPhone(phone);
        profile.setDob(bobYear);
        // Hands the profile to registerPresenter, which received this fragment through attachView
        // in initForm.
        registerPresenter.showComment(profile);
    }

    /**
     * The checks run in order and stop at the first failure, showing a single error. The order is:
     * the TimeWindowUtils window, the form field rules, an email when SMS verification is not
     * chosen, the month, the age, a card type, and a pickup store unless the card is mini.
     * validatePromotion runs only when every check passes.
     */
    void validateForm() {
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            showError(getString(R.string.error_500_002));
        } else if (!registerForm.validate()) {
            showError(getString(R.string.member_register_error_content, TextUtils.join("\n", registerForm.getFormErrorList())));
        } else if (!smsRadioButton.isChecked() && AppUtils.isEmpty(registerForm.collectValues().get("email"))) {
            showError(getString(R.string.member_register_error_content, getString(R.string.member_register_hint_email)));
        } else if (registerForm.validate() && !isDobValid()) {
            showError(getString(R.string.member_register_error_content, getString(R.string.member_register_hint_dob_year_month)));
        } else if (registerForm.validate() && !isAgeAtLeast15()) {
            showError(getString(R.string.member_register_error_age_content));
        } else if (!cardTypeSelector.hasCardType()) {
            showError(getString(R.string.member_register_error_cardType_content));
        } else if (!pickupStoreSelector.hasSelection() && !cardTypeSelector.getCardType().equals("mini")) {
            showError(getString(R.string.member_register_error_pickup_content));
        } else {
            validatePromotion();
        }
    }

    void showFrequentStores() {
        frequentStoreSelector.setFrequentlyVisitedStoreData(frequentStores);
        frequentStoreSelector.clearSelection();
    }

    /**
     * An unsuccessful response shows the check error and stops. Otherwise the extra keys go into
     * params first and the form values are added after them, so a form value with the same key
     * replaces the extra one.
     */
    @Override
    public void showBrand(ApiResponse response) {
        if (!response.isSuccess()) {
            showError(getString(R.string.member_register_error_check));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // verifyType is sms when the SMS radio button is checked and email otherwise.
        params.put("verifyType", smsRadioButton.isChecked() ? "sms" : "email");
        params.put("cardType", cardTypeSelector.getCardType());
        params.put("promotion", promotionInput.getText().toString().toUpperCase());
        if (!cardTypeSelector.getCardType().equals("mini")) {
            // Dereferences the selected pickup store; validateForm requires a pickup selection for
            // non-mini cards before promotion and submission run.
            params.put("pickupCardStore", pickupStoreSelector.getSelectedStore().getCode());
            params.put("pickupCardStoreName", pickupStoreSelector.getSelectedStore().getName());
        }
        // The frequent store is optional and is added only when one is selected.
        if (frequentStoreSelector.getSelectedStore() != null) {
            params.put("freVisitStore", frequentStoreSelector.getSelectedStore().getCode());
        }
        registerForm.collectValues().putAll(params);
        params.putAll(registerForm.collectValues());
        ((RegisterFormActivity) getActivity()).continueToPayment(params);
    }

    @Override
    public void handleApiError(String errCode, String errMessage) {
        // Error code 400-002 shows the registration check message; any other code goes to the base
        // handler.
        if ("400-002".equals(errCode)) {
            showError(getString(R.string.member_register_error_check));
        } else {
            super.handleApiError(errCode, errMessage);
        }
    }

    @Override
    public void onDestroyView() {
        registerPresenter.detachView();
        super.onDestroyView();
    }

    /**
     * Starts empty; loadFrequentStores fills it and showFrequentStores hands it to
     * frequentStoreSelector.
     */
    List<Branch> frequentStores = new ArrayList<>();
}
