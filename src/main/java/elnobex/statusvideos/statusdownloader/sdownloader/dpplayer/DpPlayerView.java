/*
 * Shows a thumbnail with a play icon and, when either is tapped, swaps in a DpPlayerFragment that
 * plays the given video on an ExoPlayer supplied by the caller. The inner container's id doubles
 * as state: it is 0 while idle and R.id.youtubeFragmentContainer while this view hosts the player.
 * The fragment is looked up by one shared TAG across the activity. Before attaching, this view
 * removes any existing player fragment, clears the id on its old container and then claims the id,
 * so one view plays at a time. Detaching from the window tears the player down.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.dpplayer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.SimpleExoPlayer;

import elnobex.statusvideos.statusdownloader.R;
import elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.fragment.DpPlayerBaseFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.fragment.DpPlayerFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.listener.DpPlayerEventListener;
import elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.util.Preconditions;

public class DpPlayerView extends FrameLayout {

    private static final double ASPECT_RATIO = 9d / 16;
    public static final String TAG = "YouTubeFragmentTAG";

    private String videoId;
    private DpPlayerEventListener listener;
    private AppCompatActivity appCompatActivity;

    private FrameLayout playerContainer;
    private ImageView thumbnailImageView;
    protected ImageView playIcon;
    private SimpleExoPlayer simpleExoPlayer;

    public DpPlayerView(Context context) {
        super(context);
        init(context);
    }

    public DpPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DpPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must be called before the thumbnail or play icon is tapped, since attachPlayer reads every
     * field set here; the checks reject an empty videoId and a null activity.
     */
    public void initPlayer(String videoId, DpPlayerEventListener listener, AppCompatActivity appCompatActivity, SimpleExoPlayer simpleExoPlayer) {
        Preconditions.checkArgument(!TextUtils.isEmpty(videoId), "videoId cannot be null");
        Preconditions.checkArgument(appCompatActivity != null, "Fragment cannot be null");

        this.simpleExoPlayer = simpleExoPlayer;
        this.videoId = videoId;
        this.listener = listener;
        this.appCompatActivity = appCompatActivity;
    }

    private void init(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dpplayer_video_container, this, false);
        addView(view);

        playerContainer = view.findViewById(R.id.youtubeFragmentContainer);
        // Id 0 marks the container as not hosting a player; attachPlayer and unbindPlayer both
        // test the id against R.id.youtubeFragmentContainer.
        playerContainer.setId(0);
        thumbnailImageView = view.findViewById(R.id.video_thumbnail_image);
        playIcon = view.findViewById(R.id.play_btn);

        final ProgressBar progressBar = view.findViewById(R.id.recycler_progressbar);
        // The progress bar is tinted only on API levels below 21.
        if (progressBar != null && Build.VERSION.SDK_INT < 21) {
            final int color = Build.VERSION.SDK_INT >= 23 ?
                    context.getResources().getColor(R.color.default_progress_bar_color, null) :
                    context.getResources().getColor(R.color.default_progress_bar_color);
            progressBar.getIndeterminateDrawable().setColorFilter(color,
                    PorterDuff.Mode.MULTIPLY);
        }

        setListeners();
    }

    private void setListeners() {

        View.OnClickListener playTrailerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachPlayer();
            }
        };
        thumbnailImageView.setOnClickListener(playTrailerClickListener);
        playIcon.setOnClickListener(playTrailerClickListener);
    }

    private void attachPlayer() {
        // A second tap while this view already hosts the player leaves it alone instead of adding
        // another fragment.
        if (playerContainer.getId() != R.id.youtubeFragmentContainer) {
            removeCurrentPlayerFragment();
            // Set only after the old fragment's container had its id cleared, so this container is
            // the one carrying the id when the fragment is added by that id below.
            playerContainer.setId(R.id.youtubeFragmentContainer);

            DpPlayerBaseFragment playerFragment = DpPlayerFragment.newInstance(videoId);
            playerFragment.setPlayer(simpleExoPlayer);
            playerFragment.setPlayerEventListener(listener);
            appCompatActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.youtubeFragmentContainer, (Fragment) playerFragment, TAG)
                    .commit();
        }
    }

    /**
     * Finds the player fragment by TAG anywhere in the activity, which may belong to another
     * DpPlayerView, and returns it, or null when none exists.
     */
    private DpPlayerBaseFragment removeCurrentPlayerFragment() {
        DpPlayerBaseFragment playerFragment = null;

        final FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentByTag(TAG);

        if (fragment instanceof DpPlayerBaseFragment) {
            playerFragment = (DpPlayerBaseFragment) fragment;

            // The parent is captured before removal because once the fragment is removed its view
            // is detached and no longer points to its container.
            final View playerFragmentView = fragment.getView();
            ViewParent viewParent = null;
            if (playerFragmentView != null) {
                viewParent = playerFragmentView.getParent();
            }

            // Release before the parent is looked up again after removal
            playerFragment.release();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // Runs the removal now instead of later, so the old view is gone before a new fragment
            // is added to a container with the same id.
            fragmentManager.executePendingTransactions();

            if (viewParent instanceof View) {
                final View parentView = (View) viewParent;
                // Clearing the old container's id puts that DpPlayerView back into its idle state,
                // so its next tap attaches a player again.
                if (parentView.getId() == R.id.youtubeFragmentContainer) {
                    parentView.setId(0);
                }
            }
        }

        return playerFragment;
    }

    public void unbindPlayer() {
        if (playerContainer.getId() == R.id.youtubeFragmentContainer)
            removeCurrentPlayerFragment();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the player fragment when this view leaves the window, so playback does not
        // outlive the view.
        unbindPlayer();
        super.onDetachedFromWindow();
    }

}
