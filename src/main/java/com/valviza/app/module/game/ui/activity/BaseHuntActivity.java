/*
 * Hosts a game page in a BridgeWebView and serves the native requests the page sends through
 * bridge handlers: closing the screen, finding the player's position by GPS or by a scanned store
 * code, and scanning item codes. setupViews must run once the presenters and views are set,
 * because it attaches both presenters and builds the WebView. A position from either source goes
 * to gameApi.showRegister. The Branch that later arrives in showCartItem is checked against the
 * page's store list by StoreLookupTask and StoreLookupCallback, which fill the shared storeId and
 * storeCode. Item scans then send those with the code to storeApi.scan, and showResult hands an
 * accepted Progress back to the page.
 */
package com.valviza.app.module.game.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.hunt.presenter.HuntPresenter;
import com.valviza.app.hunt.contract.HuntViewContract;
import com.valviza.app.views.CartItemView;
import com.valviza.app.views.RegisterView;
import com.valviza.app.local.util.LocationHelper;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.model.Progress;
import com.valviza.app.module.scan.ui.activity.StoreBarcodeScanActivity_;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BaseHuntActivity extends BaseActivity implements CartItemView, HuntViewContract,
		 LocationListener
{
	/**
	 * Only used in checkLocationEnabled to test whether the GPS provider is on; the subclass sets
	 * it before setupViews runs.
	 */
	LocationManager locationManager;

	/**
	 * Supplies the position in requestLocation; handleLocation stops its updates once a non-null
	 * fix arrives.
	 */
	LocationHelper locationHelper = new LocationHelper();

	/**
	 * Server root from which initWebView builds the game page URL.
	 */
	String apiBaseUrl;

	/**
	 * Receives coordinates from both the GPS path and the store-code path through showRegister,
	 * longitude first.
	 */
	RegisterView gameApi;

	/**
	 * Submits scanned item codes together with the current storeId and storeCode.
	 */
	HuntPresenter storeApi;

	ProgressBar progressBar;

	FrameLayout webViewHolder;

	BridgeWebView webView;

	/**
	 * Bare session token, sent in the start URL and again in the progress query.
	 */
	String token;
	/**
	 * Set together with storeId only when StoreLookupCallback finds the branch in the page's store
	 * list; both are null until then.
	 */
	String storeCode;

	Long storeId;

	void setupViews() {
		gameApi.attachView(this);
		storeApi.attachView(this);

		setupToolbar();
		progressBar.setMax(100);
		progressBar.setProgress(0);

		// Keeps the second space-separated part of the session token, e.g. "Bearer abc123" gives
		// "abc123"; a token without a space throws ArrayIndexOutOfBoundsException here.
		token = userSession.getToken().split(" ")[1];

		initWebView();
	}

	private void initWebView() {

		// The WebView is created in code and put into the holder from the layout, so webViewHolder
		// must already be bound.
		webView = new BridgeWebView(this);

		webViewHolder.addView(webView);

		BridgeWebViewClient webViewClient = new HuntWebViewClient(webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);// 表示支持放大缩小
		webSettings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);// 支持内容重新布局
		webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
		webSettings.setJavaScriptEnabled(true);// 支持js

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(false);

		// The page receives the bare token and the current language as query parameters.
		String url = apiBaseUrl + "/game/huntStart?token=" + token + "&lang=" + userSession.getLanguage();
		webView.loadUrl(url);

		webView.setWebViewClient(webViewClient);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {

				ErrorLogger.logDebug("game","-------------------------" + consoleMessage.message() + " " + consoleMessage.lineNumber() + " " + consoleMessage.sourceId());

				// Every console message is written to the debug log with its line and source;
				// returning false keeps the WebView's own console handling.
				return false;
			}

			//设置网页加载的进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar is hidden only when progress reaches 100; nothing here makes it visible
				// again.
				if(newProgress == 100){
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		//js调用本地
		webView.registerHandler("testNative", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				// Shows the page's data in a toast and replies with a fixed string.
				Toast.makeText(BaseHuntActivity.this, "pay--->，"+data, Toast.LENGTH_SHORT).show();
				callback.onCallBack("测试blog");
			}
		});

		webView.registerHandler("backFunction", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				// The page's back action closes the activity; onDestroy then detaches the
				// presenters.
				BaseHuntActivity.this.finish();
			}
		});

		// Accepts the page's call without any action or reply.
		webView.registerHandler("showRedeem", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
			}
		});
		webView.registerHandler("gpsFunction", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				// Starts the location chain; in HuntActivity_ this first passes through the
				// permission check.
				checkLocationEnabled();
			}
		});
		webView.registerHandler("qrcodeFunction", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				// Results for 10080 come back to handleStoreScanResult through the subclass's
				// onActivityResult.
				StoreBarcodeScanActivity_.createIntent(BaseHuntActivity.this).startForResult(10080);
			}
		});
		webView.registerHandler("scanFunction", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				// Results for 10100 go to handleBarcodeResult, which submits the code for the
				// current store.
				StoreBarcodeScanActivity_.createIntent(BaseHuntActivity.this).startForResult(10100);
			}
		});
	}


	private class HuntWebViewClient extends BridgeWebViewClient {
		public HuntWebViewClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Sets the bar to full without hiding it; hiding is left to onProgressChanged.
			progressBar.setProgress(100);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			ErrorLogger.logDebug("game", "error => " + request.getUrl());
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// A request whose certificate check fails is cancelled instead of proceeding.
			handler.cancel();
		}
	}

	@Override
	public void showCartItem(Branch item) {
		// Closes the submit dialog opened before the location request.
		dismissDialog();
		if(item != null) {
			// The page is asked on the UI thread because the bridge call touches the WebView.
			runOnUiThread(new StoreLookupTask(this, item));
		} else {
			// No branch was found for the position, so only the page's loading indicator is
			// cleared.
			hideLoading();
		}
	}

	@Override
	public void showResult(Progress item) {
		dismissDialog();

		// The checks are ordered: a missing image counts as a wrong code before the repeat and
		// need-more flags are read, and only a Progress passing all three reaches the page.
		if(item.getImage() == null) {
			showMessageRes(R.string.game_hunt_wrong_qrcode);
		} else if(item.isRepeat()) {
			showMessageRes(R.string.game_hunt_same_qrcode);
		} else if(item.isNeedMore()) {
			showMessageRes(R.string.game_hunt_need_more);
		}
		else {
			// Serialized with fastjson and handed to the page's checkScan handler, whose reply is
			// ignored.
			final String progress = JSON.toJSONString(item);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.callHandler("checkScan", progress, new CallBackFunction() {

						@Override
						public void onCallBack(String data) {

						}
					});
				}
			});
		}
	}

	// The store code holds "longitude|latitude".
	void handleStoreScanResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String barcode = data.getStringExtra("barcode_result");

			// Example: "103.85|1.29" splits into two parts, giving lng 103.85 and lat 1.29;
			// "103.85" alone or "1|2|3" fails the length check below.
			String[] arr = barcode.split("\\|");
			if(arr == null) {
				hideLoading();
				showMessageRes(R.string.game_hunt_wrong_store_qrcode);

			} else if(arr.length != 2){
				hideLoading();
				showMessageRes(R.string.game_hunt_wrong_store_qrcode);
			}
			else {
				double lng;
				double lat;
				try {
					lng = Double.valueOf(arr[0]);
					lat = Double.valueOf(arr[1]);
				} catch (NumberFormatException e) {
					hideLoading();
					showMessageRes(R.string.game_hunt_wrong_store_qrcode);
					return;
				}
				// Values pass through Double, so "1" is sent as "1.0"; this is the same call
				// handleLocation makes for a GPS fix.
				gameApi.showRegister(String.valueOf(lng), String.valueOf(lat), userSession.getLanguage());
			}
		}  else {
			// A cancelled or failed scan only clears the page's spinner.
			hideLoading();
		}
	}

	void handleBarcodeResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// storeId and storeCode are whatever the last store match left, null if no match has
			// happened yet.
			showSubmitDialog();
			Map<String, String> params = new HashMap<>();
			params.put("code", data.getStringExtra("barcode_result"));
			storeApi.scan(storeId, storeCode, params, userSession.getLanguage());
		}
	}

	void handleScanCancelled(int resultCode) {
		// Coming back from either settings screen with RESULT_CANCELED re-runs the GPS check. Other
		// results do nothing.
		if (resultCode == RESULT_CANCELED) {
			checkLocationEnabled();
		}
	}

	@Override
	public void handleApiError(String code, String message) {
		// Error 400-105 also clears the page's loading indicator before the usual handling.
		if("400-105".equals(code)) {
			hideLoading();
		}
		super.handleApiError(code, message);
	}

	void checkLocationEnabled() {

		// With GPS off the user is offered the location settings; coming back with RESULT_CANCELED
		// runs this check again through handleScanCancelled.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
			builder.title(R.string.checkout_welcome_nogps);
			// The dialog closes only through its buttons; the negative one does nothing further.
			builder.cancelable(false);
			builder.positiveText(R.string.checkout_welcome_nogps_yes);
			builder.positiveColorRes(R.color.text);
			builder.negativeText(R.string.checkout_welcome_nogps_no);
			builder.negativeColorRes(R.color.text_dark);
			builder.onPositive((dialog, which) -> {
				openGpsSettings(dialog, which);
			});

			builder.show();
		} else {
			requestLocation();
		}
	}

	private void openGpsSettings(MaterialDialog dialog, DialogAction which) {
		startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10097);
	}

	private void requestLocation() {
		// Without the fine location permission, the user is sent to the app's settings with 10097,
		// where it can be granted, instead of starting the helper.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
			builder.title(R.string.checkout_welcome_nogps);
			builder.cancelable(false);
			builder.positiveText(R.string.checkout_welcome_nogps_yes);
			builder.positiveColorRes(R.color.text);
			builder.negativeText(R.string.checkout_welcome_nogps_no);
			builder.negativeColorRes(R.color.text_dark);
			builder.onPositive((dialog, which) -> {
				openLocationSettings(dialog, which);
			});

			builder.show();

		} else{
			// The submit dialog stays up until handleLocation dismisses it.
			showSubmitDialog();
			LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {

				@Override
				public void onLocation(Location location) {
					handleLocation(location);
				}

			};
			locationHelper.requestLocation(this, locationCallback);
		}
	}

	private void openLocationSettings(MaterialDialog dialog, DialogAction which) {
		startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)), 10097);
	}

	@Override
	public void onLocationChanged(Location location) {
		handleLocation(location);
	}

	public void handleLocation(Location location) {
		// A null location dismisses the dialog but leaves updates running and sends nothing.
		dismissDialog();
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			// Updates stop at the first fix before the position is registered; note lng is passed
			// before lat.
			locationHelper.stopUpdates();
			gameApi.showRegister(String.valueOf(lng), String.valueOf(lat), userSession.getLanguage());

		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	protected String getScreenTitle() {
		return "";
	}

	@Override
	public void onDestroy() {
		// Detaches both presenters attached in setupViews, then stops the page load and clears the
		// WebView's child views.
		gameApi.detachView();
		storeApi.detachView();
		webView.stopLoading();
		webView.removeAllViews();
		super.onDestroy();
	}

	// Tells the page to hide its own loading indicator.
	public final void hideLoading() {
		// Posted to the UI thread so it can be called from presenter callbacks and scan handlers
		// alike; the page's reply is ignored.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.callHandler("disLoading", "", new CallBackFunction() {
					@Override
					public void onCallBack(String data) {

					}
				});
			}
		});
	}

	/**
	 * Carries the activity and the found branch into the UI-thread step that asks the page for its
	 * store list.
	 */
	class StoreLookupTask implements Runnable {
		final BaseHuntActivity activity;
		final Branch branch;

		StoreLookupTask(BaseHuntActivity activity, Branch branch) {
			this.activity = activity;
			this.branch = branch;

		}

		@Override
		public void run() {
			activity.webView.callHandler("getGameStore", "", new StoreLookupCallback(this));
		}
	}

	// The page answers with its game stores; the found store must be one of them ("code," ... "|id").
	class StoreLookupCallback implements CallBackFunction {
		final StoreLookupTask task;

		StoreLookupCallback(StoreLookupTask task) {
			this.task = task;
		}

		@Override
		public void onCallBack(String s) {
			// Example: for branch code "S01", a reply "S01,S02|57" matches, so storeId becomes 57
			// and storeCode "S01"; a reply without "S01," rejects the store.
			if (!s.contains(task.branch.getCode() + ",")) {
				task.activity.showMessageRes(R.string.game_hunt_wrong_store);
				task.activity.hideLoading();
			} else {
				String[] arr = s.split("\\|");
				// Only the text after the first '|' is parsed and must be a valid long; with no
				// '|' the id falls back to 1.
				if(arr.length > 1) {
					task.activity.storeId = Long.valueOf(arr[1]);
				} else {
					task.activity.storeId = 1L;
				}
				task.activity.storeCode = task.branch.getCode();
				// Built like the start URL with the store code added, e.g.
				// "?storeCode=S01&token=abc123&lang=" followed by the language.
				String progress = "?storeCode=" + task.branch.getCode() + "&token=" + task.activity.token +
						"&lang=" + task.activity.userSession.getLanguage();

				task.activity.webView.callHandler("progress", progress, new EmptyCallback(this));
			}
		}
	}

	/**
	 * Ignores the page's reply; the constructor argument is not kept.
	 */
	private class EmptyCallback implements CallBackFunction {

		EmptyCallback(StoreLookupCallback callback) {
		}

		@Override
		public void onCallBack(String s) {

		}
	}
}
