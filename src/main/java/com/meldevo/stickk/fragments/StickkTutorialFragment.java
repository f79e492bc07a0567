/*
 * Shows a full-screen tutorial dialog of up to four swipeable pages, each an image with a text
 * description, plus a page indicator and an optional close button. The constructor's flags decide
 * whether back dismisses it, whether a timer may advance the pages, and whether the close button
 * and home-screen animation are used; the saved-state bundle carries these flags across
 * recreation. onCreateView inflates and wires the views, then onActivityCreated builds the page
 * list and sets the adapter. The callback hears about the close button and about the first time
 * the last page is reached.
 */
package com.meldevo.stickk.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.adapters.ImageIndicatorViewAdapter;
import com.meldevo.stickk.helper.DialogHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StickkTutorialFragment extends DialogFragment {

    public static final String TAG = "StickkTutorialFragment";
    public static final int HOW_IT_WORKS_SNACKBAR_DURATION = 10*1000;
    private ViewPager pager;
    private PageIndicatorView pageIndicatorView;
    private ImageView closeBtn;
    /**
     * Created only by autoScrollPage and cancelled in onDestroy; its task runs on the timer's own
     * thread and posts page changes to the pager's thread.
     */
    private Timer timer;
    private ArrayList<View> list;
    private ImageIndicatorViewAdapter adapter;
    private boolean cancellable = false;
    private boolean autoScroll = false;
    private boolean isFromHomeScreen = false;
    /**
     * Guards onLastPage so it fires once per instance; the flag is not saved, so a recreated
     * fragment can fire it again.
     */
    private boolean isShowSnackBar = false;
    private StickkTutorialFragmentCallBack callBack;
    /**
     * Filled by createPageList before any page view is made; createPageView indexes it by step.
     */
    private int[] stringResources;

    public interface StickkTutorialFragmentCallBack {
        public void onDismiss(StickkTutorialFragment fragment);

        public void onFirstPage(StickkTutorialFragment fragment);

        public void onLastPage(StickkTutorialFragment fragment);
    }

    /**
     * Adds the fragment through a plain transaction. If commit throws IllegalStateException, for
     * example after the host has saved its state, the error is logged and the tutorial is not
     * shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            Log.d(TAG, "Exception", e);
        }
    }

    public StickkTutorialFragment() {
    }

    /**
     * Non-default constructor: after recreation the framework uses the no-arg constructor; the
     * flags come back from saved state but the callback does not.
     */
    public StickkTutorialFragment(StickkTutorialFragmentCallBack callback, boolean cancellable, boolean autoScroll, boolean isFromHomeScreen) {
        Log.d(TAG, "method StickkTutoiralFragment");
        this.callBack = callback;
        this.cancellable = cancellable;
        this.autoScroll = autoScroll;
        this.isFromHomeScreen = isFromHomeScreen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved values take priority over the constructor's, which the no-arg constructor
            // leaves false; the current field value is only the fallback when a key is absent.
            cancellable = savedInstanceState.getBoolean("cancellable", cancellable);
            autoScroll = savedInstanceState.getBoolean("autoScroll", autoScroll);
            isFromHomeScreen = savedInstanceState.getBoolean("isFromHomeScreen", isFromHomeScreen);
        }
        // setStyle must run here, before the dialog is created, for the no-title style to apply.
        setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions; this is done
            // in onStart because the window exists by then.
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.d(TAG, "method onCreateView");

        View view = inflater.inflate(R.layout.tutorial, container, false);
        initialize(view);
        setListener();
        // Touches outside the dialog never close it, while cancelable follows the flag.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(cancellable);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancellable) {
                        dismiss();
                    }
                    // Back is always consumed: it dismisses when cancellable is true and otherwise
                    // does nothing. Neither path calls callBack.onDismiss; only the close button
                    // does that.
                    return true; // pretend we've processed it
                }
                return false; // pass on to be processed as normal
            }
        });
        DialogHelper.setDialogDefaultSetup(getDialog());

        if (isFromHomeScreen) {
            DialogHelper.showDialogInFullScreen(getDialog(), R.style.dialog_animation_report_now);
        } else {
            DialogHelper.showDialogInFullScreenDefault(getDialog());
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "method onActivityCreated");
        // Pages are built here, after the view and the activity exist, because createPageView
        // needs getActivity() to inflate.
        fillData();
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        pager = view.findViewById(R.id.tutorial_viewpager);
        pageIndicatorView = view.findViewById(R.id.pageIndicatorView);
        closeBtn = view.findViewById(R.id.tutorial_close_btn);
        // Indicator transitions animate over 5000 ms.
        pageIndicatorView.setAnimationDuration(5000);

        // The close button appears only when the tutorial is shown from the home screen; anywhere
        // else it can be left only by back, and only when cancellable.
        if (isFromHomeScreen) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    private void fillData() {
        Log.d(TAG, "method fillData");
        // Null only if fillData runs before initialize, in which case no adapter is set.
        if (pager != null) {
            adapter = new ImageIndicatorViewAdapter();
            list = createPageList();
            adapter.setData(list);
            pager.setAdapter(adapter);
        }
    }

    private void autoScrollPage() {
        Log.d(TAG, "method autoScrollPage : " + autoScroll);
        // When enabled, the task first runs after 3000 ms and then repeats every 500 ms.
        if (autoScroll) {
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    pager.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the pager's thread via post. The check stops on the last
                            // page, so the modulo never wraps: with four pages, page 2 moves to 3
                            // and page 3 stays where it is.
                            if (pager != null && list != null) {
                                if (pager.getCurrentItem() != list.size() - 1)
                                    pager.setCurrentItem((pager.getCurrentItem() + 1) % list.size());
                            }
                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(task, 3000, 500);
        }
    }

    private void setListener() {
        Log.d(TAG, "method setListener");

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is told before dismiss, so it still receives a live fragment
                // reference.
                if (callBack != null)
                    callBack.onDismiss(StickkTutorialFragment.this);
                dismiss();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pager.getAdapter().getCount();
                Log.d(TAG, "method onPageScrolled : position = " + position);

                // onPageScrolled also fires during drags, so reaching the last page by swipe or by
                // timer triggers onLastPage. With four pages that is position 3, and the flag
                // limits it to a single call.
                if (position == (adapter.getCount() - 1) && !isShowSnackBar) {
                    isShowSnackBar = true;
                    if (callBack != null) {
                        callBack.onLastPage(StickkTutorialFragment.this);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "method onPageSelected");
                // Keeps the indicator in step with the pager, including when the timer changes
                // pages.
                pageIndicatorView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "method onPageScrollStateChanged");
            }
        });
    }

    private ArrayList<View> createPageList() {

        // The order here is the page order; each drawable must also match a branch in
        // createPageView to get its text.
        int stepResourceId[] = new int[]{
                R.drawable.step1,
                R.drawable. step2,
                R.drawable. step3,
                R.drawable.step4
        };

        // Assigned before the loop below because createPageView reads it.
        stringResources = new int[]{
                R.string.tutorial_step1,
                R.string.tutorial_step2,
                R.string.tutorial_step3,
                R.string.tutorial_step4
        };

        ArrayList<View> pageList = new ArrayList<View>();
        for (int i = 0; i < stepResourceId.length; i++) {
            View view = createPageView(stepResourceId[i]);
            // A page is skipped when there is no activity, so the list can hold fewer than four
            // pages, or none.
            if (view != null) {
                pageList.add(view);
            }
        }
        return pageList;
    }

    private View createPageView(int tutorialStepResourceId) {
        View view = null;

        if (getActivity() != null) {
            // Chosen by matching the drawable; for example, R.drawable.step3 picks
            // stringResources[2].
            int descriptionResId = 0;

            if (tutorialStepResourceId == R.drawable.step1) {
                descriptionResId = stringResources[0];
            } else if (tutorialStepResourceId == R.drawable.step2) {
                descriptionResId = stringResources[1];
            } else if (tutorialStepResourceId == R.drawable.step3) {
                descriptionResId = stringResources[2];
            } else if (tutorialStepResourceId == R.drawable.step4) {
                descriptionResId = stringResources[3];
            }

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tutorial_page_view, null, false);

            TextView descriptionLabel = view.findViewById(R.id.tutorial_description);
            descriptionLabel.setText(descriptionResId);

            ScrollView tutorialContainer = view.findViewById(R.id.tutorial_container);
            tutorialContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Consuming every touch stops the ScrollView from handling its own touch
                    // scrolling.
                    return true;
                }
            });

            ImageView imageView = view.findViewById(R.id.tutorial_image);
            imageView.setImageResource(tutorialStepResourceId);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the three flags are saved; the callback, the timer and the last-page flag are not.
        outState.putBoolean("cancellable", cancellable);
        outState.putBoolean("autoScroll", autoScroll);
        outState.putBoolean("isFromHomeScreen", isFromHomeScreen);
        Log.d(TAG, "method onSaveInstanceState");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "method onPause");
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "method onDestroy");
        // Cancelling stops any further runs of the timer task.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
