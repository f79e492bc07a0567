/*
 * Shows one of two points screens, picked by the "itemCode" launch extra, inside
 * detail_user_points_container. The isBackHome extra is passed into both fragments and also
 * decides what back does. When it is set, back launches HomeActivity with FLAG_ACTIVITY_CLEAR_TOP
 * and extras that select the home screen and my-commitments option. Otherwise back simply finishes
 * the activity.
 */
package com.meldevo.stickk.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.meldevo.stickk.R;
import com.meldevo.stickk.fragments.PointsHistoryFragment;
import com.meldevo.stickk.fragments.PointsStoreFragment;
import com.meldevo.stickk.utils.StickkUtils;

public class DetailUserPointActivity extends AppCompatActivity
{
    private static final String TAG = DetailUserPointActivity.class.getSimpleName();
    /**
     * The only codes onCreate handles; any other value, including 0 when the extra is absent,
     * leaves the container empty.
     */
    public static final int GET_SOMETHING = 56;
    public static final int POINTS_HISTORY = 57;
    private boolean isBackHome = false;

    private PointsStoreFragment mPointsStoreFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "method onCreate");

        setContentView(R.layout.details_user_points);

        Bundle bundle = this.getIntent().getExtras();

        int itemCode = bundle.getInt("itemCode");
        isBackHome = bundle.getBoolean("isBackHome");

        switch (itemCode)
        {
            case GET_SOMETHING:
                openGetSomething();
                break;
            case POINTS_HISTORY:
                openPointsHistory();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // super runs first. Because these fragment transactions never add to the back stack, it
        // finishes the activity, and the rest only chooses the next screen and the animation.
        super.onBackPressed();
        if (isBackHome)
        {
            Intent i = new Intent(DetailUserPointActivity.this, HomeActivity.class);
            // CLEAR_TOP removes any activities above an existing HomeActivity in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("itemCode", HomeActivity.SHOW_HOME_SCREEN);
            bundle.putInt("option menu", HomeActivity.OPTION_MYCOMMITMENT_HOME_SCREEN);
            i.putExtras(bundle);
            startActivity(i);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
        else
        {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy and passes the view found by the root_user_points id to
        // StickkUtils.unbindDrawables.
        StickkUtils.unbindDrawables(findViewById(R.id.root_user_points));
    }

    public void openGetSomething()
    {
        FragmentManager fm = getSupportFragmentManager();

        // Reuses the fragment already made by this instance, so repeated calls show the same
        // object.
        if (mPointsStoreFragment == null)
            mPointsStoreFragment = new PointsStoreFragment(fm, isBackHome);

        // Plain commit without addToBackStack, so the new fragment replaces the old one and back
        // does not return to it.
        fm.beginTransaction().replace(R.id.detail_user_points_container, mPointsStoreFragment, null).commit();
    }

    public void openPointsHistory()
    {
        FragmentManager fm = getSupportFragmentManager();
        PointsHistoryFragment pointsHistoryFragment = new PointsHistoryFragment(fm, isBackHome);
        fm.beginTransaction().replace(R.id.detail_user_points_container, pointsHistoryFragment, null).commit();
    }
}
