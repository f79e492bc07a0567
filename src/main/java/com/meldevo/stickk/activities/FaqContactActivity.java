/*
 * Shows either the FAQ or the contact fragment, as picked by the "itemCode" extra, in a portrait
 * screen whose header has a title and a close button. onCreate inflates the layout, binds views
 * and listeners, then calls showFAQ or showContact. The root layout is kept in a static field so
 * the static showMessageNoConnection can post a no-connection message without an activity
 * reference. Close and back both finish the activity with a slide animation.
 */
package com.meldevo.stickk.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.ContactFragment;
import com.meldevo.stickk.fragments.FaqFragment;
import com.meldevo.stickk.helper.Tools;

public class FaqContactActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int FAQ = 2100;
    public static final int CONTACT = 2101;

    /**
     * Static, so it holds the root of the most recently created instance; showMessageNoConnection
     * needs initialize to have run at least once.
     */
    private static LinearLayout root;
    private ImageView iconMenu;
    private RobotoTextView titleActionBar;
    private ImageView iconCancel;
    private ContactFragment mContactFragment;
    /**
     * Defaults to FAQ when there are no extras; an absent key inside existing extras reads as 0
     * and shows nothing.
     */
    private int itemSettings = FAQ;

    public static final String TAG = "FaqContactActivity";

    public static void showMessageNoConnection() {
        Log.d(TAG, "method showMessageNoConnectionDefault");
        Tools.showMessageNoConnectionDefault(root, App.getContext().getString(R.string.network_missing), App.getContext().getString(R.string.label_ok));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "method onCreate");
        setContentView(R.layout.faq_contact_activity);
        initialize();
        setListener();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            itemSettings = bundle.getInt("itemCode");
        }

        switch (itemSettings) {
            case FAQ:
                showFAQ();
                break;
            case CONTACT:
                showContact();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "method onSaveInstanceState");
        outState.putInt("itemCode", itemSettings);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "method onRestoreInstanceState");
        // This runs after onCreate has already shown a fragment from the intent extras, so the
        // restored value affects only later reads of the field.
        itemSettings = savedInstanceState.getInt("itemCode");
    }

    public void initialize() {
        Log.d(TAG, "method initialize");
        root = (LinearLayout) findViewById(R.id.faq_contact_activity_container);
        iconMenu = (ImageView) findViewById(R.id.img_icon_actionbar_page_sign_up);
        titleActionBar = (RobotoTextView) findViewById(R.id.title_actionbar);
        iconCancel = (ImageView) findViewById(R.id.gen_header_close_btn);
    }

    public void setListener() {
        Log.d(TAG, "method setListener");
        iconCancel.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "method onStop");
        super.onStop();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, " method onStart ");
        super.onStart();
    }

    public void showFAQ() {
        Log.d(TAG, " method showFAQ ");
        titleActionBar.setText(App.getContext().getString(R.string.option_menu_faq));
        iconCancel.setVisibility(View.VISIBLE);
        FaqFragment mFragment = new FaqFragment(TAG);
        // commitAllowingStateLoss lets the commit proceed even after state has been saved. The
        // back stack entries are never popped by the back key, because onBackPressed finishes the
        // activity directly.
        getSupportFragmentManager().beginTransaction().replace(R.id.faq_contact_activity_container, mFragment).addToBackStack("faqFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    public void showContact() {
        Log.d(TAG, " method showContact ");
        titleActionBar.setText(App.getContext().getString(R.string.option_menu_contact_us));
        iconCancel.setVisibility(View.VISIBLE);
        mContactFragment = new ContactFragment(TAG);
        // The fragment is kept in a field so onClick can hide its keyboard before closing.
        getSupportFragmentManager().beginTransaction().replace(R.id.faq_contact_activity_container, mContactFragment, "ContactFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "method onDestroy");
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_top_out, R.anim.slide_top_in);
    }

    @Override
    public void onClick(View v) {
        // Only iconCancel has a listener in this class; the keyboard is hidden only while the
        // contact fragment is attached.
        if (v.getId() == iconMenu.getId() || v.getId() == iconCancel.getId()) {
            if (mContactFragment != null && mContactFragment.isAdded()) {
                mContactFragment.hideKeyboard();
            }
            onBackPressed();
        }
    }
}
