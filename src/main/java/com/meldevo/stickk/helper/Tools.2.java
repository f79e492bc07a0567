package com.meldevo.stickk.helper;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import com.devspark.robototextview.widget.RobotoButton;
import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.FaqContactActivity;
import com.meldevo.stickk.constants.AppConstants;
import com.meldevo.stickk.utils.MyClickableSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
    public static String TAG = "Tools";

    public static String getCommitmentDateInDay(final int numDays) {
        String output = null;
        String day = "";
        String month = "";
        String year = "";

        // A negative day count returns null without formatting.
        if (numDays >= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, numDays);

            Date date = calendar.getTime();
            day = (String) DateFormat.format("dd", date);
            month = (String) DateFormat.format("MM", date);
            year = (String) DateFormat.format("yyyy", date);
            try {
                // "MM" yields 01 to 12, so subtracting one indexes MONTH from 0. A parse failure
                // falls back to the first month instead of failing.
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

    public static String getNumberDayBetween2Dates(final Date userStartDate, final Date userEndDate) {
        long differentMiliseconds = userStartDate.getTime() - userEndDate.getTime();
        if (differentMiliseconds > 0) {
            // count days, rounding any partial day up
            return String.valueOf((differentMiliseconds + 86400000L) / 86400000L);
        }
        // A start on or before the end, including equal dates, reports "0".
        return String.valueOf(0);
    }

    public static String getStartDay(String displayDate) {
        String startDay = null;
        if (displayDate != null) {
            if (displayDate.contains(App.getContext().getString(R.string.label_today))) {
                Calendar calendar = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 to 7 starting on Sunday, so minus one gives an index of
                // 0 to 6.
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                startDay = DAY_OF_WEEK[day];
            } else {
                // Without a comma the whole string comes back as the day.
                String tmpStartDay[] = displayDate.split(",");
                startDay = tmpStartDay[0];
            }
        }
        return startDay;
    }

    public static String formatFloatWithCommaToString(String value) {
        if (value != null && value.contains(",")) {
            String valueTmp[] = value.split(",");
            // Only the first two comma parts survive: "1,5" becomes "1.5", and anything after a
            // second comma is dropped.
            value = valueTmp[0] + "." + valueTmp[1];
        }
        return value;
    }

    public static String getDateFirstReportDue(Calendar calendar, final int numDays) {
        String output = null;
        if (calendar != null) {
            // This mutates the caller's Calendar, so passing the same instance twice shifts it
            // twice.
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
        weight = weight * 2.20462F;
        return StringHelper.displayFloatWith2Decimal(String.valueOf(weight));
    }

    /**
     * convert pound weight into kilogram
     */
    public static String convertLbsToKg(float weight) {
        weight = weight * 0.453592F;
        return StringHelper.displayFloatWith2Decimal(String.valueOf(weight));
    }

    public static Float getHeightMetricSelected(String value) {
        float heightValueSelected = 0;
        if (value != null) {
            value = value.replace("cm", "").trim();
            heightValueSelected = getFloatValueOf(value);
            Log.d(TAG, "method getHeightSelected : value = " + heightValueSelected);
        }
        return heightValueSelected;
    }

    public static Float getHeightImperialSelected(String value) {
        float heightValueSelected = 0;
        if (value != null) {
            String feet = getHeightFeet(value);
            String inch = getHeightInch(value);

            float heightFeetValue = getFloatValueOf(feet);
            float heightInchValue = getFloatValueOf(inch);

            // Total inches: "5'7" gives 5 * 12 + 7 = 67.
            heightValueSelected = heightFeetValue * 12 + heightInchValue;
            Log.d(TAG, "method getHeight2Selected : value = " + heightValueSelected);
        }
        return heightValueSelected;
    }

    public static String getHeightM(String value) {
        int m = 0;
        if (value != null) {
            value = value.replace("cm", "").trim();
            int cm = getIntegerValueOf(value);
            // "175 cm" gives 1 here, and getHeightCM gives 75 for the remainder.
            m = cm / 100;
            Log.d(TAG, "method getHeightM : m = " + m);
        }
        return String.valueOf(m);
    }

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

    public static String getHeightFeet(String value) {
        if (value != null) {
            value = value.split("'")[0];
            float feet = getFloatValueOf(value);
            Log.d(TAG, "method getHeightFeet : feet = " + feet);
            return String.valueOf(feet);
        }
        return "0";
    }

    public static String getHeightInch(String value) {
        Log.d(TAG, "method getHeightInch: size=" + value);
        String inch = "0";
        if (value != null) {
            try {
                String[] valueTmp = value.split("'");
                // A value without an apostrophe throws on index 1. That is caught, and "0" is
                // returned.
                inch = valueTmp[1];
                Log.d(TAG, "method getHeightInch : inch = " + inch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inch;
    }

    public static boolean valideDate(Context context, Calendar selectedDate, DatePickerDialog mDatePicker) {
        // Calendar.compareTo returns -1 only when the selection is earlier than now. "Now" is
        // taken after the pick, so a selection of this very instant also counts as past.
        if (selectedDate.compareTo(Calendar.getInstance()) == -1) {
            showMessage(context, false, App.getContext().getString(R.string.label_message_wrong_date),
                    mDatePicker);
            return false;
        }
        return true;
    }

    public static boolean valideNumberWeek(Context context, int week) {
        Log.d(TAG, "method valideNumberWeek : number week = " + week);
        // Accepts 1 to 52 weeks inclusive.
        if (week > 0 && week < 53) {
            return true;
        }
        showMessage(context, false, App.getContext().getString(R.string.common_date_error_number_week));
        return false;
    }

    public static boolean valideNumberDay(Context context, int day) {
        Log.d(TAG, "method valideNumberDay : number day = " + day);
        // Accepts 1 to 370 days inclusive, and reuses the week error text.
        if (day > 0 && day < 371) {
            return true;
        }
        showMessage(context, false, App.getContext().getString(R.string.common_date_error_number_week));
        return false;
    }

    public static boolean checkValue(String value) {
        // Matches only these literal zero spellings. Values like "00" or "0.000" are not treated
        // as zero. A null value throws.
        return value.equals("0,00")
                || value.equals("0.00")
                || value.equals("0,0")
                || value.equals("0.0")
                || value.equals(",0")
                || value.equals(".0")
                || value.equals("0");
    }

    public static AlertDialog getConfirmationMessagePopupDontShowAgain(Context context,
                                                                      String title, String message,
                                                                      String buttonYesText, boolean isPositiveStyle,
                                                                      DialogHelper.GenDialogDontShowAgainCallBack callBack) {
        // The context is cast to Activity. A non-Activity context throws ClassCastException
        // instead of returning null.
        boolean isDisplayDialog = (context != null && !TextUtils.isEmpty(message)
                && !TextUtils.isEmpty(buttonYesText) && !((Activity) context).isFinishing());
        Log.d(TAG, "method getConfirmationMessagePopup :condition=" + isDisplayDialog);
        // Returns null when nothing can be shown. The caller must null-check and call show()
        // itself.
        if (isDisplayDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View viewDialogErrorMessage = layoutInflater.inflate(R.layout.message_pop_up_confirmation, null);
            builder.setView(viewDialogErrorMessage);
            final AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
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
                    // The dialog is cancelled before the callback runs, so the callback sees it
                    // already closed. The checkbox state is read at click time.
                    dialog.cancel();
                    if (callBack != null) {
                        Log.d(TAG, "method getConfirmationMessagePopup :dontShowAgain=" + dontShowAgain.isChecked());
                        callBack.onPositive(v, dontShowAgain.isChecked());
                    }
                }
            });
            // Touching outside dismisses this variant without calling the callback.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        return null;
    }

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
            // Unlike the variants above, this one cannot be dismissed by an outside touch, only by
            // the button.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        return null;
    }

    public static void showConfirmationMessagePopupOld(Context context,
                                                       String title, String message,
                                                       String buttonYesText, final DatePickerDialog mDatePicker) {
        // Runs before the guard, so repeating display stops even when no dialog is shown.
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

    public static void openContactUs(Context context) {
        Intent intent = new Intent(context, FaqContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("itemCode", 2101);
        intent.putExtras(bundle);
        // The context must be an Activity both to start from it without a new-task flag and for
        // the transition cast.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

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
            // The clickable span covers only the text equal to the FAQ contact label inside the
            // message.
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
            // Without LinkMovementMethod the span's onClick would never receive taps.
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

    public static float round(float nbr, int digit) {
        // Rounds half up at the given digit: 18.46 with 1 digit gives 184.6, which rounds to 185,
        // then 185 / 10 = 18.5.
        float exp = (int) Math.pow(10, digit);
        float round = Math.round(nbr * exp) / exp;
        return round;
    }

    /**
     * Method getBMI
     * This method use to calculate bmi value
     */
    public static float getBMI(Float weight, Float height, boolean isMetric) {
        // 703 converts pounds per square inch to the metric index. With the metric factor of 1,
        // weight and height are used as given. Example: 150 lb at 65 in gives 703 * 150 / 4225 =
        // 24.96, shown as 25.0.
        int LBS_KG = 703;
        if (isMetric) {
            LBS_KG = 1;
        }
        Log.d(TAG, "method getBMI: weight=" + weight + ", height=" + height + ", isMetric=" + isMetric);
        Float bmi = 0f;
        // A zero or negative height or weight yields 0 instead of dividing by zero.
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
        int LBS_KG = 703;
        if (isMetric) {
            LBS_KG = 1;
        }
        Float weightFloat = 0f;
        if (weight > 0) {
            // The argument enters squared, so the result is 18.5 * value² / factor. A value of 0
            // or below yields 0.
            weightFloat = (float) (weight * weight * 18.5F / LBS_KG);
        }
        return weightFloat;
    }

    public static HashMap<String, String> calculateBMI(Context context, Float weight, Float height,
                                                       boolean isMetric) {
        HashMap<String, String> invalideGoal = null;
        // A height of 0 or less returns null with no checks done, so callers must handle a null
        // map.
        if (height > 0 && !isMetric) {
            invalideGoal = new HashMap<String, String>();
            invalideGoal.put(AppConstants.LABEL_CRITICAL_WEIGHT, weight.floatValue() <=
                    137 ? String.valueOf(true) : String.valueOf(false));

            Float bmi = (float) (703 * weight / (height * height));
            // Adding one to the truncated estimate gives the next whole pound above the threshold:
            // 70 in gives 18.5 * 4900 / 703 = 128.9, so 129 is shown.
            Float weightEstimation = (float) (18.5F * height * height / 703);
            Log.d(TAG, "value BMI = " + bmi);
            Log.d(TAG, "estimation value weight > 18,5 BMI = " + (weightEstimation.intValue() + 1));
            // The map stores booleans and the BMI as strings, so readers must parse them back.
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

            // Height here is in centimetres, hence 10000: 170 cm gives 18.5 * 28900 / 10000 =
            // 53.5, so 54 kg is shown.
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

    public static String formatDateWithTime(String dateTime) {
        long timeLong = getLongValueOf(dateTime);
        String dateTimeStr = null;
        // Values of 0 or 1, including unparsable input, give null.
        if (timeLong > 1) {
            String year;
            String hour, minute, AMPM;
            String month, day;
            month = getMonthOfDate(timeLong);
            year = getYearOfDate(timeLong);
            day = getDayOfDate(timeLong);

            // The month string is cut to three characters, so it must be at least three long.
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
        // find() accepts a match anywhere in the text, so an address surrounded by other words
        // still passes. The top-level domain is 2 to 4 letters.
        String EMAIL_PATTERN = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(emailAddress);
        // The matcher is built before the empty check, so a null address throws there.
        boolean result = !TextUtils.isEmpty(emailAddress) && matcher.find();
        Log.d(TAG, "method isEmailAddress : " + result);
        return result;
    }

    public static boolean isContainsUrlLink(final String userInput) {
        Pattern pattern;
        Matcher matcher;
        // Anchored at both ends, so the whole input must look like a host name, for example
        // "example.com". A URL embedded in a sentence does not match.
        final String URL_PATTERN = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        pattern = Pattern.compile(URL_PATTERN);
        matcher = pattern.matcher(userInput);
        boolean result = !TextUtils.isEmpty(userInput) && matcher.find();
        Log.d(TAG, "method isContainsUrlLink : " + result);
        return result;
    }

    public static boolean isAlphaNumeric(String input) {
        // The empty string also matches, because of *.
        String pattern = "^[a-zA-Z0-9]*$";
        if (input.matches(pattern)) {
            return true;
        }
        return false;
    }

    public static String formatUsernameWithSpace(String childUsername) {
        if (!TextUtils.isEmpty(childUsername)) {
            // Each space becomes "%20". Consecutive spaces give empty parts, so "a  b" becomes
            // "a%20%20b".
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
            // Splits on comma, semicolon, colon or a single space. Adjacent separators produce
            // empty entries.
            String[] list = emails.split("(,)|(;)|(:)|( )");
            Log.d(TAG, "method getListContactEmail : list email ");
            int count = 0;
            if (list.length > 0) {
                for (String row : list) {
                    if (count == 0) {
                        // The first entry is followed by a newline and later ones are preceded by
                        // one, giving a blank line after the first.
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

    public static boolean isValideEmailOrUsername(String target) {
        if (target == null) {
            return false;
        } else {
            // Only a full email match is accepted; a plain username returns false.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isNotMinOrMaxWeight(int checkedId, float weight) {
        boolean minOrMax = false;
        // An id that is neither radio button returns false, meaning "within range".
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

    public static boolean isUpcomingCommitment(final String userStartDate) {
        boolean upcoming = false;
        if (userStartDate != null) {
            long userStartDateLong = getLongValueOf(userStartDate);
            upcoming = isDateStartForFuture(userStartDateLong);
        }
        return upcoming;
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Bitmap resizedBitmap = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            // Width and height scale independently, so the aspect ratio changes unless both
            // targets keep it.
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

    public static int convertDpsToPx(final Resources res, final int dps) {
        final float scale = res.getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 1.55 is 15.5, giving
        // 16.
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
        try {
            File imageFile = new File(filePath);
            long fileSize = imageFile.length();
            // The size limit is checked before existence. A missing file has length 0, so it
            // passes here and is rejected by exists().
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
                    // Integer division of the larger side by the target: 3000 / 1000 gives a
                    // sample size of 3. A target larger than the image gives 0, which the decoder
                    // treats as 1. A target of 0 throws ArithmeticException, which the outer catch
                    // turns into null.
                    scaleOpt.inSampleSize = origImageSize / targetSize;
                    scaleOpt.inPurgeable = true;
                    scaleOpt.inInputShareable = true;
                    scaleOpt.inPreferQualityOverSpeed = inPreferQualityOverSpeed;
                    Bitmap sampledBitmap =  BitmapFactory.decodeFile(imageFile.getAbsolutePath(), scaleOpt);
                    // After decoding, outWidth and outHeight hold the sampled size, so the box is
                    // the decoded size. The result keeps that aspect ratio, and the first decode
                    // is recycled if a new instance comes back.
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
        Bitmap resultBitmap = null;
        int width = origImage.getWidth();
        int height = origImage.getHeight();

        // Fits the image inside the target box. The wider-than-box case pins the width: 400x200
        // into 100x100 has ratio 2 ≥ 1, so height = 200 * 100 / 400 = 50 and width = 100.
        if ((float) width / (float) height >= (float) targetWidth / (float) targetHeight) {
            height = height * targetWidth / width;
            width = targetWidth;
        } else {
            width = width * targetHeight / height;
            height = targetHeight;
        }
        resultBitmap = Bitmap.createScaledBitmap(origImage, width, height, true);
        // createScaledBitmap may return the source itself when no scaling is needed. Recycling it
        // then would invalidate the returned bitmap.
        if (resultBitmap != null && resultBitmap != origImage) {
            recycleBitmap(origImage);
        }
        return resultBitmap;
    }

    /**
     * After this call the bitmap must not be drawn or read again.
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

}
