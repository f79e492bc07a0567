/*
 * Shows FAQ answers whose text contains tappable orange phrases, built as spans once the views
 * exist. Views are bound in onViewCreated, and onActivityCreated then fills them through fillData.
 * Tapping the contact-us phrase asks the host, through FAQCallback, to switch screens. Tapping the
 * charities phrase opens an in-app dialog. openContactUs can swap a ContactFragment into whichever
 * container suits the hosting activity. Which constructor built the fragment decides the state
 * those paths see: the String one sets only activityName, and the FAQCallback one sets only
 * callback.
 */
package com.meldevo.stickk.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.activities.FaqContactActivity;
import com.meldevo.stickk.activities.HomeActivity;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.StringHelper;
import com.meldevo.stickk.utils.MyClickableSpan;
import com.meldevo.stickk.widgets.StickkTextViewRL;

public class FaqFragment extends Fragment implements View.OnClickListener{

    private static String TAG = "FaqFragment";
    /**
     * Set only by the String constructor; openContactUs compares it, ignoring case, with
     * FaqContactActivity.TAG to choose the container to replace.
     */
    private String activityName;
    private StickkTextViewRL ourListOfCharities;
    private StickkTextViewRL urlStickk;
    private StickkTextViewRL contactUs;
    /**
     * Sent to callback.goToFragment when the contact-us phrase is tapped; being a static int,
     * every instance shares this one value.
     */
    public static int FAQ_GOTO_CONTACT_US;
    /**
     * Set only by the FAQCallback constructor; when it is null, tapping the contact-us phrase does
     * nothing.
     */
    private FAQCallback callback;

    public  interface  FAQCallback{
         /**
          * The host implements this to move to another screen; schema receives
          * FAQ_GOTO_CONTACT_US.
          */
         void goToFragment (int schema);
    }

//region CONSTRUCTOR
    public FaqFragment(String activityName) {
        Log.d(TAG,"method FaqFragment : with parameter");
        this.activityName = activityName;
    }

    public FaqFragment(FAQCallback callback)
    {
        super();
        Log.d(TAG, "method FaqFragment");
        this.callback = callback;
    }

    public FaqFragment(){
        super();
        Log.d(TAG, "method FaqFragment");
    }
//endregion

//region LIFE CYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d(TAG,"method onStart");
        super.onStart();

    }

    @Override
    public void onStop() {
        Log.d(TAG,"method onStop");
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HomeActivity.isExit = false;
        // Runs here because onViewCreated has already bound contactUs and ourListOfCharities;
        // filling them before binding would dereference null fields.
        fillData();
    }


//endregion

    private void fillData() {

        // The whole answer text is wrapped so that StringHelper.applySpan can attach a clickable
        // orange span to the matching contact-us phrase inside it.
        SpannableString ss = SpannableString.valueOf(App.getContext().getString(R.string.label_detail_answer_2_recipient_of_stakes));
        StringHelper.applySpan(ss, getString(R.string.label_contact_us_in_faq), new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
            @Override
            public void onClick(View widget) {
                if(callback != null)
                    callback.goToFragment(FAQ_GOTO_CONTACT_US);
            }
        });
        contactUs.setText(ss);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it the
        // span's onClick is never reached.
        contactUs.setMovementMethod(LinkMovementMethod.getInstance());

        ss = SpannableString.valueOf(App.getContext().getString(R.string.label_detail_answer_3_recipient_of_stakes));
        StringHelper.applySpan(ss, getString(R.string.label_detail_url_link_our_list_of_charities), new MyClickableSpan(App.getContext().getResources().getColor(R.color.orange)) {
            @Override
            public void onClick(View widget) {
                    // This link shows the dialog from openOurListOfCharities rather than leaving
                    // the app.
                    openOurListOfCharities();
            }
        });

        ourListOfCharities.setText(ss);
        ourListOfCharities.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.faq_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialize(view);
    }

    public void initialize(View view) {
        urlStickk =   (StickkTextViewRL)  view.findViewById(R.id.faq_detail_url_sitckk_referee_supporters);

        contactUs = (StickkTextViewRL) view.findViewById(R.id.faq_detail_contact_us_recipient_of_stakes);

        ourListOfCharities = (StickkTextViewRL) view.findViewById(R.id.faq_detail_our_list_of_charities_recipient_of_stakes);
    }

//region EVENT
    @Override
    public void onClick(View v) {
        Log.d(TAG,"method onClick");
    }
//endregion


    //region METHOD
    private void back() {
        Log.d(TAG,"method back");
        // overridePendingTransition is called right after finish so the slide-left animation
        // applies to this exit.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }
    //endregion


    //region OPEN
    public void openContactUs(){
        // open Contact US page

        if(getActivity() != null) {
            Fragment fragment;

            // Example: activityName "faqcontactactivity" against a TAG of "FaqContactActivity"
            // matches ignoring case, so the tagged ContactFragment goes into
            // faq_contact_activity_container; a null or different name falls to content_frame.
            if (!TextUtils.isEmpty(activityName) && FaqContactActivity.TAG.equalsIgnoreCase(activityName)) {
                fragment = new ContactFragment(FaqContactActivity.TAG);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.faq_contact_activity_container, fragment).commit();
            } else {
                fragment = new ContactFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        }
    }

    public void openOurListOfCharities(){
        Log.d(TAG,"method openOurListOfCharities");

        AlertDialog dialog = null;
        dialog =  DialogHelper.getGenDialog(getActivity(),
                App.getContext().getString(R.string.label_detail_question_4_recipient_of_stakes),
                App.getContext().getString(R.string.label_detail_answer_4_recipient_of_stakes),
                null,
                App.getContext().getString(R.string.gen_ok), null,
                null, null, false, true, true);

        // DialogHelper may return null, and then nothing is shown.
        if (dialog != null)
            dialog.show();

    }
    // endregion
}
