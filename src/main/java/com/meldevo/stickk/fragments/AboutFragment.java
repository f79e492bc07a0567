/*
 * Builds the About screen: it shows the installed version name and three underlined labels for
 * terms of use, privacy and credits. initialize, called from onViewCreated, binds the views and
 * applies the underline spans. onActivityCreated then registers this fragment as the click
 * listener and fills in the version. onClick picks the label by view id and starts
 * DynamicFragmentActivity through getShowIntent on the host activity. Credits opens
 * FRAGMENT_ABOUT_CREDITS with request code 11; terms and privacy open FRAGMENT_WEBVIEW with a URL
 * argument and request code 12. Helpers also build clickable link rows into linkArea and swap the
 * content frame to MyCommitmentsFragment.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.DynamicFragmentActivity;
import com.meldevo.stickk.helper.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AboutFragment extends Fragment implements View.OnClickListener {

    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String TITLE = "TITLE";
    public static final String TAG = AboutFragment.class.getSimpleName();
    /**
     * Container that generateLinks fills with one inflated TextView per link.
     */
    private LinearLayout linkArea;
    private RobotoTextView versionText;
    private TextView termsOfUseText;
    private TextView privacyText;
    private TextView creditsText;

    public AboutFragment() {
        Log.d(TAG, "method AboutFragment ");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "method onCreateView");
        return inflater.inflate(
                R.layout.about, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        Log.d(TAG, "method onViewCreated");
        initialize(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");
        // setListener dereferences the three text views bound in initialize, so it depends on
        // onViewCreated having run first.
        setListener();

        // Update version we are on
        try {
            // versionText is null-checked, so a layout without about_version just leaves the
            // version unset.
            if (versionText != null) {
                // Looks up this app's own package with flags 0; the checked NameNotFoundException
                // is only printed, leaving the label as laid out.
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                // label_version is used as a format string with versionName as its only argument.
                versionText.setText(String.format(App.getContext().getString(R.string.label_version), pInfo.versionName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.d(TAG, "method onSaveInstanceState");
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");

        linkArea = (LinearLayout) view.findViewById(R.id.section_area);
        versionText = (RobotoTextView)view.findViewById(R.id.about_version);
        termsOfUseText = (TextView) view.findViewById(R.id.txt_about_term_of_use);
        privacyText = (TextView) view.findViewById(R.id.txt_about_privacy);
        creditsText = (TextView) view.findViewById(R.id.txt_about_credits);

        //apply underline
        SpannableString mSpannableString = SpannableString.valueOf(termsOfUseText.getText().toString());
        StringHelper.applySpanAndUnderLine(mSpannableString, termsOfUseText.getText().toString(), null);
        termsOfUseText.setText(mSpannableString);
        //privacy
        SpannableString mSpannablePrivacyString = SpannableString.valueOf(privacyText.getText().toString());
        StringHelper.applySpanAndUnderLine(mSpannablePrivacyString, privacyText.getText().toString(), null);
        privacyText.setText(mSpannablePrivacyString);
        //credit
        SpannableString mSpannableCredit = SpannableString.valueOf(creditsText.getText().toString());
        StringHelper.applySpanAndUnderLine(mSpannableCredit, creditsText.getText().toString(), null);
        creditsText.setText(mSpannableCredit);
    }

    private void setListener() {
        Log.d(TAG, "method setListener");
        // All three labels share this fragment as their listener; onClick tells them apart by view
        // id.
        termsOfUseText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        creditsText.setOnClickListener(this);
    }


    private void generateLinks() {
        Log.d(TAG, "method generateLinks");
        // Parallel lists: entry i of linkNames pairs with entry i of links. The loop is bounded by
        // linkNames.size(), so links must be at least as long.
        List<String> linkNames = new ArrayList<>(Arrays.asList("Our story", "small banana", " big banana", "Holy Banana"));
        List<String> links = new ArrayList<>(Arrays.asList("google.com", "bing.com", " yahoo.com", "amazon.com"));
        for (int i = 0; i < linkNames.size(); i++) {
            String title = linkNames.get(i);
            String description = links.get(i);
            View v = generateLinkView(title, description);
            linkArea.addView(v);
        }
    };


    private void showAboutLibary(){
        // This fragment's tag is passed into getShowIntent along with the title and arguments
        // bundle.
        String tag = TAG;
        Log.d(tag, "method showAboutLibary");
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_WEBVIEW_URL_VALUE", "https://www.service.example/faq/tou/");
        // The credits entry reuses the web-view launcher; the result is delivered to the activity
        // with request code 11, not to this fragment.
        Intent intent = DynamicFragmentActivity.getShowIntent(getActivity(), DynamicFragmentActivity.FRAGMENT_ABOUT_CREDITS, getString(R.string.label_about_credits),null,-1,-1,tag,false,true, bundle );
        getActivity().startActivityForResult(intent, 11);
    }

    /**
     * Generates a hyperlink view based on the link name and address
     *
     * @param linkName    the title of the link
     * @param linkAddress the address of the link
     * @return the view with the given data
     */
    private View generateLinkView(final String linkName, final String linkAddress) {
        Log.d(TAG, "method generateLinkView");
        // Inflated without a parent; generateLinks attaches it to linkArea afterwards.
        final TextView linkView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.about_link_textview, null);

        linkView.setText(linkName);

        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen only when both name and address are non-empty; otherwise
                // it shows a short toast naming the address.
                if (!TextUtils.isEmpty(linkName) && !TextUtils.isEmpty(linkAddress)) {
                    openDetailAboutScreen(linkName, linkAddress);
                } else {
                    Toast.makeText(getActivity(), "No Data for " + linkAddress,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return linkView;
    }

    private void openDetailAboutScreen( String title, String description) {
        Log.d(TAG, "method openDetailAboutScreen");
        Intent intent = new Intent(getActivity(), DynamicFragmentActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses an existing DynamicFragmentActivity already at the top
        // of the task instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TITLE", title);
        bundle.putInt("itemCode", DynamicFragmentActivity.FRAGMENT_ABOUT_INFO);
        bundle.putString("RETURN_TO", "HomeActivity");
        intent.putExtras(bundle);

        // Called on the fragment rather than the activity, so the result for code 11 comes back to
        // this fragment's onActivityResult.
        startActivityForResult(intent, 11);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "method onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "method onDetach");
    }

    @Override
    public void onClick(View v) {
        String tag = TAG;
        Log.d(tag, "method onClick");
        // A click on any view whose id matches none of the three labels does nothing.
        if (v.getId() == creditsText.getId()) {
            showAboutLibary();
        }
        else if(v.getId() == termsOfUseText.getId()){
            Bundle bundle = new Bundle();
            // The terms and privacy branches differ only in URL and title; both use request code
            // 12, so a result handler cannot tell them apart by code.
            bundle.putString("ARGS_WEBVIEW_URL_VALUE", "https://www.service.example/faq/tou/");
            Intent intent = DynamicFragmentActivity.getShowIntent(getActivity(), DynamicFragmentActivity.FRAGMENT_WEBVIEW, getString(R.string.label_terms_of_use),null,-1,-1,tag,false,true, bundle );
            getActivity().startActivityForResult(intent, 12);
        }
        else if(v.getId() == privacyText.getId()){
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_WEBVIEW_URL_VALUE", "https://www.service.example/faq/privacy");
            Intent intent = DynamicFragmentActivity.getShowIntent(getActivity(), DynamicFragmentActivity.FRAGMENT_WEBVIEW, getString(R.string.label_about_privacy_title),null,-1,-1,tag,false,true, bundle );
            getActivity().startActivityForResult(intent, 12);
        }
    }




    public void startHomeScreen(){
        Log.d(TAG, "method startHomeScreen");
        // Raises the shared App flag before the swap.
        App.isRefreshMyCommitment = true;
        MyCommitmentsFragment fragment = new MyCommitmentsFragment();
        // Replaces whatever is in content_frame with a new MyCommitmentsFragment and adds the
        // transaction to the back stack, so Back returns to this screen.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "method onDestroy");
    }

}
