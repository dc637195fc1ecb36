package com.valviza.app.module.member.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.valviza.app.R;
import com.valviza.app.local.ProfileViewModel;

import androidx.core.content.ContextCompat;

public class LogoutDialogFragment extends DialogFragment {

    private void onCancelClicked(DialogInterface dialog, int which) {
        Log.e("TAG","click cancel");
        super.onDestroy();
    }

    private void onLogoutClicked(DialogInterface dialog, int which) {
        Log.e("TAG","click ok");
        super.onDestroy();
        // The ViewModel comes from requireActivity()'s store, so logout acts on the instance shared with that
        // owner, not one scoped to this dialog.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this.requireActivity());
        ProfileViewModel viewModel = viewModelProvider.get(ProfileViewModel.class);
        viewModel.clearProfile();

    }

    private void styleNegativeButton(AlertDialog dialog, DialogInterface dialogInterface){
        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Set the button color
        button.setTextColor(ContextCompat.getColor(this.getContext(),R.color.text_dark));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        Context context = this.requireActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Both buttons call super.onDestroy; only OK goes on to log out.
        builder.setTitle(R.string.logout_title)
                .setMessage(R.string.logout_message)
                .setNegativeButton(R.string.common_cancel, (dialog, which) -> onCancelClicked(dialog, which))
                .setPositiveButton(R.string.common_ok, (dialog, which) -> onLogoutClicked(dialog,which));

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        // Styling runs in the show listener, so the negative button is looked up only once the
        // dialog is shown.
        dialog.setOnShowListener(dialogInterface -> styleNegativeButton(dialog, dialogInterface));
        return dialog;
    }
}
