/*
 * Shows a bottom-sheet dialog with two swipeable pages, a three-column grid of sticker drawables
 * and a four-column grid of emoji strings, and reports the user's pick to an EmojiStickerListener.
 * setupDialog inflates the layout, hooks the sheet behavior, then builds a
 * StickersEmojiPagerAdapter that holds one StickerAdapter and one EmojiAdapter. A tap on either
 * grid calls the listener and then dismisses the sheet. Every dismissal, including dragging the
 * sheet hidden, goes through onDismiss, which notifies the listener. The inner adapters share the
 * fragment's listener field, so it should be set before the user taps.
 */
package com.meldevo.stickk.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.BottomSheetUtils;
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.rd.PageIndicatorView;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.EmojiHelper;

import java.util.List;

public class StickersEmojiDialogFragment extends ViewPagerBottomSheetDialogFragment {

    public static final String TAG = "PhotoEditorStickersFragment";
    /**
     * Receives emoji, sticker and dismiss events; it may stay null, and every call site checks for
     * that and skips the call.
     */
    private EmojiStickerListener mEmojiStickerListener;
    /**
     * Installed on the sheet's behavior in initialize, so dragging the sheet fully down closes the
     * whole fragment rather than only hiding the sheet view.
     */
    private ViewPagerBottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
    private ViewPager stickersEmojiViewPager;
    private PageIndicatorView pageIndicatorView;
    private TabLayout bottomSheetTabLayout;

