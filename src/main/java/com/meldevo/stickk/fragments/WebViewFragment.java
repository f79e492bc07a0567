/*
 * Shows a server page in a WebView, hides some page elements once each load finishes, and sends
 * certain links out of the WebView. The constructors store the page url and a terms flag, and
 * onSaveInstanceState and onActivityCreated carry both across recreation. onCreateView inflates
 * the layout, onViewCreated looks up the WebView and progress layout, and onActivityCreated
 * configures the WebView, installs a client and starts the load. The client hands mailto links to
 * an email app, opens a fixed list of pages through an ACTION_VIEW intent, and swaps in
 * MyCommitmentsFragment on commitment or profile pages. onDestroy clears cookies, history and
 * cache before destroying the view.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.helper.Preferences;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.helper.VersionHelper;
import com.meldevo.stickk.utils.StickkUtils;
import com.meldevo.stickk.webviews.StickkWebChromeClient;

public class WebViewFragment extends Fragment implements View.OnClickListener {
    private static  final String TAG = "WebViewFragment";
    private WebView mWebView;
    private String url;
    /**
     * Defaults to true and only the two-argument constructor changes it; shouldOverrideUrlLoading
     * reads it to decide whether the terms path leaves the WebView.
     */
    private boolean isTermsAndConditions = true;
    private LinearLayout layoutProgress;
    private WebView webViewLink;

    /**
     * Elapsed-realtime stamp of the last accepted click; onClick ignores any click less than 1000
     * ms after it.
     */
    private long mLastClickTime = 0;

    /**
     * The framework recreates fragments through the empty constructor, so these values survive
     * recreation only because onSaveInstanceState stores them.
     */
    public WebViewFragment( final String urlWebpage, final boolean terms ) {
        Log.d(TAG, "method WebViewFragment " );
        url = urlWebpage;
        isTermsAndConditions = terms;
    }//end constructor


    /**
     * Leaves isTermsAndConditions at its default of true.
     */
    public WebViewFragment( final String urlWebpage ) {
        Log.d(TAG, "method WebViewFragment " );
        url = urlWebpage;
    }//end constructor


    public WebViewFragment() {
        Log.d(TAG, "method WebViewFragment " );
        // Required empty public constructor
    }//end constructor


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate( R.layout.webview , container, false );
        return view;
    }//end onCreateView


    /**
     * Runs before onActivityCreated, so mWebView and layoutProgress are set by the time they are
     * configured there.
     */
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        initialize( view );

    }//end onViewCreated


    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        HomeActivity.isExit = false;
        // Saved values replace the constructor's; if url was empty when saved, its key is absent
        // and url becomes null here.
        if ( savedInstanceState != null) {
            url = savedInstanceState.getString( "url" );
            isTermsAndConditions = savedInstanceState.getBoolean( "isTermsAndConditions" );
        }//end if
        showProgressBar();

        mWebView.getSettings().setJavaScriptEnabled( true );
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort( true );
        mWebView.getSettings().setBuiltInZoomControls( true );
        mWebView.getSettings().setUserAgentString(VersionHelper.getInfoUserAgentDevice());
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // The callbacks below toggle the progress layout and WebView visibility and route selected
        // urls away from normal loading.
        mWebView.setWebViewClient( new WebViewClient() {
            @Override
            public void onPageStarted( WebView view, String url, Bitmap favicon ) {
                Log.d(TAG, "method onPageStarted : url = " + url);
                showProgressBar();
                // Keeps the page hidden while it loads, so it is revealed only after
                // onPageFinished has run the hiding script.
                mWebView.setVisibility(View.INVISIBLE);
            }//end onPageStarted


            @Override
            public void onPageFinished( WebView view, String url ) {
                // Hides the first element of each of three CSS classes; the result callback is
                // null, so nothing is done with the outcome.
                mWebView.evaluateJavascript("javascript:" +
                        "{document.getElementsByClassName('m_footer')[0].style.display=\"none\";" +
                        "document.getElementsByClassName('userbar_row')[0].style.display=\"none\";" +
                        "document.getElementsByClassName('what_is_Stickk')[0].style.display=\"none\";}", null);
                hideProgressBar();
                mWebView.setVisibility(View.VISIBLE);
            }//end onPageFinished


            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String new_Url ) {
                Log.d(TAG, "method shouldOverrideUrlLoading url=" + new_Url );

                // Returning true tells the WebView the app handled this url and it must not load
                // it.
                if( !TextUtils.isEmpty( new_Url ) && new_Url.contains("m.youtube")){
                    Tools.openWebpageWithBrowser( getActivity(),new_Url );
                    return true;
                }//end if

                // There is no return after this branch, so the checks below still run for the same
                // url.
                if (new_Url.contains("m.commitments.example/mobile/_iphone/members/commitment.php") ||
                        new_Url.contains("m.commitments.example/mobile/_iphone/members/mobile/_iphone/members/index.php/profile/") ){
                            startHomeScreen();
                }//end if
                if (new_Url.startsWith("mailto:")) {
                    if(getActivity() == null){
                        // With no activity no intent can be started, so default handling applies.
                        return super.shouldOverrideUrlLoading(view, new_Url);
                    }
                    // MailTo splits the link into to, subject, body and cc, which newEmailIntent
                    // places in a send intent.
                    MailTo mailTo = MailTo.parse(new_Url);
                    Intent i = newEmailIntent(getActivity(), mailTo.getTo(),
                            mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                    getActivity().startActivity(i);
                    view.reload();
                    return true;
                } else if(new_Url.contains("commitments.example/contact") || new_Url.contains("commitments.example/faq/privacy")
                        || (new_Url.contains("commitments.example/faq/tac/") && isTermsAndConditions == true)
                        || new_Url.contains("https://www.commitments.example/founders#cofounder")
                        || new_Url.contains("www.honesttea.com/")
                        || new_Url.contains("www.law.university.example/faculty/member.htm")
                        || new_Url.contains("www.amazon.com")
                        || new_Url.contains("hbswk.hbs.edu/")
                        || new_Url.contains("www.forbes.com")
                        || new_Url.contains("www.today.com")
                        || new_Url.contains("www.standard.co.uk")
                        || new_Url.contains("wealthmanagement.com")
                        || new_Url.contains("money.usnews.com/")){
                    // Matches contact, privacy, several outside pages, and the terms path only
                    // while isTermsAndConditions is true; for example, the terms path with the
                    // flag false falls through and loads inside the WebView.
                    mWebView.stopLoading();
                    showAlertDialog(new_Url);
                    return true;
                }//end if

                // This form stops the current load, yet the method still returns the default
                // result below.
                if(new_Url.contains("https://m.commitments.example/mobile/_iphone/Medical%20Excuse%20Form.pdf")){
                    mWebView.stopLoading();
                }
                // The base WebViewClient returns false here, so the WebView loads the url itself.
                return super.shouldOverrideUrlLoading(view, new_Url);
            }//end shouldOverrideUrlLoading

            // Called for every resource the page requests, not only for page navigations.
            public void onLoadResource(WebView view, String url) {
                Log.d(TAG, "in onLoadResource methode");
                Log.d(TAG,"url is "+url);
                // On the commitment-create page, if a session cookie is stored, loads a single
                // sign-on url carrying that cookie and sets HomeActivity.isExitCreationCommitment;
                // with an empty cookie nothing changes.
                if("https://m.commitments.example/mobile/_iphone/members/commitment-create.php".equalsIgnoreCase(url)){
                    final Preferences preferences = App.getPreferences();
                    if (!TextUtils.isEmpty(preferences.getCookie())) {
                        url = "https://www.commitments.example/login_sso.php?sid="+ preferences.getCookie();
                        mWebView.loadUrl(StickkUtils.serverUrl(url));
                        HomeActivity.isExitCreationCommitment =true;
                        Log.d(TAG, "In create commitment page https://m.commitments.example/mobile/_iphone/members/commitment-create.php");
                    }

                }
                if(url.equals(" ")){
                    mWebView.stopLoading();
                    showAlertDialog(url);
                }
                // Any resource load makes the WebView visible, so the page can appear before
                // onPageFinished.
                mWebView.setVisibility(View.VISIBLE);
                super.onLoadResource(view, url);
            }

        });
        mWebView.setWebChromeClient( new StickkWebChromeClient(getActivity()) );
        // The stored url is passed through StickkUtils.serverUrl before loading.
        mWebView.loadUrl( StickkUtils.serverUrl( url ) );
    }//end onActivityCreated


    /**
     * EXTRA_EMAIL takes an array, so the single address is wrapped; the message/rfc822 type limits
     * the chooser to apps that handle email.
     */
    private Intent newEmailIntent( Context context, String address, String subject, String body, String cc )
    {
        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.putExtra( Intent.EXTRA_EMAIL, new String[]{address} );
        intent.putExtra( Intent.EXTRA_TEXT, body );
        intent.putExtra( Intent.EXTRA_SUBJECT, subject );
        intent.putExtra( Intent.EXTRA_CC, cc );
        intent.setType( "message/rfc822" );
        return intent;
    }//end newEmailIntent


    /**
     * url is stored only when non-empty, matching the null read back in onActivityCreated.
     */
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        //Save WebViewFragment mWebView url
        if( !TextUtils.isEmpty( url ) )
            outState.putString( "url", url );

        outState.putBoolean( "isTermsAndConditions", isTermsAndConditions );

    }//end onSaveInstanceState


    public void initialize( final View view ){
        mWebView = ( WebView ) view.findViewById(R.id.webView);
        layoutProgress = view.findViewById(R.id.layout_progres_webview);
    }//end initialize


    @Override
    public void onAttach( final Activity activity) {
        super.onAttach( activity );
    }//end onAttach


    @Override
    public void onDetach() {
        super.onDetach();
    }//end onDetach


    /**
     * Makes the layout visible when it is GONE or INVISIBLE; both branches do the same, and
     * nothing happens when the layout is missing or the fragment is detached.
     */
    private void showProgressBar(){
        Log.d(TAG, "method showRequestInviteProgressBar" );
        if ((layoutProgress != null && layoutProgress.getVisibility() == View.GONE ) && getActivity() != null ){
            getActivity().runOnUiThread( new Runnable() {
                public void run() {
                    layoutProgress.setVisibility( View.VISIBLE );
                }//end run
            } );
        } else if ( (layoutProgress != null && layoutProgress.getVisibility() == View.INVISIBLE) && getActivity() != null ){
            getActivity().runOnUiThread( new Runnable() {
                public void run() {
                    layoutProgress.setVisibility( View.VISIBLE );
                }//end run
            } );

        }//end if
    }//end showRequestInviteProgressBar


    /**
     * Only a visible layout is changed, and it becomes GONE rather than INVISIBLE, which
     * showProgressBar also handles.
     */
    private void hideProgressBar(){
        Log.d(TAG, "method hideProgress" );
        if (layoutProgress != null && layoutProgress.getVisibility() == View.VISIBLE && getActivity() != null ){
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    layoutProgress.setVisibility( View.GONE );
                }//end run
            });
        }//end id
    }//end hideProgressBar


    @Override
    public void onClick( final View v ) {
        // mLastClickTime moves only on accepted clicks: after one at 5000 ms, a click at 5600 is
        // ignored (600 < 1000) and one at 6100 is accepted (1100).
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()){
            // The only handled id, and it does nothing beyond the debounce.
            case R.id.icon_actionbar:
                break;

        }//end switch

    }//end onClick


    /**
     * getActivity must be non-null here; the refresh flag is set before the swap so
     * MyCommitmentsFragment can read it.
     */
    public void startHomeScreen(){
        App.isRefreshMyCommitment = true;

        MyCommitmentsFragment myCommitmentsFragment = new MyCommitmentsFragment();
        // addToBackStack lets the back key return to this fragment after the replacement.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, myCommitmentsFragment)
                .addToBackStack( null ).commit();
        hideProgressBar();
    }//end startHomeScreen


    @Override
    public void onDestroy() {
        // CookieManager is app-wide, so this removes every cookie held for all WebViews in the
        // app, not just this one.
        CookieManager.getInstance().removeAllCookie();

        // History and cache, including disk files (true), are cleared before destroy, since the
        // view cannot be used once destroyed.
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.destroy();
        if(webViewLink != null){
            webViewLink.clearHistory();
            webViewLink.clearCache(true);
            webViewLink.destroy();
        }//end if
        super.onDestroy();
    }//end onDestroy


    /**
     * No dialog is shown: the url is sent as an ACTION_VIEW intent to whichever app handles it.
     */
    public void showAlertDialog(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }//end showAlertDialog


}//end class WebViewFragment
