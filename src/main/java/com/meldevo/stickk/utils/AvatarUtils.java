/*
 * Fills a contract's avatar views: the referee image and a row of up to three supporter avatars
 * with a title and an overflow counter. showSupporters sets the title and counter text first, then
 * picks one of four layout methods by supporter count. Every image goes through setAvatar, so a
 * missing or failed URL falls back to the same default drawable. The layout methods index the
 * supporter list directly, so each one is only safe for the list sizes that showSupporters routes
 * to it.
 */
package com.meldevo.stickk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.devspark.robototextview.widget.RobotoTextView;
import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.models.ContractInfoCompleted;
import com.meldevo.stickk.widgets.RoundedImageView;

public class AvatarUtils {

    private static final String TAG = "AvatarUtils";

    public static void showReferee(Context context, ContractInfoCompleted contractInfo, RoundedImageView imgUserAvatar) {
        // The verifier's avatar wins; the user's avatar is the fallback, and if both URLs are null
        // or empty the view keeps whatever image it already had.
        if (!TextUtils.isEmpty(contractInfo.getVerifierUserAvatarUrl())) {
            AvatarUtils.setAvatar(context, contractInfo.getVerifierUserAvatarUrl(), imgUserAvatar);
        } else if (!TextUtils.isEmpty(contractInfo.getUserAvatarUrl())) {
            AvatarUtils.setAvatar(context, contractInfo.getUserAvatarUrl(), imgUserAvatar);
        }
    }

