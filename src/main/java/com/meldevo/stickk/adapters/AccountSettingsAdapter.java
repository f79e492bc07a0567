/*
 * Shows each string of items as one row. ArrayAdapter writes each string into the
 * txt_account_settings text view of the new_item_account_settings row layout.
 */
package com.meldevo.stickk.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.meldevo.stickk.R;

import java.util.List;

/**
 * One row per account settings label.
 */
public class AccountSettingsAdapter extends ArrayAdapter<String> {
    private static final String TAG = "AccountSettingsAdapter";

    public AccountSettingsAdapter(Context context, List<String> items) {
        super(context, R.layout.new_item_account_settings, R.id.txt_account_settings, items);
        Log.d(TAG, "method AccountSettingsAdapter");
    }
}
