/*
 * Lets the user pick the store to check out at, from either a GPS fix or a scanned barcode, and
 * then opens the checkout screen for that store. Both paths end in locationPresenter.showRegister
 * with coordinates and the session language. The presenter answers through showCartItem, which
 * records selectedStore, shows its name and calls openCheckout. The GPS path goes through
 * checkGpsAndLocate, which first makes sure the GPS provider is on, then through requestLocation,
 * which needs the fine-location permission before LocationHelper delivers a fix to
 * onLocationReceived. staffAllowed gates the store dialog, and the dialog field holds the open
 * store dialog that onClick and onDestroyView dismiss.
 */
package com.valviza.app.module.order.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.util.LocationHelper;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.module.gallery.ui.activity.TutorialActivity_;
import com.valviza.app.module.more.ui.activity.ManageCreditCardAddActivity_;
import com.valviza.app.module.order.ui.activity.CheckoutActivity_;
import com.valviza.app.module.order.ui.activity.OrderHistoryActivity_;
import com.valviza.app.module.order.ui.view.ButtonView;
import com.valviza.app.module.scan.ui.activity.StoreBarcodeScanActivity_;
import com.valviza.app.feature.order.contract.SearchResultView;
import com.valviza.app.feature.order.contract.SelectableView;
import com.valviza.app.views.CartItemView;
import com.valviza.app.views.RegisterView;

import permissions.dispatcher.PermissionRequest;

public class CheckoutLocationFragment extends MemberCardFragment implements SelectableView, CartItemView, LocationListener, View.OnClickListener {

	SearchResultView storePresenter;
	
	RegisterView locationPresenter;
	
	TextView locationLabel;

	ButtonView storeTab;

	ButtonView scanTab;

	TextView storeNameText;

	HotItemStore sessionManager;
	
	LocationManager locationManager;

	//Gps and location status handler
	LocationHelper locationProvider = new LocationHelper(); 
	//check store dialog
	MaterialDialog dialog;
	Branch selectedStore;
	
	/**
	 * Starts true. initPresenters sets it false when the session holds a staff number, and
	 * setSelected can set it either way; while it is false the store dialog is refused with a
	 * staff notice.
	 */
	private Boolean staffAllowed = true;

	/**
	 * Must run after the presenters, views and session are in place. It attaches both presenters
	 * so they can call back into this fragment, sets the select-location label and tags the two
	 * tabs with their types.
	 */
	void initPresenters() {
		//bind view
		storePresenter.attachView(this);
		locationPresenter.attachView(this);

		locationLabel.setText(R.string.checkout_selectLocation);
		
		//bind type
		storeTab.setType("STORE");
		scanTab.setType("SCAN");
		// A non-empty staff number blocks store selection and is passed to storePresenter as a
		// search keyword.
		if(AppUtils.isNotEmpty(sessionStore.getStaffNo())) {
			staffAllowed = false;
			storePresenter.showSearchKeyword(sessionStore.getStaffNo());
		}
	}

	void openOrderHistory() {
		OrderHistoryActivity_.createContextIntent(getContext()).start();
	}

	@Override
	public void showCartItem(Branch branch) {
		if(branch != null) {
			selectedStore = branch;
			// When a cart exists and belongs to a different store than the new branch, the session
			// and order number are cleared so one store's cart is not checked out at another. A
			// branch with an empty apicode never clears it.
			if(sessionStore.getCart() != null && AppUtils.isNotEmpty(branch.getApicode()) && !sessionStore.getCart().getStoreApicode().equals(branch.getApicode())) {
				sessionStore.clearSession();
				sessionStore.setOrderNo("");
			}
			storeNameText.setText(branch.getName());
			openCheckout();
		}else{
			selectedStore = null;
			storeNameText.setText("");
		}
	}

	/**
	 * The scanned text is read as 'latitude|longitude'. For example, '12.5|100.3' gives lat 12.5
	 * and lon 100.3, while 'a|b|c' or '12.5' splits into a length other than 2 and is ignored.
	 */
	void onBarcodeResult(int result, Intent data) {
		if (result == Activity.RESULT_OK) {
			String barcodeResult = data.getStringExtra("barcode_result");
			String[] location = barcodeResult.split("\\|");
			if (location == null) {
				return;
			}
			if (location.length != 2) {
				return;
			}
			// Parsing to double and back normalizes the text, so '012.50' is sent as '12.5'; a
			// non-numeric part throws NumberFormatException here.
			double lat = Double.valueOf(location[0]);
			double lon = Double.valueOf(location[1]);
        	locationPresenter.showRegister(String.valueOf(lat), String.valueOf(lon), sessionStore.getLanguage());
		}
	}