    public static void setAvatar(Context context, String url, RoundedImageView imageView) {
        // Uses the default avatar drawable for all three fallback slots that loadImageSafe takes.
        StickkUtils.loadImageSafe(context, url, imageView, false, 0, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
    }

    public static void showSupporters(Context context, ContractInfoCompleted contractInfo, RobotoTextView mTxtSupporterTitle, RoundedImageView mImgSupporterSmall1, LinearLayout layoutImageSupporter2, LinearLayout layoutImageSupporter3, RoundedImageView mImgSupporterSmall2, RoundedImageView mImgSupporterSmall3, RobotoTextView mTxtSupporterCount) {
        AvatarUtils.setAvatarTitleSupporters(contractInfo, mTxtSupporterTitle);
        AvatarUtils.setStatusSupporters(contractInfo, mTxtSupporterCount);
        // A null list ends up in showNoSupporter through the final else, as does an empty one;
        // counts above three still show only the first three avatars.
        if (contractInfo.getSupportersInfo() != null && contractInfo.getSupportersInfo().size() >= 3) {
            AvatarUtils.showThreeSupporter(context, contractInfo, mTxtSupporterTitle, mImgSupporterSmall1, layoutImageSupporter2, layoutImageSupporter3, mImgSupporterSmall2, mImgSupporterSmall3, mTxtSupporterCount);
        } else if (contractInfo.getSupportersInfo() != null && contractInfo.getSupportersInfo().size() == 2) {
            AvatarUtils.showTwoSupporter(context, contractInfo, mTxtSupporterTitle, mImgSupporterSmall1, layoutImageSupporter2, layoutImageSupporter3, mImgSupporterSmall2, mImgSupporterSmall3, mTxtSupporterCount);
        } else if (contractInfo.getSupportersInfo() != null && contractInfo.getSupportersInfo().size() == 1) {
            AvatarUtils.showOneSupporter(context, contractInfo, mTxtSupporterTitle, mImgSupporterSmall1, layoutImageSupporter2, layoutImageSupporter3, mImgSupporterSmall2, mImgSupporterSmall3, mTxtSupporterCount);
        } else {
            AvatarUtils.showNoSupporter(context, contractInfo, mTxtSupporterTitle, mImgSupporterSmall1, layoutImageSupporter2, layoutImageSupporter3, mImgSupporterSmall2, mImgSupporterSmall3, mTxtSupporterCount);
        }
    }

    public static void setAvatarTitleSupporters(ContractInfoCompleted contractInfo, RobotoTextView mTxtSupporterTitle) {
        String countSupporters = "";
        // Nothing changes when the list is null or the title view is missing, so the title keeps
        // its previous text.
        if (contractInfo.getSupportersInfo() != null && mTxtSupporterTitle != null) {
            if (contractInfo.getSupportersInfo().size() >= 1) {
                // With five supporters the title becomes the base label followed by " (5)"; an
                // empty list gives the bare label.
                countSupporters = " (" + contractInfo.getSupportersInfo().size() + ")";
            }

            mTxtSupporterTitle.setText(App.getContext().getString(R.string.label_title_supporter_item_commitment) + countSupporters);
        }
    }

    /**
     * The counter view must not be null, because its visibility is set before any check.
     */
    public static void setStatusSupporters(ContractInfoCompleted contractInfo, RobotoTextView mTxtSupporterCount) {
        String plusCount = "";
        mTxtSupporterCount.setVisibility(View.VISIBLE);
        if (contractInfo.getSupportersInfo() != null && contractInfo.getSupportersInfo().size() >= 4) {
            if (contractInfo.getSupportersInfo().size() >= 4) {
                // Three avatars are on screen, so only the rest are counted: six supporters give
                // "+3", and four give "+1".
                plusCount = "+" + (contractInfo.getSupportersInfo().size() - 3);// Remove number of supporter showed in the screen
            }

            mTxtSupporterCount.setText(plusCount);
        } else if (contractInfo.getSupportersInfo() != null && (contractInfo.getSupportersInfo().size() >= 1 && contractInfo.getSupportersInfo().size() <= 3)) {
            // With one to three supporters every one of them has an avatar, so the counter is
            // hidden.
            mTxtSupporterCount.setVisibility(View.GONE);
        } else {
            // Reached for a null or empty list; the view stays visible and shows the no-supporters
            // label.
            mTxtSupporterCount.setText(R.string.label_there_are_no_supporters_item_commitment);
        }
    }

    /**
     * Reads indexes 0 to 2, so the list must hold at least three entries; the title and counter
     * arguments are not used here.
     */
    public static void showThreeSupporter(Context context, ContractInfoCompleted contractInfo, RobotoTextView mTxtSupporterTitle, RoundedImageView mImgSupporterSmall1, LinearLayout layoutImageSupporter2, LinearLayout layoutImageSupporter3, RoundedImageView mImgSupporterSmall2, RoundedImageView mImgSupporterSmall3, RobotoTextView mTxtSupporterCount) {
        //Show first supporter
        mImgSupporterSmall1.setVisibility(View.VISIBLE);
        AvatarUtils.setAvatar(context, contractInfo.getSupportersInfo().get(0).getAvatarUrl(), mImgSupporterSmall1);

        //Show second supporter
        layoutImageSupporter2.setVisibility(View.VISIBLE);
        AvatarUtils.setAvatar(context, contractInfo.getSupportersInfo().get(1).getAvatarUrl(), mImgSupporterSmall2);

        //Show third supporter
        layoutImageSupporter3.setVisibility(View.VISIBLE);
        AvatarUtils.setAvatar(context, contractInfo.getSupportersInfo().get(2).getAvatarUrl(), mImgSupporterSmall3);
    }

    /**
     * Reads indexes 0 and 1; the third container is hidden so that a view reused from a larger
     * list does not keep a stale avatar.
     */
    public static void showTwoSupporter(Context context, ContractInfoCompleted contractInfo, RobotoTextView mTxtSupporterTitle, RoundedImageView mImgSupporterSmall1, LinearLayout layoutImageSupporter2, LinearLayout layoutImageSupporter3, RoundedImageView mImgSupporterSmall2, RoundedImageView mImgSupporterSmall3, RobotoTextView mTxtSupporterCount) {
        //Show first supporter
        mImgSupporterSmall1.setVisibility(View.VISIBLE);
        AvatarUtils.setAvatar(context, contractInfo.getSupportersInfo().get(0).getAvatarUrl(), mImgSupporterSmall1);

        //Show second supporter
        layoutImageSupporter2.setVisibility(View.VISIBLE);
        AvatarUtils.setAvatar(context, contractInfo.getSupportersInfo().get(1).getAvatarUrl(), mImgSupporterSmall2);

        //Hide third supporter
        layoutImageSupporter3.setVisibility(View.GONE);
    }

    /**
     * Both later containers are hidden, because a recycled row may have shown them before.
     */
    public static void showOneSupporter(Context context, ContractInfoCompleted contractInfo, RobotoTextView mTxtSupporterTitle, RoundedImageView mImgSupporterSmall1, LinearLayout layoutImageSupporter2, LinearLayout layoutImageSupporter3, RoundedImageView mImgSupporterSmall2, RoundedImageView mImgSupporterSmall3, RobotoTextView mTxtSupporterCount) {
        //Show first supporter
        mImgSupporterSmall1.setVisibility(View.VISIBLE);
        AvatarUtils.setAvatar(context, contractInfo.getSupportersInfo().get(0).getAvatarUrl(), mImgSupporterSmall1);

        //Hide second supporter
        layoutImageSupporter2.setVisibility(View.GONE);
        //Hide third supporter
        layoutImageSupporter3.setVisibility(View.GONE);
    }

    /**
     * Sets the placeholder directly instead of loading a URL, since there is no supporter to read
     * one from.
     */
    public static void showNoSupporter(Context context, ContractInfoCompleted contractInfo, RobotoTextView mTxtSupporterTitle, RoundedImageView mImgSupporterSmall1, LinearLayout layoutImageSupporter2, LinearLayout layoutImageSupporter3, RoundedImageView mImgSupporterSmall2, RoundedImageView mImgSupporterSmall3, RobotoTextView mTxtSupporterCount) {
        //Show default avatar in first slot
        mImgSupporterSmall1.setVisibility(View.VISIBLE);
        mImgSupporterSmall1.setImageResource(R.drawable.avatar_default);
        //Hide second supporter
        layoutImageSupporter2.setVisibility(View.GONE);
        //Hide third supporter
        layoutImageSupporter3.setVisibility(View.GONE);
    }
}
