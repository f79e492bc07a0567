package com.meldevo.stickk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.constants.ProfileConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class Tools {

	public static String TAG = "Tools";
	public static final String ID = "ID";
	public static final String USERNAME = "USERNAME";
	public static final String AVATAR = "AVATAR";

	public static boolean goBackHome;

	/**
	 * Set name of the month
	 * */
	public static String[] MONTH = {App.getContext().getString(R.string.label_january), App.getContext().getString(R.string.label_february),
			App.getContext().getString(R.string.label_march), App.getContext().getString(R.string.label_april), App.getContext().getString(R.string.label_may), App.getContext().getString(R.string.label_june),
			App.getContext().getString(R.string.label_july), App.getContext().getString(R.string.label_august), App.getContext().getString(R.string.label_september), App.getContext().getString(R.string.label_october),
			App.getContext().getString(R.string.label_november), App.getContext().getString(R.string.label_december) };

	public static String[] DAY_OF_WEEK = new String[] { App.getContext().getString(R.string.label_sunday), App.getContext().getString(R.string.label_monday), App.getContext().getString(R.string.label_tuesday),
			App.getContext().getString(R.string.label_wednesday), App.getContext().getString(R.string.label_thursday), App.getContext().getString(R.string.label_friday),
			App.getContext().getString(R.string.label_saturday) };

	static boolean speedTestEnable = true;

	/**
	 * @param seconds
	 * @return Date
	 */
	public static Date convertDateFormat(long seconds) {

		// Formats the instant and parses it back with the same pattern, so seconds and
		// milliseconds are dropped; 1700000045 seconds returns a Date at the start of that minute.
		// If parsing fails, the current time is returned instead.
		TimeZone tz = Calendar.getInstance().getTimeZone(); // get current time zone
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a"); // the format of your date
		sdf.setTimeZone(tz); // give a timezone reference for formatting
		String strDateFormat = sdf.format(new Date(seconds * 1000));
		Date date = new Date();
		try {
			date = sdf.parse(strDateFormat);
		} catch (ParseException e) {
			e.printStackTrace();
			logUserException(e);
		}
		return date;
	}

    public static String convertTime(long time) {
        java.sql.Date date = new java.sql.Date(time);
        Format format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
        return format.format(date).toString();

    }

    public static String speedTest(boolean checkSpeed, String className, String... methodName) {
        // Returns early only when both the global switch is off and the caller did not ask for a
        // check; either one being true is enough to log.
        if (!speedTestEnable && checkSpeed == false) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A null varargs array would throw here before the null check below is reached; the check
        // only helps for an empty array.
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

    public static String getTimeNow() {
        Format formatter = java.text.DateFormat.getDateTimeInstance();
        return formatter.format(new Date());
    }

	public static String getTimeZone() {
		TimeZone tz = Calendar.getInstance().getTimeZone();
		Log.d(TAG, "method getTimeZone : TimeZone = " + tz.getID());
		return tz.getID();
	}

	/**
	 * @return current time in seconds
	 */
	public static long getCurrentTimeInSecond() {
		Date date = new Date();
		return date.getTime() / 1000;
	}

	/**
	 * @return String name of year
	 * @param dob
	 *            : date in seconds
	 */
	public static String getYearOfDate(long dob) {
		String year = (String) DateFormat.format("yyyy", Tools.convertDateFormat(dob));
		return year;
	}

	/**
	 * @return String name of month from given date
	 * @param dob
	 *            : date in seconds
	 */
	public static String getMonthOfDate(long dob) {
		String month = (String) DateFormat.format("MM", Tools.convertDateFormat(dob));
		try {
			month = MONTH[Integer.valueOf(month) - 1];
		} catch (NumberFormatException ex) {
			logUserException(ex);
			Log.d(TAG, "method getAMPMOfDate : NumberFormatException occur and message = " + ex.getMessage());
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
		String day = (String) DateFormat.format("MM", Tools.convertDateFormat(dob));

		return day;
	}

	/**
	 * @return String name of day from given date
	 * @param dob
	 *            : date in seconds
	 */
	public static String getDayOfDate(long dob) {
		String day = (String) DateFormat.format("d", Tools.convertDateFormat(dob));
		return day;
	}

    public static String getHourOfDate(long dob) {
        String hour = (String) DateFormat.format("kk", Tools.convertDateFormat(dob));
        String hr = "";
        // "kk" gives the hour as 1 to 24, so only hours 13 to 24 are shifted down; 14 becomes "2",
        // midnight comes out as "24" minus 12, which is "12", and 12 to 00:59 stays "00" as "kk"
        // writes it for none, since kk is never 0.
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

    public static String getAMPMOfDate(long dob) {
        String hour = (String) DateFormat.format("kk", Tools.convertDateFormat(dob));
        String AM_PM;
        // Hours 12 through 24 from "kk" count as PM, so midnight, which "kk" writes as 24, is
        // reported as PM.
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
        // Integer division drops partial weeks, so 10 days at 7 per week gives 1; non-positive
        // inputs give 0.
        if (daysPerWeek > 0 && totalDays > 0) {
            return totalDays / daysPerWeek;
        }
        return 0;
    }

	public static String dateToString(Date date, String format) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * Scales by densityDpi over the 160 dpi baseline; 10dp at 320 dpi is 20px. The density always
	 * comes from the app context; the given context only decides whether to convert.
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
     * Rounds to the nearest pixel; 3dp at density 1.5 gives 4.5, which rounds to 5.
     */
    public static int dpToPx(int dp, Context context) {
        if (context != null) {
            float density = App.getContext().getResources().getDisplayMetrics().density;
            return Math.round((float) dp * density);
        } else {
            return dp;
        }
    }

    public static boolean isMySelf(String mInputUserName) {
        // Matches any of the stored login, screen name or full name, ignoring case.
        if (mInputUserName != null && (mInputUserName.toString().equalsIgnoreCase(App.getPreferences().getUserLogin())
                || mInputUserName.equalsIgnoreCase(App.getPreferences().getScreenName())
                || mInputUserName.equalsIgnoreCase(App.getPreferences().getAllName()))) {
            return true;
        } else {
            return false;
        }
    }

	public static void showInformationRequest(String className, String requestName, String urlServer, ArrayList<NameValuePair> params) {
		Log.d(TAG, " method showInformationRequest: requestName=" + requestName + ", urlServer=" + urlServer
				+ ", params=" + (params != null ? Integer.valueOf(params.size()) : null));

		StringBuffer sb = new StringBuffer();

		if (!TextUtils.isEmpty(requestName) && !TextUtils.isEmpty(urlServer)) {
			Log.d(TAG, requestName + " " + urlServer);
		}

		if (params != null) {
			sb.append("\n parameters post data : ");
			// Names containing "password" are left out of the joined string; when the last
			// parameter is such a name, the string keeps a trailing "&" from the one before it.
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

    public static String showEntityContent(HttpEntity entity) {
        String text = null;
        if (entity != null) {
            // The buffer size comes from the declared content length; an unknown length of -1
            // would make this constructor throw.
            ByteArrayOutputStream outstream = new ByteArrayOutputStream((int) entity.getContentLength());
            try {
                entity.writeTo(outstream);
            } catch (IOException e) {
                e.printStackTrace();
                logUserException(e);
            }
            // Decodes with the platform default charset. On an IOException the bytes written so
            // far are still returned as text.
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
			// Throws if no view currently has focus, since getCurrentFocus then returns null.
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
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
		String returnValue = "1";
		if (mSpinner != null) {
			// The "yes" code maps to spinner position 0 and return value "0"; anything else,
			// including null, selects position 1 and returns "1". With no spinner, "1" is
			// returned.
			if (AppConstants.CODE_YES.equals(value)) {
				mSpinner.setSelection(0);
				returnValue = "0";
			} else {
				mSpinner.setSelection(1);
			}
		}
		return returnValue;
	}

	public static String getCodePrivacySettings(int profileLevel) {
		// Level 2 maps to "0", level 1 to "1", and every other level, including 0 and negatives,
		// to "2".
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
		String returnValue = "2";
		if (mSpinner != null) {
			if (value != null) {
				// "0" stays "2" and selects position 2, "1" gives "1", and any other non-null
				// value gives "0", so the returned code is also the spinner position. A null value
				// selects 0 but still returns "2".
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
		int returnValue;
		String privacyValue = "1";
		if (mSpinner != null) {
			if (value != null) {
				// Position and code are inverted: "0" selects position 1, anything else selects
				// position 0 and returns "1".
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
		String[] creditCardAccount = App.getContext().getResources().getStringArray(R.array.account_settings_card);

		String creditCardCode = "1";
        // Only the first two entries of the card array are checked; any unmatched name falls back
        // to code "1". The array must hold at least two entries or this throws.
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
		if (mSpinner != null) {
			if (value != null) {
				// The value must be a decimal position within the spinner's range; other text
				// throws NumberFormatException.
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
		if (mSpinner != null) {
			if (value != null) {
				// A value missing from the adapter gives position -1 for setSelection.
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
		if (mSpinner != null) {
			if (value != null) {
				// Replaces all adapter entries with just this value, so the spinner then offers a
				// single year.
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
		String title;
		if (isAppName) {
			title = App.getContext().getString(R.string.app_name);
		} else {
			title = App.getContext().getString(R.string.label_oops);
		}
		String result = App.getContext().getString(R.string.label_ok);
		showContactUsPopupHyperlink(context, title, message, result);
	}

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

	public static void showMessageWarningStorage(final Activity activity, final String message) {
		if (activity != null) {
			new AlertDialog.Builder(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);

			// Builds and shows the dialog from a new background thread rather than the UI thread;
			// pressing the positive button finishes the activity.
			new Thread(new Runnable() {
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
					AlertDialog mGenDialog = DialogHelper.getGenDialog(activity, App.getContext().getString(R.string.app_name),
							message, null, App.getContext().getString(R.string.gen_ok), null, dialogCallback, null, false, true, true);

					if (mGenDialog != null) {
						mGenDialog.show();
					}

				}
			}).start();
		}
	}

	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// Adds 0.5 so that truncating the result to int rounds to nearest; 10dp at density 1.5
		// gives 15.5, which truncates to 15.
		return dp * scale + 0.5f;
	}

	public static float sp2px(Resources resources, float sp) {
		final float scale = resources.getDisplayMetrics().scaledDensity;
		return sp * scale;
	}

	public static SpannableStringBuilder retrieveNameCommitment(Context context, String text,
			String wordStart, String wordEnd) {
		if (context != null && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(wordStart)
				&& !TextUtils.isEmpty(wordEnd)) {
			Log.d(TAG, "retrieveNameCommitment: text=" + text);
			SpannableStringBuilder mSpannable = new SpannableStringBuilder(text);
			// The start and end words are inserted into the regex unescaped, so regex
			// metacharacters in them change the pattern. Only the text between whole-word matches
			// is captured, lazily, within one line.
			String lookfor = "(?<=\\b" + wordStart + "\\b).*?(?=\\b" + wordEnd + "\\b)";
			Pattern pattern = Pattern.compile(lookfor);
			Matcher matcher = pattern.matcher(text);
			ArrayList<String> list = new ArrayList<String>();

			while (matcher.find()) {
				list.add(matcher.group());
			}
			String word = null;
			if (list.size() > 0) {
				Log.d(TAG, "list word :");
				// Only the last match is kept and coloured; earlier matches are just logged.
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
        // Asks the media scanner to index the file so it appears in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static ArrayList<Integer> sortingByDateDescending(ArrayList<Integer> mILogCommitment) {
        if (mILogCommitment != null && mILogCommitment.size() > 0) {
            Collections.sort(mILogCommitment, new Comparator<Integer>() {
                @Override
                public int compare(final Integer object1, final Integer object2) {
                    // Arguments are swapped in the comparison to give descending order. The list
                    // is sorted in place and the same instance is returned.
                    return object2.compareTo(object1);
                }
            });
        }
        return mILogCommitment;
    }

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
		ArrayList<String> listDay = new ArrayList<String>();
		// Builds eight entries: today, labelled with the "today" string, followed by the next
		// seven days labelled with their weekday names.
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
				// DAY_OF_WEEK runs from 1 for Sunday to 7, matching the Sunday-first order of the
				// name table.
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
		ArrayList<String> listYears = new ArrayList<String>();
		// Eleven years, the current year and the next ten, for example 2030 through 2040 when the
		// current year is 2030.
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
        String returnMyCommitment = null;
        // A negative day count returns null and nothing is formatted.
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
		Calendar calendarDate = Calendar.getInstance();
		// Zero or negative counts leave the calendar at the current time.
		if (numberDay > 0)
			calendarDate.add(Calendar.DAY_OF_YEAR, numberDay);
		return calendarDate;
	}

}
