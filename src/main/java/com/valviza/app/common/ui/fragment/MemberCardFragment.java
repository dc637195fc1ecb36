/*
 * Base fragment for a member-card screen. It shares a ProfileViewModel with its activity, passes
 * each profile state to the subclass, draws a CODE_128 barcode bitmap, and can raise the window to
 * full brightness and restore it. On resume it registers on the event bus, sets the toolbar title
 * from getBarcodeValue when hosted by NavDrawerActivity, then calls onFragmentReady; on pause it
 * closes any error dialog and unregisters. The inbox menu item is shown only when the cached
 * profile holds member info, and its icon reflects the unread state.
 */
package com.valviza.app.common.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.valviza.app.NavDrawerActivity;
import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.ProfileViewModel;
import com.valviza.app.local.UserSession;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.module.member.ui.activity.InboxActivity_;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity_;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.androidannotations.annotations.Bean;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class MemberCardFragment extends Fragment {

    @Bean
    protected HotItemStore settings;
    @Bean
    protected AppPreferences dataStore;
    @Bean
    protected UserSession sessionStore;

    @Bean
    protected MainThreadBus eventBus;

    protected MenuItem inboxMenuItem;
    protected MaterialDialog loadingDialog;

    /**
     * Brightness the window had before the first change. It stays null until setScreenBrightness
     * first runs, so later calls restore the original value rather than the raised one.
     */
    private Float currentBright = null;

    protected ProfileViewModel viewModel;

    protected void notifyActivityError(int eventId, String message) {
        if (getActivity() != null) {
            ((NavDrawerActivity) getActivity()).onMenuItemSelected(eventId, (String) null);
        }
    }

    protected abstract String getBarcodeValue();

    public void showErrorById(final int id) {
        showError(getString(id));
    }

    public void showError(final String msg) {
        // Skips a new dialog while one is still showing, so repeated errors do not stack; the
        // shown dialog is kept so that onPause can dismiss it.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.title(R.string.common_connection_message_title);
            builder.content(msg);
            builder.positiveColorRes(R.color.text);
            builder.positiveText(R.string.common_ok);
            loadingDialog = builder.show();
        }
    }

    public void dismissActivityDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showSubmitDialog();
        }
    }

    public void showInfo(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.content(message);
        builder.positiveColorRes(R.color.text);
        builder.positiveText(R.string.common_ok);
        builder.show();
    }

    public void handleApiError(String apiName, String message) {
        ((BaseActivity) getActivity()).handleApiError(apiName, message);
    }

    public void showError(String code, String message) {
        ((BaseActivity) getActivity()).showError(code, message);
    }

    protected abstract void onMemberCardLoaded(ProfileState state);

    @Override
    public void onPause() {
        // Dismissing here keeps a dialog from outliving the paused screen, and clearing the field
        // lets showError display again later.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onPause();
        eventBus.unregister(this);
    }

    protected void openMemberRenewal() {
        // Started for a result with request code 10084, which any result handler must match.
        MemberRenewalActivity_.createBuilder(this).startForResult(10084);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (inboxMenuItem != null) {
            MemberInfo memberInfo = viewModel.getCachedProfile().getValue().getProfile();
            // Without member info the inbox item is hidden entirely; with it, the icon choice
            // shows whether anything is unread.
            if (memberInfo != null) {
                inboxMenuItem.setVisible(true);
                if (memberInfo.isUnread()) {
                    inboxMenuItem.setIcon(R.drawable.ic_inbox_1);
                } else {
                    inboxMenuItem.setIcon(R.drawable.ic_inbox_2);
                }
            } else {
                inboxMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);

        if (getActivity() instanceof NavDrawerActivity) {
            ((NavDrawerActivity) getActivity()).setToolbarTitle(getBarcodeValue());
        }
        onFragmentReady();
    }

    protected void openInbox() {
        InboxActivity_.createFragmentBuilder(this).start();
    }

    /**
     * Called at the end of onResume
     */
    protected void onFragmentReady() {
    }

    protected void setScreenBrightness(boolean toMaximum) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Captures the original brightness only once. For example, if it starts at -1 (follow the
        // system setting), raising it sets 1.0 and lowering it restores -1 rather than 1.0.
        if (currentBright == null) {
            ErrorLogger.logVerbose(this, "current bright = %f", layoutParams.screenBrightness);
            currentBright = layoutParams.screenBrightness;
        }
        if (toMaximum) {
            layoutParams.screenBrightness = 1.0f;
        } else {
            layoutParams.screenBrightness = currentBright;
        }

        window.setAttributes(layoutParams);
    }

    protected Bitmap createBarcodeBitmap(String value) {
        int barcodeHeight = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_height);
        int barcodeWidth = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_width);

        MultiFormatWriter barcodeEncoder = new MultiFormatWriter();
        try {
            // Encodes the value into a matrix sized by the two dimension resources; a
            // WriterException is logged and the method returns null, so callers must handle a null
            // bitmap.
            BitMatrix bitMatrix = barcodeEncoder.encode(value, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
            Bitmap bitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);
            ErrorLogger.logDebug("DEBUG", "width=[%d] height=[%d]", barcodeWidth, barcodeHeight);
            // Copies the matrix pixel by pixel, with set modules black and the rest white; a 600
            // by 120 dimension means 72,000 setPixel calls.
            for (int x = 0; x < barcodeWidth; x++) {
                for (int y = 0; y < barcodeHeight; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            ErrorLogger.logException(this, e);
        }
        return null;
    }

    public void refreshActivity() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping to the activity gives every fragment in it the same ProfileViewModel instance
        // and profile data.
        viewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so
        // handleCard does not run against a dead view.
        viewModel.getProfile().observe(getViewLifecycleOwner(), this::handleCard);
    }

    private void handleCard(ProfileState state) {
        onMemberCardLoaded(state);
    }

}