    /**
     * Notifies the listener before the framework tears the fragment down, so the caller learns of
     * every close, whether it came from a pick, a drag or a back press.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (mEmojiStickerListener != null) {
            mEmojiStickerListener.onDismiss();
        }
        super.onDismiss(dialogInterface);
    }

    public StickersEmojiDialogFragment() {

    }

    /**
     * Order matters: setContentView must run before initialize, because initialize reads the
     * inflated view's parent, which only exists once the dialog has placed the view in its sheet
     * container. setupViewPager then needs the views that initialize looked up.
     */
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(view);
        initialize(view);
        setupViewPager();
    }

    public void initialize(View view) {
        Log.d(TAG, "method initialize");
        View parent = (View) view.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The callback is attached only when the behavior is the ViewPager-aware kind; with any
        // other behavior the hide-to-dismiss link is simply not made.
        if (behavior != null && behavior instanceof ViewPagerBottomSheetBehavior) {
            ((ViewPagerBottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(R.color.translucite_white_1));

        stickersEmojiViewPager = view.findViewById(R.id.stickers_emojis_viewpager);
        pageIndicatorView = view.findViewById(R.id.stickers_emojis_pageIndicatorView);
        bottomSheetTabLayout = view.findViewById(R.id.bottom_sheet_tab_layout);
        // Indicator page transitions animate over 100 ms.
        pageIndicatorView.setAnimationDuration(100);
    }

    private void setupViewPager() {
        // With two pages and a limit of one, neither page leaves the pager once both have been
        // created.
        stickersEmojiViewPager.setOffscreenPageLimit(1);
        // Both adapters are inner classes built here while the fragment is attached; EmojiAdapter
        // calls requireContext() as it is constructed, and that call throws if the fragment has no
        // context.
        stickersEmojiViewPager.setAdapter(new StickersEmojiPagerAdapter(getContext(), new StickerAdapter(), new EmojiAdapter()));
        bottomSheetTabLayout.setupWithViewPager(stickersEmojiViewPager);
        BottomSheetUtils.setupViewPager(stickersEmojiViewPager);
    }

    /**
     * The listener is held only in a field and is not saved, so after the fragment is recreated it
     * stays null until this is called again.
     */
    public void setEmojiStickerListener(EmojiStickerListener emojiStickerListener) {
        mEmojiStickerListener = emojiStickerListener;
    }

    /**
     * Called on the main thread from the tap handlers and from onDismiss; each pick is followed by
     * dismiss(), so a pick callback is normally followed by onDismiss.
     */
    public interface EmojiStickerListener {

        void onEmojiClick(String emojiUnicode);

        void onStickersClick(Bitmap bitmap);

        void onDismiss();
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        /**
         * Drawable resource IDs in grid order. A cell's adapter position indexes this array both
         * for display and for the click lookup, so reordering it changes both what is shown and
         * what is sent.
         */
        int[] stickerList = new int[]{
                R.drawable.sticker_agrade,
                R.drawable.sticker_anticharity,
                R.drawable.sticker_battery1,
                R.drawable.sticker_battery2,
                R.drawable.sticker_battery2,
                R.drawable.sticker_battery3,
                R.drawable.sticker_battery4,
                R.drawable.sticker_bulb,
                R.drawable.sticker_cash,
                R.drawable.sticker_cash_bag,
                R.drawable.sticker_charity,
                R.drawable.sticker_chat_come_help,
                R.drawable.sticker_chat_gear,
                R.drawable.sticker_check,
                R.drawable.sticker_come_help,
                R.drawable.sticker_cross,
                R.drawable.sticker_crown,
                R.drawable.sticker_drowing,
                R.drawable.sticker_flag_race,
                R.drawable.sticker_graduation,
                R.drawable.stick_medal,
                R.drawable.sticker_pig1,
                R.drawable.sticker_pig2,
                R.drawable.sticker_progress,
                R.drawable.sticker_star,
                R.drawable.sticker_star_white,
                R.drawable.sticker_stickk_emblem,
                R.drawable.sticker_stickk_emblem_white,
                R.drawable.sticker_stickk_logo,
                R.drawable.sticker_stickk_logo_white,
                R.drawable.sticker_stickk_url,
                R.drawable.sticker_strong,
                R.drawable.sticker_trophy,
        };


        @Override
        public StickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_row_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StickerAdapter.ViewHolder holder, final int position) {
            holder.imgSticker.setImageResource(stickerList[position]);
        }


        @Override
        public int getItemCount() {
            return stickerList.length;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgSticker;

            ViewHolder(View itemView) {
                super(itemView);
                imgSticker = itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition gives the cell's current slot, so the fourth cell maps
                        // to stickerList[3]. The resource is decoded to a full-size Bitmap on each
                        // tap, and BitmapFactory returns null if the drawable cannot be decoded as
                        // a bitmap.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerList[getLayoutPosition()]);
                        if (mEmojiStickerListener != null) {
                            mEmojiStickerListener.onStickersClick(bitmap);
                        }
                        // Dismisses even when there is no listener, which in turn triggers
                        // onDismiss.
                        dismiss();
                    }
                });

            }
        }
    }

    public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {
        /**
         * Filled once, when the adapter is constructed; requireContext() throws
         * IllegalStateException if the fragment is detached at that moment.
         */
        List<String> emojisList = EmojiHelper.getEmojis(requireContext());

        @Override
        public EmojiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emoji_row_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EmojiAdapter.ViewHolder holder, final int position) {
            holder.txtEmoji.setText(emojisList.get(position));
        }


        @Override
        public int getItemCount() {
            return emojisList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtEmoji;

            ViewHolder(View itemView) {
                super(itemView);
                txtEmoji = itemView.findViewById(R.id.emoji_text);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEmojiStickerListener != null) {
                            // Sends the same string that the cell displays, looked up by the
                            // cell's current position.
                            mEmojiStickerListener.onEmojiClick(emojisList.get(getLayoutPosition()));
                        }
                        dismiss();
                    }
                });

            }
        }
    }

    /**
     * Declared static, so it holds no fragment reference; it only wires the two prebuilt adapters
     * into pages.
     */
    static class StickersEmojiPagerAdapter extends PagerAdapter {

        /**
         * Fixed at two pages: index 0 is stickers and index 1 is emoji, and the tabs follow this
         * order.
         */
        private static int NUM_ITEMS = 2;
        private final Context context;
        private StickerAdapter stickerAdapter;
        private EmojiAdapter emojiAdapter;


        StickersEmojiPagerAdapter(Context context, StickerAdapter stickerAdapter, EmojiAdapter emojiAdapter) {
            this.context = context;
            this.stickerAdapter = stickerAdapter;
            this.emojiAdapter = emojiAdapter;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {


            // Each call inflates a fresh page, gives its RecyclerView a grid layout and the shared
            // adapter, and adds it to the container; the page view itself is returned as the key
            // object.
            View layout = null;
            if (position == 0) {

                layout = LayoutInflater.from(container.getContext()).inflate(R.layout.stickers_view, container, false);
                RecyclerView recyclerView = layout.findViewById(R.id.sticker_recycler_view);
                // Stickers use three columns and emoji four, following the span counts passed to
                // GridLayoutManager.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(stickerAdapter);
                // Disables nested scrolling for this grid, so its scroll events are not passed up
                // the nested-scrolling chain.
                recyclerView.setNestedScrollingEnabled(false);
            } else if (position == 1) {
                layout = LayoutInflater.from(container.getContext()).inflate(R.layout.emoji_view, container, false);
                RecyclerView recyclerView = layout.findViewById(R.id.emoji_recycler_view);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                recyclerView.setAdapter(emojiAdapter);
                recyclerView.setNestedScrollingEnabled(false);
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // A plain identity check works because instantiateItem returns the page view itself as
            // its key.
            return arg1 == arg0;
        }
    }
}
