/*
 * Static helpers shared across the app's screens: epoch-second date text, unit and density
 * conversion, spinner and privacy codes, dialogs, snackbars and tooltips, deep-link parsing and
 * routing, commitment role checks, progress widgets, share intents, session handling and load-more
 * paging. Most date helpers go through convertDateFormat and the MONTH and DAY_OF_WEEK arrays,
 * which are filled from string resources when the class loads, so App's context must exist before
 * first use. A link is routed in two steps: getRedirectAction turns a URL into an action constant,
 * then openScreen hands it to helpers that start screens through launchActivity. Shared state
 * lives in App.getPreferences() and the static goBackHome flag.
 */
package com.meldevo.stickk.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.transition.Explode;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ShareCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.ChangeSettingsActivity;
import com.meldevo.stickk.activities.CommitmentDetailActivity;
import com.meldevo.stickk.activities.CommunityActivity;
import com.meldevo.stickk.activities.CreateCommitmentActivity;
import com.meldevo.stickk.activities.DetailProfileActivity;
import com.meldevo.stickk.activities.DetailSettingsActivity;
import com.meldevo.stickk.activities.DynamicFragmentActivity;
import com.meldevo.stickk.activities.FaqContactActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.activities.LoginActivity;
import com.meldevo.stickk.adapters.ActiveCommitmentAdapter;
import com.meldevo.stickk.adapters.ActiveCommitmentRecipientStakesAdapter;
import com.meldevo.stickk.adapters.ActiveCommitmentRefereeingAdapter;
import com.meldevo.stickk.adapters.ActiveCommitmentSupportingAdapter;
import com.meldevo.stickk.adapters.CommitmentWatchAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentRecipientStakesAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentRefereeingAdapter;
import com.meldevo.stickk.adapters.CompletedCommitmentSupportingAdapter;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.CommitmentConstants;
import com.meldevo.stickk.constants.PnsConstants;
import com.meldevo.stickk.constants.ProfileConstants;
import com.meldevo.stickk.constants.ReportConstants;
import com.meldevo.stickk.fragments.SelectGoalFragment;
import com.meldevo.stickk.fragments.AfterReportDialogFragment;
import com.meldevo.stickk.interfaces.OnLoadMoreListener;
import com.meldevo.stickk.models.ActivePeriod;
import com.meldevo.stickk.models.AccountInfo;
import com.meldevo.stickk.models.Alert;
import com.meldevo.stickk.models.AlertCounter;
import com.meldevo.stickk.models.ContractInfoActive;
import com.meldevo.stickk.models.ContractInfoCompleted;
import com.meldevo.stickk.models.ContractInfoRecip;
import com.meldevo.stickk.models.ContractInfoRef;
import com.meldevo.stickk.models.ContractInfoSupp;
import com.meldevo.stickk.models.ContractInfoWatch;
import com.meldevo.stickk.models.CommunityContractGoal;
import com.meldevo.stickk.models.DataCommunityContractGoal;
import com.meldevo.stickk.models.DataFullUserInfo;
import com.meldevo.stickk.models.DataPrivacySettings;
import com.meldevo.stickk.models.DataUpdatePnsToken;
import com.meldevo.stickk.models.DetailCid;
import com.meldevo.stickk.models.DisplayPeriod;
import com.meldevo.stickk.models.GenericRespond;
import com.meldevo.stickk.models.ResponseFullUserInfo;
import com.meldevo.stickk.models.Supporter;
import com.meldevo.stickk.service.AlertService;
import com.meldevo.stickk.service.PushNotificationService;
import com.meldevo.stickk.service.ReminderService;
import com.meldevo.stickk.tasks.DownLoadJsonTask;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.widgets.ProgressWheel;
import com.meldevo.stickk.widgets.StickkTextViewPT;
import com.example.filepicker.utilities.Util;
import it.sephiroth.android.library.tooltip.Tooltip;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

	public static String TAG = "Tools";
	public static final String ID = "ID";
	public static final String USERNAME = "USERNAME";
	public static final String AVATAR = "AVATAR";

	/**
	 * Set to true by setCommitmentDetail and by the register-new-account branch of setActivity;
	 * nothing in this class sets it back to false.
	 */
	public static boolean goBackHome;

	/**
	 * Set name of the month
	 * */
	public static String[] MONTH = {App.getContext().getString(R.string.label_january), App.getContext().getString(R.string.label_february),
			App.getContext().getString(R.string.label_march), App.getContext().getString(R.string.label_april), App.getContext().getString(R.string.label_may), App.getContext().getString(R.string.label_june),
			App.getContext().getString(R.string.label_july), App.getContext().getString(R.string.label_august), App.getContext().getString(R.string.label_september), App.getContext().getString(R.string.label_october),
			App.getContext().getString(R.string.label_november), App.getContext().getString(R.string.label_december) };

	/**
	 * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) is index 0 and
	 * Saturday (7) is index 6; MONTH above is indexed by month number minus one. Both arrays are
	 * built once, when the class is first loaded, from App's context in the locale active at that
	 * moment, so a later locale change does not update them.
	 */
	public static String[] DAY_OF_WEEK = new String[] { App.getContext().getString(R.string.label_sunday), App.getContext().getString(R.string.label_monday), App.getContext().getString(R.string.label_tuesday),
			App.getContext().getString(R.string.label_wednesday), App.getContext().getString(R.string.label_thursday), App.getContext().getString(R.string.label_friday),
			App.getContext().getString(R.string.label_saturday) };

	/**
	 * speedTest returns an empty string only when this flag and its checkSpeed argument are both
	 * false.
	 */
	static boolean speedTestEnable = true;

	/**
	 * @param seconds
	 * @return Date
	 */
	public static Date convertDateFormat(long seconds) {

		// Round-trips the instant through text: it is formatted in the local time zone with minute
		// precision and parsed back, so seconds and milliseconds are dropped. An input of 125
		// seconds comes back as a Date at 120 seconds. The hh plus a pattern keeps the 12-hour
		// form unambiguous on the way back. Callers must pass epoch seconds, not milliseconds.
		TimeZone tz = Calendar.getInstance().getTimeZone(); // get current time zone
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a"); // the format of your date
		sdf.setTimeZone(tz); // give a timezone reference for formatting
		// Epoch seconds times 1000 give the milliseconds that Date expects.
		String strDateFormat = sdf.format(new Date(seconds * 1000));
		// If parsing fails this current time is returned instead of the given instant, after the
		// exception is logged.
		Date date = new Date();
		try {
			date = sdf.parse(strDateFormat);
		} catch (ParseException e) {
			e.printStackTrace();
			logUserException(e);
		}
		return date;
	}

    /**
     * Takes milliseconds, unlike the helpers below that take seconds, and prints local time in
     * 24-hour form after the date part: a quarter past five in the afternoon prints as 17:15:00.
     */
    public static String convertTime(long time) {
        java.sql.Date date = new java.sql.Date(time);
        Format format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
        return format.format(date).toString();

    }

    /**
     * Logs a timestamp under the caller's class name, with the method names joined as "a, b, "
     * when any are given, and returns the same text. Called with no names, the varargs array is
     * empty, so the loop adds nothing and the shorter message is used.
     */
    public static String speedTest(boolean checkSpeed, String className, String... methodName) {
        if (!speedTestEnable && checkSpeed == false) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : methodName) {
            sb.append(s + ", ");
        }
        if (methodName == null || methodName.length == 0) {
            Log.d(className, ": speedTest " + Tools.getTimeNow());
            return "speedTest " + Tools.getTimeNow();
        } else {
            Log.d(className, ": speedTest " + sb.toString() + Tools.getTimeNow());
            return "speedTest " + sb.toString() + Tools.getTimeNow();
        }
    }

    /**
     * Uses the default locale's medium date-time style and the device time zone, so the text
     * differs between devices.
     */
    public static String getTimeNow() {
        Format formatter = java.text.DateFormat.getDateTimeInstance();
        return formatter.format(new Date());
    }

	/**
	 * Returns the device zone's ID, such as America/New_York, read from a fresh Calendar on each
	 * call.
	 */
	public static String getTimeZone() {
		TimeZone tz = Calendar.getInstance().getTimeZone();
		Log.d(TAG, "method getTimeZone : TimeZone = " + tz.getID());
		return tz.getID();
	}

	/**
	 * @return current time in seconds
	 */
	public static long getCurrentTimeInSecond() {
		// Integer division drops the milliseconds, so 1,999 ms past a second still counts as that
		// second.
		Date date = new Date();
		return date.getTime() / 1000;
	}

	/**
	 * @return String name of year
	 * @param dob
	 *            : date in seconds
	 */
	public static String getYearOfDate(long dob) {
		// Four-digit year of an epoch-second value in the local time zone, taken from the
		// minute-truncated Date of convertDateFormat.
		String year = (String) DateFormat.format("yyyy", Tools.convertDateFormat(dob));
		return year;
	}

	/**
	 * @return String name of month from given date
	 * @param dob
	 *            : date in seconds
	 */
	public static String getMonthOfDate(long dob) {
		// The two-digit month (01 to 12) becomes an index into MONTH: "03" parses to 3 and gives
		// MONTH[2], the localized name of March. If the text ever fails to parse, the first month
		// name is used.
		String month = (String) DateFormat.format("MM", Tools.convertDateFormat(dob));
		try {
			month = MONTH[Integer.valueOf(month) - 1];
		} catch (NumberFormatException ex) {
			logUserException(ex);
			Log.d(TAG, "method getMonthOfDate : NumberFormatException occur and message = " + ex.getMessage());
			month = MONTH[0];
		}
		return month;
	}

	/**
	 * @return String number of month from given date
	 * @param dob
	 *            : date in seconds
	 */
	public static String get2DigitMonthOfDate(long dob) {
		// Returns the month as two digits with a leading zero, for example "03", with no lookup in
		// MONTH.
		String month = (String) DateFormat.format("MM", Tools.convertDateFormat(dob));

		return month;
	}

	/**
	 * @return String name of day from given date
	 * @param dob
	 *            : date in seconds
	 */
	public static String getDayOfDate(long dob) {
		// The single d pattern gives the day without padding, so the fifth is "5", not "05".
		String day = (String) DateFormat.format("d", Tools.convertDateFormat(dob));
		return day;
	}

    public static String getHourOfDate(long dob) {
        // The hour-of-day text is reduced to a 12-hour figure by subtracting 12 when it is above
        // 12: "13" gives "1" and "12" stays "12". Smaller hours keep their two-digit text, for
        // example "09".
        String hour = (String) DateFormat.format("kk", Tools.convertDateFormat(dob));
        String hr = "";
        if (Tools.getIntegerValueOf(hour) > 12) {
            hr += (Integer.valueOf(hour) - 12);
        } else {
            hr = hour;
        }
        return hr;
    }

    public static String getMinuteOfDate(long dob) {
        String minute = (String) DateFormat.format("mm", Tools.convertDateFormat(dob));
        return minute;
    }

    /**
     * Hour-of-day values of 12 and above give "PM", the rest "AM"; the marker is fixed English
     * text, not a localized one.
     */
    public static String getAMPMOfDate(long dob) {
        String hour = (String) DateFormat.format("kk", Tools.convertDateFormat(dob));
        String AM_PM;
        if (Tools.getIntegerValueOf(hour) >= 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }
        return AM_PM;
    }

    /**
     * get number of week
     *
     * @param totalDays
     * @param daysPerWeek
     * @return week
     */
    public static int getNumberOfWeek(int totalDays, int daysPerWeek) {
        // Whole weeks by integer division, so 10 days at 7 per week gives 1; a zero or negative
        // count on either side gives 0 and avoids dividing by zero.
        if (daysPerWeek > 0 && totalDays > 0) {
            return totalDays / daysPerWeek;
        }
        return 0;
    }

	/**
	 * A new formatter on each call, in the default locale and time zone; an invalid pattern throws
	 * IllegalArgumentException to the caller.
	 */
	public static String dateToString(Date date, String format) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * The context only gates the conversion: density comes from App's context, and a null context
	 * returns the input unchanged. densityDpi over 160 is the scale, so 10 dp at 480 dpi gives 30
	 * px. No rounding is applied.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		if (context != null) {
			int desIty = App.getContext().getResources().getDisplayMetrics().densityDpi;
			float px = dp * (desIty / 160f);
			return px;
		} else {
			return dp;
		}
	}

	/**
	 * Inverse of convertDpToPixel with the same density source: 30 px at 480 dpi gives 10 dp, and
	 * a null context returns the input unchanged.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		if (context != null) {
			int desIty = App.getContext().getResources().getDisplayMetrics().densityDpi;
			float dp = px / (desIty / 160f);
			return dp;
		} else {
			return px;
		}
	}

    /**
     * Uses the float density and rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 and
     * becomes 26.
     */
    public static int dpToPx(int dp, Context context) {
        if (context != null) {
            float density = App.getContext().getResources().getDisplayMetrics().density;
            return Math.round((float) dp * density);
        } else {
            return dp;
        }
    }

    /**
     * Case-insensitive match against the stored login, screen name or full name; a null name is
     * never the current user, and a null stored value simply fails its comparison.
     */
    public static boolean isMySelf(String mInputUserName) {
        if (mInputUserName != null && (mInputUserName.toString().equalsIgnoreCase(App.getPreferences().getUserLogin())
                || mInputUserName.equalsIgnoreCase(App.getPreferences().getScreenName())
                || mInputUserName.equalsIgnoreCase(App.getPreferences().getAllName()))) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Logs the request name and URL, then each parameter. Names containing "password" are masked
	 * as *** in the per-parameter line and left out of the joined text in sb, which separates the
	 * other pairs with "&".
	 */
	public static void showInformationRequest(String className, String requestName, String urlServer, ArrayList<NameValuePair> params) {
		Log.d(TAG, " method showInformationRequest: requestName=" + requestName + ", urlServer=" + urlServer
				+ ", params=" + (params != null ? Integer.valueOf(params.size()) : null));

		StringBuffer sb = new StringBuffer();

		if (!TextUtils.isEmpty(requestName) && !TextUtils.isEmpty(urlServer)) {
			Log.d(TAG, requestName + " " + urlServer);
		}

		if (params != null) {
			sb.append("\n parameters post data : ");
			for (int i = 0; i < params.size(); i++) {
				if (i == (params.size() - 1)) {
					if (!params.get(i).getName().contains("password"))
						sb.append(params.get(i).getName() + "=" + params.get(i).getValue());
				} else {
					if (!params.get(i).getName().contains("password"))
						sb.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
				}
				// password values are never written to the log
				Log.d(TAG, " method showInformationRequest: Name=" + params.get(i).getName() + ", value="
						+ (params.get(i).getName().contains("password") ? "***" : params.get(i).getValue()));
			}
			Log.d(TAG, " method showInformationRequest: sb=" + sb.toString());
		} else {
			Log.d(TAG, " method showInformationRequest : no parameters post data");
		}
	}

    /**
     * Reads the whole entity into memory and decodes it with the platform default charset. A null
     * entity gives null; if writeTo fails midway, whatever was written before the IOException is
     * still returned.
     */
    public static String showEntityContent(HttpEntity entity) {
        String text = null;
        if (entity != null) {
            // The buffer size comes from the declared content length; an unknown length of -1
            // starts from an empty buffer that grows as needed.
            ByteArrayOutputStream outstream = new ByteArrayOutputStream(Math.max(0, (int) entity.getContentLength()));
            try {
                entity.writeTo(outstream);
            } catch (IOException e) {
                e.printStackTrace();
                logUserException(e);
            }
            text = new String(outstream.toByteArray());
        }
        return text;
    }

	/**
	 * Hide Soft KeyBoard
	 * 
	 * @param activity
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Falls back to the window's decor view when no view currently has focus.
			View focusView = activity.getCurrentFocus();
			if (focusView == null) {
				focusView = activity.getWindow().getDecorView();
			}
			// The flags value 0 asks for the hide without limiting it to implicitly shown
			// keyboards.
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}


	/**
	 * Set field spinner value
	 * 
	 * @param value
	 * @param mSpinner
	 * @return String
	 */
	public static String setSpinnerBinary(String value, Spinner mSpinner) {
		// Maps the yes code to spinner position 0 and returns "0"; any other value, null included,
		// selects position 1 and returns "1". With a null spinner nothing is selected and "1" is
		// returned.
		String returnValue = "1";
		if (mSpinner != null) {
			if (AppConstants.CODE_YES.equals(value)) {
				mSpinner.setSelection(0);
				returnValue = "0";
			} else {
				mSpinner.setSelection(1);
			}
		}
		return returnValue;
	}

	/**
	 * Inverts the level into a code: 2 gives "0", 1 gives "1", and every other level, 0 and
	 * negatives included, gives "2".
	 */
	public static String getCodePrivacySettings(int profileLevel) {
		if (profileLevel == 2) {
			return String.valueOf(0);
		} else if (profileLevel == 1) {
			return String.valueOf(1);
		} else {
			return String.valueOf(2);
		}
	}

	/**
	 * @param settingPosition
	 * @return weight setting code
	 * */
	public static String getCodePrivacySettingsWeight(int settingPosition) {
		// Position 1 gives "0"; every other position, 0 included, gives "1".
		int returnPosition = 1;
		if (settingPosition == 1) {
			returnPosition = 0;
		}
		return String.valueOf(returnPosition);
	}

	/**
	 * Set value privacy of spinner
	 * 
	 * @param value
	 * @param mSpinner
	 * @return
	 */
	public static String setSpinnerPrivacy(String value, Spinner mSpinner) {
		// The returned code equals the spinner position chosen: "0" selects 2 and returns "2", "1"
		// selects 1 and returns "1", and any other non-null text selects 0 and returns "0". A null
		// value selects 0 but returns "2", and a null spinner is left alone with "2" returned.
		String returnValue = "2";
		if (mSpinner != null) {
			if (value != null) {
				if (!value.equals("0")) {
					returnValue = "1";
					if (!value.equals("1")) {
						returnValue = "0";
					}
				}
				mSpinner.setSelection(Integer.valueOf(returnValue));
			} else {
				mSpinner.setSelection(0);
			}
		}
		return returnValue;
	}

	/**
	 * Set value privacy of weight spinner
	 * 
	 * @param value
	 * @param mSpinner
	 * @return
	 */
	public static String setSpinnerPrivacyWeight(String value, Spinner mSpinner) {
		// "0" selects position 1 and returns "0"; any other non-null text selects position 0 and
		// returns "1". A null value selects 0 and a null spinner is left alone; both return "1".
		int returnValue;
		String privacyValue = "1";
		if (mSpinner != null) {
			if (value != null) {
				if (value.equals("0")) {
					returnValue = 1;
					privacyValue = "0";
				} else {
					returnValue = 0;
					privacyValue = "1";
				}
				mSpinner.setSelection(returnValue);
			} else {
				mSpinner.setSelection(0);
			}
		}
		return privacyValue;
	}

	/**
	 * @param creditCard
	 * @return
	 */
	public static String getCodeCreditCard(String creditCard) {
		// Compares the label case-insensitively with the account_settings_card string array: the
		// first entry gives "1", the second "2". An empty label, or one that matches neither,
		// gives "1". A non-empty label that misses the first entry needs the array to have a
		// second entry, or the lookup throws ArrayIndexOutOfBoundsException.
		String[] creditCardAccount = App.getContext().getResources().getStringArray(R.array.account_settings_card);

		String creditCardCode = "1";
        if (TextUtils.isEmpty(creditCard)) {
            creditCardCode = "1";
        } else if (creditCard.equalsIgnoreCase(creditCardAccount[0])) {
            creditCardCode = "1";
        } else if (creditCard.equalsIgnoreCase(creditCardAccount[1])) {
            creditCardCode = "2";
        } else if (creditCard.equalsIgnoreCase(creditCardAccount[1])) {
            creditCardCode = "3";
        }
        return creditCardCode;
    }

	/**
	 * Set value of spinner
	 * 
	 * @param value
	 * @param mSpinner
	 * @return
	 */
	public static String setSpinner(String value, Spinner mSpinner) {
		// The value is a position index parsed with Integer.valueOf, so non-numeric text throws
		// NumberFormatException to the caller. A null value with a spinner returns "1" and leaves
		// the selection alone; a null spinner returns the value as given, possibly null.
		if (mSpinner != null) {
			if (value != null) {
				mSpinner.setSelection(Integer.valueOf(value));
				Log.d(TAG, " value = " + value);
			} else {
				value = "1";
			}
		}
		return value;
	}

	/**
	 * Set value of spinner
	 * 
	 * @param value
	 * @param mSpinner
	 * @return
	 */
	public static String setSpinner(String value, ArrayAdapter<CharSequence> adapter, Spinner mSpinner) {
		// Selects the adapter position whose item equals the value; getPosition returns -1 when no
		// item matches, and that -1 is passed on to setSelection. Null handling matches the
		// overload above.
		if (mSpinner != null) {
			if (value != null) {
				mSpinner.setSelection(adapter.getPosition(value));
				Log.d(TAG, "position in spinner = " + adapter.getPosition(value) + " value = " + value);
			} else {
				value = "1";
			}
		}
		return value;
	}

	/**
	 * Set value of spinner
	 * 
	 * @param value
	 * @param mSpinner
	 * @return
	 */
	public static String setSpinnerYear(String value, ArrayAdapter<String> adapter, Spinner mSpinner) {
		// Replaces the adapter contents with the single value, so afterwards the spinner offers
		// only that year at position 0. The adapter is changed in place, so any other code sharing
		// it sees the change.
		if (mSpinner != null) {
			if (value != null) {
				adapter.clear();
				adapter.insert(value, 0);
				mSpinner.setSelection(adapter.getPosition(value));
				Log.d(TAG, "position in spinner = " + adapter.getPosition(value) + " value = " + value);
			} else {
				value = "1";
			}
		}
		return value;
	}

	/**
	 * Set value to button
	 * 
	 * @param value
	 * @param mButton
	 * @return
	 */
	public static String setSpinner(String value, Button mButton) {
		// This overload writes the value as the button's text; a null value leaves the text alone
		// and returns "1".
		if (mButton != null) {
			if (value != null) {
				mButton.setText(value);
				Log.d(TAG, "Button value = " + value);
			} else {
				value = "1";
			}
		}
		return value;
	}

	/**
	 * Set value gender of spinner
	 * 
	 * @param value
	 * @param mSpinner
	 * @return
	 */
	public static String setSpinnerGender(String value, ArrayAdapter<CharSequence> adapter, Spinner mSpinner) {
		// SEX[0] selects position 0 and gives MALE, SEX[1] selects 1 and gives FEMALE, both
		// compared case-insensitively; anything else, null included, falls back to position 0 and
		// MALE. A null spinner returns MALE with no selection made.
		String gender = ProfileConstants.MALE;
		if (mSpinner != null) {
			if (value != null && value.equalsIgnoreCase(AppConstants.SEX[0])) {
				gender = ProfileConstants.MALE;
				mSpinner.setSelection(0);
				Log.d(TAG, "position in spinner = " + value);
			} else if (value != null && value.equalsIgnoreCase(AppConstants.SEX[1])) {
				gender = ProfileConstants.FEMALE;
				mSpinner.setSelection(1);
				Log.d(TAG, "position in spinner = " + value);
			} else {
				gender = ProfileConstants.MALE;
				mSpinner.setSelection(0);
				Log.d(TAG, "position in spinner = " + value);
			}
		}

		return gender;
	}

	/**
	 * @param isAppName
	 * @return app name as title, otherwise the "oops" label
	 */
	public static String getDialogTitle(boolean isAppName) {
		if (isAppName) {
			return App.getContext().getString(R.string.app_name);
		} else {
			return App.getContext().getString(R.string.label_oops);
		}
	}

	/**
	 * Picks the app name or the oops label as title and delegates to showConfirmationMessagePopup,
	 * which shows nothing when the title or message is empty or the context is null.
	 */
	public static void showMessage(Context context, boolean isAppName, String message) {
		Log.d(TAG, ": showMessage: message=" + message);
		String title;
		if (isAppName) {
			title = getDialogTitle(isAppName);
		} else {
			title = getDialogTitle(isAppName);
		}
		String result = App.getContext().getString(R.string.label_ok);
		showConfirmationMessagePopup(context, title, message, result);

	}

    /**
     * Same as above with a caller-supplied title; an empty title also suppresses the dialog.
     */
    public static void showMessage(Context context, String title, String message) {
        String result = App.getContext().getString(R.string.label_ok);
        showConfirmationMessagePopup(context, title, message, result);

    }

	/**
	 * Cho phep show thong bao voi noi dung co link underline.
	 * 
	 * @param context
	 * @param isAppName
	 * @param message
	 */
	public static void showMessageHyperlink(Context context, boolean isAppName, String message) {
		// Builds its dialog through showContactUsPopupHyperlink, where the contact-us label inside
		// the message becomes a clickable span that opens the contact screen.
		String title;
		if (isAppName) {
			title = App.getContext().getString(R.string.app_name);
		} else {
			title = App.getContext().getString(R.string.label_oops);
		}
		String result = App.getContext().getString(R.string.label_ok);
		showContactUsPopupHyperlink(context, title, message, result);
	}

	/**
	 * Routed through showConfirmationMessagePopupOld, which shows nothing when the picker is null
	 * or the activity is finishing.
	 */
	public static void showMessage(Context context, boolean isAppName, String message,
			DatePickerDialog mDatePicker) {
		String title;
		if (isAppName) {
			title = getDialogTitle(isAppName);
		} else {
			title = getDialogTitle(isAppName);
		}
		String result = App.getContext().getString(R.string.label_ok);
		showConfirmationMessagePopupOld(context, title, message, result, mDatePicker);

	}

	/**
	 * Can be called from a worker thread, because the dialog work is handed to runOnUiThread; a
	 * null activity does nothing. getGenDialog may return null, and then nothing is shown.
	 */
	public static void showMessageWarningStorage(final Activity activity, final String message) {
		if (activity != null) {
			new AlertDialog.Builder(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);

			// Builds and shows the dialog on the UI thread; pressing the positive button finishes
			// the activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogHelper.GenDialogCallBack dialogCallback = new DialogHelper.GenDialogCallBack() {

						@Override
						public void onPositive(View v) {
							activity.finish();
						}

						@Override
						public void onNegative(View v) {
						}

						@Override
						public void onCancel(View v) {
						}

					};
					// The negative and cancel callbacks are empty, so only the positive path
					// finishes the activity.
					AlertDialog mGenDialog = DialogHelper.getGenDialog(activity, App.getContext().getString(R.string.app_name),
							message, null, App.getContext().getString(R.string.gen_ok), null, dialogCallback, null, false, true, true);

					if (mGenDialog != null) {
						mGenDialog.show();
					}

				}
			});
		}
	}

	/**
	 * Adds 0.5 so that a later cast to int rounds to nearest; the float itself is returned, so 10
	 * dp at density 2 yields 20.5 until the caller truncates it to 20.
	 */
	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		return dp * scale + 0.5f;
	}

	/**
	 * scaledDensity includes the user's font-size setting, so the same sp gives more pixels when
	 * the system font is enlarged; no rounding offset is added here, unlike dp2px.
	 */
	public static float sp2px(Resources resources, float sp) {
		final float scale = resources.getDisplayMetrics().scaledDensity;
		return sp * scale;
	}

	/**
	 * Colors the text found between wordStart and wordEnd. Both words go into the regex as pattern
	 * syntax, not as literal text, so characters such as . or ( in them change the pattern. A null
	 * context or any empty argument returns null.
	 */
	public static SpannableStringBuilder retrieveNameCommitment(Context context, String text,
			String wordStart, String wordEnd) {
		if (context != null && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(wordStart)
				&& !TextUtils.isEmpty(wordEnd)) {
			Log.d(TAG, "retrieveNameCommitment: text=" + text);
			SpannableStringBuilder mSpannable = new SpannableStringBuilder(text);
			String lookfor = "(?<=\\b" + wordStart + "\\b).*?(?=\\b" + wordEnd + "\\b)";
			Pattern pattern = Pattern.compile(lookfor);
			Matcher matcher = pattern.matcher(text);
			ArrayList<String> list = new ArrayList<String>();

			while (matcher.find()) {
				list.add(matcher.group());
			}
			// After the loop, word holds only the last match, so when several spans qualify only
			// the last one is colored; with no match the uncolored builder is returned.
			String word = null;
			if (list.size() > 0) {
				Log.d(TAG, "list word :");
				for (Iterator<String> iterator = list.iterator(); iterator.hasNext();) {
					word = (String) iterator.next();
					Log.d(TAG, "" + word);
				}

				if (word != null) {
					mSpannable = StringHelper.applySpanWithColor(context, text, word, App.getContext().getResources()
							.getColor(R.color.stickk_orange_peach));
				}

			}
			return mSpannable;
		}
		return null;
	}

    public static void openWebpageWithBrowser(Context context, String urlWeb) {
        if (context != null) {
            Intent intentBrowser;
            if (urlWeb.contains("https://") || urlWeb.contains("http://")) {
                intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWeb));
            } else {
                urlWeb = "https://" + urlWeb;
                intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWeb));
            }
            context.startActivity(intentBrowser);
        }
    }

    /**
     * Add file to Gallery
     * @param path
     *        path of file
     */
    public static void addMediaToGallery(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Sorts the caller's list in place, largest first, and returns that same list object; null or
     * empty lists come back unchanged.
     */
    public static ArrayList<Integer> sortingByDateDescending(ArrayList<Integer> mILogCommitment) {
        if (mILogCommitment != null && mILogCommitment.size() > 0) {
            Collections.sort(mILogCommitment, new Comparator<Integer>() {
                @Override
                public int compare(final Integer object1, final Integer object2) {
                    return object2.compareTo(object1);
                }
            });
        }
        return mILogCommitment;
    }

    /**
     * Same in-place sort, smallest first.
     */
    public static ArrayList<Integer> sortingByDateAscending(ArrayList<Integer> mILogCommitment) {
        if (mILogCommitment != null && mILogCommitment.size() > 0) {
            Collections.sort(mILogCommitment, new Comparator<Integer>() {
                @Override
                public int compare(final Integer object1, final Integer object2) {
                    return object1.compareTo(object2);
                }
            });
        }
        return mILogCommitment;
    }

    /**
     * Fills label_date_format4 with four arguments in this order: the today label, the month name,
     * the two-digit day and the four-digit year. The catch branch falls back to the first month
     * name if the month text ever fails to parse.
     */
    public static String getDateToday() {
        Date now = Calendar.getInstance().getTime();
        String today = App.getContext().getString(R.string.label_today);
        String day = (String) DateFormat.format("dd", now);
        String mo = (String) DateFormat.format("MM", now);
        String yr = (String) DateFormat.format("yyyy", now);
        String monthIndex;
        String mTime = "";
        try {
            monthIndex = MONTH[Integer.valueOf(mo).intValue() - 1];
            mTime = String.format(App.getContext().getString(R.string.label_date_format4), today, monthIndex,
                    String.valueOf(day), String.valueOf(yr));
        } catch (NumberFormatException ex) {
            Log.d(TAG, "method getDateToday : NumberFormatException occur and message = " + ex.getMessage());
            monthIndex = MONTH[0];
            mTime = String.format(App.getContext().getString(R.string.label_date_format4), today, monthIndex,
                    String.valueOf(day), String.valueOf(yr));
            logUserException(ex);
        }
        return mTime;
	}

	/**
	 * @return list ArrayList<String> of Starting day
	 */
	public static ArrayList<String> getListStartingDay() {
		// Returns eight labels: entry 0 names today with the today label, and entries 1 to 7 name
		// each of the next seven days by weekday, all in the label_date_format4 layout. Adding to
		// DAY_OF_YEAR rolls over month and year ends.
		ArrayList<String> listDay = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			if (i == 0) {
				Calendar calendarDate = Calendar.getInstance();
				Date now = calendarDate.getTime();
				String today = App.getContext().getString(R.string.label_today);
				String day = (String) DateFormat.format("dd", now);
				String mo = (String) DateFormat.format("MM", now);
				String yr = (String) DateFormat.format("yyyy", now);

				calendarDate.get(Calendar.DAY_OF_WEEK);
                String reportingDay = String.format(App.getContext().getString(R.string.label_date_format4), today,
                        MONTH[Integer.valueOf(mo).intValue() - 1], String.valueOf(day), String.valueOf(yr));
				listDay.add(reportingDay);
				Log.d(TAG, "reporting day : " + reportingDay);
			} else {
				Calendar calendarDate = Calendar.getInstance();
				calendarDate.add(Calendar.DAY_OF_YEAR, i);
				Date now = calendarDate.getTime();

				int myDay = calendarDate.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK is 1 for Sunday, hence the minus one for the array index.
				String mToday = DAY_OF_WEEK[myDay - 1];
				String day = (String) DateFormat.format("dd", now);
				String mo = (String) DateFormat.format("MM", now);
				String yr = (String) DateFormat.format("yyyy", now);
                String reportingDay = "";
                try {
                    reportingDay = String.format(App.getContext().getString(R.string.label_date_format4), mToday,
                            MONTH[Integer.valueOf(mo).intValue() - 1], String.valueOf(day), String.valueOf(yr));
                } catch (NumberFormatException ex) {
                    Log.d(TAG, "method getListStartingDay : NumberFormatException occur and message = " + ex.getMessage());
                    reportingDay = String.format(App.getContext().getString(R.string.label_date_format4), mToday,
                            MONTH[0], String.valueOf(day), String.valueOf(yr));
                    logUserException(ex);
                }
				listDay.add(reportingDay);
				Log.d(TAG, "reporting day : " + reportingDay);
			}
		}
		return listDay;
	}

	public static ArrayList<String> getCardExpiredYear() {
		// Eleven entries: the current year and the ten after it, in increasing order, as
		// four-digit strings.
		ArrayList<String> listYears = new ArrayList<String>();
		for (int i = 0; i < 11; i++) {

			Calendar calendarDate = Calendar.getInstance();
			calendarDate.add(Calendar.YEAR, i);
			Date now = calendarDate.getTime();

			String expiredYear = (String) DateFormat.format("yyyy", now);
			listYears.add(expiredYear);
			Log.d(TAG, "CardExpiredYear : " + expiredYear);

		}
		return listYears;
	}

    /**
     * @param numberDay
     * @return formatted end date of the commitment
     */
    public static String getEndCommitmentInWeek(int numberDay) {
        // Date numberDay days from now in label_date_format2 (month name, day, year); a negative
        // count returns null and zero gives today.
        String returnMyCommitment = null;
        if (numberDay >= 0) {
            Calendar calendarDate = Calendar.getInstance();
            calendarDate.add(Calendar.DAY_OF_YEAR, numberDay);
            Date now = calendarDate.getTime();

            String day = (String) DateFormat.format("dd", now);
            String mo = (String) DateFormat.format("MM", now);
            String yr = (String) DateFormat.format("yyyy", now);
            try {
                returnMyCommitment = String.format(App.getContext().getString(R.string.label_date_format2),
                        MONTH[Integer.valueOf(mo).intValue() - 1], String.valueOf(day), String.valueOf(yr));
            } catch (NumberFormatException ex) {
                Log.d(TAG, "method getHeightFeet : NumberFormatException occur and message = " + ex.getMessage());
                returnMyCommitment = String.format(App.getContext().getString(R.string.label_date_format2),
                        MONTH[0], String.valueOf(day), String.valueOf(yr));
                logUserException(ex);
            }
            Log.d(TAG, "my commitment ends : " + returnMyCommitment);
        }
        return returnMyCommitment;
    }

	/**
	 * @param numberDay
	 * @return formatted end date of the commitment
	 */
	public static String getEndCommitmentOfOneShot(int numberDay) {
		// Like getEndCommitmentInWeek but with the weekday name in front, using
		// label_date_format4; negative counts return null.
		String returnMyCommitment = null;
		if (numberDay >= 0) {
			Calendar calendarDate = Calendar.getInstance();
			calendarDate.add(Calendar.DAY_OF_YEAR, numberDay);
			Date now = calendarDate.getTime();

			int myday = calendarDate.get(Calendar.DAY_OF_WEEK);
			String mToday = DAY_OF_WEEK[myday - 1];
			String myDay = (String) DateFormat.format("dd", now);
			String mo = (String) DateFormat.format("MM", now);
			String yr = (String) DateFormat.format("yyyy", now);
			try {
				returnMyCommitment = String.format(App.getContext().getString(R.string.label_date_format4), mToday, MONTH[Integer.valueOf(mo).intValue() - 1],
						String.valueOf(myDay), String.valueOf(yr));
			} catch (NumberFormatException ex) {
				Log.d(TAG, "method getHeightFeet : NumberFormatException occur and message = " + ex.getMessage());
				returnMyCommitment = String.format(App.getContext().getString(R.string.label_date_format4), mToday, MONTH[0], String.valueOf(myDay),
						String.valueOf(yr));
				logUserException(ex);
			}
			Log.d(TAG, "my commitment ends : " + returnMyCommitment);
		}
		return returnMyCommitment;
	}

	/**
	 * @param numberDay
	 * @return
	 */
	public static Calendar getDateOfNumberDay(int numberDay) {
		// Counts of zero or below return today unchanged rather than a past date.
		Calendar calendarDate = Calendar.getInstance();
		if (numberDay > 0)
			calendarDate.add(Calendar.DAY_OF_YEAR, numberDay);
		return calendarDate;
	}


    /**
     * Formats today plus numDays like getEndCommitmentInWeek: month name, day and year in
     * label_date_format2, or null for negative counts.
     */
    public static String getCommitmentDateInDay(final int numDays) {
        String output = null;
        String day = "";
        String month = "";
        String year = "";

        if (numDays >= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, numDays);

            Date date = calendar.getTime();
            day = (String) DateFormat.format("dd", date);
            month = (String) DateFormat.format("MM", date);
            year = (String) DateFormat.format("yyyy", date);
            try {
                output = String.format(App.getContext().getString(R.string.label_date_format2),
                        MONTH[Integer.valueOf(month) - 1], String.valueOf(day),
                        String.valueOf(year));
            } catch (NumberFormatException e) {
                Log.d(TAG, "method getHeightFeet : NumberFormatException occur and message = " + e.getMessage());
                output = String.format(App.getContext().getString(R.string.label_date_format2),
                        MONTH[0], String.valueOf(day), String.valueOf(year));
                logUserException(e);
            }
            Log.d(TAG, "my commitment ends : " + output);
        }
        return output;
    }

    /**
     * Subtracts the end from the start, so the gap is positive only when the start date comes
     * later. A whole day is added before integer division: a gap of 1 ms gives 1, exactly 24 hours
     * gives 2 and 36 hours also gives 2. A zero or negative gap gives "0".
     */
    public static String getNumberDayBetween2Dates(final Date userStartDate, final Date userEndDate) {
        long differentMiliseconds = userStartDate.getTime() - userEndDate.getTime();
        if (differentMiliseconds > 0) {
            // count days, rounding any partial day up
            return String.valueOf((differentMiliseconds + 86400000L) / 86400000L);
        }
        return String.valueOf(0);
    }

    /**
     * If the text contains the today label, the current weekday name is returned; otherwise the
     * text before the first comma, or the whole text when it has no comma. Null input returns
     * null.
     */
    public static String getStartDay(String displayDate) {
        String startDay = null;
        if (displayDate != null) {
            if (displayDate.contains(App.getContext().getString(R.string.label_today))) {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                startDay = DAY_OF_WEEK[day];
            } else {
                String tmpStartDay[] = displayDate.split(",");
                startDay = tmpStartDay[0];
            }
        }
        return startDay;
    }

    /**
     * Turns a decimal comma into a point: "12,5" becomes "12.5". Only the first two
     * comma-separated parts are kept, so "1,2,3" becomes "1.2".
     */
    public static String formatFloatWithCommaToString(String value) {
        if (value != null && value.contains(",")) {
            String valueTmp[] = value.split(",");
            value = valueTmp[0] + "." + valueTmp[1];
        }
        return value;
    }

    /**
     * Adds numDays to the caller's own Calendar, so the passed object is moved forward as a side
     * effect; the result is label_date_format2 text, or null when the calendar is null.
     */
    public static String getDateFirstReportDue(Calendar calendar, final int numDays) {
        String output = null;
        if (calendar != null) {
            calendar.add(Calendar.DAY_OF_YEAR, numDays);

            Date date = calendar.getTime();
            String day = (String) DateFormat.format("dd", date);
            String month = (String) DateFormat.format("MM", date);
            String year = (String) DateFormat.format("yyyy", date);
            try {
                output = String.format(App.getContext().getString(R.string.label_date_format2),
                        MONTH[Integer.valueOf(month) - 1], String.valueOf(day),
                        String.valueOf(year));
            } catch (NumberFormatException e) {
                Log.d(TAG, "method getHeightFeet : NumberFormatException occur and message = " + e.getMessage());
                output = String.format(App.getContext().getString(R.string.label_date_format2),
                        MONTH[0], String.valueOf(day), String.valueOf(year));
                logUserException(e);
            }
            Log.d(TAG, "my first report due commitment  : " + output);
        }
        return output;
    }

    /**
     * convert kilogram weight into pound
     */
    public static String convertKgToLbs(float weight) {
        // 10 kg gives 22.0462 before the value is handed to StringHelper as text.
        weight = weight * 2.20462F;
        return StringHelper.displayFloatWith2Decimal(String.valueOf(weight));
    }

    /**
     * convert pound weight into kilogram
     */
    public static String convertLbsToKg(float weight) {
        // 100 lbs gives 45.3592 before the value is handed to StringHelper as text.
        weight = weight * 0.453592F;
        return StringHelper.displayFloatWith2Decimal(String.valueOf(weight));
    }

    /**
     * Drops a "cm" suffix and parses the rest: "175 cm" gives 175.0. Null or unparsable text gives
     * 0.
     */
    public static Float getHeightMetricSelected(String value) {
        float heightValueSelected = 0;
        if (value != null) {
            value = value.replace("cm", "").trim();
            heightValueSelected = getFloatValueOf(value);
            Log.d(TAG, "method getHeightSelected : value = " + heightValueSelected);
        }
        return heightValueSelected;
    }

    /**
     * Total inches from feet'inches text: "5'10" gives 5 × 12 + 10 = 70. The inch part is parsed
     * as it stands, so a trailing double quote, as in 5'10", makes it unparsable; it then counts
     * as 0 and the total is 60.
     */
    public static Float getHeightImperialSelected(String value) {
        float heightValueSelected = 0;
        if (value != null) {
            String feet = getHeightFeet(value);
            String inch = getHeightInch(value);

            float heightFeetValue = getFloatValueOf(feet);
            float heightInchValue = getFloatValueOf(inch);

            heightValueSelected = heightFeetValue * 12 + heightInchValue;
            Log.d(TAG, "method getHeight2Selected : value = " + heightValueSelected);
        }
        return heightValueSelected;
    }

    /**
     * Whole metres from centimetre text: "175 cm" gives "1". Decimal text such as "175.5" does not
     * parse as an integer and gives "0".
     */
    public static String getHeightM(String value) {
        int m = 0;
        if (value != null) {
            value = value.replace("cm", "").trim();
            int cm = getIntegerValueOf(value);
            m = cm / 100;
            Log.d(TAG, "method getHeightM : m = " + m);
        }
        return String.valueOf(m);
    }

    /**
     * Centimetres left over after whole metres: "175 cm" gives "75".
     */
    public static String getHeightCM(String value) {
        int cm = 0;
        if (value != null) {
            value = value.replace("cm", "").trim();
            int valueInInteger = getIntegerValueOf(value);
            cm = valueInInteger % 100;
            Log.d(TAG, "method getHeightCM : cm = " + cm);
        }
        return String.valueOf(cm);
    }

    /**
     * Text before the first apostrophe, parsed and printed as a float: "5'10" gives "5.0". Without
     * an apostrophe the whole text is parsed.
     */
    public static String getHeightFeet(String value) {
        if (value != null) {
            value = value.split("'")[0];
            float feet = getFloatValueOf(value);
            Log.d(TAG, "method getHeightFeet : feet = " + feet);
            return String.valueOf(feet);
        }
        return "0";
    }

    /**
     * Text after the first apostrophe, returned raw and unparsed: "5'10" gives "10". With no inch
     * part, as in "5" or "5'", the index error is caught and "0" is returned; with more
     * apostrophes only the second piece is kept.
     */
    public static String getHeightInch(String value) {
        Log.d(TAG, "method getHeightInch: size=" + value);
        String inch = "0";
        if (value != null) {
            try {
                String[] valueTmp = value.split("'");
                inch = valueTmp[1];
                Log.d(TAG, "method getHeightInch : inch = " + inch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inch;
    }

    /**
     * Fails when the picked date is earlier than this instant, time of day included, so today with
     * an earlier hour counts as past. On failure the wrong-date message goes through the
     * date-picker variant of showMessage.
     */
    public static boolean valideDate(Context context, Calendar selectedDate, DatePickerDialog mDatePicker) {
        if (selectedDate.compareTo(Calendar.getInstance()) == -1) {
            showMessage(context, false, App.getContext().getString(R.string.label_message_wrong_date),
                    mDatePicker);
            return false;
        }
        return true;
    }

    /**
     * Accepts 1 to 52 weeks; anything else shows the error message and returns false.
     */
    public static boolean valideNumberWeek(Context context, int week) {
        Log.d(TAG, "method valideNumberWeek : number week = " + week);
        if (week > 0 && week < 53) {
            return true;
        }
        showMessage(context, false, App.getContext().getString(R.string.common_date_error_number_week));
        return false;
    }

    /**
     * Accepts 1 to 370 days; anything else shows the error message and returns false.
     */
    public static boolean valideNumberDay(Context context, int day) {
        Log.d(TAG, "method valideNumberDay : number day = " + day);
        if (day > 0 && day < 371) {
            return true;
        }
        showMessage(context, false, App.getContext().getString(R.string.common_date_error_number_week));
        return false;
    }

    /**
     * Matches only these exact zero spellings: "0.00" is true but "0.000" or "00" is false. A null
     * value throws.
     */
    public static boolean checkValue(String value) {
        return value.equals("0,00")
                || value.equals("0.00")
                || value.equals("0,0")
                || value.equals("0.0")
                || value.equals(",0")
                || value.equals(".0")
                || value.equals("0");
    }

    /**
     * Builds the dialog but does not show it; the caller calls show(). The context is cast to
     * Activity, so any other Context throws ClassCastException. A null return means the context
     * was null or finishing, or the message or button text was empty.
     */
    public static AlertDialog getConfirmationMessagePopupDontShowAgain(Context context,
                                                                      String title, String message,
                                                                      String buttonYesText, boolean isPositiveStyle,
                                                                      DialogHelper.GenDialogDontShowAgainCallBack callBack) {
        boolean isDisplayDialog = (context != null && !TextUtils.isEmpty(message)
                && !TextUtils.isEmpty(buttonYesText) && !((Activity) context).isFinishing());
        Log.d(TAG, "method getConfirmationMessagePopup :condition=" + isDisplayDialog);
        if (isDisplayDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View viewDialogErrorMessage = layoutInflater.inflate(R.layout.message_pop_up_confirmation, null);
            builder.setView(viewDialogErrorMessage);
            final AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Sets the enter and exit animation style on the window's attribute object before the
            // dialog is shown.
            wlp.windowAnimations = R.style.dialog_animation;
            TextView tvTitle = viewDialogErrorMessage.findViewById(R.id.txt_title_message_warning_exit);
            TextView tvMessage = viewDialogErrorMessage.findViewById(R.id.txt_message_warning_exit);
            final CheckBox dontShowAgain = viewDialogErrorMessage.findViewById(R.id.dialog_dont_show_again);
            dontShowAgain.setVisibility(View.VISIBLE);
            Button btnYes = (Button) viewDialogErrorMessage.findViewById(R.id.btn_yes_create_commitment);
            tvTitle.setText(title);
            tvMessage.setText(message);
            btnYes.setText(buttonYesText);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled first, then the callback receives the checkbox state
                    // as it is at click time. Closing by an outside touch reaches no callback.
                    dialog.cancel();
                    if (callBack != null) {
                        Log.d(TAG, "method getConfirmationMessagePopup :dontShowAgain=" + dontShowAgain.isChecked());
                        callBack.onPositive(v, dontShowAgain.isChecked());
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        return null;
    }

    /**
     * Same layout without the checkbox: the button only cancels, outside touches do not close the
     * dialog, and it is returned unshown, or null under the same conditions as above.
     */
    public static AlertDialog getConfirmationMessagePopup(Context context,
                                                          String title, String message,
                                                          String buttonYesText) {
        boolean isDisplayDialog = (context != null && !TextUtils.isEmpty(message)
                && !TextUtils.isEmpty(buttonYesText) && !((Activity) context).isFinishing());
        Log.d(TAG, "method getConfirmationMessagePopup :condition=" + isDisplayDialog);
        if (isDisplayDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View viewDialogErrorMessage = layoutInflater.inflate(R.layout.message_pop_up_confirmation, null);
            builder.setView(viewDialogErrorMessage);
            final AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = R.style.dialog_animation;
            TextView tvTitle = (TextView) viewDialogErrorMessage.findViewById(R.id.txt_title_message_warning_exit);
            TextView tvMessage = (TextView) viewDialogErrorMessage.findViewById(R.id.txt_message_warning_exit);
            Button btnYes = (Button) viewDialogErrorMessage.findViewById(R.id.btn_yes_create_commitment);
            tvTitle.setText(title);
            tvMessage.setText(message);
            btnYes.setText(buttonYesText);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        return null;
    }

    /**
     * Stops App's repeating display first, even when nothing ends up shown. A dialog appears only
     * for an Activity context that is not finishing, with non-empty message and button text and a
     * non-null picker.
     */
    public static void showConfirmationMessagePopupOld(Context context,
                                                       String title, String message,
                                                       String buttonYesText, final DatePickerDialog mDatePicker) {
        App.stopRepeatingDisplayManyTimes();
        if (context != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(buttonYesText)
                && mDatePicker != null && !((Activity) context).isFinishing()) {
            DialogHelper.GenDialogCallBack listener = new DialogHelper.GenDialogCallBack() {
                @Override
                public void onPositive(View view) {
                    mDatePicker.show();
                }

                @Override
                public void onNegative(View view) {

                }

                @Override
                public void onCancel(View view) {

                }
            };

            AlertDialog dialogConfirm = DialogHelper.getGenDialog(context, title, message, null, buttonYesText,
                    null, null, null, false, true, true);
            if (dialogConfirm != null) {
                dialogConfirm.show();
            }
        }
    }

    /**
     * Opens the FAQ/contact screen on its contact item. The context is cast to Activity for the
     * slide transition after startActivity, so a non-Activity context throws at that point.
     */
    public static void openContactUs(Context context) {
        Intent intent = new Intent(context, FaqContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", FaqContactActivity.CONTACT);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Returns the dialog without showing it. The contact-us label inside the message becomes a
     * clickable orange span, and LinkMovementMethod is what delivers taps to that span. Title and
     * button text are parsed as HTML, the message is not. A tap on the span opens the contact
     * screen and leaves the dialog open.
     */
    public static AlertDialog showContactUsPopupHyperlink(final Context context,
                                                          String title, String message,
                                                          String buttonYesText) {
        boolean isDisplayDialog = (context != null && !TextUtils.isEmpty(message)
                && !TextUtils.isEmpty(buttonYesText) && !((Activity) context).isFinishing());
        if (isDisplayDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View viewDialogErrorMessage = layoutInflater.inflate(R.layout.gen_dialog, null);
            builder.setView(viewDialogErrorMessage);
            final AlertDialog dialog = builder.create();
            DialogHelper.setDialogDefaultSetup(dialog);
            DialogHelper.setDialogDefaultAnimation(dialog);
            RobotoTextView tvTitle = (RobotoTextView) viewDialogErrorMessage.findViewById(R.id.gen_dialog_title);
            RobotoTextView tvMessage = (RobotoTextView) viewDialogErrorMessage.findViewById(R.id.gen_dialog_message);
            RobotoButton btnYes = (RobotoButton) viewDialogErrorMessage.findViewById(R.id.gen_dialog_primary_button);
            SpannableString spannableString = SpannableString.valueOf(message);
            StringHelper.applySpan(spannableString, App.getContext().getString(R.string.label_contact_us_in_faq),
                    new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
                        @Override
                        public void onClick(View widget) {
                            Tools.openContactUs(context);
                        }
                    });
            tvTitle.setText(Html.fromHtml(title));
            btnYes.setText(Html.fromHtml(buttonYesText));
            tvMessage.setText(spannableString);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        return null;
    }

    /**
     * Rounds half up at the given decimals by scaling: 12.345 with 1 digit becomes 123.45, then
     * 123, then 12.3. Math.round on a float returns an int, so very large products are clamped to
     * the int range.
     */
    public static float round(float nbr, int digit) {
        float exp = (int) Math.pow(10, digit);
        float round = Math.round(nbr * exp) / exp;
        return round;
    }

    /**
     * Method getBMI
     * This method use to calculate bmi value
     */
    public static float getBMI(Float weight, Float height, boolean isMetric) {
        // Imperial BMI is 703 × lb / in²; metric is kg / m², so metric height must be in metres
        // here, while calculateBMI takes centimetres. 70 kg at 1.75 m gives 70 / 3.0625 = 22.86,
        // rounded to 22.9; 154 lb at 69 in gives 108262 / 4761, rounded to 22.7. A zero or
        // negative input gives 0, and null arguments throw on unboxing.
        int LBS_KG = 703;
        if (isMetric) {
            LBS_KG = 1;
        }
        Log.d(TAG, "method getBMI: weight=" + weight + ", height=" + height + ", isMetric=" + isMetric);
        Float bmi = 0f;
        if ((height > 0) && (weight > 0)) {
            bmi = round(LBS_KG * weight / (height * height), 1);
        }
        Log.d(TAG, "method getBMI: bmi=" + bmi);
        return bmi;
    }

    /**
     * Method getWeightForMinimumBMI
     * This method use to estimate weight value to have BMI ~ 18.5
     */
    public static float getWeightForMinimumBMI(Float weight, boolean isMetric) {
        // The argument is squared, multiplied by 18.5 and divided by 703 or 1, so it stands where
        // height stands in the BMI formula: 1.75 metric gives 56.66 and 69 imperial gives 125.29.
        // A zero or negative argument gives 0.
        int LBS_KG = 703;
        if (isMetric) {
            LBS_KG = 1;
        }
        Float weightFloat = 0f;
        if (weight > 0) {
            weightFloat = (float) (weight * weight * 18.5F / LBS_KG);
        }
        return weightFloat;
    }

    /**
     * Returns null when height is zero or negative. Otherwise the map holds the critical-weight
     * flag (45.36 kg or 137 lb and below), the critical-BMI flag (below 18.5) and the BMI itself,
     * all as strings, and a dialog appears when BMI is under 18.5.
     */
    public static HashMap<String, String> calculateBMI(Context context, Float weight, Float height,
                                                       boolean isMetric) {
        HashMap<String, String> invalideGoal = null;
        if (height > 0 && !isMetric) {
            invalideGoal = new HashMap<String, String>();
            invalideGoal.put(AppConstants.LABEL_CRITICAL_WEIGHT, weight.floatValue() <=
                    137 ? String.valueOf(true) : String.valueOf(false));

            // Imperial branch: 703 × lb / in². The suggested weight is the one that reaches BMI
            // 18.5 at this height, truncated and then raised by one.
            Float bmi = (float) (703 * weight / (height * height));
            Float weightEstimation = (float) (18.5F * height * height / 703);
            Log.d(TAG, "value BMI = " + bmi);
            Log.d(TAG, "estimation value weight > 18,5 BMI = " + (weightEstimation.intValue() + 1));
            invalideGoal.put(AppConstants.LABEL_CRITICAL_BMI, bmi < 18.5 ? String.valueOf(true) : String.valueOf(false));
            invalideGoal.put(AppConstants.LABEL_VALUE_BMI, String.valueOf(bmi));
            if (bmi < 18.5) {
                String message = String.format(App.getContext().getString(R.string.message_error_bmi_weight_in_lbs),
                        String.valueOf(weightEstimation.intValue() + 1));
                showMessage(context, App.getContext().getString(R.string.label_bmi_too_low), message);
            }
        } else if (height > 0 && isMetric) {
            invalideGoal = new HashMap<String, String>();
            invalideGoal.put(AppConstants.LABEL_CRITICAL_WEIGHT, weight.floatValue() <=
                    45.36F ? String.valueOf(true) : String.valueOf(false));

            // Metric height is in centimetres, hence 10000: 50 kg at 170 cm gives 500000 / 28900 =
            // 17.3, under 18.5, so the message suggests 18.5 × 28900 / 10000 = 53.47, truncated to
            // 53, plus 1, giving 54 kg.
            Float bmi = (float) (10000 * weight / (height * height));
            Float weightEstimation = (float) (18.5F * height * height / 10000.0F);
            Log.d(TAG, "value BMI = " + bmi);
            Log.d(TAG, "estimation value weight > 18,5 BMI = " + (weightEstimation.intValue() + 1));
            invalideGoal.put(AppConstants.LABEL_CRITICAL_BMI, bmi < 18.5 ? String.valueOf(true) : String.valueOf(false));
            invalideGoal.put(AppConstants.LABEL_VALUE_BMI, String.valueOf(bmi));
            if (bmi < 18.5) {
                String message = String.format(App.getContext().getString(R.string.message_error_bmi_weight_in_kg),
                        String.valueOf(weightEstimation.intValue() + 1));
                showMessage(context, App.getContext().getString(R.string.label_bmi_too_low), message);
            }
        }

        return invalideGoal;
    }

    /**
     * Epoch-second text becomes "month day year" text with the month name cut to its first three
     * characters; values of 1 or less, unparsable text included, return null. A month name shorter
     * than three characters would make substring throw.
     */
    public static String formatDateWithTime(String dateTime) {
        long timeLong = getLongValueOf(dateTime);
        String dateTimeStr = null;
        if (timeLong > 1) {
            String year;
            String hour, minute, AMPM;
            String month, day;
            month = getMonthOfDate(timeLong);
            year = getYearOfDate(timeLong);
            day = getDayOfDate(timeLong);

            // label_date_format2 takes the month, the day and the year in that order.
            dateTimeStr = String.format(App.getContext().getString(R.string.label_date_format2),
                    month.substring(0, 3), day, year);

            hour = getHourOfDate(timeLong);
            minute = getMinuteOfDate(timeLong);
            AMPM = getAMPMOfDate(timeLong);
        }

        return dateTimeStr;
    }

    public static boolean isEmailAddress(final String emailAddress) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(emailAddress);
        boolean result = !TextUtils.isEmpty(emailAddress) && matcher.find();
        Log.d(TAG, "method isEmailAddress : " + result);
        return result;
    }

    public static boolean isContainsUrlLink(final String userInput) {
        Pattern pattern;
        Matcher matcher;
        final String URL_PATTERN = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        pattern = Pattern.compile(URL_PATTERN);
        matcher = pattern.matcher(userInput);
        boolean result = !TextUtils.isEmpty(userInput) && matcher.find();
        Log.d(TAG, "method isContainsUrlLink : " + result);
        return result;
    }

    /**
     * ASCII letters and digits only; the * quantifier lets an empty string pass, and null throws.
     */
    public static boolean isAlphaNumeric(String input) {
        String pattern = "^[a-zA-Z0-9]*$";
        if (input.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces single spaces with %20: "ann lee" becomes "ann%20lee" and a double space gives two
     * %20. String.split drops trailing empty pieces, so trailing spaces disappear, while a leading
     * space yields a leading %20.
     */
    public static String formatUsernameWithSpace(String childUsername) {
        if (!TextUtils.isEmpty(childUsername)) {
            String childUsernameTmp[] = childUsername.split(" ");
            if (childUsernameTmp != null && childUsernameTmp.length > 0) {
                int countRow = 0;
                for (String rowChildUsername : childUsernameTmp) {
                    if (countRow == 0) {
                        childUsername = rowChildUsername;
                    } else {
                        childUsername += "%20" + rowChildUsername;
                    }
                    countRow++;
                }
            }
        }
        Log.d(TAG, "method formatUsernameWithSpace : friend or foe = " + childUsername);
        return childUsername;
    }

    public static String getListContactEmail(String emails) {
        String result = "";
        if (!TextUtils.isEmpty(emails)) {
            // The alternation splits on any one of the four separators, so ", " yields an empty
            // piece between the comma and the space.
            String[] list = emails.split("(,)|(;)|(:)|( )");
            Log.d(TAG, "method getListContactEmail : list email ");
            int count = 0;
            if (list.length > 0) {
                for (String row : list) {
                    if (count == 0) {
                        result = row + "\n";
                    } else if (!result.contains(row)) {
                        result += "\n" + row;
                    }
                    count++;
                }
                Log.d(TAG, result);
            }
        }
        return result;
    }

    /**
     * Returns true only when the whole text matches Patterns.EMAIL_ADDRESS; a null target gives
     * false.
     */
    public static boolean isValideEmailOrUsername(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * True when the weight is outside the allowed range for the selected unit radio; the bounds
     * themselves are allowed, and any other radio id gives false.
     */
    public static boolean isNotMinOrMaxWeight(int checkedId, float weight) {
        boolean minOrMax = false;
        if (checkedId == R.id.radio_libs_weight) {
            if (weight < AppConstants.MIN_WEIGHT_IN_LBS) {
                return true;
            } else if (weight > AppConstants.MAX_WEIGHT_IN_LBS) {
                return true;
            }
        } else if (checkedId == R.id.radio_kg_weight) {
            if (weight < AppConstants.MIN_WEIGHT_IN_KG) {
                return true;
            } else if (weight > AppConstants.MAX_WEIGHT_IN_KG) {
                return true;
            }
        }
        return minOrMax;
    }

    /**
     * Parses epoch seconds and reports whether they lie after now; null or unparsable text gives
     * false.
     */
    public static boolean isUpcomingCommitment(final String userStartDate) {
        boolean upcoming = false;
        if (userStartDate != null) {
            long userStartDateLong = getLongValueOf(userStartDate);
            upcoming = isDateStartForFuture(userStartDateLong);
        }
        return upcoming;
    }

    /**
     * Scales width and height independently to the requested size, so the aspect ratio can change;
     * the height argument comes first. A null bitmap returns null.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Bitmap resizedBitmap = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);
            // "RECREATE" THE NEW BITMAP
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        }
        return resizedBitmap;
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to nearest: 10 dps at density 2.625
     * is 26.25 + 0.5, cast to 26.
     */
    public static int convertDpsToPx(final Resources res, final int dps) {
        final float scale = res.getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    /**
     * Loads bitmap from file.
     *
     * @param filePath       path to file to load cover from
     * @param targetSize     pixels; the larger original dimension divided by it gives the sample size
     * @param maxAllowedSize maximum file size (in bytes) which is allowed to load. Specify -1 to keep this parameter unbounded
     * @param inPreferQualityOverSpeed passed to the decoder options
     * @return initialized Bitmap instance or null on any error
     */
    public static Bitmap getBitmapFromPath(final String filePath, final int targetSize, final long maxAllowedSize, final boolean inPreferQualityOverSpeed) {
        // A maxAllowedSize of zero or less means no size limit. A missing file has length 0 and
        // fails exists(), so null is returned. The first decode reads only the bounds; the second
        // decodes with inSampleSize equal to the larger side divided by targetSize. A target of 0
        // throws ArithmeticException, which the Throwable catch turns into null, as it does for a
        // failed decode.
        try {
            File imageFile = new File(filePath);
            long fileSize = imageFile.length();
            if (maxAllowedSize > 0 && fileSize > maxAllowedSize)
                return null;
            if (imageFile.exists()) {
                // Decode only bounds - to avoid memory overhead
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                BitmapFactory.decodeFile(imageFile.getPath(), opts);

                // Check if sizes are valid
                if (opts.outWidth != -1 && opts.outHeight != -1) {
                    int origImageSize  =   opts.outHeight > opts.outWidth ?   opts.outHeight:opts.outWidth;
                    BitmapFactory.Options scaleOpt = new BitmapFactory.Options();
                    // A 4000-pixel side with target 1000 gives a sample size of 4. BitmapFactory
                    // treats values of 1 or less as 1 and rounds others down to a power of two, so
                    // a quotient of 3 decodes at half size.
                    scaleOpt.inSampleSize = origImageSize / targetSize;
                    scaleOpt.inPurgeable = true;
                    scaleOpt.inInputShareable = true;
                    scaleOpt.inPreferQualityOverSpeed = inPreferQualityOverSpeed;
                    Bitmap sampledBitmap =  BitmapFactory.decodeFile(imageFile.getAbsolutePath(), scaleOpt);
                    // After decoding, scaleOpt holds the sampled bitmap's own size, which is
                    // passed as the box, so scaledBitmap fits the bitmap into its current
                    // dimensions.
                    sampledBitmap = scaledBitmap(sampledBitmap, scaleOpt.outWidth, scaleOpt.outHeight);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                    }
                    return sampledBitmap;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Function which should return scaled to specified size bitmap image.
     *
     * @param origImage      source image to scale
     * @param targetWidth    width of the target box
     * @param targetHeight   height of the target box
     * @return new scaled Bitmap instance or source instance if no scaling is needed
     */
    public static Bitmap scaledBitmap(Bitmap origImage, final int targetWidth, final int targetHeight) {
        // Fits the image inside the box while keeping its aspect ratio: 400×200 into 100×100 has
        // the wider ratio, so it becomes 100×50, and 200×400 becomes 50×100. When a new bitmap
        // comes back the original is recycled, so callers must not draw origImage afterwards. A
        // null image throws.
        Bitmap resultBitmap = null;
        int width = origImage.getWidth();
        int height = origImage.getHeight();

        if ((float) width / (float) height >= (float) targetWidth / (float) targetHeight) {
            height = height * targetWidth / width;
            width = targetWidth;
        } else {
            width = width * targetHeight / height;
            height = targetHeight;
        }
        resultBitmap = Bitmap.createScaledBitmap(origImage, width, height, true);
        if (resultBitmap != null && resultBitmap != origImage) {
            recycleBitmap(origImage);
        }
        return resultBitmap;
    }

    /**
     * recycle frees the pixel memory at once and System.gc only requests a collection; any error
     * is printed and swallowed.
     */
    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null) {
            try {
                bmp.recycle();
                System.gc();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // Log tag

    public static void showTermsAndConditionWithBrowser(Context mContext, String url) {
        // Opens the URL in an external app when a network connection exists; otherwise shows the
        // network settings message.
        if (ConnectivityHelper.haveNetworkConnection(mContext)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(browserIntent);
        }
        else {
            StickkUtils.showMessageSettingNetwork(mContext);
        }
    }

    /**
     * Shows a dialog whose WebView loads the link, with the close button visible and the accept
     * button hidden. The dialog appears at once and the progress view stays until onPageFinished.
     * Without a network connection the settings message is shown instead, and a null context does
     * nothing.
     */
    public static void showTermsAndConditionInWebview(final Context context, final String link) {

        Log.d(TAG, "method showTermsAndConditionInWebview : link=" + link);
        if (context != null) {
            if (ConnectivityHelper.haveNetworkConnection(context)) {

                AlertDialog.Builder popUp = new AlertDialog.Builder(context);
                // Set view
                LayoutInflater inflaterView = LayoutInflater.from(context);
                View viewLayout = inflaterView.inflate(R.layout.gen_dialog_webview, null);

                RobotoTextView tvTitle = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_title);
                RobotoButton btnAccept = (RobotoButton) viewLayout.findViewById(R.id.gen_dialog_primary_button);
                RobotoTextView tv_close = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_secondary_button);
                final View progressView = viewLayout.findViewById(R.id.gen_dialog_progress);
                WebView webview = (WebView) viewLayout.findViewById(R.id.gen_dialog_webview);

                tvTitle.setText(R.string.label_terms_of_use);
                tv_close.setText(R.string.gen_close);

                tv_close.setVisibility(View.VISIBLE);
                btnAccept.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);

                /*
                 * Enable Javascript
                 */
                webview.getSettings().setJavaScriptEnabled(true);

                /*
                 * Set settings User agent
                 */
                webview.getSettings().setUserAgentString(VersionHelper.getInfoUserAgentDevice());
                Log.d(TAG, "method showTermsAndConditionInWebview: showAlertDialog : User agent set in webview ="
                    + VersionHelper.getInfoUserAgentDevice());

                /*
                 * Process to load url
                 */
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.d(TAG, "method showTermsAndConditionInWebview: onPageFinished : url=" + url);
                        progressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bouncing_out));
                        progressView.setVisibility(View.GONE);
                    }
                });
                /*
                 * Load url to view show
                 */
                webview.loadUrl(link);

                // Set view
                popUp.setView(viewLayout);
                final AlertDialog alert = popUp.create();
                // Set view background
                DialogHelper.setDialogDefaultSetup(alert);
                DialogHelper.setDialogDefaultAnimation(alert);

                // Besides the close button, a touch outside the dialog also cancels it.
                alert.setCanceledOnTouchOutside(true);

                /*
                 * PROCESS for close alert
                 */
                tv_close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alert.cancel();
                    }
                });
                alert.show();
            }
            else {
                StickkUtils.showMessageSettingNetwork(context);
            }
        }
    }

    /**
     * method to create animation for ListView
     * 
     * @param context
     * @param view
     * @param position
     * @param oldPosition
     * @return position
     */
    public static int getAnimationItemAdapter(Context context, View view, int position, final int oldPosition) {
        // Chooses slide_top_in when the new position is past the old one and slide_top_out
        // otherwise, equal positions included. The position is returned so the caller can keep it
        // as the next oldPosition.
        if (context != null && view != null) {
            Animation animation = AnimationUtils.loadAnimation(context,
                position > oldPosition ? R.anim.slide_top_in : R.anim.slide_top_out);
            view.startAnimation(animation);
        }
        return position;
    }

    /**
     * method to create animation for View
     * 
     * @param context
     * @param view
     * @param animationId
     */
    public static void setAnimation(Context context, View view, int animationId) {
        // A null context or view does nothing; the animation is loaded fresh on each call.
        if (context != null && view != null) {
            Animation animation = AnimationUtils.loadAnimation(context, animationId);
            view.startAnimation(animation);
        }
    }

    /**
     * The method allows to create a custom alert box.
     * 
     * @param context
     * @param titleAlert
     * @param description
     * @param textBtn
     */
    public static void showConfirmationMessagePopup(final Context context, final String titleAlert,
            final String description, final String textBtn) {
        // Shows the dialog at once; a null context, an empty title or description, or a null
        // button text skips it silently, while an empty button text still shows. Both the button
        // and an outside touch close it.
        if (context == null || TextUtils.isEmpty(titleAlert) || TextUtils.isEmpty(description) || textBtn == null) {
            return;
        }

        AlertDialog.Builder popUp = new AlertDialog.Builder(context);

        // Set view
        LayoutInflater inflaterView = LayoutInflater.from(context);
        View viewLayout = inflaterView.inflate(R.layout.gen_dialog, null);
        popUp.setView(viewLayout);

        // Set view background
        final AlertDialog alert = popUp.create();
        DialogHelper.setDialogDefaultSetup(alert);
        DialogHelper.setDialogDefaultAnimation(alert);

        RobotoTextView tvTitle = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_title);
        RobotoTextView tvDesc = (RobotoTextView) viewLayout.findViewById(R.id.gen_dialog_message);
        RobotoButton btnClose = (RobotoButton) viewLayout.findViewById(R.id.gen_dialog_primary_button);

        tvTitle.setText(titleAlert);
        tvDesc.setText(description);
        btnClose.setText(textBtn);

        // Process for close
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.cancel();
            }
        });
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * method to parse String value into Integer value
     * 
     * @param sInt
     * @return
     */
    public static Integer getIntegerValueOf(String sInt) {
        // Null or empty text gives 0 without an exception; text Integer.valueOf rejects, such as
        // "12.5", " 7" or a number beyond the int range, gives 0 after logging. The result is
        // never null.
        Integer value = 0;
        try {
            value = Integer.valueOf(TextUtils.isEmpty(sInt) ? "0" : sInt);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0;
        }
        return value;
    }

    /**
     * method to parse String value into Float value
     * 
     * @param sFloat
     * @return
     */
    public static float getFloatValueOf(String sFloat) {
        // Float.valueOf ignores surrounding whitespace and accepts forms such as "1e3" and "NaN";
        // "1,5" is rejected and gives 0 after logging.
        float value;
        try {
            value = Float.valueOf(TextUtils.isEmpty(sFloat) ? "0" : sFloat);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = (float) 0.0;
        }
        return value;
    }

    /**
     * method to parse String value into Long value
     * 
     * @param sLong
     * @return
     */
    public static long getLongValueOf(String sLong) {
        // Decimal or exponent text such as "1.5" is rejected and gives 0 after logging; empty text
        // gives 0 without logging.
        long value;
        try {
            value = Long.valueOf(TextUtils.isEmpty(sLong) ? "0" : sLong);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0L;
        }
        return value;
    }

    /**
     * method to parse String value into Double value
     * 
     * @param sDouble
     * @return
     */
    public static double getDoubleValueOf(String sDouble) {
        // Same fallback to 0 as the other parsers, with the whitespace and exponent rules of
        // Double.valueOf.
        double value;
        try {
            value = Double.valueOf(TextUtils.isEmpty(sDouble) ? "0" : sDouble);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0;
        }
        return value;
    }

    /**
     * Same result as getLongValueOf, through a primitive parse.
     */
    public static long getParseLong(String str) {
        long value;
        try {
            value = Long.parseLong(TextUtils.isEmpty(str) ? "0" : str);
        }
        catch (NumberFormatException e) {
            Tools.logUserException(e);
            value = 0;
        }
        return value;
    }

    /**
     * check if error is check decline method
     * 
     * @param msg
     */
    public static boolean isDeclinedTransactionMethodPayment(Context context, String msg) {
        // Lowercases the message and reports true when it contains the transaction label together
        // with either the declined or the duplicate label; && binds tighter than ||, which gives
        // that grouping. The labels are compared as stored, so only lowercase label text can
        // match.
        boolean isDecline = false;
        
        Log.d(TAG, "method isDeclinedTransactionMethodPayment");

        if (!TextUtils.isEmpty(msg)) {
            msg = msg.toLowerCase();
            if (msg.contains(App.getContext().getString(R.string.label_transaction))
                    && msg.contains(App.getContext().getString(R.string.label_declined))
                    || msg.contains(App.getContext().getString(R.string.label_transaction))
                    && msg.contains(App.getContext().getString(R.string.label_duplicate))) {
                isDecline = true;
            }
        }
        return isDecline;
    }

    
    /**
     *  Get an object animator.
     * @param progressWheel 
     */
    public static ObjectAnimator animateProgressWheel(final ProgressWheel progressWheel, int progress, long duration) {
        // Animates the wheel's progress property from 0 through its setProgress setter, with
        // acceleration and the AppConstants default duration. A null wheel or a progress of zero
        // or less starts nothing and returns null; the returned animator is already running.
        Log.d(TAG, "method animateProgressWheel : counter =" + progress);
        if (progressWheel != null && progress > 0) {
            ObjectAnimator objAnimator = ObjectAnimator.ofInt(progressWheel, "progress", 0, progress);
            objAnimator.setInterpolator(new AccelerateInterpolator());
            objAnimator.setDuration(AppConstants.PROGRESS_WHEEL_DURATION_DETAUL_VALUE);
            objAnimator.start();
            return objAnimator;
        }else {
            return null;
        }
    }
    
    /**
     *  Get an object animator.
     * @param progressWheel 
     */
    public static ObjectAnimator animateProgressWheel(final ProgressWheel progressWheel, int from, int to, long duration, boolean isUseAnimationInterpolator) {
        // From-to variant with the caller's duration and optional acceleration; a target of zero
        // or less returns null, so an animation down to 0 is not started.
        Log.d(TAG, "method animateProgressWheel : counter =" + to);
        if (progressWheel != null && to > 0) {
            ObjectAnimator objAnimator = ObjectAnimator.ofInt(progressWheel, "progress", from, to);
            
            if (isUseAnimationInterpolator) {
                objAnimator.setInterpolator(new AccelerateInterpolator());
            }
            
            objAnimator.setDuration(duration);
            objAnimator.start();
            return objAnimator;
        }else {
            return null;
        }
    }

    /**
     * Fill the progress bar step by step up to valueProgress
     * 
     * @param valueProgress
     */
    public static void animateProgressBar(final ProgressBar progressBar, int total, final int valueProgress,
            final int duration) {
        // Sets the maximum, resets to 0, then a new thread raises the progress by one every 50 ms
        // until it reaches valueProgress: 20 steps take about one second. A value of zero, a
        // negative one or one above total leaves the bar at 0.
        if (progressBar != null) {
            progressBar.setMax(total);
            progressBar.setProgress(0);
            // Set progress bar incremental filling value > 0.
            if (valueProgress > 0 && valueProgress <= total) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                       for(int i = 0; i < valueProgress;i++) {
                           synchronized (progressBar) {
                               progressBar.setProgress(i + 1);
                           }
                           try {
                               Thread.sleep(50L);
                           }
                           catch (InterruptedException e) {
                               e.printStackTrace();
                               Tools.logUserException(e);
                           }
                       }
                        
                    }
                });
                thread.start();
            }
            
            Log.d(TAG, "method animateProgressBar : number week = " + valueProgress);
        }
    }

    /**
     * 
     * @param progressBar
     * @param textView
     *            - to set text accordingly
     * @param before
     *            - string to display in textview before the value
     * @param after
     *            - string to display in textview after the value
     * @param week
     *            - value to display in textview
     * @param total
     *            - value to display in textview
     * @param duration
     *            - passed on to animateProgressBar
     */
    public static void setAnimateProgressBar(ProgressBar progressBar, StickkTextViewPT textView, String before,
            String after, int week, int total, int duration) {
        // Clamps week to 0..total, starts the bar animation and writes before, the value, after
        // and total separated by spaces, for example "B 3 A 10". The text view must not be null
        // when the bar is not null.
        if (progressBar != null) {
            if (week <= 0) {
                animateProgressBar(progressBar, total, 0, duration);
                textView.setText(before + " " + 0 + " " + after + " " + total);
            }
            else if (week >= total) {
                animateProgressBar(progressBar, total, total, duration);
                textView.setText(before + " " + total + " " + after + " " + total);
            }
            else {
                animateProgressBar(progressBar, total, week, duration);
                textView.setText(before + " " + week + " " + after + " " + total);
            }
        }
    }

    /**
     * Method to replace the children of a layout with the given views
     * 
     * @param listValues
     * @param layout
     */
    public static void AddViewToList(ArrayList<View> listValues, LinearLayout layout) {
        // Clears the layout first so repeated calls replace rather than append. Each view must not
        // already have a parent, or addView throws IllegalStateException.
        Log.d(TAG, "method AddViewToListAlert");

        if (layout != null && listValues != null) {
            layout.removeAllViews();
            for (int i = 0; i < listValues.size(); i++) {
                layout.addView(listValues.get(i));
            }
        }

    }

    /**
     * Retrieve the url of a view intent that targets the site host
     * 
     * @param intent
     * @return
     */
    public static String retrievePathInUrl(Intent intent) {
        // Only an ACTION_VIEW intent whose data host equals one fixed host, compared
        // case-sensitively, is accepted; the whole data URI string is returned, not just its path.
        // Anything else gives null.
        Log.d(TAG, "method retrievePathInUrl");
        String strUrl = null;
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && intent.getData().getHost() != null && intent.getData().getHost().equals("www.commitments.example")) {
            strUrl = intent.getData().toString();

            Log.d(TAG, "method retrievePathInUrl : path = " + strUrl);
        }

        return strUrl;
    }

    /**
     * retrieve hash of cid in contract request
     * 
     * @param url
     * @return
     */
    public static String retrieveHashOfChallengeFriendinUrl(String url) {
        // Takes the text after the first "ch/" in the URL, up to the next "ch/", with any query
        // string still attached. Because split matches anywhere, a "ch/" inside an earlier segment
        // such as "search/" is the one used. Without "ch/" the result is null.
        Log.d(TAG, "method retrieveHashOfChallengeFriendinUrl : url = " + url);
        String ch_id = null;
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split("ch/");
            if (split != null && split.length >= 2) {
                String sContainCid = split[1];
                ch_id = sContainCid;
            }
        }
        Log.d(TAG, "method retrieveCIDinUrl : hash challenge friend = " + ch_id);
        return ch_id;
    }
    
    /**
     * retrieve cid in url
     * 
     * @param url
     * @return
     */
    public static String retrieveCIDinUrl(String url) {
        // Cuts after "/details/", removes every "?" and every "pid=0", then strips a known anchor
        // or ik parameter. Trace: "12345?pid=0#creports" becomes "12345pid=0#creports", then
        // "12345#creports", then "12345". A URL without "/details/" gives null.
        Log.d(TAG, "method retrieveCIDinUrl");
        String cid = null;
        if (!TextUtils.isEmpty(url) && url.contains("/details/")) {
            String[] split = url.split("/details/");
            if (split != null && split.length >= 2) {
                String sContainCid = split[1];
                cid = sContainCid.replace("?", "");
                cid = cid.replace("pid=0", "");

                /*
                 * Process to format cid if parameters not exist and anchor
                 * follow
                 */
                if (cid.contains("#creports")) {
                    cid = cid.split("#")[0];
                }
                else if (cid.contains("#sreport")) {
                    cid = cid.split("#")[0];
                }
                else if (cid.contains("#commitmentJournalContainer")) {
                    cid = cid.split("#")[0];
                }
                else if (cid.contains("/ik=")) {
                    cid = cid.split("/ik=")[0];
                }
                else if (cid.contains("?ik=")) {
                    cid = cid.split("\\?ik=")[0];
                }
                else if (cid.contains("ik=")) {
                    cid = cid.split("ik=")[0];
                }
            }
        }
        Log.d(TAG, "method retrieveCIDinUrl : cid = " + cid);
        return cid;
    }
    
    /**
     * Accepts only digits after "/contract/goal?cccId=": "...cccId=42" gives "42", while "42&x=1"
     * or an empty id gives null. The contains test is case-sensitive.
     */
    public static String getCustomContractId(String url) {
        String retVal = null;
        
        if (!TextUtils.isEmpty(url) && url.contains("/contract/goal?cccId=")) {
            String[] split = url.split("/contract/goal\\?cccId=");
            if (split != null && split.length >= 2 && !TextUtils.isEmpty(split[1]) && (TextUtils.isDigitsOnly(split[1]))){
                retVal = split[1];
            }
        }
        
        Log.d(TAG, "method getCustomContractId : contractId =" + retVal);
        return retVal;
    }

    /**
     * Get Redirect Action Notification from path.
     * 
     * @param path
     * @return
     */
    public static String getRedirectAction(String path) {

        // Maps a URL to an action constant by substring tests on the lowercased path; the first
        // matching test wins, so the order of the branches matters. Returns null for empty input
        // or when nothing matches.
        String action = null;
        Log.d(TAG, "method getRedirectAction: path:" + path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The challenge url is stored with its original case
        String originalPath = path;
        /*
         * Get Action notification depend on path
         */
        path = path.toLowerCase();
        // Inside detail links, "creports" gives PNS_REPORT_OWNER, "sreport" PNS_REPORT_REFEREE and
        // the journal anchor PNS_CJ_POST_OWNER; a link matching none of the tests below gives
        // PNS_VIEW_COMMITMENT_DETAIL. Tested literals must be lowercase since the path is, which
        // is why the mixed-case anchor name is lowercased first.
        if (!TextUtils.isEmpty(path) && path.contains("/details/")) {
            if (path.contains("creports")) {
                action = AppConstants.PNS_REPORT_OWNER;
            }
            else if (path.contains("sreport")) {
                action = AppConstants.PNS_REPORT_REFEREE;
            }
            else if (path.contains("commitmentJournalContainer".toLowerCase())) {
                action = AppConstants.PNS_CJ_POST_OWNER;
            }
            else if (path.contains("/messages")) {
                if (path.contains("report")) {
                    action = AppConstants.PNS_REPORT_REFEREE;
                }
                else if (path.contains("alert")) {
                    action = AppConstants.PNS_REQUEST_INVITE;
                }
                else {
                    action = AppConstants.PNS_MESSAGE;
                }
            }
            else if (path.contains("/contract")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT;
            }
            else if (path.contains("ik=")) {
                action = AppConstants.PNS_REQUEST_INVITE;
            }

            else if (path.contains("/register")) {
                if (path.contains("/fromhome")) {
                    action = AppConstants.PNS_REGISTER_FROM_HOME;
                }
                else {
                    action = AppConstants.PNS_REGISTER_NEW_ACCOUNT;
                }
            }

            else {
                action = AppConstants.PNS_VIEW_COMMITMENT_DETAIL;
            }
        }
        else if (!TextUtils.isEmpty(path) && path.contains("/messages")) {
            if (path.contains("report")) {
                action = AppConstants.PNS_REPORT_REFEREE;
            }
            else {
                action = AppConstants.PNS_MESSAGE;
            }
        }

        else if (!TextUtils.isEmpty(path) && path.contains("/activate")) {
            action = AppConstants.PNS_CREATE_ACTIVATE_SAAS;
        }

        else if (!TextUtils.isEmpty(path) && path.contains("/contract")) {
            if (path.contains("saasactivation")) {
                action = AppConstants.PNS_CREATE_ACTIVATE_SAAS;
            }
            else if (path.contains("/challengeContract/ch".toLowerCase())) {
                App.getPreferences().setUrlChallengeContract(originalPath);
                action = AppConstants.PNS_CHALLENGE_FRIEND;
            }
            else if (path.contains("/weightm")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM;
            }
            else if (path.contains("/weight")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT;
            }
            else if (path.contains("/gym")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY;
            }
            else if (path.contains("/smoking")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING;
            }
            else if (path.contains("/custom")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM;
            }
            else if (path.contains("/marathon")) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE;
            }
            else if (path.contains("/goal?cccId".toLowerCase())) {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM_COMMUNITY;
            }
            else {
                action = AppConstants.PNS_CREATE_NEW_COMMITMENT;
            }
        }
        else if (!TextUtils.isEmpty(path) && path.contains("/register")) {
            if (path.contains("ik=")) {
                action = AppConstants.PNS_REQUEST_INVITE;
            }
            else if (path.contains("/fromhome")) {
                action = AppConstants.PNS_REGISTER_FROM_HOME;
            }
            else {
                action = AppConstants.PNS_REGISTER_NEW_ACCOUNT;
            }
        }
        else if (!TextUtils.isEmpty(path) && path.contains("changepassword")) {
            action = AppConstants.PNS_CHANGE_PASSWORD;
        }
        else if (!TextUtils.isEmpty(path) && path.contains("faq")) {
            action = AppConstants.PNS_FAQ;
        }
        else if (!TextUtils.isEmpty(path) && path.contains("profile")) {
            action = AppConstants.PNS_PROFILE_NOTIFICATION_PREFERENCE;
        }
        else if (!TextUtils.isEmpty(path) && path.contains("/communities")) {
            action = AppConstants.PNS_OPEN_COMMUNITY;
        }
        else if (!TextUtils.isEmpty(path) && App.getContext().getString(R.string.label_url_app_name).equals(path)) {
            action = AppConstants.PNS_OPEN_APP;
        }

        Log.d(TAG, "method getRedirectAction : action = " + action);

        return action;
    }


    /**
     * Opens the screen matching a notification action, depending on the user type
     * (1000, 2000, 3000, 4000 or 5000; other types open nothing).
     */
    public static void openScreen(Activity activity, String action, String cid, int userType) {
        // Each user-type branch tests the same seven actions in its own order: report actions open
        // the detail screen on "reports", journal posts on "journal", and the detail and invite
        // actions on "details". Those tests need a cid except the invite one, which is sent even
        // with an empty cid. Anything else goes through the challenge test, then the create test,
        // then setActivity; other user types open nothing.
        Log.d(TAG, "method openScreen, action =" + action + " type user = " + userType);
        if (userType == 1000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                setActivity(activity, action, cid);
            }
        } else if (userType == 2000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                setActivity(activity, action, cid);
            }
        } else if (userType == 3000 || userType == 4000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                setActivity(activity, action, cid);
            }
        } else if (userType == 5000) {
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_OWNER) && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_OWNER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_VIEW_COMMITMENT_DETAIL)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REPORT_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "reports");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_REFEREE)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CJ_POST_SUPPORTER)
                    && !TextUtils.isEmpty(cid)) {
                setCommitmentDetail(activity, cid, userType, "journal");
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_REQUEST_INVITE)) {
                setCommitmentDetail(activity, cid, userType, "details");
            } else if (isChallengeFriend(action)) {
                setChallengeFriendforCommitment(activity, action);
            } else if (isCreateCommitmentContract(action)) {
                setCreateCommitment(activity, action, null);
            } else {
                setActivity(activity, action, cid);
            }
        }
    }

    /**
     * Substring test, so any action containing PNS_CHALLENGE_FRIEND counts.
     */
    public static boolean isChallengeFriend(String action) {
        boolean isChallengeFriend = !TextUtils.isEmpty(action) && action.contains(AppConstants.PNS_CHALLENGE_FRIEND);
        Log.d(TAG, "method isChallengeFriend : " + isChallengeFriend);
        return isChallengeFriend;
    }

    /**
     * Substring test against PNS_OPEN_APP; empty or null actions give false.
     */
    public static boolean isLogoStickkLink(String action) {
        boolean isAddClick = !TextUtils.isEmpty(action) && action.contains(AppConstants.PNS_OPEN_APP);
        Log.d(TAG, "method isLogoStickkLink : " + isAddClick);
        return isAddClick;
    }

    /**
     * Only the exact spellings "activate" and "Activate" are found; "ACTIVATE" is not.
     */
    public static boolean isActivateStickkLink(String action) {
        boolean isAddClick = !TextUtils.isEmpty(action) &&
                (action.contains("activate") || action.contains("Activate"));
        Log.d(TAG, "method isLogoStickkLink : " + isAddClick);
        return isAddClick;
    }

    /**
     * Exact, case-insensitive match against the creation actions, PNS_CHALLENGE_FRIEND included;
     * in openScreen the challenge test runs first, so a challenge action never reaches
     * setCreateCommitment there. The community custom action is not in this list.
     */
    public static boolean isCreateCommitmentContract(String action) {
        boolean isAddClick = (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY))
                || (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(AppConstants.PNS_CHALLENGE_FRIEND));
        Log.d(TAG, "method isCreateCommitmentContract : " + isAddClick);
        return isAddClick;
    }

    /**
     * Marks goBackHome and opens the detail screen with the open-via-email flag set to true;
     * launchActivity then finishes the caller unless it is a CommunityActivity. A null activity
     * does nothing.
     */
    public static void setCommitmentDetail(final Activity activity, String cid, int userType, String periodReport) {
        Log.d(TAG, "method setCommitmentDetail ");
        if (activity != null) {
            goBackHome = true;
            Intent cdIntent = new Intent(activity.getBaseContext(), CommitmentDetailActivity.class);
            launchActivity(activity, cdIntent, getArgumentCommitmentDetail(cid, userType, periodReport, true));
        }
    }

    /**
     * Bundle read by the detail screen: the commitment id, the tab name such as "reports",
     * "journal" or "details", the user type and the email-link flag.
     */
    public static Bundle getArgumentCommitmentDetail(String cid, int userType, String periodReport, boolean isoOpenViaEmailLink) {
        Log.d(TAG, "method getArgumentCommitmentDetail ");
        Bundle args = new Bundle();
        args.putString(CommitmentConstants.CID, cid);
        args.putString(ReportConstants.PERIOD_REPORT, periodReport);
        args.putInt(ReportConstants.USER, userType);
        args.putBoolean(ReportConstants.OPEN_VIA_EMAIL_LINK, isoOpenViaEmailLink);
        return args;
    }

    /**
     * Handles four actions: FAQ opens the home screen on its FAQ option, messages open the
     * notification fragment, a new-account link opens registration and sets goBackHome, and
     * change-password opens the settings screen. Any other action, null included, does nothing.
     */
    public static void setActivity(Activity activity, String aps, String cid) {
        Log.d(TAG, "method setActivity : action:" + aps);

        if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_FAQ)) {
            Intent faqIntent = new Intent(activity, HomeActivity.class);
            Bundle arg = new Bundle();
            arg.putInt("itemCode", HomeActivity.SHOW_HOME_OPTION);
            arg.putInt("option menu", HomeActivity.OPTION_FAQ_SCREEN);
            launchActivity(activity, faqIntent, arg);
        } else if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_MESSAGE)) {
            launchNotificationActivity(activity);
        } else if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_REGISTER_NEW_ACCOUNT)) {
            goBackHome = true;
            Intent signup = new Intent(activity, LoginActivity.class);
            Bundle arg = new Bundle();
            arg.putInt("itemCode", LoginActivity.SHOW_REGISTRATION_SCREEN);
            launchActivity(activity, signup, arg);
        } else if (!TextUtils.isEmpty(aps) && aps.equalsIgnoreCase(AppConstants.PNS_CHANGE_PASSWORD)) {
            Intent changePassword = new Intent(activity, ChangeSettingsActivity.class);
            Bundle arg = new Bundle();
            arg.putInt("option menu", 61);
            launchActivity(activity, changePassword, arg);
        }
    }

    /**
     * Method set Create commitment mode challenge
     *
     * @param activity Activity
     */
    public static void setChallengeFriendforCommitment(Activity activity, String action) {
        // The same bundle is used to build the intent and is then added again as extras by
        // launchActivity; the action is only logged.
        Log.d(TAG, "method setChallengeFriendforCommitment : action = " + action);
        Bundle arg = new Bundle();
        arg.putString("itemName", AppConstants.PNS_CHALLENGE_FRIEND);
        launchActivity(activity,
                SelectGoalFragment.getShowIntent(activity, arg),
                arg);
    }

    /**
     * Maps the action to a goal-type name from ITEM_SELECT_GOAL_TYPE (weight 0, exercise 1,
     * weightm 2, quit smoking 3, race 4, custom 5) and passes it as itemName. An unknown non-empty
     * action takes the header string from arg, null if absent; an empty action sends a null
     * itemName. A null arg becomes an empty bundle, and a null activity does nothing.
     */
    public static void setCreateCommitment(Activity activity, String aps, Bundle arg) {
        Log.d(TAG, "method setCreateCommitment : action=" + aps);
        if (arg == null) {
            arg = new Bundle();
        }
        if (activity == null) {
            return;
        }
        String screenName = null;
        Context c = activity.getBaseContext();
        Intent createCommitmentIntent = new Intent(c, CreateCommitmentActivity.class);
        if (!TextUtils.isEmpty(aps)) {
            if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[0];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[2];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[4];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[3];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[5];
            } else if (aps.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY)) {
                screenName = AppConstants.ITEM_SELECT_GOAL_TYPE[1];
            } else {
                screenName = arg.getString("COMMUNITY_CUSTOM_GOAL_HEADER");
            }
        }
        Log.d(TAG, "method setCreateCommitment : screenName=" + screenName);
        arg.putString("itemName", screenName);

        launchActivity(activity, createCommitmentIntent, arg);
    }

    private static void launchNotificationActivity(Activity activity) {
        // Opens the alerts screen through DynamicFragmentActivity; the -1 values are positional
        // arguments whose meaning lives in getShowIntent.
        launchActivity(activity, DynamicFragmentActivity.getShowIntent(activity, DynamicFragmentActivity.FRAGMENT_NOTIFICATION,
                App.getContext().getString(R.string.label_title_actionbar_alert), null, -1, -1,
                TAG, false, true, null), null);
    }

    /**
     * Launch activity after verification is valid
     *
     * @param activity {@link Activity}
     * @param intent   {@link Intent}
     */
    public static void launchActivity(final Activity activity, final Intent intent, final Bundle bundle) {
        // Turns every launched intent into a main/launcher intent on top of the caller's
        // component. From a CommunityActivity, the bundle, or a new one when null, gets RETURN_TO
        // and the screen starts with FLAG_ACTIVITY_NEW_TASK while the caller stays; a passed
        // bundle is modified here. From any other activity the caller is finished right after the
        // start.
        Log.d(TAG, "method launchActivity");
        if (activity != null && intent != null) {
            Log.d(TAG, "method launchActivity: arg=" + (bundle != null));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            if (activity instanceof CommunityActivity) {
                Bundle arg = bundle;
                if (bundle == null) {
                    arg = new Bundle();
                    arg.putString("itemName", null);
                }
                Log.d(TAG, "method launchActivity: INTENT_FLAG_RETURN_TO=CommunityActivity");
                arg.putString("RETURN_TO", "CommunityActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(arg);
                activity.startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Referee and, besides that, supporter or stake recipient. Each check parses the JSON again,
     * and isRecipientForCommitment may write to preferences as a side effect.
     */
    public static boolean isRefereeAlsoSupporterOrROSForCommitment(String json) {
        boolean isRefereeAlsoSupporterOrROS = Tools.isRefereeForCommitment(json) && Tools.isSupporterForCommitment(json) ||
                Tools.isRefereeForCommitment(json) && Tools.isRecipientForCommitment(json);
        Log.d(TAG, "method isRefereeAlsoSupporterOrROSForCommitment : " + isRefereeAlsoSupporterOrROS);
        return isRefereeAlsoSupporterOrROS;
    }

    /**
     * Reads data.isReferee from the JSON answer; a missing or null data object or field gives
     * false, and malformed JSON or a null string is logged and gives false. org.json's getBoolean
     * also accepts the strings "true" and "false".
     */
    public static boolean isRefereeForCommitment(String json) {
        Log.d(TAG, "method isRefereeForCommitment");
        boolean isReferee = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject data = jsonObj.isNull("data") ? null : jsonObj.getJSONObject("data");
            if (data != null && !data.isNull("isReferee")) {
                isReferee = data.getBoolean("isReferee");
            }
        } catch (JSONException e) {
            Log.d(TAG, "method isRefereeForCommitment : " + e.getMessage());
            Tools.logUserException(e);
        } catch (NullPointerException np) {
            Tools.logUserException(np);
        }
        Log.d(TAG, "method isRefereeForCommitment : " + isReferee);
        return isReferee;
    }

    /**
     * A null commitment gives false.
     */
    public static boolean isRefereeForCommitment(DetailCid commitment) {
        Log.d(TAG, "method isRefereeForCommitment");
        boolean isReferee = false;
        if (commitment != null) {
            isReferee = commitment.getIsReferee();
        }
        Log.d(TAG, "method isRefereeForCommitment : " + isReferee);
        return isReferee;
    }

    /**
     * Same reading rules as the JSON isRefereeForCommitment, applied to data.isOwner.
     */
    public static boolean isOwnerForCommitment(String json) {
        Log.d(TAG, "method isOwnerForCommitment");
        boolean isOwner = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject data = jsonObj.isNull("data") ? null : jsonObj.getJSONObject("data");
            if (data != null && !data.isNull("isOwner")) {
                isOwner = data.getBoolean("isOwner");
            }

        } catch (JSONException e) {
            Log.d(TAG, "method isOwnerForCommitment : " + e.getMessage());
            Tools.logUserException(e);
        } catch (NullPointerException np) {
            Tools.logUserException(np);
        }
        Log.d(TAG, "method isOwnerForCommitment : " + isOwner);
        return isOwner;
    }

    /**
     * Shows the completed label with the end date, sets the wheel full at 360 and "100%" whatever
     * the success value, and writes the success text through setTextColorStatusReport with isNgo
     * as its isSuccess flag. A success value that does not parse counts as 0.
     */
    public static void setInfoWeekProgressAndNextReportDueForCompletedCommitment(ContractInfoCompleted completedCommitment, RobotoTextView progressValue,
                                                                                 ProgressWheel progressPercent, RobotoTextView txtEndProgressPercent, LinearLayout dateLinearLayout,
                                                                                 RobotoTextView txtDateLabel, RobotoTextView txtDateValue, int dueDays, boolean isNgo) {
        Tools.getLongValueOf(completedCommitment.getStarts());
        long end = Tools.getLongValueOf(completedCommitment.getEnds());

        String label = App.getContext().getString(R.string.label_completed_report);
        txtDateLabel.setText(label);
        String date = String.format(App.getContext().getString(R.string.label_date_format2),
                Tools.getMonthOfDate(end), Tools.getDayOfDate(end), Tools.getYearOfDate(end));
        txtDateValue.setText(" " + date);
        float report = 0.0f;
        try {
            report = Float.parseFloat(completedCommitment.getSuccess());
        } catch (NumberFormatException e) {
            Log.e("CompletedCommitmentAdapter", e.toString());
            logUserException(e);
        }
        Tools.setTextColorStatusReport(progressValue, report, isNgo);
        txtEndProgressPercent.setText("100%");
        progressPercent.setRelativeProgress(360);
    }

    /**
     * Requires a non-empty billed value. With an active period start, the contract counts as
     * active when billed is "0", a report is awaited, or that period starts in the future; without
     * one, only when billed is "0" and the contract start is in the future. Example: billed "1"
     * with a period that began yesterday and no report awaited is inactive.
     */
    public static boolean isActiveContractRefereeing(ContractInfoRef mContractInfo) {
        boolean active = false;
        if (mContractInfo != null) {
            if (!TextUtils.isEmpty(mContractInfo.getBilled())) {
                if (mContractInfo.getActivePeriod() != null
                        && !TextUtils.isEmpty(mContractInfo.getActivePeriod().getStart())) {
                    active = mContractInfo.getBilled().equals("0")
                            || mContractInfo.getAwaitingReport() ||
                            Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getActivePeriod().getStart()));
                } else if (!TextUtils.isEmpty(mContractInfo.getStarts())
                        && mContractInfo.getBilled().equals("0")) {
                    active = Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getStarts()));
                }
            }
        }
        return active;
    }

    /**
     * Same rules as the refereeing check, without the awaiting-report condition.
     */
    public static boolean isActiveContractSupporting(ContractInfoSupp mContractInfo) {
        boolean active = false;
        if (mContractInfo != null) {
            if (!TextUtils.isEmpty(mContractInfo.getBilled())) {
                if (mContractInfo.getActivePeriod() != null
                        && !TextUtils.isEmpty(mContractInfo.getActivePeriod().getStart())) {
                    active = mContractInfo.getBilled().equals("0") ||
                            Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getActivePeriod().getStart()));
                } else if (!TextUtils.isEmpty(mContractInfo.getStarts())
                        && mContractInfo.getBilled().equals("0")) {
                    active = Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getStarts()));
                }
            }
        }
        return active;
    }

    /**
     * Same rules as the supporting check, applied to stake recipients.
     */
    public static boolean isActiveContractStakes(ContractInfoRecip mContractInfo) {
        boolean active = false;
        if (mContractInfo != null) {
            if (!TextUtils.isEmpty(mContractInfo.getBilled())) {
                if (mContractInfo.getActivePeriod() != null
                        && !TextUtils.isEmpty(mContractInfo.getActivePeriod().getStart())) {
                    active = mContractInfo.getBilled().equals("0") ||
                            Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getActivePeriod().getStart()));
                } else if (!TextUtils.isEmpty(mContractInfo.getStarts())
                        && mContractInfo.getBilled().equals("0")) {
                    active = Tools.isDateStartForFuture(Tools.getLongValueOf(mContractInfo.getStarts()));
                }
            }
        }
        return active;
    }


	public static boolean isActiveContractWatch(ContractInfoWatch contractInfo) {
		boolean status = false;
		if (contractInfo != null) {
			// Here billed is tested inside this first condition: a non-empty billed with a period
			// start gives active for billed "0" or a future period start; otherwise a contract
			// start makes it active only when billed is "0" and that start lies in the future.
			if (!TextUtils.isEmpty(contractInfo.getBilled())
					&& contractInfo.getActivePeriod() != null
					&& !TextUtils.isEmpty(contractInfo.getActivePeriod()
							.getStart())) {
				status = contractInfo.getBilled().equals("0")
						|| Tools.isDateStartForFuture(Tools
								.getLongValueOf(contractInfo
										.getActivePeriod().getStart()));
			} else if (!TextUtils.isEmpty(contractInfo.getStarts())) {
				status = contractInfo.getBilled().equals("0")
						&& Tools.isDateStartForFuture(Tools
								.getLongValueOf(contractInfo.getStarts()));
			}
		}
		Log.d(TAG, "method isActiveContractWatch : " + status);
		return status;
	}

	/**
	 * Strictly after the current second, both in epoch seconds; an equal value counts as not
	 * future.
	 */
	public static boolean isDateStartForFuture(long valueDay) {
		boolean status = false;
		status = valueDay > getCurrentTimeInSecond();
		return status;
	}

	/**
	 * Whole days rounded up: due in 1.5 days gives 2, due 0.2 days ago gives 0 (ceil of -0.2 is
	 * -0), due 1.2 days ago gives -1.
	 */
	public static int getRemainDayToNextReportDue(long dueValueInSecond) {
		Log.d(TAG, "method getRemainDayToNextReportDue");
		final int dayInSeconds = (int) TimeUnit.DAYS.toSeconds(1); // 86 400
																	// (s)
		double valueRemainInSecond = dueValueInSecond - getCurrentTimeInSecond();
		double valueRemainInDay = valueRemainInSecond / dayInSeconds;
		int valueInt = (int) Math.ceil(valueRemainInDay); // round
		Log.d(TAG, "method getRemainDayToNextReportDue : value progress "
				+ valueInt);
		return valueInt;
	}

	public static void setNextReportDueForActivePeriod(ActivePeriod activePeriod,
													   RobotoTextView txtReportDueMessage, RobotoTextView txtReportDueValue,
													   int totalActivePeriod, long nextReportDue, boolean isFuture) {
		// With a period start: a future start shows "will start on" with the start date, otherwise
		// a due label chosen by isFuture with the period's end date. Without a start: "will start
		// on" with nextReportDue when the period exists and that date is in the future, else the
		// completed label with nextReportDue; a null period always takes the completed path. All
		// values are epoch seconds.
		if (activePeriod != null && !TextUtils.isEmpty(activePeriod.getStart())) {
			long valueStart = getLongValueOf(activePeriod.getStart());
			long valueEnd = getLongValueOf(activePeriod.getEnd());
			if (isDateStartForFuture(valueStart)) {
				txtReportDueMessage.setText(App.getContext().getString(
						R.string.label_will_start_on));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(valueStart), getDayOfDate(valueStart),
						getYearOfDate(valueStart)));
			} else {
				txtReportDueMessage.setText(App.getContext().getString(
						isFuture ? R.string.label_next_report_due_on : R.string.label_user_report_due_on));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(valueEnd), getDayOfDate(valueEnd),
						getYearOfDate(valueEnd)));
			}
		} else {
			if (activePeriod != null
					&& isDateStartForFuture(nextReportDue)) {
				txtReportDueMessage.setText(App.getContext().getString(
						R.string.label_will_start_on));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(nextReportDue),
						getDayOfDate(nextReportDue),
						getYearOfDate(nextReportDue)));
			} else {
				txtReportDueMessage.setText(App.getContext().getString(
						R.string.label_completed_report));
				txtReportDueValue.setText(String.format(
						App.getContext().getString(R.string.label_date_format2),
						getMonthOfDate(nextReportDue),
						getDayOfDate(nextReportDue),
						getYearOfDate(nextReportDue)));
			}
		}
	}

	/**
	 * Clamps value to 0..max; the label reads prefix, value, the "of" word and max. In between,
	 * the wheel angle is value × 360 / max in integer math and the percent is floored: 3 of 7
	 * gives 1080 / 7 = 154 degrees and 42%. With isPost the wheel animates from 0, otherwise it
	 * jumps. A max of 0 lands in one of the clamped branches, so nothing divides by zero.
	 */
	public static void setProgressWeekForCommitment(RobotoTextView txtValue,
													RobotoTextView txtLabel, ProgressWheel progressWheel, int value,
													int max, boolean isPost) {
		String prefix = App.getContext().getString(R.string.label_week_commitment);
		String separator = App.getContext().getString(R.string.label_name_of); // "of"
		if (value <= 0) {
			txtValue.setText("0%");
			txtLabel.setText(prefix + " 0 " + separator + " " + max);
			progressWheel.setRelativeProgress(0);
		} else if (value >= max) {
			txtValue.setText("100%");
			txtLabel.setText(prefix + " " + max + " " + separator + " " + max);
			progressWheel.setRelativeProgress(360); // max
		} else {
			// progress as an angle in degrees
			int currentAngle = value * 360 / max;
			txtValue.setText(calculatePercent(value, max, false) + "%");
			txtLabel.setText(prefix + " " + value + " " + separator + " " + max);
			if (isPost) {
				animateProgressWheel(progressWheel, currentAngle,
						AppConstants.PROGRESS_WHEEL_DURATION_DETAUL_VALUE);
			} else {
				progressWheel.setProgress(currentAngle);
			}
		}
	}

	/**
	 * Day-based twin of setProgressWeekForCommitment; the in-between case always animates.
	 */
	public static void setProgressDayForCommitment(RobotoTextView txtValue,
												   RobotoTextView txtLabel, ProgressWheel progressWheel, int value,
												   int max) {
		String prefix = App.getContext().getString(
				R.string.label_day_commitment_one_shot);
		String separator = App.getContext().getString(R.string.label_name_of); // "of"
		if (value <= 0) {
			txtValue.setText("0%");
			txtLabel.setText(prefix + " 0 " + separator + " " + max);
			progressWheel.setRelativeProgress(0);
		} else if (value >= max) {
			txtValue.setText("100%");
			txtLabel.setText(prefix + " " + max + " " + separator + " " + max);
			progressWheel.setRelativeProgress(360); // max
		} else {
			// progress as an angle in degrees
			int currentAngle = value * 360 / max;
			txtValue.setText(calculatePercent(value, max, false) + "%");
			txtLabel.setText(prefix + " " + value + " " + separator + " " + max);
			animateProgressWheel(progressWheel, currentAngle,
					AppConstants.PROGRESS_WHEEL_DURATION_DETAUL_VALUE);
		}
	}

	/**
	 * True only when the target count is reached and the end lies more than seven days after now,
	 * both in epoch seconds.
	 */
	public static boolean haveCompletedCommitment(long endValue, int valueDone,
												  int valueTarget) {
		final long weekInSeconds = TimeUnit.DAYS.toSeconds(7);
		long afterNextDue = getCurrentTimeInSecond() + weekInSeconds;
		return (endValue > afterNextDue && valueDone >= valueTarget);
	}

	/**
	 * One-shot means the length equals the frequency after integer parsing, so two unparsable
	 * values both become 0 and also count as one-shot. data, its contracts and current attributes
	 * must not be null.
	 */
	public static boolean isOneShotCommitment(DetailCid data) {
		Log.d(TAG, "method isOneShotCommitment");
		boolean haveOneShot = false;
		int totalDay = getIntegerValueOf(data.getContracts()
				.getCurContractAttribs().getLength());
		int frequency = getIntegerValueOf(data.getContracts()
				.getCurContractAttribs().getFrequency());
		if (totalDay == frequency) {
			haveOneShot = true;
			Log.d(TAG, " is One Shot Commitment = " + haveOneShot
					+ ", total day = " + totalDay + " frequency report = "
					+ frequency);
		}
		return haveOneShot;
	}

	public static boolean isOwnerForCommitment(DetailCid data) {
		Log.d(TAG, "method isOwnerForCommitment");
		boolean isOwner = false;
		if (data != null) {
			isOwner = data.getIsOwner();
		}
		Log.d(TAG, "method isOwnerForCommitment : " + isOwner);
		return isOwner;
	}

	/**
	 * Reads data.isSupporter, with false for a missing field, a null data object or malformed
	 * JSON.
	 */
	public static boolean isSupporterForCommitment(String msg) {
		Log.d(TAG, "method isSupporterForCommitment");
		boolean isSupporter = false;
		try {
			JSONObject json = new JSONObject(msg);
			JSONObject data = (json.isNull("data") ? null
					: json.getJSONObject("data"));
			if (data != null) {
				isSupporter = (data.isNull("isSupporter") ? false
						: data.getBoolean("isSupporter"));
			}
		} catch (JSONException e) {
			Log.d(TAG, "method isSupporterForCommitment : " + e.getMessage());
			logUserException(e);
		} catch (NullPointerException e) {
			logUserException(e);
		}
		Log.d(TAG, "method isSupporterForCommitment : " + isSupporter);
		return isSupporter;
	}

	public static boolean isSupporterForCommitment(DetailCid data) {
		Log.d(TAG, "method isSupporterForCommitment");
		boolean isSupporter = false;
		if (data != null) {
			isSupporter = data.getIsSupporter();
		}
		Log.d(TAG, "method isSupporterForCommitment : " + isSupporter);
		return isSupporter;
	}

	public static boolean isFriendForCommitment(DetailCid data) {
		boolean isFriend = false;
		if (data != null) {
			isFriend = data.getIsFriend();
		}
		Log.d(TAG, "method isFriendCommitment : " + isFriend);
		return isFriend;
	}

	/**
	 * Runs only when a screen name is stored. When both the supporter id and the stored account id
	 * are present, they alone decide, with no username fallback; otherwise the supporter's
	 * username must equal the screen name or the login, case-sensitively. A match stores the
	 * screen name through setEmailUserInDataIntent.
	 */
	public static boolean isSupporterForCommitment(Supporter account) {
		Log.d(TAG, "method isSupporterForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isSupporter = false;
		if (account != null && preferences != null) {
			try {
				if (!TextUtils.isEmpty(preferences.getScreenName())) {
					String accountId = preferences.getAccountId();
					String usernameUser = preferences.getScreenName();
					String userLogin = preferences.getUserLogin();
					String username = account.getUsername();
					Log.d(TAG,
							"method isSupporterForCommitment : same supporter = "
									+ username);
					String uidSupporter = account.getId();
					Log.d(TAG,
							"method isSupporterForCommitment : uid supporter = "
									+ uidSupporter);
					// same UID supporter
					if (!TextUtils.isEmpty(uidSupporter)
							&& !TextUtils.isEmpty(accountId)) {
						isSupporter = accountId.equals(uidSupporter);
						Log.d(TAG,
								"method isSupporterForCommitment : "
										+ isSupporter);
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
							return isSupporter;
						}
					} else if (!TextUtils.isEmpty(username)) {
						// no UID to compare, match by username
						if (username.equals(usernameUser)
								|| username.equals(userLogin)) {
							isSupporter = true;
						}
						Log.d(TAG,
								"method isSupporterForCommitment : "
										+ isSupporter);
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
						}
					}
				}
			} catch (NullPointerException e) {
				logUserException(e);
			}
		}
		Log.d(TAG, "method isSupporterForCommitment : " + isSupporter);
		return isSupporter;
	}

	/**
	 * Same matching rules and side effect as isSupporterForCommitment(Supporter).
	 */
	public static boolean isSupporterInvitedForCommitment(Supporter account) {
		Log.d(TAG, "method isSupporterInvitedForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isSupporter = false;
		if (account != null && preferences != null) {
			try {
				if (!TextUtils.isEmpty(preferences.getScreenName())) {
					String accountId = preferences.getAccountId();
					String usernameUser = preferences.getScreenName();
					String userLogin = preferences.getUserLogin();
					String username = account.getUsername();
					String uidSupporter = account.getId();
					Log.d(TAG,
							"method isSupporterInvitedForCommitment : same supporter = "
									+ username);
					// same UID supporter
					if (!TextUtils.isEmpty(uidSupporter)
							&& !TextUtils.isEmpty(accountId)) {
						isSupporter = accountId.equals(uidSupporter);
						Log.d(TAG,
								"method isSupporterInvitedForCommitment : "
										+ isSupporter);
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
						}
					} else if (!TextUtils.isEmpty(username)) {
						// no UID to compare, match by username
						if (username.equals(usernameUser)
								|| username.equals(userLogin)) {
							isSupporter = true;
						}
						Log.d(TAG,
								"method isSupporterInvitedForCommitment : "
										+ isSupporter);
						if (isSupporter) {
							preferences.setEmailUserInDataIntent(usernameUser);
						}
					}
				}
			} catch (NullPointerException e) {
				logUserException(e);
			}
		}
		Log.d(TAG, "method isSupporterInvitedForCommitment : " + isSupporter);
		return isSupporter;
	}

	/**
	 * Only a stakesTypeId of 2 with a stakeUserInfo object is examined. The first pair with both
	 * sides non-empty decides, even when the two differ: account id against recipient id, then
	 * login against recipient email, then screen name against recipient username. The deciding
	 * pair writes the recipient's email or username to preferences. A missing ID, Username or
	 * EMail key throws JSONException and gives false.
	 */
	public static boolean isRecipientForCommitment(String data) {
		Log.d(TAG, "method isRecipientForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isRecipient = false;
		try {
			JSONObject json = new JSONObject(data);
			JSONObject jsonData = (json.isNull("data") ? null
					: json.getJSONObject("data"));
			if (jsonData != null && preferences != null
					&& !jsonData.isNull("stakesTypeId")
					&& getIntegerValueOf(jsonData.getString("stakesTypeId")).intValue() == 2
					&& !jsonData.isNull("stakeUserInfo")) {
				String uid = preferences.getAccountId();
				String uidRecipient = jsonData.getJSONObject(
						"stakeUserInfo").getString("ID");
				String usernameRecipient = jsonData.getJSONObject(
						"stakeUserInfo").getString("Username");
				String emailRecipient = jsonData.getJSONObject(
						"stakeUserInfo").getString("EMail");
				if (!TextUtils.isEmpty(uidRecipient)
						&& !TextUtils.isEmpty(uid)) {
					isRecipient = uid.equals(uidRecipient);
					preferences.setEmailUserInDataIntent(emailRecipient);
					Log.d(TAG, "method isRecipientForCommitment : account Id = "
							+ uid);
					Log.d(TAG,
							"method isRecipientForCommitment : uid recipient of stake Id = "
									+ uidRecipient);
					Log.d(TAG, "method isRecipientForCommitment : = "
							+ isRecipient);
					return isRecipient;
				}
				if (!TextUtils.isEmpty(emailRecipient)
						&& !TextUtils.isEmpty(preferences.getUserLogin())) {
					isRecipient = emailRecipient.equals(preferences.getUserLogin());
					preferences.setEmailUserInDataIntent(emailRecipient);
					Log.d(TAG,
							"method isRecipientForCommitment : email Login = "
									+ emailRecipient);
					Log.d(TAG, "method isRecipientForCommitment : = "
							+ isRecipient);
					return isRecipient;
				}
				if (!TextUtils.isEmpty(usernameRecipient)
						&& !TextUtils.isEmpty(preferences.getScreenName())) {
					isRecipient = usernameRecipient.equals(preferences.getScreenName());
					preferences.setEmailUserInDataIntent(usernameRecipient);
					Log.d(TAG,
							"method isRecipientForCommitment : username = "
									+ usernameRecipient);
					Log.d(TAG, "method isRecipientForCommitment : "
							+ isRecipient);
					return isRecipient;
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "method isRecipientForCommitment : " + e.getMessage());
			logUserException(e);
		} catch (JsonSyntaxException e) {
			Log.d(TAG, "method isRecipientForCommitment : " + e.getMessage());
			logUserException(e);
		} catch (NullPointerException e) {
			logUserException(e);
		}
		Log.d(TAG, "method isRecipientForCommitment : " + isRecipient);
		return isRecipient;
	}

	/**
	 * Same order and side effects for a parsed DetailCid; a missing stake user or a type other
	 * than 2 gives false.
	 */
	public static boolean isRecipientForCommitment(DetailCid data) {
		Log.d(TAG, "method isRecipientForCommitment");
		Preferences preferences = App.getPreferences();
		boolean isRecipient = false;
		if (data != null) {
			try {
				if (data.getStakeUserInfo() != null && preferences != null) {
					String uid = preferences.getAccountId();
					String uidRecipient = data.getStakeUserInfo().getID();
					int type = getIntegerValueOf(data.getStakesTypeId());
					if (type == 2) { // and is recipient
						String usernameRecipient = data.getStakeUserInfo()
								.getUsername();
						String emailRecipient = data.getStakeUserInfo().getEMail();
						if (!TextUtils.isEmpty(uidRecipient)
								&& !TextUtils.isEmpty(uid)) {
							isRecipient = uid.equals(uidRecipient);
							preferences.setEmailUserInDataIntent(emailRecipient);
							Log.d(TAG, "method isRecipientForCommitment : account id  = "
									+ uid);
							Log.d(TAG,
									"method isRecipientForCommitment : uid recipient of take  = "
											+ uidRecipient);
							Log.d(TAG, "method isRecipientForCommitment : = "
									+ isRecipient);
						} else if (!TextUtils.isEmpty(emailRecipient)
								&& !TextUtils.isEmpty(preferences.getUserLogin())) {
							isRecipient = emailRecipient.equals(preferences.getUserLogin());
							preferences.setEmailUserInDataIntent(emailRecipient);
							Log.d(TAG,
									"method isRecipientForCommitment : email Login = "
											+ emailRecipient);
							Log.d(TAG, "method isRecipientForCommitment : = "
									+ isRecipient);
						} else if (!TextUtils.isEmpty(usernameRecipient)
								&& !TextUtils.isEmpty(preferences.getScreenName())) {
							isRecipient = usernameRecipient.equals(preferences.getScreenName());
							preferences.setEmailUserInDataIntent(usernameRecipient);
							Log.d(TAG,
									"method isRecipientForCommitment : username = "
											+ usernameRecipient);
							Log.d(TAG, "method isRecipientForCommitment : "
									+ isRecipient);
						}
					}
				}
			} catch (JsonSyntaxException e) {
				Log.d(TAG, "method isRecipientForCommitment : " + e.getMessage());
				logUserException(e);
			} catch (NullPointerException e) {
				logUserException(e);
			}
		}
		Log.d(TAG, "method isRecipientForCommitment : " + isRecipient);
		return isRecipient;
	}

	public static boolean isStarredCommitment(DetailCid data) {
		boolean starred = false;
		if (data != null) {
			starred = data.getIsWatching();
		}
		Log.d(TAG, "method isStarredCommitment : " + starred);
		return starred;
	}

	public static boolean isPendingSupporterRequest(DetailCid data) {
		boolean starred = false;
		if (data != null) {
			starred = data.getPendingSupporterRequest();
		}
		Log.d(TAG, "method isPendingSupporterRequest : " + starred);
		return starred;
	}

	/**
	 * True when the user is none of supporter, owner or referee and has no pending request; a null
	 * data passes all four checks and gives true.
	 */
	public static boolean canRequestToBeSupporter(DetailCid data) {
		boolean starred = false;
		if (!isSupporterForCommitment(data) && !isOwnerForCommitment(data)
				&& !isRefereeForCommitment(data)
				&& !isPendingSupporterRequest(data)) {
			starred = true;
		}
		Log.d(TAG, "method isCanRequestToBeSupporter : " + starred);
		return starred;
	}

	/**
	 * Clears and commits synchronously through App's preferences editor; logout saves and restores
	 * the login and push tokens around this call.
	 */
	public static void clearLastSessionCache() {
		Log.d(TAG, "method clearLastSessionCache");
		App.getEditor().clear();
		App.getEditor().commit();
	}

	/**
	 * Forgets the link URL and cid kept from an email launch and clears the launch-from-email
	 * flag.
	 */
	public static void resetInfoLinkEmail() {
		Log.d(TAG, "method resetUrl");
		Preferences preferences = App.getPreferences();
		if (preferences != null) {
			preferences.setUrlInDataIntent("");
			preferences.setCidInDataIntent("");
			preferences.setStatusLaunchAppSinceWebEmail(false);
		}
	}

	/**
	 * True for actions handled without a commitment id: registration, challenge, each creation
	 * variant except the community one, messages and FAQ.
	 */
	public static boolean isNoActionViewCommitmentDetail(String action) {
		Log.d(TAG, "method isActionNotNeedCid");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			if (action
					.equalsIgnoreCase(AppConstants.PNS_REGISTER_NEW_ACCOUNT)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CHALLENGE_FRIEND)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHT)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_WEIGHTM)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_RACE)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_EXERCISE_REGULARLY)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_QUIT_SMOKING)
					|| action
							.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM)
					|| action.equalsIgnoreCase(AppConstants.PNS_MESSAGE)
					|| action.equalsIgnoreCase(AppConstants.PNS_FAQ)) {
				rs = true;
			}
		}
		Log.d(TAG, "method isActionNotNeedCid = " + rs);
		return rs;
	}

	public static boolean isActionResetPassword(String action) {
		Log.d(TAG, "method isActionResetPassword");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action.equalsIgnoreCase(AppConstants.PNS_CHANGE_PASSWORD);
		}
		Log.d(TAG, "method isActionResetPassword = " + rs);
		return rs;
	}

	public static boolean isActionRegisterFromHome(String action) {
		Log.d(TAG, "method isActionRegisterFromHome");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action.equalsIgnoreCase(AppConstants.PNS_REGISTER_FROM_HOME);
		}
		Log.d(TAG, "method isActionRegisterFromHome = " + rs);
		return rs;
	}

	public static boolean isActionOpenCommunity(String action) {
		Log.d(TAG, "method isActionOpenCommunity");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action.equalsIgnoreCase(AppConstants.PNS_OPEN_COMMUNITY);
		}
		Log.d(TAG, "method isActionOpenCommunity = " + rs);
		return rs;
	}

	public static boolean isActionCommunityMakeCommitment(String action) {
		Log.d(TAG, "method isActionCommunityMakeCommitment");
		boolean rs = false;
		if (!TextUtils.isEmpty(action)) {
			rs = action
					.equalsIgnoreCase(AppConstants.PNS_CREATE_NEW_COMMITMENT_CUSTOM_COMMUNITY);
		}
		Log.d(TAG, "method isActionCommunityMakeCommitment = " + rs);
		return rs;
	}

	/**
	 * Case-insensitive equality; an empty action or target gives false.
	 */
	public static boolean isActionCheck(String action, String target) {
		Log.d(TAG, "method isActionCheck");
		boolean rs = false;
		if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(target)) {
			rs = action.equalsIgnoreCase(target);
		}
		Log.d(TAG, "method isActionCheck = " + rs);
		return rs;
	}

	/**
	 * Logged in means a non-empty stored password; no server check is made.
	 */
	public static boolean isUserLoggedIn() {
		boolean loggedIn = false;
		Log.d(TAG, "method isUserLoggedIn");
		Preferences preferences = App.getPreferences();
		if (preferences != null) {
			if (preferences.getPasswordLogin() != null) {
				loggedIn = !TextUtils.isEmpty(preferences.getPasswordLogin());
			}
		}
		return loggedIn;
	}

	/* Error Reports */
	public static void configureCrashReports(Context context) {
		Log.d(TAG, "method configureCrashReports");
	}

	public static void logUserMessage(String tag, String s) {
		Log.d(TAG, "method logUserMessage");
	}

	/**
	 * Only prints the stack trace; a null throwable throws here.
	 */
	public static void logUserException(Throwable e) {
		Log.d(TAG, "method logUserException");
		e.printStackTrace();
	}

	public static void preventsErrorIllegalStateException(Activity activity) {
		if (activity != null) {
			activity.isFinishing();
		}
	}

	/**
	 * Scanner checks only the first whitespace-separated token in the default locale: "1.5 kg"
	 * passes, and in a comma-decimal locale "1,5" passes too.
	 */
	public static boolean isFloatNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextFloat();
		}
		Log.d(TAG, "method isFloatNumber : " + status);
		return status;
	}

	/**
	 * First token only, as above; a value outside the int range fails.
	 */
	public static boolean isIntegerNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextInt();
		}
		Log.d(TAG, "method isIntegerNumber : " + status);
		return status;
	}

	/**
	 * First token only, read as a double in the default locale.
	 */
	public static boolean isDoubleNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextDouble();
		}
		Log.d(TAG, "method isDoubleNumber : " + status);
		return status;
	}

	/**
	 * First token only; a value outside the long range fails.
	 */
	public static boolean isLongNumber(String msg) {
		boolean status = false;
		if (!TextUtils.isEmpty(msg)) {
			Scanner scanner = new Scanner(msg);
			status = scanner.hasNextLong();
		}
		Log.d(TAG, "method isLongNumber : " + status);
		return status;
	}


	/**
	 * check whether the string can be read as a boolean value.
	 */
	public static boolean isBoolean(String bool){
		// Accepts "true" or "false" in any letter case, first token only.
		boolean result = false;
		if(!TextUtils.isEmpty(bool)){
			Scanner s = new Scanner(bool);
			result = s.hasNextBoolean();
		}
		Log.d(TAG, "method isBoolean : "+result);
		return result;
	}

	/**
	 * use for send Photo
	 */
	public static void sendPhotoWithIntent(Context context, Uri uri){
		// Opens the system chooser to share the image URI; nothing happens without both a context
		// and a URI.
		if(context != null && uri != null){
			Log.d(TAG, "method sendPhotoWithIntent");
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(Intent.createChooser(intent, App.getContext().getString(R.string.label_share_via)));
		}
	}

	/**
	 * use for send Text
	 */
	public static void sendTextWithIntent(Context context, String text){
		// Plain-text share through the chooser; empty text does nothing.
		if(context != null && !TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendTextWithIntent");
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, text);
			sendIntent.setType("text/plain");
			context.startActivity(Intent.createChooser(sendIntent, App.getContext().getString(R.string.label_share_via)));
		}
	}

	/**
	 * use for send Photo and Text
	 */
	public static void sendPhotoAndTextWithIntent(Context context, String text, Uri uri){
		// Image share that also carries the text as EXTRA_TEXT; all three arguments are required.
		if(context != null && uri != null && !TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendPhotoWithIntent");
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(Intent.createChooser(intent, App.getContext().getString(R.string.label_share_via)));
		}
	}

	/**
	 * use for send Photo with a ShareActionProvider
	 */
	public static void sendPhotoWithShareActionProvider(Activity activity, MenuItem item, Uri uri){
		// The menu item's action provider must be the androidx ShareActionProvider, or the cast
		// throws; the provider keeps this intent for the user's later taps.
		if(activity != null && item != null && uri != null){
			Log.d(TAG, "method sendPhotoWithShareActionProvider");
			ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
			Intent intentNew = ShareCompat.IntentBuilder.from(activity)
					.setType("image/*").getIntent();
			intentNew.putExtra(Intent.EXTRA_STREAM, uri);
			mShareActionProvider.setShareIntent(intentNew);
		}
	}
	/**
	 * use for send Text with a ShareActionProvider
	 */
	public static void sendTextWithShareActionProvider(Activity activity, MenuItem item,String text){
		if(activity != null && item != null && ! TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendTextWithShareActionProvider");
			ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
			Intent intentNew = ShareCompat.IntentBuilder.from(activity)
					.setType("image/*")
					.setText(text)
					.getIntent();
			mShareActionProvider.setShareIntent(intentNew);
		}
	}

	/**
	 * use for send Photo and Text with a ShareActionProvider
	 */
	public static void sendPhotoAndTextWithShareActionProvider(Activity activity, MenuItem item, String text, Uri uri){
		// Image and text together for the menu provider, with the same requirements as above.
		if(activity != null && item != null && uri != null && !TextUtils.isEmpty(text)){
			Log.d(TAG, "method sendPhotoAndTextWithShareActionProvider");
			ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
			Intent intentNew = ShareCompat.IntentBuilder.from(activity)
					.setType("image/*")
					.setText(text)
					.getIntent();
			intentNew.putExtra(Intent.EXTRA_STREAM, uri);
			mShareActionProvider.setShareIntent(intentNew);
		}
	}

	/**
	 * Shows a long Snackbar with the message through showMessageNoConnectionCustom.
	 */
	public static void showMessageNoConnectionDefault(View root,String message,String action){
		showMessageNoConnectionCustom(root, message, action,  R.color.white, R.color.background_no_connection);
	}
	/**
	 * A null root or an empty message shows nothing.
	 */
	public static void showMessageNoConnectionCustom(View root,String message,String action,int textColor,int backGroundColor){
		Log.d(TAG, "method showMessageNoConnectionDefault");
		if(root != null && ! TextUtils.isEmpty(message)){
			Snackbar
			.make(root, message, Snackbar.LENGTH_LONG)
			.show();
		}
	}
	/**
	 * The action button only dismisses the snackbar; its text uses the water-melon color.
	 */
	public static void showMessageStickkFlic(View root,String message,String action,int duration){
		Log.d(TAG, "method showMessageStickkFlic: ");
		if(root != null && ! TextUtils.isEmpty(message)){
			final Snackbar snackbar=Snackbar
				.make(root, message, Snackbar.LENGTH_LONG);
			snackbar.setAction(action, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						snackbar.dismiss();
					}
				});
			snackbar.setActionTextColor(App.getContext().getResources().getColor(R.color.stickk_water_melon));
			snackbar.show();
		}
	}
	
	/**
	 * Resource ids are positive, so zero or a negative id is replaced by the default; a lookup
	 * that throws falls back to stickk_black.
	 */
	public static int getColor(int color,int colorDefault){
		try{
			if(color<= 0){color= colorDefault;}
			return App.getContext().getResources().getColor(color);
		}catch(Exception e){
			e.printStackTrace();
			return App.getContext().getResources().getColor(R.color.stickk_black);

		}
	}
	/**
	 * Indefinite snackbar that stays until dismissed; with action text but no listener, the action
	 * simply dismisses it. The snackbar is returned so the caller can dismiss it later.
	 */
	public static Snackbar showSnackBarHowItWorks(View root,String message,String action,View.OnClickListener onClick,final int duration){
		Log.d(TAG, "method showSnackBarHowItWorks: root="+root);
		final Snackbar snackbar=Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE);
		snackbar.getView().setPadding(10, 0, 0, 0);
		Log.d(TAG, "method showSnackBarHowItWorks: actionName="+action+", action="+onClick);
		if(!TextUtils.isEmpty(action)){
			snackbar.setAction(action, (onClick == null)?new View.OnClickListener() {

				@Override
					public void onClick(View v) {
						snackbar.dismiss();
					}
					}:onClick);
				snackbar.setActionTextColor(getColor(R.color.stickk_orange,R.color.stickk_water_melon));
		}
			snackbar.show();
		return snackbar;
		}
	
	public static void showSnackBarMessageDefault(View root,String message,String action,View.OnClickListener onClick,final int duration){
		showSnackBarMessage(root,message, R.color.white, R.color.stickk_black, action, R.color.stickk_orange,onClick, duration, false);
	}
	
	
	/**
	 * Shown for at least 500 ms, since shorter durations are raised to 500; the background color
	 * goes through getColor with black as fallback. A null root or empty message shows nothing.
	 */
	public static void showSnackBarMessage(View root,String message,int colorText,int colorBackground,String action,int colorAction,View.OnClickListener onClick,final int duration,final boolean disableSwipe){
		 Log.d(TAG, "method showSnackBarMessage: root="+root);
		if(root != null && ! TextUtils.isEmpty(message)){
			final Snackbar snackbar=Snackbar.make(root, message, Snackbar.LENGTH_LONG);
			snackbar.setDuration((duration <500)?500:duration);
			snackbar.getView().setBackgroundColor(getColor(colorBackground, R.color.stickk_black));
			if (disableSwipe && snackbar.getView() instanceof CoordinatorLayout) {
			    final View snackbarView = snackbar.getView();
			    // remove the swipe behavior once the snackbar is laid out
			    snackbarView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			        @Override
			        public boolean onPreDraw() {
			            // The listener unregisters itself first so this runs on the first frame
			            // only; clearing the behavior then removes swipe-to-dismiss.
			            snackbarView.getViewTreeObserver().removeOnPreDrawListener(this);
			            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
			            layoutParams.setBehavior(null);
			            return true;
			        }
			    });
			}
			Log.d(TAG, "method showSnackBarMessage: actionName="+action+", action="+onClick);
			if(!TextUtils.isEmpty(action)){
				snackbar.setAction(action, (onClick == null)?new View.OnClickListener() {

					@Override
						public void onClick(View v) {
							snackbar.dismiss();
						}
						}:onClick);
					snackbar.setActionTextColor(getColor(colorAction,R.color.stickk_water_melon));
			}
			snackbar.show();
		}
	}

	/**
	 * add year from now down to Start Year
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getAscendantListYearFromDate(int startYear){
		// Years from the current one down to startYear: with current year Y and start Y-2 the list
		// is Y, Y-1, Y-2. A start after the current year gives null.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		if(now >= startYear){
			listyears = new ArrayList<String>();
			while(now >= startYear){
				listyears.add(String.valueOf(now));
				now--;
			}
		}
		return listyears;
	}
	/**
	 * add year from Start Year to now, after the title
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getAscendantListYearFromDateWithTitle(int startYear,String title){
		// Inserting each year at index 1 reverses the order: title, then Y-2, Y-1, Y for start
		// Y-2. A future start gives null.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		if(now >= startYear){
			listyears = new ArrayList<String>();
			listyears.add(0,title);
			while(now >= startYear){
				listyears.add(1, String.valueOf(now));
				now--;
			}
		}
		return listyears;
	}
	/**
	 * add year from Start Year down to now
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getDescendantListYearFromDate(int startYear){
		// Years from startYear down to the current one: start Y+2 gives Y+2, Y+1, Y. A start
		// before the current year gives null.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		if(startYear >= now){
			listyears = new ArrayList<String>();
			while(startYear >= now){
				listyears.add(String.valueOf(startYear));
				startYear--;
			}
		}
		return listyears;
	}
	/**
	 * add year from now to Start Year, after the title
	 * @param startYear
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getDescendantListYearFromDateWithTitle(int startYear,String title){
		// Same insertion at index 1: title, then Y, Y+1, Y+2 for start Y+2.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList<String> listyears = null;
		if(startYear >= now){
			listyears = new ArrayList<String>();
			listyears.add(0,title);
			while(startYear >= now){
				listyears.add(1, String.valueOf(startYear));
				startYear--;
			}
		}
		return listyears;
	}

	public static void hidekeyboard(final Activity act,final EditText editText){
		//hide keyboard.
		if(editText != null){
			// The Handler binds to the calling thread's looper, so the caller needs one, usually
			// the main thread; the hide runs after messages already queued there. act must not be
			// null.
			final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			Handler handler = new Handler();
			handler.post(new Runnable() {
			  @Override
			  public void run() {
				  imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				  editText.clearFocus();
			  }
			});
		}
	}
	public static void hidekeyboards(final Activity act,final ArrayList<EditText> editTexts){
		//hide keyboard.
		if(editTexts != null){
			// Each field's window is asked to hide the keyboard and the field loses focus, in list
			// order.
			final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			Handler handler = new Handler();
			handler.post(new Runnable() {
			  @Override
			  public void run() {
				  for(EditText editText:editTexts){
					  imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					  editText.clearFocus();
				  }
			  }
			});
		}
	}

	/**
	 * enable content transitions with a slide on enter and an explode on exit.
	 * @param activity
	 */
	public static void enableWindowContentTransition(Activity activity){
		// requestFeature must be called before the activity sets its content, or the window
		// throws; both transitions last 2000 ms.
		Log.d(TAG, "method enableWindowContentTransition");
		activity.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		Transition slide = new Slide();
		Transition explode = new Explode();
		slide.setDuration(2000);
		explode.setDuration(2000);
		activity.getWindow().setEnterTransition(slide);
		activity.getWindow().setExitTransition(explode);
	}

	/***
	 * <p>display details of user when click on his photo.</p>
	 * @param activity
	 * @param view
	 * @param uid
	 * @param urlPicture
	 */
	public static void showDetailProfile(Activity activity,View view,String uid, String urlPicture){
		// An empty uid shows an error; the current user's own uid, compared case-insensitively,
		// does nothing; any other uid opens the profile screen with uid and image, or shows the
		// network settings message when offline.
		Log.d(TAG, "method showDetailProfile : activity="+activity);
		Log.d(TAG, "method showDetailProfile :ID Owner Account ="+App.getPreferences().getAccountId());

		Log.d(TAG, "method showDetailProfile : uid="+uid);
		Log.d(TAG, "method showDetailProfile : urlPicture="+urlPicture);
		if(TextUtils.isEmpty(uid)){
			showMessage(activity, true, App.getContext().getString(R.string.label_message_error_show_detail_profile));
		}else{
			if(App.getPreferences() != null && App.getPreferences().getAccountId() != null && !App.getPreferences().getAccountId().equalsIgnoreCase(uid)){//uid != account id
				if(ConnectivityHelper.haveNetworkConnection(activity)){
					Log.d(TAG, "method showDetailProfile : ID Owner Account ="+App.getPreferences().getAccountId() +" ID Owner Commitment ="+uid);
					Intent intent = new Intent(activity, DetailProfileActivity.class);
					Bundle content = new Bundle();
					content.putString("uid", uid);
					content.putString("image", urlPicture);
					intent.putExtras(content);
					activity.startActivity(intent);
				}else{
					//show message.
					StickkUtils.showMessageSettingNetwork(activity);
				}
			}
		}

	}


	/**
	 * Starts account info for a result with requestCode, so the answer arrives in the caller's
	 * onActivityResult; cid and contract type are sent empty.
	 */
	public static void openAccountInfo(Activity activity, int requestCode) {
		Log.d(TAG,"method openAccountInfo");
		Intent intent = new Intent(activity, DetailSettingsActivity.class);
		Bundle content = new Bundle();
		content.putInt("itemCode", DetailSettingsActivity.ACCOUNT_INFO);
		content.putString(CommitmentConstants.CID,"");
		content.putBoolean("backToSettings", false);
		content.putString("contractType","");
		intent.putExtras(content);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void storeAccountId(String id) {
		Log.d(TAG,"method storeAccountId");
		App.getPreferences().setAccountId(id);
	}
	
	/**
	 * use to display message session expired
	 * @param context
	 */
	public static void showMessageSessionExpired(Context context) {
		// Uses the app name as title and the session-expired text as message.
		showMessage(context, true, App.getContext().getString(R.string.session_expired));
    }
	
	/**
     * set Color and Text for TextView
     *  &bull;Text color is always dark gray<br>
     *  &bull;If isSuccess=false <br>
     *  	- display: SuccessRate<br>
     *  &bull;If isSuccess=true <br>
     *  	- check: if Success Rate=100% -> display Label Success Commitment<br>
     *  	- else, display Label unsuccessful
     * @param tvStatusReport
     * @param successRate
     * @param isSuccess
     */
	public static void setTextColorStatusReport(TextView tvStatusReport, float successRate, boolean isSuccess)
	{
		// With isSuccess true, the text is the success label only for exactly 100 and the
		// unsuccessful label otherwise, so 99.99 counts as unsuccessful. With false, the rate is
		// cast to int and formatted, so 66.7 shows as 66.
		tvStatusReport.setTextColor(App.getContext().getResources().getColor(R.color.dark_gray));
		// 1. if isSuccess = true:
		if(isSuccess){
			if(successRate == 100){
				tvStatusReport.setText(App.getContext().getString(R.string.label_success_commitment));
			}else{
				tvStatusReport.setText(App.getContext().getString(R.string.label_unsuccessful_commitment));
			}
		}
		// 2. if isSuccess = false --> success rate
		else{
			int successRateInt = (int) successRate;
			String successRateString = String.valueOf(successRateInt);
			tvStatusReport.setText(String.format(App.getContext().getString(R.string.label_success_rate_with_value), successRateInt));
		}
	}

	/**
     * set Color and Text for TextView
     *  &bull;If isSuccess=true, text color is mint cream, else orange peach<br>
     *  &bull;Text is always the success rate
     * @param tvStatusReport
     * @param isSuccess
     * @param successRate
     */
	public static void setTextColorStatusReport(TextView tvStatusReport, boolean isSuccess, float successRate)
	{
		// Mint cream for success, orange peach otherwise; the text is always the truncated rate.
		if(isSuccess){
			tvStatusReport.setTextColor(App.getContext().getResources().getColor(R.color.stickk_mint_cream));

		}else{
			tvStatusReport.setTextColor(App.getContext().getResources().getColor(R.color.stickk_orange_peach));
		}
		int successRateInt = (int) successRate;
		String successRateString = String.valueOf(successRateInt);
		tvStatusReport.setText(String.format(App.getContext().getString(R.string.label_success_rate_with_value), successRateInt));
	}

	/**
	 * calculate for percent.
	 * @param tmpDenominator
	 * @param tmpNumerator
	 * @param isRound
	 */
	public static int calculatePercent(int tmpDenominator,int tmpNumerator,boolean isRound){
		// Divides the first argument by the second: (3, 7) gives 42 floored or 43 rounded. A
		// negative second argument gives 0; a zero one gives Integer.MAX_VALUE for a positive
		// first argument and 0 for 0 / 0, by Java's float-to-int rules.
		int progressReports=0;
			if(tmpNumerator >=0){//don't get the negative number.
				if(isRound){//round success rate.
					progressReports = Math.round((((float)tmpDenominator / (float)tmpNumerator) * (float)100));
				}else{//floor success rate.
					progressReports =(int) Math.floor(((float)tmpDenominator / (float)tmpNumerator) * (float)100);
				}
				Log.d(TAG, "method calculatePercent :  floor progressReports =(("+tmpDenominator+"/"+tmpNumerator+")* 100)="+progressReports);

			}

		return progressReports;
	}
	/**
	 * calculate the number of weeks between two dates in seconds (each week=604801 seconds).
	 * @param startDate
	 * @param endDate
	 */
	public static int calculateProgressWeek(long startDate,long endDate){
		// Rounds up the span over 604801 seconds: exactly 604800 s gives 1 and 1209600 s gives 2;
		// equal dates give 0, and an end before the start gives zero or less.
		int progressWeek=0;
			progressWeek=(int) Math.ceil((double)(endDate - startDate)/604801.0);
		return progressWeek;
	}

	/**
	 * calculate the number of days from startDate (in seconds) until now.
	 * @param startDate
	 */
	public static int calculateProgressDay(long startDate){
		// The divisor 86400.142857... equals 604801 / 7. A start 10 seconds ago gives 1, exactly
		// 86400 seconds ago also 1, right now 0; a future start gives zero or less.
		return (int) Math.ceil((double)(getCurrentTimeInSecond() - startDate)/86400.14285714286);
	}

	/**
	 * Same rounding as calculateProgressDay between any two epoch-second values.
	 */
	public static int calculateTotalDay(long startDate,long endDate){
		return (int) Math.ceil((double)(endDate - startDate)/86400.14285714286);
	}

	/**
	 * Divides by 86,400,000, so both values are milliseconds: 36 hours apart gives 2.
	 */
	public static int calculateTotalDay2(long startDate,long endDate){
		return (int) Math.ceil((double)(endDate - startDate)/(double)(86400 * 1000));
	}

	/**recall the login to reconnect to stickk when the session expired.
	 * @param context
	 */
	public static void reconnect(final Context context){
		// With a stored login and password, starts a DownLoadJsonTask on the login request built
		// by RequestHelper; without either, shows the session-expired dialog. A null context does
		// nothing.
		Log.d(TAG,"method reconnect ");
		if(context  != null){
			Preferences pref = App.getPreferences();
			String username= pref.getUserLogin();
			String password = pref.getPasswordLogin();
			//check 
			if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){//session expired but don't have user name or password -->show mes.
				showConfirmationMessageConnectionError(context, App.getContext().getString(R.string.session_expired));
			}else{
				//reconnect.
				ArrayList<NameValuePair> nameValuePairs = RequestHelper.getLoginParams(username, password,"");
				new DownLoadJsonTask(context, nameValuePairs).execute(new String[]{"https://www.service.example/login?json=1"});
			}

		}
	}

	/**
	 * <p>
	 * Note:if codeError=403 (Session expired): the client will call method the login again to reconnect to stickk when receiver code error "403".
	 * the other codeError is showed as a connection error message.
	 * </p>
	 * @param context
	 * @param codeError
	 */
	public static void messageConnectionError(Context context,String codeError){
		// Only a code parsing to 403 reconnects; any other code, unparsable ones included since
		// they parse to 0, shows the connection error dialog.
		Log.d(TAG,"method messageConnectionError : codeError ="+codeError);
		/**if session expired --> reconnect **/
		if( (Tools.getIntegerValueOf(codeError) == 403)){//session expired
			reconnect(context);
		}else{
			DialogHelper.getInstance().showMessageConnectionError(context, codeError);
		}
	}

	
	
	/**
	 * show message confirm no  connection
	 * @param context
	 * @param message
	 */
	public static void showConfirmationMessageConnectionError(Context context,String message){
		// Stops App's repeating display before any check. The context is cast to Activity, and a
		// finishing activity gets no dialog.
		Log.d(TAG,"method showConfirmationMessageConnectionError");
		//stop service display many type.
		App.stopRepeatingDisplayManyTimes();
		//check activity 
		if(context != null && ! TextUtils.isEmpty(message)){
			 
			if (((Activity)context).isFinishing()) 
			{  
			  return;
			}
			 
			final AlertDialog alertDialog = DialogHelper.getGenDialog(context, App.getContext().getString(R.string.app_name), message,null, App.getContext().getString(R.string.gen_ok), null,null, null, false,true,true);
			if (alertDialog != null) {
				alertDialog.show();
			}			
		}
	}

	/**
	 * use to log out from stickk
	 * @param activity
	 */
	public static void logout(final Activity activity){
		// Keeps the login name and both push tokens across clearLastSessionCache by reading them
		// first and writing them back, then empties the new-journal list. Services and screens are
		// handled only for a live activity: the push token and notifications are deleted, and one
		// second later the login screen opens with CLEAR_TOP and the activity finishes. With a
		// null or finishing activity the preferences are still cleared.
		String username = App.getPreferences().getUserLogin();
		String pnsToken = App.getPreferences().getPNSToken();
		String oldPNSToken = App.getPreferences().getOldTokenPNS();
		clearLastSessionCache();
		App.getPreferences().setUserLogin(username);
		App.getPreferences().setPNSToken(pnsToken);
		App.getPreferences().setOldTokenPNS(oldPNSToken);
		resetAllCidInListNotificationCommitmentJournal();
		if(activity != null && ! activity.isFinishing()){
			Log.d(TAG, "method logout");
			PushNotificationService.deleteToken(activity);
			ReminderService.deleteNotification(activity);
			AlertService.deleteAlertNotification(activity);
			AlertService.deleteNotificationRecipientPayout(activity);
			AlertService.deleteReportDueNotification(activity);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// [START] Start activity log out
					Intent intent = new Intent(activity, LoginActivity.class);
					LoginActivity.isExitApp = true;
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle content = new Bundle();
					content.putInt("itemCode", LoginActivity.SHOW_LOGIN_SCREEN);
					intent.putExtras(content);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					// [END] Start activity log out
					activity.finish();
				}
			}, 1000);
			
		}
	}

	/**
	 * get string file path form Uri
	 * @param context
	 * @param contentUri
	 * @return
	 */
	public static String getVideoFilepathFromUri(Context context, Uri contentUri) {
		// Reads the DATA column of the first row; a null cursor or an empty result throws to the
		// caller, while finally still closes any cursor that was opened.
		Log.d(TAG, "method getVideoFilepathFromUri");
		String result =null;
	    String[] proj = { MediaStore.Video.Media.DATA };
	    Cursor cursor= null;
	    try {
	    cursor	= context.getContentResolver().query(contentUri, proj, null, null, null);
	    cursor.moveToFirst();
	    result = cursor.getString(cursor.getColumnIndex(proj[0]));
	    }
	    finally{
	    	 if(cursor != null){
	    		 cursor.close();
	    	 }
	    }
	    Log.d(TAG, "method getVideoFilepathFromUri : video file path = "+result);
	    return result;
	}
	
	/**
	 * Returns a File with a fixed name, on external storage when it is mounted and in app files
	 * otherwise; every call gives the same path, so a new photo replaces the previous one. Nothing
	 * is created on disk here.
	 */
	public static File createPhotoTempFile(Context context){
		Log.d(TAG, "method createPhotoTempFile");
		File externalDir = null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			externalDir = new File(Environment.getExternalStorageDirectory(), "stickk_photo.jpg");
		}else{
			externalDir = new File(context.getFilesDir(), "stickk_photo.jpg");
		}
		return externalDir; 
	}
	
	/**
	 * Video twin of createPhotoTempFile with its own fixed name.
	 */
	public static File createVideoTempFile(Context context){
		Log.d(TAG, "method createVideoTempFile");
		File externalDir = null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			externalDir = new File(Environment.getExternalStorageDirectory(), "stickk_video.mp4");
		}else{
			externalDir = new File(context.getFilesDir(), "stickk_video.mp4");
		}
		return externalDir;
	}
	
	/**
	 * Copies in 1 KB chunks until end of stream; neither stream is closed or flushed here, and an
	 * IOException stops the copy, leaving what was already written.
	 */
	public static void copyStream(InputStream inputStream, OutputStream outputStream){
		Log.d(TAG, "method copyStream");
		byte[] buffer = new byte[1024];
		int readByte;
		try {
			while((readByte = inputStream.read(buffer)) != -1){
				outputStream.write(buffer, 0, readByte);
			}
		} catch (IOException exception) {
			logUserException(exception);
		}
	}

	/**
	 * count total day to ReportDue.
	 * @param detailCid
	 * @return
	 */
	public static int getTotalDayToReportDue(DetailCid detailCid) {
        // Days in the first display period, rounded up: start 0 and end 129600 (1.5 days) give 2.
        // The list must have at least one entry; unparsable dates count as 0.
        Log.d(TAG, "method getTotalDayToReportDue");
        int progressReportDue = 0;
		ArrayList<DisplayPeriod> displayPeriods = detailCid.getDisplayPeriods();
		if(displayPeriods.get(0).getStart() != null && displayPeriods.get(0).getEnd() != null){
			double startDate = Tools.getParseLong(detailCid.getDisplayPeriods().get(0).getStart());
			double endDate= Tools.getParseLong(detailCid.getDisplayPeriods().get(0).getEnd());
			double ProgressD = (endDate-startDate) / 86400.0d;// 86400 is number of seconds per day.


			progressReportDue = (int) Math.ceil(ProgressD);
			Log.d(TAG, "value progress "+Math.ceil(ProgressD));
		}

		return progressReportDue;
	}

	/**
	 * show Bubble info.
	 * @param context
	 * @param anchor
	 * @param message
	 */
	public static void showBubbleInfosStickkFlic(Context context,
			View anchor, String message) {
		// Tooltip with id 101, anchored below the view and shown after 100 ms, with an arrow and
		// no overlay; its close policy is built from inside and outside touch settings plus
		// AppConstants.SNACKBAR_DEFAULT_DURATION.
		Log.d(TAG, "method showActivationMessageInfoTooltip");
		if (context != null && anchor != null
				&& !TextUtils.isEmpty(message)) {
			Tooltip.Builder builder = new Tooltip.Builder(101)
 
					.anchor(anchor, Tooltip.Gravity.BOTTOM)
					.closePolicy(
							new Tooltip.ClosePolicy().insidePolicy(true,false)
									.outsidePolicy(true, false),
							AppConstants.SNACKBAR_DEFAULT_DURATION)
					.withStyleId(R.style.tooltip_type1).text(message)
					.showDelay(100).fitToScreen(false).withArrow(true)
					.withOverlay(false);
			Tooltip.make(context, builder.build()).show();
		}
	}

	/**
	 * position for bubble :Tooltip.Gravity.BOTTOM,Tooltip.Gravity.TOP,Tooltip.Gravity.RIGHT,Tooltip.Gravity.LEFT...
	 * @param context
	 * @param anchor
	 * @param gravity
	 * @param message
	 */
	public static void showBubbleSubmitVideo(Context context, View anchor, Tooltip.Gravity gravity, String message) {
		// Same tooltip setup and id as showBubbleInfosStickkFlic, with the caller's gravity.
		Log.d(TAG, "method showBubbleSubmitVideo");
		if (context != null && anchor != null && !TextUtils.isEmpty(message)) {
			Tooltip.Builder builder = new Tooltip.Builder(101).anchor(anchor, gravity).closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), AppConstants.SNACKBAR_DEFAULT_DURATION)
					.withStyleId(R.style.tooltip_type1).text(message).showDelay(100).fitToScreen(false).withArrow(true).withOverlay(false);
			Tooltip.make(context, builder.build()).show();
		}

	}

	/* -------------------------- Versions -------------------------- */

	public static boolean isKitkat() {
		return VersionHelper.isKitkat();
	}

	public static boolean isAtLeastLollipop() {
		return VersionHelper.isAtLeastLollipop();
	}

	public static boolean isAtLeastMasmallow() {
		return VersionHelper.isAtLeastMasmallow();
	}

	public static boolean isAtLeastNougat() {
		return VersionHelper.isAtLeastNougat();
	}

	public static boolean isAtLeastOreo() {
		return VersionHelper.isAtLeastOreo();
	}

	public static String getString(int resId) {
		return App.getContext().getString(resId);
	}

	public static String unescapeHtml(String text) {
		// Html.fromHtml drops tags and decodes entities, so "a &amp; b" becomes "a & b"; null or
		// empty text is returned as given.
		return TextUtils.isEmpty(text) ? text : Html.fromHtml(text).toString();
	}

	/**
	 * Readable size of a file, e.g. "1.2 MB"; "0" for a missing file.
	 */
	public static String getSizeFile(String path) {
		return Util.getFileSize(String.valueOf(Util.getFilSize(path)));
	}

	/* -------------------------- Upload messages -------------------------- */

	public static void displayPopupMessageUpload(View root, String message, String action, int duration) {
		// Forwards to showMessageStickkFlic, whose action button dismisses the snackbar.
		showMessageStickkFlic(root, message, action, duration);
	}

	/**
	 * Tells the user how the video upload ended: the server's status text on success, its error
	 * message otherwise.
	 */
	public static void displayResponseUpload(View root, String response) {
		// The response is HTML-decoded before JSON parsing. A success status shows statusText, or
		// the default success text when that field is null; otherwise message is used, then
		// data.video-blob, and when all are missing, or the JSON is bad, the upload-failed text.
		Log.d(TAG, "method displayResponseUpload: response=" + response);
		String message = App.getContext().getString(R.string.video_sent_file_failed);
		try {
			JSONObject json = new JSONObject(Html.fromHtml(response).toString());
			if ("success".equalsIgnoreCase(json.optString("status"))) {
				message = json.isNull("statusText") ? App.getContext().getString(R.string.video_uploaded_successfully) : json.getString("statusText");
			} else if (!json.isNull("message")) {
				message = json.getString("message");
			} else if (json.optJSONObject("data") != null && !json.getJSONObject("data").isNull("video-blob")) {
				message = json.getJSONObject("data").getString("video-blob");
			}
		} catch (JSONException e) {
			logUserException(e);
		}
		showMessageStickkFlic(root, message, App.getContext().getString(R.string.txt_btn__notification_ok), AppConstants.SNACKBAR_DEFAULT_DURATION);
	}

	/* -------------------------- Suggested commitment -------------------------- */

	public static void resetDataSuggestCommitment() {
		// Clears the five stored challenge values: URL, hash, goal type, goal and custom title.
		Log.d(TAG, "method resetDataSuggestCommitment");
		Preferences preferences = App.getPreferences();
		preferences.setUrlChallengeContract("");
		preferences.setHashChallengeContract("");
		preferences.setGoalTypeChallengeContract("");
		preferences.setGoalChallengeContract("");
		preferences.setCustomTitleChallengeFriend("");
	}

	/**
	 * A suggested commitment (hash or short url) is used by one creation flow only: once a screen
	 * of that flow is done with it, it is dropped.
	 */
	public static void checkIfNeedCancelHashSuggestCommitment(Context context) {
		// Clears all five when either the hash or the URL is set; the context is only logged.
		Preferences preferences = App.getPreferences();
		Log.d(TAG, "method checkIfNeedCancelHashSuggestCommitment: context=" + context);
		if (!TextUtils.isEmpty(preferences.getHashChallengeContract()) || !TextUtils.isEmpty(preferences.getUrlChallengeContract())) {
			resetDataSuggestCommitment();
		}
	}

	/**
	 * Opens the custom goal form filled from the community contract of a "make a commitment"
	 * answer; an error answer shows its message.
	 */
	public static void retrieveMakeCommitmentResult(Activity activity, String data) {
		// A success answer with data opens the creation screen with the community goal's header,
		// title, description and matched community ids; since launchActivity finishes most
		// callers, the current screen closes. Any other answer shows its message, or the
		// server-unavailable text when it has none.
		DataCommunityContractGoal respond = StickkUtils.retrieveCommunityContractGoal(data);
		if (respond != null && "success".equalsIgnoreCase(respond.getStatus()) && respond.getData() != null) {
			CommunityContractGoal goal = respond.getData();
			Bundle arg = new Bundle();
			arg.putBoolean("COMMUNITY_CUSTOM_GOAL_FROM", true);
			arg.putString("COMMUNITY_CUSTOM_GOAL_HEADER", goal.getCommitmentCreationHeaderText());
			arg.putString("COMMUNITY_CUSTOM_GOAL_TITLE", goal.getcCustomGoalTitle());
			arg.putString("COMMUNITY_CUSTOM_GOAL_DESCRIPTION", goal.getcCustomGoal());
			arg.putIntegerArrayList("COMMUNITY_CUSTOM_GOAL_MATCHED_COMMUNITY", goal.getMatchedCommunities());
			launchActivity(activity, new Intent(activity, CreateCommitmentActivity.class), arg);
		} else {
			GenericRespond error = StickkUtils.retrieveGenericRespondList(data);
			showMessage(activity, true, error != null && !TextUtils.isEmpty(error.getMessage())
					? error.getMessage() : App.getContext().getString(R.string.server_error_unavailable));
		}
	}

	/* -------------------------- Commitment lists (load more) -------------------------- */

	/**
	 * The first count items, followed by a null loading row when the list has more.
	 */
	private static <T> ArrayList<T> populateDataList(ArrayList<T> list, int count) {
		// Copies up to count items and adds one null row when more remain: 25 items with count 10
		// give 10 items plus null, while count 30 gives all 25 without null. A null list gives an
		// empty page, and count must not be negative.
		ArrayList<T> page = new ArrayList<>();
		if (list != null) {
			page.addAll(list.subList(0, Math.min(count, list.size())));
			if (list.size() > count) {
				page.add(null);
			}
		}
		return page;
	}

	/**
	 * These typed wrappers all delegate to populateDataList.
	 */
	public static ArrayList<ContractInfoActive> populateDataListActive(ArrayList<ContractInfoActive> list, int count) {
		return populateDataList(list, count);
	}

	public static ArrayList<ContractInfoCompleted> populateDataListCompleted(ArrayList<ContractInfoCompleted> list, int count) {
		return populateDataList(list, count);
	}

	public static ArrayList<ContractInfoRef> populateDataListContractRefereeing(ArrayList<ContractInfoRef> list, int count) {
		return populateDataList(list, count);
	}

	public static ArrayList<ContractInfoSupp> populateDataListContractSupporting(ArrayList<ContractInfoSupp> list, int count) {
		return populateDataList(list, count);
	}

	public static ArrayList<ContractInfoRecip> populateDataListContractStakes(ArrayList<ContractInfoRecip> list, int count) {
		return populateDataList(list, count);
	}

	public static ArrayList<ContractInfoWatch> populateDataListContractWatch(ArrayList<ContractInfoWatch> list, int count) {
		return populateDataList(list, count);
	}

	/**
	 * Each end of list shows one more page of the full list until all of it is shown. The list
	 * calls this from a scroll callback, so the page is added on the next frame.
	 */
	private abstract static class LoadMoreListener implements OnLoadMoreListener {
		/**
		 * The total is taken when the listener is made, so items added to the list later are not
		 * paged in. shown starts at one page size, so the first call asks for two pages.
		 */
		private final int total;
		private int shown = AppConstants.NUMBER_ITEM_LOAD_MORE;

		LoadMoreListener(ArrayList<?> list) {
			total = list != null ? list.size() : 0;
		}

		@Override
		public void onLoadMore() {
			// With page size P and a total of 2.5P, calls show 2P, then 3P (populateDataList caps
			// at the total), and after that nothing more.
			if (shown < total) {
				shown += AppConstants.NUMBER_ITEM_LOAD_MORE;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// shown is read when the runnable runs, so two calls within one frame both
						// show the later count.
						show(shown);
					}
				});
			}
		}

		abstract void show(int count);
	}

	/**
	 * Each setter below wires a LoadMoreListener to one adapter; show swaps in the longer page and
	 * then calls setLoaded.
	 */
	public static void setLoadMoreContractInfoActiveListener(final ActiveCommitmentAdapter adapter, final ArrayList<ContractInfoActive> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListActive(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoCompletedListener(final CompletedCommitmentAdapter adapter, final ArrayList<ContractInfoCompleted> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListCompleted(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoRefActiveListener(final ActiveCommitmentRefereeingAdapter adapter, final ArrayList<ContractInfoRef> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListContractRefereeing(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoCompletedRefListener(final CompletedCommitmentRefereeingAdapter adapter, final ArrayList<ContractInfoRef> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListContractRefereeing(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoSuppActiveListener(final ActiveCommitmentSupportingAdapter adapter, final ArrayList<ContractInfoSupp> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListContractSupporting(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoSuppCompletedListener(final CompletedCommitmentSupportingAdapter adapter, final ArrayList<ContractInfoSupp> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListContractSupporting(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoRecipActiveListener(final ActiveCommitmentRecipientStakesAdapter adapter, final ArrayList<ContractInfoRecip> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListContractStakes(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoRecipCompletedListener(final CompletedCommitmentRecipientStakesAdapter adapter, final ArrayList<ContractInfoRecip> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListContractStakes(list, count)); adapter.setLoaded(); }
		});
	}

	public static void setLoadMoreContractInfoWatchActiveListener(final CommitmentWatchAdapter adapter, final ArrayList<ContractInfoWatch> list) {
		adapter.setOnLoadMoreListener(new LoadMoreListener(list) {
			void show(int count) { adapter.setDataUpdate(populateDataListContractWatch(list, count)); adapter.setLoaded(); }
		});
	}

	/**
	 * Completed watch lists use the same wiring as active ones.
	 */
	public static void setLoadMoreContractInfoWatchCompletedListener(final CommitmentWatchAdapter adapter, final ArrayList<ContractInfoWatch> list) {
		setLoadMoreContractInfoWatchActiveListener(adapter, list);
	}

	/* -------------------------- Commitment roles -------------------------- */

	public static boolean isExternalProfileView(Activity activity) {
		return activity instanceof DetailProfileActivity;
	}

	/**
	 * The owner always sees the album; others by its privacy code ("0" only me, "1" friends,
	 * anything else everyone).
	 */
	public static boolean isVisibleCommitmentAlbumForUser(int typeUserOfCommitment) {
		// A null privacy value falls through both tests and shows the album.
		if (typeUserOfCommitment == 1000) {
			return true;
		}
		String albumPrivacy = App.getPreferences().getCommitmentPrivacySettingsAlbum();
		if ("0".equals(albumPrivacy)) {
			return false;
		}
		return !"1".equals(albumPrivacy) || App.getPreferences().getIsFriendForCommitment();
	}

	public static boolean isAcceptedReferee(DetailCid cid) {
		// Accepted means the referee info carries a non-empty id.
		return cid.getRefereeUserInfo() != null && !TextUtils.isEmpty(cid.getRefereeUserInfo().getId());
	}

	public static boolean isInvitedReferee(DetailCid cid) {
		// Invited needs no accepted referee and either invitation field set.
		return !isAcceptedReferee(cid) && (cid.getInvitedReferee() != null || cid.getInvitedRefereeUser() != null);
	}

	/**
	 * "On my honor": no referee accepted or invited, the owner reports alone.
	 */
	public static boolean isHonorReferee(DetailCid cid) {
		// Accepted, invited and honor are mutually exclusive, so exactly one of the three is true
		// for any commitment.
		return !isAcceptedReferee(cid) && !isInvitedReferee(cid);
	}

	/**
	 * The target weight of a weight commitment, "" for other goals.
	 */
	public static String getMytar(DetailCid cid) {
		// The type match is case-insensitive; a null target also gives "".
		String type = cid.getContractType();
		return ("weight".equalsIgnoreCase(type) || "weightm".equalsIgnoreCase(type)) && cid.getMytar() != null ? cid.getMytar() : "";
	}

	/**
	 * Alert type id of an invitation where someone asks to join the user's own commitment.
	 */
	public static final String INVITATION_TYPE_REQUEST_TO_JOIN = "3";

	public static boolean isRequestedToJoinInvitation(String typeId) {
		// Plain string equality; null gives false.
		return INVITATION_TYPE_REQUEST_TO_JOIN.equals(typeId);
	}

	/**
	 * After a report: shows the dialog for the owner's answer carried by the result intent.
	 */
	public static void callAfterReportDialogFragment(Activity activity, Intent data, FragmentManager fragmentManager, String tag) {
		// Shows the dialog only when the USER extra is 1000 and the JSON is non-empty; a missing
		// USER extra reads as 0.
		if (data == null || data.getExtras() == null) {
			return;
		}
		Bundle extras = data.getExtras();
		String json = extras.getString("after report json");
		if (extras.getInt(ReportConstants.USER) == 1000 && !TextUtils.isEmpty(json)) {
			new AfterReportDialogFragment(activity, json, extras.getString(CommitmentConstants.CID)).show(fragmentManager, tag);
		}
	}

	/* -------------------------- Alerts, notifications -------------------------- */

	public static void removeCidInListNotificationCommitmentJournal(String cid) {
		// Removes the cid from App's shared new-journal list.
		App.listNewCommitmentJournal.remove(cid);
	}

	public static void resetAllCidInListNotificationCommitmentJournal() {
		// Empties that list; logout calls this.
		App.listNewCommitmentJournal.clear();
	}

	/**
	 * Only a successful alert answer is worth caching.
	 */
	public static boolean isDataForAlert(String data) {
		// A parse error becomes false; other runtime exceptions reach the caller.
		try {
			Alert alert = TextUtils.isEmpty(data) ? null : StickkUtils.retrieveAlert(data);
			return alert != null && "success".equalsIgnoreCase(alert.getStatus()) && alert.getData() != null;
		} catch (JsonSyntaxException e) {
			return false;
		}
	}

	/**
	 * Same check for the alert counter answer.
	 */
	public static boolean isDataForNumberAlert(String data) {
		try {
			AlertCounter counter = TextUtils.isEmpty(data) ? null : StickkUtils.retrieveAlertCounter(data);
			return counter != null && "success".equalsIgnoreCase(counter.getStatus()) && counter.getData() != null;
		} catch (JsonSyntaxException e) {
			return false;
		}
	}

	public static void setNotificationIcon(Context context, NotificationCompat.Builder builder) {
		// Small icon plus the accent color from the app's orange resource.
		builder.setSmallIcon(R.drawable.stickk_notification);
		builder.setColor(ContextCompat.getColor(context, R.color.orange));
	}

	/**
	 * Keeps the push category id and status the server confirmed for this device.
	 */
	public static void saveConfigPNSDevice(DataUpdatePnsToken data) {
		// Only four category keys are kept, compared case-insensitively; any other key is ignored.
		Preferences preferences = App.getPreferences();
		String key = data.getPnsCatKey();
		if (PnsConstants.PNS_CJ_POST.equalsIgnoreCase(key)) {
			preferences.setPNSCategoryIdCommitmentJournal(data.getPnsCategoryID());
			preferences.setStatusPNSCommitmentJournal(data.getStatus());
		} else if (PnsConstants.PNS_REPORT_OWNER.equalsIgnoreCase(key)) {
			preferences.setPNSCategoryIdOwnerReport(data.getPnsCategoryID());
			preferences.setStatusPNSOwnerReport(data.getStatus());
		} else if (PnsConstants.PNS_REPORT_REFEREE.equalsIgnoreCase(key)) {
			preferences.setPNSCategoryIdRefereeReport(data.getPnsCategoryID());
			preferences.setStatusPNSRefereeReport(data.getStatus());
		} else if (PnsConstants.PNS_REQUEST_INVITE.equalsIgnoreCase(key)) {
			preferences.setPNSCategoryIdInviteROs(data.getPnsCategoryID());
			preferences.setStatusPNSInviteRos(data.getStatus());
		}
	}

	/* -------------------------- Profile -------------------------- */

	public static void saveProfile(String username, String firstName, String lastName, String email) {
		// The full name is first and last joined by a space; a null part shows as the text "null".
		Preferences preferences = App.getPreferences();
		preferences.setScreenName(username);
		preferences.setFirstName(firstName);
		preferences.setLastName(lastName);
		preferences.setAllName(firstName + " " + lastName);
		// A user who signs in with the e-mail keeps signing in with the current one (and keeps the
		// session kept under the login).
		if (!TextUtils.isEmpty(email) && preferences.getUserLogin() != null && preferences.getUserLogin().contains("@")) {
			String session = preferences.getCookie();
			if (session != null) preferences.setCookie(email, session);
			else preferences.setUserLogin(email);
		}
	}

	public static void saveUserDetails(String dateOfBirth, String year, String month, String day, String gender,
									   String location, String about, String interests, String telephone) {
		// Stores every field as given, nulls included; dateOfBirth is only logged.
		Log.d(TAG, "method saveUserDetails: dateOfBirth=" + dateOfBirth);
		Preferences preferences = App.getPreferences();
		preferences.setYearBirthdayUser(year);
		preferences.setMonthBirthdayUser(month);
		preferences.setDayBirthdayUser(day);
		preferences.setGenderUser(gender);
		preferences.setLocationUser(location);
		preferences.setAboutUser(about);
		preferences.setInterestsUser(interests);
		preferences.setTelephoneUser(telephone);
	}

	public static void saveAllInfosProfile(ResponseFullUserInfo info) {
		// info and its data must not be null; each section is saved only when present, and an
		// empty avatar URL keeps the stored avatar.
		DataFullUserInfo data = info.getData();
		if (data.getUserInfo() != null) {
			AccountInfo account = data.getUserInfo();
			saveProfile(account.getUsername(), account.getFName(), account.getLName(), account.getEMail());
		}
		if (data.getUserDetails() != null) {
			DataPrivacySettings details = data.getUserDetails();
			saveUserDetails(details.getDateOfBirth(), details.getDateOfBirthYear(), details.getDateOfBirthMonth(),
					details.getDateOfBirthDay(), details.getGender(), details.getHometown(), details.getAbout(),
					details.getHobbies(), details.getTelephone());
		}
		if (data.getAvatarInfo() != null && !TextUtils.isEmpty(data.getAvatarInfo().getAvatarUrl())) {
			App.getPreferences().setAvatarProfile(data.getAvatarInfo().getAvatarUrl());
		}
	}

	public static void showPopupInformation(Activity activity, View anchor) {
		// Shows the profile tips text in a tooltip below the anchor.
		showBubbleInfosStickkFlic(activity, anchor, App.getContext().getString(R.string.account_profile_tips_info));
	}

	/**
	 * Gives a ListView inside a scrolling parent the full height of its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Measures each row from a new view with no convert view, so the cost grows with the row
		// count. Three rows of 40 px with a 2 px divider give 124. The list must already have
		// layout params, and its width is 0 before layout.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
