/*
 * Shows a list of image URLs as RecyclerView cells framed by one leading and one trailing spacer
 * item. Position 0 is the start spacer, the last position is the end spacer, and positions 1..n
 * map to urlsList indexes 0..n-1. The spacers take their widths from JournalGallerySetting and get
 * a long-click action through NewJournalAdapter. Cell holders load images with Glide, open the
 * full-screen view on click and, when enlarging is on, scale and raise the card by position.
 * setContextMenuInfo must be called before any spacer is created, because creating a spacer reads
 * the anchor view.
 */
package com.meldevo.stickk.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meldevo.stickk.R;
import com.meldevo.stickk.models.WallPost;
import com.meldevo.stickk.utils.StickkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the journal gallery.
 */

public class JournalGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final static String TAG = JournalGalleryAdapter.class.getSimpleName();

    /**
     * Target values for the scaleX and scaleY animations: 1.0 is normal size and 1.2 is the
     * enlarged size.
     */
    final static float scaleReduced = 1.0f;
    final static float scaleEnlarged = 1.2f;

    /**
     * View-type ids for the leading spacer. The _SIZE constants give how many spacer items
     * getItemCount adds around the URL cells.
     */
    public static final int PLACEHOLDER_START = 3000;
    public static final int PLACEHOLDER_START_SIZE = 1;

    public static final int PLACEHOLDER_END  = 3001;     // long clickable
    public static final int PLACEHOLDER_END_SIZE = 1;

    public static final int CELL  = 3002;
    private static final int CELL_DELTA_SPACE = 60;

    /**
     * Holds the sizes, flags and data shared by the adapter and its holders. The adapter copies
     * the two margins once in its constructor, but it reads urlsList on every count, bind and
     * click.
     */
    static class JournalGallerySetting{

        public float elevationEnlarged = 8f;
        public float elevationReduced = 5f;

        public boolean animateCards = true;

        int cellImageSize = 0 ;


        int senderEndMarging = 0;
        int senderStartMarging = 0;

        ArrayList<String> urlsList;
        WallPost mWallPost;
        String username ;

        boolean hasEnlarge = false ;
        boolean isIncoming = false ;

        public JournalGallerySetting(Context context, int cwidth, boolean hasEnlarge, boolean isIncoming, ArrayList<String> urlsList, WallPost mWallPost, String username) {

            cellImageSize = (int) context.getResources().getDimension(R.dimen.gallery_cell_height);

            senderEndMarging = 0;
            // The start spacer is twice the cell height wide. For example, a 100px cell gives a
            // 200px start spacer.
            senderStartMarging = 2* cellImageSize;

            this.hasEnlarge = hasEnlarge;
            this.isIncoming = isIncoming;
            this.urlsList = urlsList;

            this.mWallPost = mWallPost;
            this.username = username ;

            // This logs the end margin before the hasEnlarge adjustment below, so it always shows
            // 0.
            Log.i(TAG, ": JournalGallerySetting: senderStartMarging="+senderStartMarging
            +", senderEndMarging="+senderEndMarging);

            // When enlarging is on, the end spacer is at least 60% of cwidth. For example, cwidth
            // 1000 gives senderEndMarging 600; without enlarging it stays 0.
            if(hasEnlarge) {
                if (senderEndMarging < cwidth * 0.6) {
                    senderEndMarging = (int) (cwidth * 0.6);
                }

            }
        }
    }

    /**
     * Represents a ViewHolder object.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View root;
        CardView cardContainer;
        TextView title;
        ImageView image;
        /**
         * Keeps the animation started by enlarge or reduce so the next call can cancel it before
         * starting its own.
         */
        Animator currentAnimator;

        /**
         * Logical size state, used by the guards in enlarge and reduce. It changes as soon as an
         * animation starts, not when it ends.
         */
        boolean enlarged = false;


        public ViewHolder(View itemView) {

            super(itemView);

            root      = itemView;
            cardContainer = (CardView) root.findViewById(R.id.card_container);
            title     = (TextView) root.findViewById(R.id.title);
            image     = (ImageView) root.findViewById(R.id.image);

        }

        public void enlarge(boolean animate) {

            Log.i(TAG, ": ViewHolder: enlarge: withAnimation="+animate+", enlarged="+enlarged);
            Log.i(TAG, ": ViewHolder: enlarge: getLayoutPosition="+getLayoutPosition()
            +", getAdapterPosition="+getAdapterPosition());

            // Runs when the card is not already enlarged, or whenever animate is true. Nothing
            // happens if the setting is missing or animateCards is off.
            if( (!enlarged || animate ) && gallerySetting != null && gallerySetting.animateCards ) {

                if(currentAnimator != null) {

                    currentAnimator.cancel();
                    currentAnimator = null;
                }

                // A zero duration makes the set jump to the target scale, so a non-animated call
                // still applies the size at once.
                int duration = animate ?  300 : 0;

                AnimatorSet animSet = new AnimatorSet();
                animSet.setDuration(duration);
                List<Animator> animList = new ArrayList<>();

                // With a single value, each ObjectAnimator animates from the view's current scale
                // to the target. A cancelled animation therefore resumes from wherever it stopped.
                animList.add(ObjectAnimator.ofFloat(root, "scaleX", scaleEnlarged));
                animList.add(ObjectAnimator.ofFloat(root, "scaleY", scaleEnlarged));


                // The elevation switches when the animation starts, not when it ends, so the
                // raised shadow shows during the growth.
                animSet.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                        cardContainer.setCardElevation(gallerySetting.elevationEnlarged);
                        currentAnimator = null;
                    }

                });

                animSet.playTogether(animList);
                currentAnimator = animSet;
                currentAnimator.start();

                enlarged = true;
            }

        }

        public void reduce(boolean animate) {

            Log.i(TAG, ": ViewHolder: reduce: withAnimation="+animate+", enlarged="+enlarged);
            Log.i(TAG, ": ViewHolder: reduce: getLayoutPosition="+getLayoutPosition()
            +", getAdapterPosition="+getAdapterPosition());

            // Mirrors enlarge: runs if the card is enlarged or animate is true, and targets scale
            // 1.0 with the lower elevation.
            if( (enlarged || animate) && gallerySetting != null && gallerySetting.animateCards) {

                if(currentAnimator != null) {

                    currentAnimator.cancel();
                    currentAnimator = null;
                }

                int duration = animate ?  300 : 0;

                AnimatorSet animSet = new AnimatorSet();
                animSet.setDuration(duration);

                List<Animator> animList = new ArrayList<>();

                animList.add(ObjectAnimator.ofFloat(root, "scaleX", scaleReduced));
                animList.add(ObjectAnimator.ofFloat(root, "scaleY", scaleReduced));


                animSet.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                        cardContainer.setCardElevation(gallerySetting.elevationReduced);

                        currentAnimator = null;

                    }
                });

                animSet.playTogether(animList);

                currentAnimator = animSet;
                currentAnimator.start();

                enlarged = false;
            }

        }

        public void newPosition(int newPosition) {

            Log.i(TAG, ": ViewHolder: newPosition: position="+newPosition);

            // Only URL index 1 is enlarged; every other index is reduced, and both calls animate.
            // Nothing happens unless hasEnlarge is set.
            if(gallerySetting != null && gallerySetting.hasEnlarge) {

                if(newPosition == 1)
                    enlarge(true);
                else
                    reduce(true);
            }

        }

        /**
         * Sets only the flag; it changes no scale or elevation. It is used before newPosition to
         * steer the enlarge and reduce guards.
         */
        public void setEnlarged(boolean enlarged) {

            Log.i(TAG, ": ViewHolder: setEnlarged: enlarged="+enlarged);

            this.enlarged = enlarged;
        }

    }// END OF VIEW HOLDER

    /**
     * Represents a ViewHolder object.
     */
    public static class PlaceHolderViewHolder extends RecyclerView.ViewHolder {

        public PlaceHolderViewHolder(View itemView, int width) {
            super(itemView);

            // -1 keeps the width from the inflated layout; any other value overrides it in pixels.
            if(width > -1){
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = width;
                itemView.setLayoutParams(layoutParams);
            }

            itemView.requestLayout();
        }
    }

    int startWidth = -1;
    int endWidth = -1;
    Context context;

    NewJournalAdapter newJournalAdapter;
    JournalGallerySetting gallerySetting;

    View anchor;
    WallPost mWallPost;

    /**
     * The spacer widths are copied here once, so later changes to the setting's margins do not
     * resize spacers. gallerySetting must not be null.
     */
    public JournalGalleryAdapter(NewJournalAdapter newJournalAdapter, Context context, JournalGallerySetting gallerySetting) {

        Log.i(TAG, ": onCreateViewHolder: newJournalAdapter="+newJournalAdapter);

        this.context = context;
        this.newJournalAdapter = newJournalAdapter;
        this.gallerySetting = gallerySetting;
        startWidth = gallerySetting.senderStartMarging;
        endWidth = gallerySetting.senderEndMarging;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        Log.i(TAG, ": ViewHolder: onCreateViewHolder: viewType="+viewType);

        View view;

        // Picks the layout by the type from getItemViewType. CELL and any unknown type fall
        // through to a normal image cell.
        switch (viewType) {
            case PLACEHOLDER_START:

                view = LayoutInflater.from(context).inflate(R.layout.gallery_cell_start, parent, false);

                // The anchor must already have been set with setContextMenuInfo. The spacer copies
                // the anchor's tag and gets the same long-click action and WallPost.
                view.setTag(anchor.getTag());
                newJournalAdapter.setActionLongClick(view, anchor, mWallPost);

                return new PlaceHolderViewHolder(view, startWidth);

            case PLACEHOLDER_END:

                view = LayoutInflater.from(context).inflate(R.layout.gallery_cell_end, parent, false);

                view.setTag(anchor.getTag());
                newJournalAdapter.setActionLongClick(view, anchor, mWallPost);

                return new PlaceHolderViewHolder(view, endWidth);

            default:

                view = LayoutInflater.from(context).inflate(R.layout.gallery_cell,   parent, false);

                return new ViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vholder, int position) {

        Log.i(TAG, ": onBindViewHolder: position="+position);

        // Spacer holders are not bound; only image cells get content.
        if (vholder instanceof ViewHolder) {


            // Converts the adapter position to a URL index, skipping the start spacer. For
            // example, position 1 gives index 0.
            final int initPosition = position - 1;
            final ViewHolder holder = (ViewHolder) vholder;

            // Position 1 starts as not enlarged; with hasEnlarge on, newPosition(0) then reduces
            // it. Position 2 starts as enlarged, and newPosition(1) animates it to 1.2.
            if(position == 1) {
                holder.setEnlarged(false);
            }else {
                holder.setEnlarged(true);
            }

            holder.newPosition(initPosition);

            String url =  gallerySetting.urlsList.get(initPosition);

            Log.i(TAG, ": onBindViewHolder: url="+url);

            RequestManager loader = Glide.with(context);

            // The mime type is taken from the URL string alone, and GIF handling depends on it
            // containing "gif".
            String mimeType = StickkUtils.getMimeType(url);

            if (mimeType.contains("gif")) {

                loader.asGif();
            }

            loader
                    .load(url)
                    .listener(
                        new RequestListener<Drawable>(){

                                // On failure the cell shows the broken-file drawable on an orange
                                // background. Returning false leaves Glide's own target handling
                                // in place.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {

                                    holder.image.setImageResource(R.drawable.gallery_broken_file);
                                    holder.image.setBackgroundColor(context.getResources().getColor(R.color.stickk_orange));


                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    // A black background sits behind the center-cropped image once
                                    // it loads.
                                    holder.image.setBackgroundColor(context.getResources().getColor(R.color.black));

                                    return false;
                                }

                            }
                    )
                    .apply( new RequestOptions().centerCrop())
                    .into(holder.image)
            ;



            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the click happens, not when the cell was bound, so
                    // it follows later shifts. Subtracting 1 again skips the start spacer.
                    int position = holder.getAdapterPosition() - 1 ;

                    Log.i(TAG, ": ViewHolder: onCreateViewHolder: onClick: username="+gallerySetting.username
                    +", position="+position+", urlsList="+gallerySetting.urlsList
                    +", mWallPost="+gallerySetting.mWallPost
                    + ", username="+gallerySetting.username);

                    newJournalAdapter.callActionShowImageFullScreen(v, gallerySetting.urlsList, gallerySetting.mWallPost, position, gallerySetting.username, gallerySetting.isIncoming);


                }
            });

        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {

        Log.i(TAG, ": getItemViewType: position="+position);

        // Position 0 is checked first. With an empty URL list the count is 2, so position 0 is the
        // start spacer and position 1 is the end spacer.
        if (position == 0)
            return PLACEHOLDER_START;

        if (position == getItemCount() - 1)
            return PLACEHOLDER_END;

        return CELL;
    }

    @Override
    public int getItemCount() {

        Log.i(TAG, ": getItemCount: urlsList.size="+gallerySetting.urlsList.size());

        // Adds the two spacers to the URL count. For example, 3 URLs give 5 items, with cells at
        // positions 1 to 3.
        return gallerySetting.urlsList.size() + PLACEHOLDER_START_SIZE + PLACEHOLDER_END_SIZE ;
    }



    /**
     * Sets the anchor view and the WallPost used by the placeholder cells for their long-click action.
     *
     * @param v        The anchor View.
     * @param wallPost The WallPost.
     */
    public void setContextMenuInfo(View v, WallPost wallPost) {

        // Stored only for spacers created later; spacers that already exist keep the tag and
        // action they were given.
        anchor = v;
        mWallPost = wallPost;
    }

}
