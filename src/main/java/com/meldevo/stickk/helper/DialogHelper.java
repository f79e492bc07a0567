/*
 * Builds the app's alert dialogs and popup menus. The static factories inflate a dialog layout,
 * then fill in or hide the title, message, subnote, buttons and an optional "don't show again"
 * checkbox. Each button dismisses the dialog and then calls its callbacks, and the dialog is
 * returned unshown. Message styling goes through applySpannable, which takes the text between b, i
 * and u tags in the raw message and passes it to StringHelper. The singleton instance keeps a
 * key-to-dialog map and a key list, so showMessage can queue dialogs behind the one showing, and
 * two Handler-posted methods can reuse entries from that map.
 */
package com.meldevo.stickk.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoCheckBox;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static members do all the building. The instance members exist only to hold the dialog map and
 * key queue that showMessage, showMessageHyperLink and showMessageConnectionError share.
 */
public class DialogHelper {

	/**
	 * These tag letters are passed to applySpannable as its type. It searches the raw message for
	 * "<" + type + ">", and splits the message on type + ">".
	 */
	public final static String SPAN_TYPE_ITALIC="i";
	public final static String SPAN_TYPE_BOLD="b";
	public final static String SPAN_TYPE_UNDERLINE="u";

	/**
	 * Created on the first getInstance call and returned from then on, so every instance method
	 * works on the same map and queue.
	 */
	private static DialogHelper instance = null;

	private static final String TAG = "DialogHelper";

	/**
	 * Creates the instance lazily, with no locking, and returns the same object on every later
	 * call.
	 */
	public static DialogHelper getInstance() {

		Log.d(TAG,": getInstance: instance="+instance);

		if (instance == null) {
			instance = new DialogHelper();
		}

		return instance;
	}

	/**
	 * The builders in this class call only onPositive and onNegative, from the primary and
	 * secondary buttons, after dismissing the dialog.
	 */
	public interface GenDialogCallBack {
		void onPositive(View view);
		void onNegative(View view);
		void onCancel(View view);
	}

	/**
	 * Each method gets the checkbox state as it is at click time. As with GenDialogCallBack, the
	 * builders here call only onPositive and onNegative.
	 */
	public interface GenDialogDontShowAgainCallBack {
		void onPositive(View view, boolean isChecked);
		void onNegative(View view, boolean isChecked);
		void onCancel(View view, boolean isChecked);
	}

	/**
	 * An empty title or message becomes null, so that section is hidden downstream. Only the
	 * message is run through Html.fromHtml here; the subnote is passed on as a raw string and
	 * converted inside getGenDialogSpannable. The title is never parsed as HTML.
	 */
	public static AlertDialog getGenDialog(Context context, String title, String message, String subnote, String primaryBtn, String secondaryBtn, final GenDialogCallBack callback, final GenDialogDontShowAgainCallBack dontShowAgainCallBack, boolean isDontShowAgainChecked, boolean isCancelable, final boolean useFromHtml) {
		return getGenDialogSpannable(context, TextUtils.isEmpty(title) ? null : new SpannableString(title), TextUtils.isEmpty(message) ? null : new SpannableString(useFromHtml ? Html.fromHtml(message) : message), subnote, primaryBtn, secondaryBtn, callback, dontShowAgainCallBack, isDontShowAgainChecked, isCancelable,useFromHtml);
	}

