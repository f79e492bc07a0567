/*
 * Shows an about text in a single text view. Title and description arrive in the fragment
 * arguments under TITLE and DESCRIPTION or, after recreation, from the saved state that
 * onSaveInstanceState writes under the same keys. onActivityCreated picks the source and then
 * calls fillData, which relies on initialize having found the text view; this holds because
 * onViewCreated runs before onActivityCreated. Only the description is displayed, while the title
 * is carried through saves alongside it.
 */
package com.meldevo.stickk.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;

public class DetailAboutFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DetailAboutFragment";

    private RobotoTextView txtDescription;


    /**
     * Set in onActivityCreated; each defaults to an empty string when its key is absent.
     */
    private String title, description;

    /********************************************************************************************************/
    /****************	GENERAL									*****************************************/
    /********************************************************************************************************/

    public DetailAboutFragment() {
        Log.d(TAG, "method AboutFragment ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(R.layout.detail_about_fragment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");

        // Saved state takes precedence over the arguments, so a recreated fragment shows what it
        // held before; the arguments are read only on first creation.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("TITLE", "");
            description = savedInstanceState.getString("DESCRIPTION", "");
        }
        // Read arguments from the standard Bundle object
        else {
            Bundle args = getArguments();
            title = args.getString("TITLE", "");
            description = args.getString("DESCRIPTION", "");
        }

        fillData();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "method onSaveInstanceState");
        // Written under the same keys that onActivityCreated reads, so the pair survives
        // recreation.
        outState.putString("TITLE", title);
        outState.putString("DESCRIPTION", description);
    }


    /********************************************************************************************************/
    /****************	INITIALIZE										*************************************/
    /********************************************************************************************************/

    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        txtDescription = (RobotoTextView) view.findViewById(R.id.txt_description_about);

    }

    public void onLowMemory() {
        Log.d(TAG, "method onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "method onResume");
        super.onResume();
    }

    /********************************************************************************************************/
    /****************	FILL DATA	START									*************************************/
    /********************************************************************************************************/

    private void fillData() {

        Log.d(TAG, "method fillData");

        // An empty or null description leaves whatever text the layout already sets.
        if (!TextUtils.isEmpty(description))
            txtDescription.setText(description);

    }


    /********************************************************************************************************/
    /****************	ADD LISTENER									*************************************/
    /********************************************************************************************************/

    public void setListener() {
        // Attaches nothing; it only logs.
        Log.d(TAG, "method setlistener");
    }


    @Override
    public void onClick(View v) {
        Log.d(TAG, "method onClick");

        // Debounces against App.mLastClickTime, a timestamp shared with any other code that
        // updates it. Clicks within 1000 ms of the last accepted one return early, and an accepted
        // click only records the time.
        if ((SystemClock.elapsedRealtime() - App.mLastClickTime) < 1000L)
            return;
        App.mLastClickTime = SystemClock.elapsedRealtime();

    }


    @Override
    public void onDetach() {
        Log.d(TAG, "method onDetach");
        super.onDetach();
    }

}