	/**
	 * Only a cancelled result re-runs checkGpsAndLocate, which shows the GPS dialog again if the
	 * provider is still off and otherwise goes on to requestLocation.
	 */
	void onGpsDialogResult(int result) { 
		if (result == Activity.RESULT_CANCELED) {
			checkGpsAndLocate();
		}
	}

    /**
     * An OK result opens the screen for adding a credit card.
     */
    void onCreditCardResult(int result) {
        if (result == Activity.RESULT_OK) {
            ManageCreditCardAddActivity_.newBuilderForFragment(this).start();
        }
    }

    private void requestLocation() {
        // Without the fine location permission, the user is offered the app settings screen
        // instead, where the permission can be granted.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.LocationCallback callback = (location) -> onLocationReceived(location);
            locationProvider.requestLocation(getContext(), callback);
        } else {
        	// The positive button opens this app's details page in system settings; the negative
        	// button only closes the dialog, so no location is requested.
        	new MaterialDialog.Builder(getContext())
				.title(R.string.checkout_welcome_nogps)
				.cancelable(false)
				.positiveText(R.string.checkout_welcome_nogps_yes)
				.positiveColorRes(R.color.text)
				.negativeText(R.string.checkout_welcome_nogps_no)
				.negativeColorRes(R.color.text_dark)
				.onPositive((dialog, action) ->{ openLocationSettings(dialog, action); })
				.show();
        }
    }
    
    void onTutorialRequested() {
    	openTutorial(false);
    }
    
	void checkGpsAndLocate() {
    	// With GPS off, no fix is requested; the positive button sends the user to the system
    	// location-source settings instead.
    	if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    		new MaterialDialog.Builder(getContext())
    				.title(R.string.checkout_welcome_nogps)
    				.cancelable(false)
    				.positiveText(R.string.checkout_welcome_nogps_yes)
    				.positiveColorRes(R.color.text)
    				.negativeText(R.string.checkout_welcome_nogps_no)
    				.negativeColorRes(R.color.text_dark)
    				.onPositive((dialog, action) -> { openLocationSettingsFromGps(dialog, action); })
					.show();
    	} else {
            requestLocation();
    	}
	}
    
    /**
     * A null fix is ignored. The first non-null fix stops further updates, closes the host
     * BaseActivity's dialog if the fragment is still attached, and sends the coordinates to
     * locationPresenter.
     */
    public void onLocationReceived(Location location) {
        if (location != null) {
        	double latitude = location.getLatitude();
	    	double longitude = location.getLongitude(); 
        	locationProvider.stopUpdates();

        	BaseActivity act = (BaseActivity)getActivity();
        	if (act != null)
        		act.dismissDialog();

            locationPresenter.showRegister(String.valueOf(longitude), String.valueOf(latitude), sessionStore.getLanguage());
        }
    }

	@Override
	public void onLocationChanged(Location loc) {
		// Fixes delivered through the LocationListener interface take the same route as
		// LocationHelper callbacks.
		onLocationReceived(loc);
	}
		
	@Override
	public void onProviderDisabled(String provider) {
		//Do nothing
	}

	@Override
	public void onProviderEnabled(String provider) {
		//Do nothing
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		//Do nothing
	}

	void showLocationDenied() {
		Toast.makeText(getContext(), getString(R.string.permission_location_denied), Toast.LENGTH_SHORT).show();
	}
   
    /**
     * Checkout must be enabled in the sessionManager content before the staff gate is checked, and
     * each refusal shows its own notice.
     */
    void onSelectLocationClick() {
    	if (sessionManager.getContent().isCheckoutEnabled()) {
    		if (staffAllowed) {
    			showSelectStoreDialog();
    		} else {
    			showInfo(getString(R.string.checkout_stopped_staff));
    		}
		} else {
			showInfo(getString(R.string.checkout_stopped));
		}
	}

    /**
     * Proceeding re-requests the permission through the request object; declining shows the denied
     * toast.
     */
    void showPermissionRationale(final PermissionRequest request) {
		new MaterialDialog.Builder(getContext())
	        .title(R.string.permission_request)
	        .titleColorRes(R.color.colorPrimary)
	        .content(R.string.permission_request_location)
	        .positiveText(R.string.permission_request_positive)
	        .positiveColorRes(R.color.text)
	        .negativeColorRes(R.color.text_dark)
			.negativeText(R.string.permission_request_negative)
			.onPositive((dialog, action) -> { request.proceed(); })
			.onNegative((dialog, action) -> { request.cancel(); } )
			.show();
    }
 
	@Override
	public void onDestroy() {
		// Presenters are detached before the superclass teardown so they stop calling back into
		// this fragment.
		storePresenter.detachView();
		locationPresenter.detachView();
		super.onDestroy();
	}

    /**
     * Needs both a shown store name and a selectedStore, and either one missing shows the no-store
     * error. It repeats the cart-store check from showCartItem so a direct call also clears
     * another store's cart before checkout starts with request code 10089.
     */
    void openCheckout() {
	   	if (storeNameText != null && AppUtils.isNotEmpty(storeNameText.getText())) {
	   		if (sessionStore.getCart() != null && selectedStore!= null && AppUtils.isNotEmpty(selectedStore.getApicode()) && !sessionStore.getCart().getStoreApicode().equals(selectedStore.getApicode())) {
	   			sessionStore.clearSession();
	   			sessionStore.setOrderNo("");
	   		}
			if(selectedStore != null) {
				CheckoutActivity_.intentFor(this).storeCode(selectedStore.getCode()).startForResult(10089);
			}else{
				showErrorById(R.string.checkout_welcome_nostore);
			}
		} else {
			showErrorById(R.string.checkout_welcome_nostore);
		}
	}

    void showSelectStoreDialog() {
    	// Checked again here because this method can be reached without going through
    	// onSelectLocationClick.
    	if (!staffAllowed) {
    		showInfo(getString(R.string.checkout_stopped_staff));
    		return;
    	}
		View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.frame_checkout_select_store_dialog, null);
	    dialogView.findViewById(R.id.gps_button).setOnClickListener(this);
	    dialogView.findViewById(R.id.scan_button).setOnClickListener(this);
		dialogView.findViewById(R.id.back_button).setOnClickListener(this);
	    // autoDismiss(false) keeps the dialog open when its buttons are tapped, so onClick
	    // dismisses it by hand. The false in customView means the layout is not wrapped in a
	    // scroll view.
	    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext()).customView(dialogView, false).autoDismiss(false);
	    dialog = builder.show();
	}

	@Override
	public void onDestroyView() {
		// Dismissing here keeps the dialog from outliving the fragment's view, and clearing the
		// field tells onClick that no dialog is open.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
    	// Each button, back_button included, closes the dialog first; back_button does nothing
    	// else.
    	if (dialog != null) {
    		dialog.dismiss();
    		dialog = null;
		}
	    if (v.getId() == R.id.scan_button) {
			StoreBarcodeScanActivity_.createFragmentIntent(this).startForResult(10080);
	    } else if (v.getId() == R.id.gps_button) {
            checkGpsAndLocate();
	    }
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onMemberCardLoaded(ProfileState state) {
	}

	@Override
	protected String getBarcodeValue() {
		return getString(R.string.checkout_title);
	}

	private void openLocationSettings(MaterialDialog dialog, DialogAction which) {
		// Both settings screens use request code 10097.
		startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null)), 10097);
	}

	private void openLocationSettingsFromGps(MaterialDialog dialog, DialogAction which) {
		startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10097);
	}

	/**
	 * Used by the store-not-found dialog. It closes the dialog and starts the barcode scanner with
	 * request code 10080, the same code the store dialog's scan button uses.
	 */
	private void onScanStoreNotFound(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
		StoreBarcodeScanActivity_.createFragmentIntent(this).startForResult(10080);
	}

	/**
	 * val only controls whether the tutorial shows its checkbox; the eight images are passed in
	 * the order listed.
	 */
	void openTutorial(boolean val) {
		TutorialActivity_
				.newBuilder(this)
				.setShowCheckbox(val)
				.images(new int[] { R.drawable.tutorial_posexpress_1,
								R.drawable.tutorial_posexpress_2,
								R.drawable.tutorial_posexpress_3,
								R.drawable.tutorial_posexpress_4,
								R.drawable.tutorial_posexpress_5,
								R.drawable.tutorial_posexpress_6,
								R.drawable.tutorial_posexpress_7,
								R.drawable.tutorial_posexpress_8 })
				.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	

	@Override
	public void handleApiError(String status, String alert) {
		// For these two statuses the selection is cleared and the user is offered a rescan. The
		// dialog is not cancelable, so one of its buttons must be used. Any other status goes to
		// the superclass handler.
		if ("400-001".equals(status) || "400-105".equals(status)) {
			selectedStore = null;

			MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
			builder.content(R.string.checkout_notFindLocation)
					.positiveText(R.string.checkout_welcome_nogps_yes)
					.positiveColorRes(R.color.text)
					.onPositive((dialog, action) -> {
						onScanStoreNotFound(dialog, action);
					})
					.negativeText(R.string.checkout_welcome_nogps_no)
					.negativeColorRes(R.color.text_dark)
					.onNegative((dialog, action) -> {
						dialog.dismiss();
					})
					.cancelable(false)
					.show();

		} else {
			super.handleApiError(status, alert);
		}
	}


	@Override
	public void setSelected(Boolean flag) {
		// Overrides the staff gate that initPresenters set.
		staffAllowed = flag;
	}
}
