/*
 * Runs a sign-up page inside a WebView and sends the user back to the login screen when the site
 * redirects to its account-created address. A WebViewClient hides parts of each loaded page, shows
 * or hides the loading indicator, and routes links: sign-up host links load in place, and all
 * other links open in a separate WebView inside a dialog. A WebChromeClient turns page alerts into
 * native dialogs and turns page file inputs into a camera-or-gallery chooser. The pending upload
 * callback and camera file URI are kept in fields until onActivityResult hands the picked image
 * back to the page.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.interfaces.IDataFromServerTaskListener;
import com.meldevo.stickk.models.ResponseLogin;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.webviews.StickkJavaScriptInterface;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebViewSignUpFragment extends Fragment implements View.OnClickListener,
		IDataFromServerTaskListener {

	private static final String TAG = WebViewSignUpFragment.class
			.getSimpleName();
	private WebView webView;
	private FragmentManager fragmentManager;
	private ImageView iconButtonBack;
	private RobotoTextView titleActionBar;
	
	private String title;
	private String url;
	private long mLastClickTime = 0;
	private AlertDialog dialog;
	private AVLoadingIndicatorView progresSignUp;

	/**
	 * Pending page upload callback, set when the chooser opens and cleared to null once
	 * onActivityResult has delivered a value.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code for the chooser; onActivityResult ignores results with any other code.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Camera output file; used as the result when the camera returns no Intent data.
	 */
	private Uri imageUri;

	/**
	 * A fragment recreated by the system goes through the no-argument constructor, so url and
	 * title come from the saved state and fragmentManager from onCreate.
	 */
	public WebViewSignUpFragment(String url, String title,
                                 FragmentManager fragmentManager) {
		Log.d(TAG, "method WebViewSignUpFragment ");
		this.url = url;
		this.fragmentManager = fragmentManager;
		this.title = title;
	}

	public WebViewSignUpFragment() {
		Log.d(TAG, "method WebViewSignUpFragment ");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "method onCreate");
		super.onCreate(savedInstanceState);
		// Falls back to the host's manager when the no-argument constructor was used.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		Tools.configureCrashReports(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.webview_sign_up, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initialize(view);
	}

	public void showProgressBar() {
		// Acts only when the indicator exists, is GONE or INVISIBLE, and the fragment is attached;
		// posting to the UI thread lets any thread call it.
		if ((progresSignUp != null
				&& progresSignUp.getVisibility() == View.GONE && getActivity() != null)
				|| (progresSignUp != null
						&& progresSignUp.getVisibility() == View.INVISIBLE && getActivity() != null)) {
			Log.d(TAG, "method showRequestInviteProgressBar");
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					progresSignUp.setVisibility(View.VISIBLE);
					progresSignUp.show();
				}
			});

		}
	}

	public void hideProgressBar() {
		// Acts only when the indicator is VISIBLE, so repeated calls do nothing.
		if (progresSignUp != null
				&& progresSignUp.getVisibility() == View.VISIBLE
				&& getActivity() != null) {
			Log.d(TAG, "method hideProgress");
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progresSignUp.hide();
					progresSignUp.setVisibility(View.GONE);
				}
			});

		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showProgressBar();
		LoginActivity.isExitApp = false;
		titleActionBar.setText(title);
		iconButtonBack.setOnClickListener(this);
		// Saved values replace the constructor's values before loadUrl below, so a recreated
		// fragment reloads the same page.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url");
			title = savedInstanceState.getString("title");
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides three page sections by class name; the same script also runs when a page
				// starts loading, and the WebView is made visible only after a page finishes.
				webView.evaluateJavascript("javascript:{document.getElementsByClassName('m_footer')[0].style.display=\"none\";document.getElementsByClassName('userbar_row')[0].style.display=\"none\";document.getElementsByClassName('what_is_Stickk')[0].style.display=\"none\";}", null);
				webView.setVisibility(View.VISIBLE);
				hideProgressBar();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressBar();
				webView.evaluateJavascript("javascript:{document.getElementsByClassName('m_footer')[0].style.display=\"none\";document.getElementsByClassName('userbar_row')[0].style.display=\"none\";document.getElementsByClassName('what_is_Stickk')[0].style.display=\"none\";}", null);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// On the account-created address the login screen replaces this one. The method
				// does not return here: that address is on a sign-up subdomain, so it falls
				// through to default handling and is still loaded.
				if ("https://m.pledgesite.example/mobile/_iphone/login.php/accountcreated/true".equalsIgnoreCase(url)) {
					showProgressBar();
					webView.setVisibility(View.GONE);
					Toast.makeText(getActivity(),
							"Your account is created successfully !!",
							Toast.LENGTH_LONG).show();
					LoginFragment loginFragment = new LoginFragment();
					fragmentManager
							.beginTransaction()
							.replace(R.id.login_frament_container_login,
									loginFragment).addToBackStack(null)
							.commit();
				}

				// informational pages are shown in a dialog instead of the sign-up view
				boolean informational = url.contains("pledgesite.example/contact")
						|| url.contains("pledgesite.example/faq/privacy")
						|| url.contains("pledgesite.example/faq/tou/?forceWeb")
						|| url.contains("https://www.pledgesite.example/founders#cofounder")
						|| url.contains("www.honesttea.com/")
						|| url.contains("www.lawschool.example/faculty/profile.htm")
						|| url.contains("www.amazon.com")
						|| url.contains("hbswk.hbs.edu/")
						|| url.contains("www.forbes.com")
						|| url.contains("www.today.com")
						|| url.contains("www.standard.co.uk")
						|| url.contains("wealthmanagement.com")
						|| url.contains("money.usnews.com/");
				if (informational) {
					webView.stopLoading();
					showAlertDialog(url);
					return true;
				}
				// pages from other hosts are shown in the dialog view, which has no JavaScript interface
				if (!isSignUpHost(url)) {
					if (!informational) {
						showAlertDialog(url);
					}
					return true;
				}
				// Other sign-up host URLs continue to the default handling.
				return super.shouldOverrideUrlLoading(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// Page load errors only show a short toast with the error description.
				Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT)
						.show();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				Log.d(TAG, message);
				// The alert is confirmed right away, so page script continues without waiting for
				// the user to close the dialog.
				new AlertDialog.Builder(view.getContext()).setMessage(message)
						.setCancelable(true).show();
				result.confirm();
				return true;
			}

			@Override
			public boolean onShowFileChooser(WebView view,
											 final ValueCallback<Uri[]> filePathCallback,
											 FileChooserParams fileChooserParams) {
				openFileChooser(new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						// A null choice is passed on as a null array, which tells the WebView the
						// selection was cancelled.
						filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
					}
				}, "");
				return true;
			}

			// The one- and three-argument forms both pass through to the two-argument form;
			// acceptType is not used to filter files.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										 String acceptType) {
				mUploadMessage = uploadMsg;
				Log.d(TAG, "openFileChooser : mUploadMessage = "
						+ mUploadMessage.toString());

				List<Intent> cameraIntents = new ArrayList<>();
				Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntents.add(captureIntent);

				// When a camera app exists, the photo is written to a new file whose URI is kept
				// in imageUri for onActivityResult.
				if (captureIntent.resolveActivity(getActivity()
						.getPackageManager()) != null) {
					File photoFile = StickkUtils.createPathImage();
					imageUri = Uri.fromFile(photoFile);
					if (photoFile != null) {
						captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								imageUri);
					}

				} else {
					Toast.makeText(getActivity(),
							"can not find a resolver for the intent",
							Toast.LENGTH_LONG).show();
				}

				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_GET_CONTENT);
				// The gallery picker is the main intent and the camera capture is offered beside
				// it as an initial intent.
				Intent picker = Intent.createChooser(i, "Select Source");
				picker.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						cameraIntents.toArray(new Parcelable[] {}));
				startActivityForResult(picker, FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
										   String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
		});

		webView.loadUrl(url);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empty values are not saved, so after a restore getString returns null for them.
		if (!TextUtils.isEmpty(url)) {
			outState.putString("url", url);
		}
		if (!TextUtils.isEmpty(title)) {
			outState.putString("title", title);
		}

	}

	public void initialize(View view) {
		webView = (WebView) view.findViewById(R.id.webView_sign);
		iconButtonBack = (ImageView) view
				.findViewById(R.id.img_icon_actionbar_page_sign_up);
		titleActionBar = (RobotoTextView) view
				.findViewById(R.id.title_actionbar);
		progresSignUp = (AVLoadingIndicatorView) view.findViewById(R.id.progres_webview_sign_up);

		WebSettings webSettings = webView.getSettings();
		// JavaScript must stay enabled for the page scripts and for the bridge object that pages
		// call as CallToAnAndroidFunction.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(false);
		webSettings.setUserAgentString(VersionHelper.getInfoUserAgentDevice());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(
				new StickkJavaScriptInterface(getActivity(), webView),
				"CallToAnAndroidFunction");
		// Cookies, history and cache are cleared so each sign-up starts without an earlier
		// session.
		CookieManager.getInstance().removeAllCookie();
		webView.clearHistory();
		webView.clearCache(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "method onDestroy ");
		if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks within 1000 ms of the last accepted one; for example, a click at 5000 ms
		// followed by one at 5600 ms keeps only the first, and the ignored click does not reset
		// the timer.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		if (v.getId() == R.id.img_icon_actionbar_page_sign_up) {
			LoginFragment loginFragment = new LoginFragment();
			fragmentManager
					.beginTransaction()
					.replace(R.id.login_frament_container_login, loginFragment)
					.addToBackStack(null).commit();
		}
	}

	@Override
	public void onDataFromServerTaskComplete(String result) {
		// Results of three characters or fewer are ignored and the progress indicator is left as
		// it is.
		if (result != null && result.length() > 3) {
			ResponseLogin responseLogin = StickkUtils
					.retrieveLoginResponse(result);
			// The login flag must be the exact string "true"; any other value hides the indicator
			// and stays on this screen.
			if (responseLogin != null
					&& "true".equals(responseLogin.getUserLoggedIn())) {
				startHomeScreen();
			} else {
				hideProgressBar();
			}
		}

	}

	public void startHomeScreen() {

		Intent intent = new Intent(getActivity(), HomeActivity.class);
		Bundle extras = new Bundle();
		// The extras tell HomeActivity which screen and menu option to open first.
		extras.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
		extras.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
		intent.putExtras(extras);
		getActivity().startActivity(intent);
		// The indicator is hidden before finish so no UI work is left posted on the closing
		// activity.
		hideProgressBar();
		getActivity().finish();
		
	}

	@Override
	public void onDataFromServerTaskCancel() {
		hideProgressBar();
	}

	public String getPath(Uri uri) {
		// Looks up the file path stored in the media DATA column for a content URI, reading the
		// first row of the query.
		String[] projection = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = getActivity().managedQuery(uri, projection, null,
				null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result for this request code is delivered to the page once, then the callback is
		// cleared so a later chooser starts fresh.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = null;
			try {
				if (resultCode != Activity.RESULT_OK) {
					Log.d(TAG, "onActivityResult : resultCode = "
							+ resultCode);

				} else {

					// The camera result arrives without an Intent when EXTRA_OUTPUT was set, so
					// the saved imageUri is used in that case.
					result = (intent == null ? imageUri : intent.getData());
					Log.d(TAG, "onActivityResult : path image = "
							+ result.getPath());

				}
			} catch (Exception e) {
				Log.d(TAG,
						"onActivityResult : Error exception = "
								+ e.getMessage());
				e.getMessage();
				e.printStackTrace();
				Tools.logUserException(e);
			}

			Log.d(TAG, "onActivityResult : resultCode = " + resultCode);
			Log.d(TAG, "onActivityResult : mUploadMessage = "
					+ mUploadMessage.toString());
			// If the block above threw, result keeps the value it had when the exception happened,
			// and the page still gets an answer.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	private static boolean isSignUpHost(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		// URIs without a scheme or host, such as mailto: links, are not sign-up host URLs.
		if (scheme == null || host == null) {
			return false;
		}
		if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
			return false;
		}
		host = host.toLowerCase();
		// Matches the bare domain or any subdomain; for example, m.pledgesite.example is accepted,
		// while pledgesite.example.org is rejected because it does not end with
		// ".pledgesite.example".
		return host.equals("pledgesite.example")
				|| host.endsWith(".pledgesite.example");
	}

	public void showAlertDialog(String url) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The dialog uses its own WebView with JavaScript on and no bridge object, so links opened
		// there cannot call the app.
		View layout_dialog = inflater.inflate(R.layout.layout_webview, null);
		WebView webview = (WebView) layout_dialog.findViewById(R.id.webview_info);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.loadUrl(url);
		alertDialog.setView(layout_dialog);
		alertDialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK only dismisses the dialog; the sign-up page underneath is unchanged.
						dialog.cancel();

					}
				});
		alertDialog.show();
	}
}