	/**
	 * Returns null when context is null; otherwise returns a created but unshown dialog, so the
	 * caller must call show(). Any empty text or button label hides its view. The checkbox is
	 * shown only when dontShowAgainCallBack is non-null, and useFromHtml affects only the subnote
	 * here.
	 */
	public static AlertDialog getGenDialogSpannable(Context context, SpannableString iTitle, SpannableString iMessage, String subnote, String primaryBtn, String secondaryBtn, final GenDialogCallBack callback, final GenDialogDontShowAgainCallBack dontShowAgainCallBack, boolean isDontShowAgainChecked, boolean isCancelable, final boolean useFromHtml) {

		if (context == null) return null;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View inflate = LayoutInflater.from(context).inflate(R.layout.gen_dialog, null);

		builder.setView(inflate);

		final RobotoTextView title = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_title);
		final RobotoTextView message = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_message);
		final RobotoTextView subnoteText = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_subnote);
		final RobotoButton buttonPrimary = (RobotoButton) inflate.findViewById(R.id.gen_dialog_primary_button);
		final RobotoTextView buttonSecondary = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_secondary_button);
		final RobotoCheckBox dontShowAgain = (RobotoCheckBox) inflate.findViewById(R.id.gen_dialog_dont_show_again);

		// TextUtils.isEmpty treats null and "" alike, so either one hides the title view.
		if (TextUtils.isEmpty(iTitle)) {
			title.setVisibility(View.GONE);
		}
		else {
			title.setText(iTitle);
		}

		if (TextUtils.isEmpty(iMessage)) {
			message.setVisibility(View.GONE);
		}
		else {
			// BufferType.SPANNABLE keeps the spans of the passed SpannableString, such as HTML
			// styling, on the displayed text.
			message.setText(iMessage, TextView.BufferType.SPANNABLE);
		}

		if (TextUtils.isEmpty(subnote)) {
			subnoteText.setVisibility(View.GONE);
		}
		else {
			// Visibility is set explicitly here, so a subnote shows whatever the layout's default
			// visibility is.
			subnoteText.setVisibility(View.VISIBLE);
			subnoteText.setText(useFromHtml ? Html.fromHtml(subnote):subnote, TextView.BufferType.SPANNABLE);
		}

		Log.d(TAG,": getGenDialog: iTitle="+iTitle+", iMessage="+iMessage);

		// Without a callback, the checkbox keeps the layout's own visibility and its state is
		// never read. With a callback, it starts out in the given checked state.
		if (dontShowAgainCallBack != null) {
			dontShowAgain.setVisibility(View.VISIBLE);
			dontShowAgain.setChecked(isDontShowAgainChecked);
		}

		// The dialog is created before the listeners are attached because each click listener
		// captures it in order to dismiss it.
		final AlertDialog dialog = builder.create();

		// setDialogDefaultAnimation has an empty body. Only setDialogDefaultSetup changes
		// anything: it sets the transparent inset window background.
		setDialogDefaultAnimation(dialog);
		setDialogDefaultSetup(dialog);

		if (TextUtils.isEmpty(primaryBtn)) {
			buttonPrimary.setVisibility(View.GONE);
		}
		else {
			buttonPrimary.setText(primaryBtn);
			buttonPrimary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// The dialog is dismissed first, and then the checkbox callback and the plain
					// callback both run, in that order, when both are given.
					dialog.dismiss();

					if (dontShowAgainCallBack != null) {
						dontShowAgainCallBack.onPositive(view, dontShowAgain.isChecked());
					}

					if (callback != null) {
						callback.onPositive(view);
					}

				}
			});

		}

		if (TextUtils.isEmpty(secondaryBtn)) {
			buttonSecondary.setVisibility(View.GONE);
		}
		else {

			buttonSecondary.setVisibility(View.VISIBLE);
			buttonSecondary.setText(secondaryBtn);
			buttonSecondary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dialog.dismiss();

					if (dontShowAgainCallBack != null) {
						dontShowAgainCallBack.onNegative(view, dontShowAgain.isChecked());
					}

					if (callback != null) {
						callback.onNegative(view);
					}

				}
			});
		}

		// One flag controls both back-button cancel and cancel on touching outside the dialog.
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCancelable);

		return dialog;

	}
	/**
	 * Passes null for both span lists, so only the b, i and u tag styling of
	 * getGenDialogWithSpannableMsgList applies to the message.
	 */
	public static AlertDialog getGenDialogWithSpannableMsg(Context context, String iTitle, String iMessage, String primaryBtn, String secondaryBtn, final GenDialogCallBack callback, final GenDialogDontShowAgainCallBack dontShowAgainCallBack, boolean isDontShowAgainChecked, boolean isCancelable, boolean useHtml) {
		return getGenDialogWithSpannableMsgList(context, iTitle, iMessage, null, null, primaryBtn, secondaryBtn, callback, dontShowAgainCallBack, isDontShowAgainChecked, isCancelable,useHtml);
	}

	/**
	 * Returns null when context is null, the url is empty, or there is no network connection; only
	 * in the last case does it call StickkUtils.showMessageSettingNetwork. Otherwise it returns an
	 * unshown dialog whose WebView has already started loading the url. It has no checkbox and no
	 * subnote.
	 */
	public static AlertDialog getGenDialogWebView(final Context context, String iTitle, String iMessage,String url, final String primaryBtn, final String secondaryBtn, final GenDialogCallBack callback, boolean isCancelable, boolean isHtml) {
		if (null != context && !TextUtils.isEmpty(url)) {
			if (ConnectivityHelper.haveNetworkConnection(context)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				View inflate = LayoutInflater.from(context).inflate(R.layout.gen_dialog_webview, null);

				final RobotoTextView title = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_title);
				final RobotoTextView message = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_message);
				final RobotoButton buttonPrimary = (RobotoButton) inflate.findViewById(R.id.gen_dialog_primary_button);
				final RobotoTextView buttonSecondary = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_secondary_button);
				final View progress = inflate.findViewById(R.id.gen_dialog_progress);
				final WebView webView = (WebView) inflate.findViewById(R.id.gen_dialog_webview);
				// The progress view is shown as soon as the page starts loading and stays visible
				// until onPageFinished hides it.
				progress.setVisibility(View.VISIBLE);
				// JavaScript and the user agent are set before loadUrl, so the first request
				// already uses them.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setUserAgentString(VersionHelper.getInfoUserAgentDevice());
				Log.d(TAG,"method getGenDialogWebView: showAlertDialog : User agent set in webview ="+VersionHelper.getInfoUserAgentDevice());
				webView.setWebViewClient(new WebViewClient()
				{
				   // Runs each time a page load finishes in this WebView, including later
				   // navigations inside it, and each time plays the out animation before hiding
				   // the progress view.
				   @Override public void onPageFinished(WebView view, String url)
				   {
					   Log.d(TAG,"method getGenDialogWebView: onPageFinished : url="+url);
					   progress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bouncing_out));
					   progress.setVisibility(View.GONE);

				   }
				});
				// Loading starts before the dialog is created or shown, so the page may already be
				// finished by the time the caller shows the dialog.
				webView.loadUrl(url);

				if (TextUtils.isEmpty(iTitle)) {
					title.setVisibility(View.GONE);
				} else {
					Log.d(TAG, ": getGenDialogWebView: iTitle=" + iTitle);
					title.setText(iTitle);
				}

				if (TextUtils.isEmpty(iMessage)) {
					message.setVisibility(View.GONE);
				} else {
					// isHtml affects only the message; the title is always set as plain text.
					message.setText(isHtml ? Html.fromHtml(iMessage) : iMessage);
				}

				builder.setView(inflate);


				final AlertDialog dialog = builder.create();

				setDialogDefaultAnimation(dialog);
				setDialogDefaultSetup(dialog);
				dialog.setCancelable(isCancelable);
				dialog.setCanceledOnTouchOutside(isCancelable);

				if (TextUtils.isEmpty(primaryBtn)) {
					buttonPrimary.setVisibility(View.GONE);
				} else {
					buttonPrimary.setText(primaryBtn);
					buttonPrimary.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							dialog.dismiss();

							if (callback != null) {
								callback.onPositive(view);
							}

						}
					});

				}

				if (TextUtils.isEmpty(secondaryBtn)) {
					buttonSecondary.setVisibility(View.GONE);
				} else {

					buttonSecondary.setVisibility(View.VISIBLE);
					buttonSecondary.setText(secondaryBtn);
					buttonSecondary.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							dialog.dismiss();

							if (callback != null) {
								callback.onNegative(view);
							}

						}
					});
				}

		
				return dialog;
			} else {
				StickkUtils.showMessageSettingNetwork(context);
			}
		}
		return null;
	}
	/**
	 * Builds the message in three stages: optional HTML parsing, then bold, italic and underline
	 * styling taken from the tags in the raw string, then clickable spans. spanMessageList and
	 * spanList are paired by index. Returns null for a null context; otherwise returns an unshown
	 * dialog wired the same way as getGenDialogSpannable.
	 */
	public static AlertDialog getGenDialogWithSpannableMsgList(Context context, String iTitle, String iMessage, ArrayList<String> spanMessageList,ArrayList<MyClickableSpan> spanList, String primaryBtn, String secondaryBtn, final GenDialogCallBack callback, final GenDialogDontShowAgainCallBack dontShowAgainCallBack, boolean isDontShowAgainChecked, boolean isCancelable, boolean isFromHtml) {

		if (context == null) return null;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View inflate = LayoutInflater.from(context).inflate(R.layout.gen_dialog, null);

		builder.setView(inflate);

		final RobotoTextView title = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_title);
		final RobotoTextView message = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_message);
		final RobotoButton buttonPrimary = (RobotoButton) inflate.findViewById(R.id.gen_dialog_primary_button);
		final RobotoTextView buttonSecondary = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_secondary_button);
		final RobotoCheckBox dontShowAgain = (RobotoCheckBox) inflate.findViewById(R.id.gen_dialog_dont_show_again);

		if (TextUtils.isEmpty(iTitle)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(iTitle);
		}

		if (TextUtils.isEmpty(iMessage)) {
			message.setVisibility(View.GONE);
		} else {
			// With isFromHtml, Html.fromHtml removes the tags from the displayed text, while
			// applySpannable still reads them from the raw iMessage. For example, with "Pay
			// <b>$5</b> now", the display is "Pay $5 now", and "$5" is handed to
			// StringHelper.applySpanAndBold along with spanMessage.
			SpannableString spanMessage = SpannableString.valueOf(isFromHtml ? Html.fromHtml(iMessage):iMessage);
			
			Log.d(TAG,": getGenDialogWithSpannableMsgList: iMessage="+iMessage+", fromHtml iMessage=" + Html.fromHtml(iMessage));
			
			// Each call scans the raw iMessage separately for its own tag letter, so a phrase
			// inside both b and i tags is styled by both calls.
			applySpannable(spanMessage,iMessage,SPAN_TYPE_BOLD);
			applySpannable(spanMessage,iMessage,SPAN_TYPE_ITALIC);
			applySpannable(spanMessage,iMessage,SPAN_TYPE_UNDERLINE);
			
			// If either list is null or their sizes differ, no clickable span is applied and
			// nothing is reported.
			if (spanMessageList != null && spanList != null && spanMessageList.size() == spanList.size()) {
				for (int size = 0; size < spanMessageList.size(); size++) {
					String span = spanMessageList.get(size);
					Log.d(TAG,": getGenDialogWithSpannableMsgList: span="+span+", condition="+(!TextUtils.isEmpty(span)));
					if (!TextUtils.isEmpty(span)) {
						// Each non-empty phrase goes to StringHelper together with the
						// MyClickableSpan at the same index; empty phrases are skipped.
						StringHelper.applySpanAndBold(spanMessage,span , spanList.get(size));
					}
				}
			}
			Log.d(TAG,": getGenDialogWithSpannableMsg: spanMessage="+spanMessage);
			message.setText(spanMessage);
		}

		if (dontShowAgainCallBack != null) {
			dontShowAgain.setVisibility(View.VISIBLE);
			dontShowAgain.setChecked(isDontShowAgainChecked);
		}

		final AlertDialog dialog = builder.create();

		setDialogDefaultAnimation(dialog);
		setDialogDefaultSetup(dialog);

		if (TextUtils.isEmpty(primaryBtn)) {
			buttonPrimary.setVisibility(View.GONE);
		} else {
			buttonPrimary.setText(primaryBtn);
			buttonPrimary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dialog.dismiss();

					if (dontShowAgainCallBack != null) {
						dontShowAgainCallBack.onPositive(view, dontShowAgain.isChecked());
					}

					if (callback != null) {
						callback.onPositive(view);
					}

				}
			});

		}

		if (TextUtils.isEmpty(secondaryBtn)) {
			buttonSecondary.setVisibility(View.GONE);
		} else {

			buttonSecondary.setVisibility(View.VISIBLE);
			buttonSecondary.setText(secondaryBtn);
			buttonSecondary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dialog.dismiss();

					if (dontShowAgainCallBack != null) {
						dontShowAgainCallBack.onNegative(view, dontShowAgain.isChecked());
					}
					if (callback != null) {
						callback.onNegative(view);
					}

				}
			});
		}

		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCancelable);

		return dialog;

	}

	/**
	 * Markup pieces removed from a captured segment, in list order: whole tags first, then a bare
	 * "</" or "<" left behind by the split. For example, "now</" becomes "now".
	 */
	final static List<String> remoteTag = new ArrayList<String>(Arrays.asList(new String[]{"<b>","</b>","<i>","</i>","<u>","</u>","</","<"}));
	/**
	 * Shared span instances used by getDialogTitleSpannable for the bold title and the italic
	 * subtitle parts.
	 */
	final static StyleSpan  boldSpan= new StyleSpan(Typeface.BOLD);
	final static StyleSpan iss = new StyleSpan(Typeface.ITALIC);
	

	/**
	 * Splits iMessage on type + ">" and treats each segment ending in "</" as tagged text. Only
	 * segments strictly between the first and the last are examined. For example, "Pay <b>now</b>
	 * later" with "b" splits into "Pay <", "now</" and " later"; only "now</" qualifies, becomes
	 * "now" and is bolded. Any exception, including one from a null iMessage, is caught and
	 * printed, so the styling is skipped.
	 */
	public static void applySpannable(SpannableString spanMessage,String iMessage, String type) {
	
		
		try {
			String spanType = type;
			Log.d(TAG,": getGenDialogWithSpannableMsg: split contains="+iMessage.contains(spanType)+", spanType="+spanType);
			// Nothing is done unless the literal opening tag appears at least once, for example
			// "<b>".
			if (iMessage.contains("<"+spanType+">")) {
				
				String[] splitMsg = iMessage.split(spanType+">");
				
				// Fewer than three segments leaves no middle segment to examine.
				if (splitMsg.length > 2) {
					for (int i=1; i < splitMsg.length - 1;i++) {
						String span = splitMsg[i];
						// a tagged part ends with the start of its closing tag
						if (span.endsWith("</")) {
							Log.d(TAG,": getGenDialogWithSpannableMsg: split Before span="+span);
							// Removal follows the list order, so full tags are stripped before the
							// bare "</" and "<" pieces.
							for (String tag : remoteTag) {
								span = span.replace(tag, "");
							}
							splitMsg[i]=span;
							Log.d(TAG,": getGenDialogWithSpannableMsg: split After span="+span);
							
							// The type, compared without regard to case, selects the StringHelper
							// styler. Null is passed as the span argument.
							if (SPAN_TYPE_BOLD.equalsIgnoreCase(spanType)) {
								StringHelper.applySpanAndBold(spanMessage,span , null);
							}
							else if (SPAN_TYPE_ITALIC.equalsIgnoreCase(spanType)) {
								StringHelper.applySpanAndItalic(spanMessage,span , null);
							}
							else if (SPAN_TYPE_UNDERLINE.equalsIgnoreCase(spanType)) {
								StringHelper.applySpanAndUnderLine(spanMessage,span , null);
							}
							
						}
						else {
							Log.d(TAG,": getGenDialogWithSpannableMsg: not span="+span);
						}
					}
				} 
			} 
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Acts only when Tools.isKitkat() is true. It looks up the framework "title" and
	 * "titleDivider" views by resource name, hides the title, and makes the divider transparent.
	 * Each lookup has its own try block, so a failure on one still lets the other run. If a view
	 * is not found, it is left as it is.
	 */
	public static void hideDialogHeaderAreaForApi19(Context context, Dialog dialog) {

		Log.d(TAG, "method hideDialogHeaderAreaForApi19");

		if (context != null && dialog != null) {

			if (Tools.isKitkat()) {

				try {
					int id = context.getResources().getIdentifier("android:id/title", null, null);
					View titleView = dialog.findViewById(id);

					if (titleView != null) {
						titleView.setVisibility(View.GONE);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				try {
					View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));

					if (titleDivider != null) {
						titleDivider.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * The dialog and its window must be non-null. Clearing FLAG_DIM_BEHIND leaves whatever is
	 * behind the dialog undimmed.
	 */
	public static void removeDimBackground(Dialog dialog) {

		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	/**
	 * The dialog window gets a transparent background inset by 30 pixels on every side, so the
	 * inflated layout is drawn with that margin from the window edges. A null dialog is ignored.
	 */
	public static void setDialogDefaultSetup(Dialog dialog) {

		if (dialog != null) {

    		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
    		InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 30);
    		dialog.getWindow().setBackgroundDrawable(insetDrawable);

    		Log.d(TAG,": getGenDialogWithSpannableMsg: DialogFragment="+dialog.getContext().getPackageName());

		}

	}

	/**
	 * Has an empty body, so calls from the builders change nothing.
	 */
	public static void setDialogDefaultAnimation(AlertDialog dialog) {

	}

	/**
	 * Writes windowAnimations straight into the window's attributes object. showDialogInFullScreen
	 * does this before show(), so the style applies when the window appears.
	 */
	public static void setDialogAnimationStyle(Dialog alertDialog, int animationStyleResID) {

		if (alertDialog.getWindow() != null) {
			if (alertDialog.getWindow().getAttributes() != null) {
				alertDialog.getWindow().getAttributes().windowAnimations = animationStyleResID;
			}
		}

	}

	/**
	 * Same as showDialogInFullScreen, using the app's dialog_animation style.
	 */
	public static void showDialogInFullScreenDefault(Dialog alertDialog) {
		showDialogInFullScreen(alertDialog, R.style.dialog_animation);
	}

	/**
	 * A style id of 0 or less skips the animation change. The background and gravity are set
	 * before show(), and the full-screen size is applied after show() once the window is attached.
	 * A null dialog is ignored.
	 */
	public static void showDialogInFullScreen(Dialog alertDialog, int animationStyleResId) {

		Log.d(TAG,"method showDialogInFullScreen: dialog="+alertDialog);

		if (alertDialog != null) {

			if (animationStyleResId > 0) {
				setDialogAnimationStyle(alertDialog, animationStyleResId);
			}

			ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
			alertDialog.getWindow().setBackgroundDrawable(colorDrawable);

			alertDialog.getWindow().setGravity(Gravity.CENTER);
			alertDialog.show();
			alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		}

	}

	public interface ListPopupWindowMenuCallBack {
		void onMenuItemClick(int position);
		void onDismiss();
	}

	/**
	 * The popup width is copied from the anchor's measured width, so an anchor that has not been
	 * measured yet gives a width of 0. A click calls onMenuItemClick first and then dismisses the
	 * popup, which in turn calls onDismiss, so one tap produces both callbacks in that order.
	 */
	public static void showListPopupWindowMenu(Context context, View anchor, int gravity, final ListPopupWindowMenuCallBack menuCallBack, List<String> items) {

		final ListPopupWindow listPopupWindow = new ListPopupWindow(context);
		listPopupWindow.setAnchorView(anchor);
		listPopupWindow.setDropDownGravity(gravity);
		listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		listPopupWindow.setWidth(anchor.getMeasuredWidth()); // dropdown width same as anchor view
		// As a modal popup, it takes the touch input while it is open.
		listPopupWindow.setModal(true);
		listPopupWindow.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_row, items));
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (menuCallBack != null) {
					menuCallBack.onMenuItemClick(position);
				}

				listPopupWindow.dismiss();

			}

		});

		listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				if (menuCallBack != null) {
					menuCallBack.onDismiss();
				}

			}
		});

		listPopupWindow.show();
	}

	public interface PopupWindowMenuCallBack {
		void onMenuItemClick(MenuItem menuItem);
	}

	/**
	 * Does nothing when context is null. A styleResId of 0 or less uses PopupMenu's default style.
	 * Items get group and item ids equal to their list index, so item.getItemId() gives the
	 * position. An optional header item, with item id -1, is added first when there is a title, a
	 * subtitle or a positive icon id. items must be non-null.
	 */
	public static void showPopupWindowMenu(Context context, View anchor, int styleResId, int menuIconResId, String menuTitle, String menuTitleSub, final PopupWindowMenuCallBack menuCallBack, List<String> items) {

		Log.d(TAG,": showPopupWindowMenu: context="+context+", icon="+menuIconResId+", anchor="+(anchor != null)+", callback="+(menuCallBack != null)+", menuTitle="+menuTitle+", menuTitleSub="+menuTitleSub+", options="+items);

		if (context == null) return;

		PopupMenu popupMenu = styleResId <= 0 ? new PopupMenu(context, anchor) : new PopupMenu(context, anchor, styleResId);
		Menu menu = popupMenu.getMenu();

		// menuIconResId is used only in this condition and as the header item's group id.
		boolean hasIcon = menuIconResId > 0;

		Log.d(TAG,": showPopupWindowMenu: title condition="+(!TextUtils.isEmpty(menuTitle) || !TextUtils.isEmpty(menuTitleSub) || hasIcon));

		if (!TextUtils.isEmpty(menuTitle) || !TextUtils.isEmpty(menuTitleSub) || hasIcon) {
			menu.add(menuIconResId, -1, 0, getDialogTitleSpannable(context, menuTitle, menuTitleSub));
		}

		int i = 0;
		for (String item : items) {
			menu.add(i, i, 0, item);
			i++;
		}

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			public boolean onMenuItemClick(MenuItem item) {

				if (menuCallBack != null) {
					menuCallBack.onMenuItemClick(item);
				}
				
				// Returning false reports the click as not consumed by this listener.
				return false;
			}
		});

		popupMenu.show();
	}
	/**
	 * Works like showPopupWindowMenu without a style argument, but each item's text is cut before
	 * its second " - " separator. Item ids are still list indexes.
	 */
	public static void showPopupWindowMenuFilter(Context context, View anchor, int menuIconResId, String menuTitle, String menuTitleSub, final PopupWindowMenuCallBack menuCallBack, List<String> items) {

		Log.d(TAG,": showPopupWindowMenu: context="+context+", icon="+menuIconResId+", anchor="+(anchor != null)+", callback="+(menuCallBack != null)+", menuTitle="+menuTitle+", menuTitleSub="+menuTitleSub+", options="+items);

		if (context == null) return;

		PopupMenu popupMenu =   new PopupMenu(context, anchor);
		Menu menu = popupMenu.getMenu();

		boolean hasIcon = menuIconResId > 0;

		Log.d(TAG,": showPopupWindowMenu: title condition="+(!TextUtils.isEmpty(menuTitle) || !TextUtils.isEmpty(menuTitleSub) || hasIcon));

		if (!TextUtils.isEmpty(menuTitle) || !TextUtils.isEmpty(menuTitleSub) || hasIcon) {
			menu.add(menuIconResId, -1, 0, getDialogTitleSpannable(context, menuTitle, menuTitleSub));
		}

		int i = 0;
		for (String item : items) {
			// keep the text up to the second " - " separator
			int index1 = item.indexOf(" - ");
			// The second search starts one character after the first match. For example, "A - B -
			// C" gives index1 = 1 and index2 = 5, so "A - B" is shown. "A - B" and "AB" have no
			// second match and are shown whole.
			int index2 = item.indexOf(" - ", index1+1);
			menu.add(i, i, 0, index2 < 0 ? item : item.substring(0, index2));
			i++;
		}

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			public boolean onMenuItemClick(MenuItem item) {

				if (menuCallBack != null) {
					menuCallBack.onMenuItemClick(item);
				}
				
				return false;
			}
		});

		popupMenu.show();
	}

	/**
	 * Resource ids of 0 or less, or ids whose lookup throws, resolve to null, which the String
	 * overload treats as an empty string.
	 */
	public static Spannable getDialogTitleSpannable(Context context, int menuTitleResId, int menuTitleSubResId) {

		if (context == null) return null;

		return getDialogTitleSpannable(context, getStringFromResID(context, menuTitleResId, null, false), getStringFromResID(context, menuTitleSubResId, null,false));
	}

	/**
	 * Concatenates title and subtitle with no separator. The title part is bold, the subtitle part
	 * is italic, and the whole text is dark gray when a context is given. For example, "Sort" and
	 * "by date" give "Sortby date", with bold over 0 to 4, italic over 4 to 11 and gray over 0 to
	 * 11. Null parts become "".
	 */
	public static Spannable getDialogTitleSpannable(Context context, String menuTitle, String menuTitleSub) {

		Log.d(TAG,": getDialogTitleSpannable: menuTitle="+menuTitle+", menuTitleSub="+menuTitleSub);

		if (menuTitle == null) menuTitle = "";
		if (menuTitleSub == null) menuTitleSub = "";

		int len = menuTitle.length() + menuTitleSub.length();

		Spannable title = new SpannableString(menuTitle + menuTitleSub);

		if (!TextUtils.isEmpty(menuTitle)) {
			// INCLUSIVE_INCLUSIVE lets the style extend over text inserted at either end of the
			// range.
			title.setSpan(boldSpan, 0, menuTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		if (!TextUtils.isEmpty(menuTitleSub)) {
			title.setSpan(iss, menuTitle.length(), len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		// Without a context, the color resource cannot be read, so the text is returned with only
		// the bold and italic styling.
		if (context == null) {
			return title;
		}

		int color = context.getResources().getColor(R.color.dark_gray);
		title.setSpan(new ForegroundColorSpan(color), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return title;
	}

	public static String replaceNewlinesWithBreaks(String multilineString) {
	    if (multilineString != null) {
	        // "\n" and "\r\n" each become "<br>". For example, "a\r\nb" gives "a<br>b". A lone
	        // "\r" is left as it is.
	        return multilineString.replaceAll("(?:\n|\r\n)", "<br>");
	    } else {
	        return "";
	    }
	}

	
	/**
	 * Returns defaultString when context is null, when resID is 0 or less, or when getString
	 * throws. Otherwise it returns the resource string.
	 */
	public static String getStringFromResID(Context context, int resID, String defaultString,boolean html) {
		if (context == null) {
			return defaultString;
		}

		String message = defaultString;
		if (resID > 0) {
			try {
				String firstPart = context.getString(resID);
				message = firstPart;
			}
			catch (Exception e) { }
		}
			return message;
	}

	
	/**
	 * Shows an avatar loaded by StickkUtils.loadImageSafe, with avatar_default used in every
	 * fallback slot. The text matching cidUserName in the message is colored stickk_orange through
	 * StringHelper.applySpanWithColor. useHtml is used only when that styling throws. Returns null
	 * for a null context; otherwise returns an unshown dialog with no checkbox or subnote.
	 */
	public static AlertDialog genDialogWithAvatar(Context context, String avatarUrl, String cidUserName, String iTitle, String iMessage, String positiveBtn, String negativeBtn, final GenDialogCallBack callback, boolean isCancelable, boolean useHtml) {

		Log.d(TAG,": genDialogWithAvatar: avatarUrl="+avatarUrl+", cidUserName="+cidUserName+", iMessage="+iMessage);

		if (context == null) return null;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View inflate = LayoutInflater.from(context).inflate(R.layout.gen_dialog_with_avatar, null);

		builder.setView(inflate);

		final RoundedImageView avatar = (RoundedImageView) inflate.findViewById(R.id.dialog_avatar_picture);
		final RobotoTextView title = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_title);
		final RobotoTextView message = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_message);
		final RobotoButton buttonPrimary = (RobotoButton) inflate.findViewById(R.id.gen_dialog_primary_button);
		final RobotoTextView buttonSecondary = (RobotoTextView) inflate.findViewById(R.id.gen_dialog_secondary_button);

		if (TextUtils.isEmpty(iTitle)) {
			title.setVisibility(View.GONE);
		}
		else {
			title.setText(iTitle);
		}

		String itemTxt = cidUserName;

		// A null username is turned into "", so StringHelper always gets a non-null string to
		// match.
		if (TextUtils.isEmpty(cidUserName)) {
			itemTxt = "";
		}

		if (TextUtils.isEmpty(iMessage)) {
			message.setVisibility(View.GONE);
		}
		else {
			try {
				String item = itemTxt;
				int color = context.getResources().getColor(R.color.stickk_orange);
				SpannableStringBuilder spannable = StringHelper.applySpanWithColor(context,iMessage, item,color);
				message.setText(spannable, TextView.BufferType.SPANNABLE);
			}
			catch (Exception e) {
				e.printStackTrace();
				// If the coloring fails, the message is still shown, unstyled apart from optional
				// HTML.
				message.setText(useHtml ? Html.fromHtml(iMessage):iMessage, TextView.BufferType.SPANNABLE);
			}
		}

		Log.d(TAG,": getGenDialog: iTitle="+avatarUrl+", iMessage="+iMessage);
		StickkUtils.loadImageSafe(context, avatarUrl, avatar,false,0,R.drawable.avatar_default,R.drawable.avatar_default,R.drawable.avatar_default);

		final AlertDialog dialog = builder.create();

		setDialogDefaultAnimation(dialog);
		setDialogDefaultSetup(dialog);

		if (TextUtils.isEmpty(positiveBtn)) {
			buttonPrimary.setVisibility(View.GONE);
		}
		else {
			buttonPrimary.setText(positiveBtn);
			buttonPrimary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dialog.dismiss();

					if (callback != null) {
						callback.onPositive(view);
					}

				}
			});

		}

		if (TextUtils.isEmpty(negativeBtn)) {
			buttonSecondary.setVisibility(View.GONE);
		}
		else {

			buttonSecondary.setVisibility(View.VISIBLE);
			buttonSecondary.setText(negativeBtn);
			buttonSecondary.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dialog.dismiss();

					if (callback != null) {
						callback.onNegative(view);
					}

				}
			});
		}

		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCancelable);

		return dialog;
	
	}


	/**
	 * The dialog that showMessage most recently put on screen. New showMessage calls are queued
	 * only while it is showing.
	 */
	AlertDialog dialogCheckShowed = null;
	/**
	 * Maps a message key to its dialog. showMessage and showMessageHyperLink add entries and
	 * remove them on dismiss or cancel.
	 */
	Map<String,AlertDialog> dialogMap = new HashMap<String,AlertDialog>();
	/**
	 * Queue of showMessage keys, in arrival order. Its first key belongs to the dialog currently
	 * shown by the queue.
	 */
	List<String> nextDialogKey = new ArrayList<String>();

	/**
	 * The key is title + message, where null concatenates as "null". The dialog is built with HTML
	 * parsing, one button and no callbacks. For example, calling with message A and then B while A
	 * is showing gives keys [A, B] and shows only A. Dismissing A removes A and shows B;
	 * dismissing B empties the queue. Any exception is printed and swallowed.
	 */
	public void showMessage(final Context context, final String title, final String message, final String button, boolean isCancelable) {

		try {
			final String key= title + message;
			Log.d(TAG,": showMessage: check: key="+key);
			final AlertDialog dialogCheck = getGenDialog(context, title, message, null, button, null, null, null, false, isCancelable,true);
			Log.d(TAG,": showMessage: check: dialogCheck.isShowing="+(dialogCheck == null ? null : dialogCheck.isShowing()));
			if (dialogCheck != null) {
				// on dismiss, show the next queued dialog
				dialogCheck.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						Log.d(TAG,": showMessage: check: onCancel: key="+key);
						dialogMap.remove(key);
						// Drops the first queued key, and if any keys remain, shows the dialog
						// mapped to the new first key.
						nextDialogKey.remove(0);
						if (nextDialogKey.size() > 0 ) {
							Log.d(TAG,": showMessage: check: onCancel: newkey="+nextDialogKey.get(0));
							dialogCheckShowed = dialogMap.get(nextDialogKey.get(0));
							if (null != dialogCheckShowed) {
								dialogCheckShowed.show();
							}
						}

					}
				});

				Log.d(TAG,": showMessage: check: dialogCheckShowed.isShowing="+(dialogCheckShowed == null ? null : dialogCheckShowed.isShowing())+", condition="+(dialogCheckShowed != null && dialogCheckShowed.isShowing() && dialogMap != null && dialogMap.containsKey(key) == false));
				// If a queued dialog is already showing and this key is new, the dialog is only
				// stored and queued. In every other case it is stored, queued, recorded as the
				// current dialog and shown at once.
				if (dialogCheckShowed != null && dialogCheckShowed.isShowing() && dialogMap != null && dialogMap.containsKey(key) == false) {
					dialogMap.put(key, dialogCheck);
					nextDialogKey.add(key);
				}
				else {
					dialogMap.put(key, dialogCheck);
					nextDialogKey.add(key);
					dialogCheckShowed = dialogCheck;
					dialogCheck.show();
				}
				Log.d(TAG,": showMessage: check: dialogCheck.isShowing="+dialogCheck.isShowing());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	boolean showingMessageHyperLink = false;
	public void showMessageHyperLink(final Context context, final String title, final String message, final String button) {

		// The first call runs with no delay. While the flag is true, later calls wait 100 ms.
		long delay = showingMessageHyperLink ? 100 : 0;

		showingMessageHyperLink = true;

		// The no-argument Handler posts to the calling thread's Looper, so the method must be
		// called on a thread that has one.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {

			@Override
			public void run() {

				try {
					// Uses the same title + message key format as showMessage, so an existing
					// entry under that key is reused and shown again if it is hidden.
					final String key = title + message;
					AlertDialog dialogCheck = dialogMap.get(key);
					Log.d(TAG,": showMessageHyperLink: check: key="+key);
					Log.d(TAG,": showMessageHyperLink: check: dialogCheck="+dialogCheck);

					if (dialogCheck == null) {
						dialogCheck = Tools.showContactUsPopupHyperlink(context, title, message, button);

						Log.d(TAG,": showMessageHyperLink: check: dialogCheck.isShowing="+(dialogCheck == null ? null : dialogCheck.isShowing()));

						if (dialogCheck != null) {
							dialogMap.put(key, dialogCheck);

							// Only cancel removes the entry. A dismissal that is not a cancel
							// leaves the dialog in the map, so a later call with the same key
							// shows that same dialog again.
							dialogCheck.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									Log.d(TAG,": showMessageHyperLink: onCancel: key="+key);
									dialogMap.remove(key);
								}
							});

							dialogCheck.show();
							Log.d(TAG,": showMessageHyperLink: dialogCheck.isShowing="+dialogCheck.isShowing());

						}
					}
					else if (! dialogCheck.isShowing()) {
						dialogCheck.show();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, delay);

	}

	boolean showingMessageConnectionError = false;
	public void showMessageConnectionError(final Context context, final String codeError) {

		Log.d(TAG,"method showMessageConnectionError : codeError ="+codeError);
		// The first call runs with no delay. While the flag is true, later calls wait 100 ms.
		long delay = showingMessageConnectionError ? 100 : 0;

		Log.d(TAG,": showMessage: check: showMessageConnectionError="+showingMessageConnectionError+", delay="+delay);
		showingMessageConnectionError = true;

		Handler handle = new Handler();
			handle.postDelayed(new Runnable() {
			@Override
			public void run() {

				try {
					final String key = codeError;
					AlertDialog dialogCheck = dialogMap.get(key);
					Log.d(TAG,": showMessageConnectionError: check: key="+key);
					Log.d(TAG,": showMessageConnectionError: check: dialogCheck="+dialogCheck);
					// This method never adds to dialogMap. It shows a message through Tools only
					// when nothing is stored under codeError.
					if (dialogCheck == null) {

						if(!TextUtils.isEmpty(codeError))
						{
							int errorCode = Tools.getIntegerValueOf(codeError);
							// 400 and 403 show the session-expired text; 500, 502 and 504 show the
							// server-unavailable text. Any other code shows nothing.
							switch(errorCode){
								case 400:
								case 403:
									Tools.showConfirmationMessageConnectionError(context,App.getContext().getString(R.string.session_expired));
									break;
								case 504:
								case 502:
								case 500:
									Tools.showConfirmationMessageConnectionError(context, App.getContext().getString(R.string.server_error_unavailable));
									break;
							}
						}else{
							// An empty or null code is treated as the server being unavailable.
							Tools.showConfirmationMessageConnectionError(context, App.getContext().getString(R.string.server_error_unavailable));

						}

					}
					else if (! dialogCheck.isShowing()) {
						dialogCheck.show();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, delay);


	}
}
