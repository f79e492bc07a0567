/*
 * Shows a list of credits read from a bundled JSON asset in a RecyclerView. In the fragment
 * lifecycle onViewCreated runs before onActivityCreated, so initialize binds the list view before
 * fillData uses it. fillData reads the asset text, parses it with Gson into an ArrayList of
 * Credit, and attaches a CreditRecyclerAdapter with a vertical LinearLayoutManager. Any read or
 * parse failure yields null, which takes the showMessageError path; that method only logs.
 */
package com.meldevo.stickk.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meldevo.stickk.R;
import com.meldevo.stickk.adapters.CreditRecyclerAdapter;
import com.meldevo.stickk.models.Credit;
import com.meldevo.stickk.utils.CoreNavigation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class AboutCreditsFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag for every message in this class; it is public and static but not final.
     */
    public static String TAG = AboutCreditsFragment.class.getSimpleName();
    private RecyclerView list;
    private RecyclerView.Adapter listAdapter;

    /**
     * Returns a new instance with no arguments set on it.
     */
    public static AboutCreditsFragment newInstance() {
        Log.d(TAG, " method newInstance ");
        Bundle args = new Bundle();
        AboutCreditsFragment fragment = new AboutCreditsFragment();
        return fragment;
    }

    public AboutCreditsFragment() {
        Log.d(TAG, " method AboutCreditsFragment ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, " method onCreateView ");
        View view = inflater.inflate(R.layout.about_library_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        // list is the only view reference kept, and fillData dereferences it, so this must run
        // before onActivityCreated.
        list = (RecyclerView) view.findViewById(R.id.core_credit_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, " method onActivityCreated ");
        setListener();
        fillData();
    }

    private void setListener() {

    }

    /**
     * A JSON document holding an empty array gives a non-null empty list, so an adapter is still
     * attached and an empty list is shown rather than the error path.
     */
    private void fillData() {
        Log.d(TAG, " method fillData ");
        ArrayList<Credit> credits = getData();
        if (credits != null) {
            listAdapter = new CreditRecyclerAdapter(getContext(), credits);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            list.setLayoutManager(layoutManager);
            list.setAdapter(listAdapter);
        } else {
            showMessageError();
        }
    }

    /**
     * Returns null in three cases: the asset could not be read, its text is null or empty
     * (TextUtils.isEmpty covers both), or Gson rejects it with JsonSyntaxException.
     */
    private ArrayList<Credit> getData() {
        ArrayList<Credit> credits = null;
        String jsonData = readFileFromAsset();
        if (!TextUtils.isEmpty(jsonData)) {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Credit> at
            // runtime, so Gson builds Credit objects for each element.
            Type type = new TypeToken<ArrayList<Credit>>() {
            }.getType();
            try {
                credits = new GsonBuilder().create().fromJson(jsonData, type);
            } catch (JsonSyntaxException exception) {
                credits = null;
            }
        }
        // Count used only for the log line; 0 when parsing produced nothing.
        int size = credits != null ? credits.size() : 0;
        Log.d(TAG, " method getData : number library used in App =" + size);
        return credits;
    }

    /**
     * Reads credits.json from the host activity's assets into a buffer sized by available(), then
     * decodes it as UTF-8. Needs an attached activity. Returns null on IOException.
     */
    public String readFileFromAsset() {
        String json;
        try {
            InputStream is = getActivity().getAssets().open("credits.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        Log.d(TAG, " method readFileFromAsset : file json=" + json);
        return json;
    }


    @Override
    public void onClick(View v) {

    }

    public void openLink(String url) {
        Log.d(TAG, " method openLink ");
        // Delegates to CoreNavigation with the host activity.
        CoreNavigation.openLink(getActivity(), url);

    }

    public void showMessageError() {
        Log.d(TAG, " method showMessageError ");
    }
}
