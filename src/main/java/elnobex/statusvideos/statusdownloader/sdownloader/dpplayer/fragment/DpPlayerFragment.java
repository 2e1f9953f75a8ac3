/*
 * Plays one video in a PlayerView on an ExoPlayer passed in from outside and reports the player's
 * states to a DpPlayerEventListener. newInstance stores the video string in the arguments,
 * onCreate reads it back, and onViewCreated converts it through KTUtils.originalURL into an
 * extractor media source, prepares the player and starts it. setPlayer and setPlayerEventListener
 * have to be called before the view is created. release tears the player down and drops the
 * reference. It runs on state save, onStop, onDestroyView and from DpPlayerView.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import elnobex.statusvideos.statusdownloader.R;
import elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.listener.DpPlayerEventListener;
import elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.util.Preconditions;
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils;

public final class DpPlayerFragment extends Fragment implements DpPlayerBaseFragment {

    private static final String ARG_VIDEO_ID = "videoId";

    private DpPlayerEventListener listener;
    private DataSource.Factory factory;
    /**
     * release stops and releases the instance the caller passed in, and an ExoPlayer cannot be
     * used after release, so each new fragment needs a fresh player.
     */
    private SimpleExoPlayer simpleExoPlayer;
    private String playerState = "NONE";
    private String url;

    private PlayerView playerView;

    public static DpPlayerFragment newInstance(String videoId) {
        Preconditions.checkArgument(!TextUtils.isEmpty(videoId), "videoId cannot be null");
        DpPlayerFragment fragment = new DpPlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPlayer(SimpleExoPlayer simpleExoPlayer) {
        this.simpleExoPlayer = simpleExoPlayer;
    }

    @Override
    public void setPlayerEventListener(DpPlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Playback is torn down whenever the host saves state; afterwards the fragment holds no
        // player until setPlayer is called again.
        release();
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        // Falls back to an empty string when the argument is missing, though newInstance sets a
        // non-empty one.
        url = getArguments().getString(ARG_VIDEO_ID, "");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dpplayer_youtube_fragmrnt_new, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerView = view.findViewById(R.id.player_view);

        if (playerView != null) {
            // onCued is reported before the media is prepared, so the listener hears it ahead of
            // any ready or pause event.
            if (listener != null)
                listener.onCued();

            try {
                playerView.hideController();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The user agent is built from the app name string, and the bandwidth meter is passed
            // as the data source's transfer listener.
            factory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)), new DefaultBandwidthMeter());
            KTUtils ktUtils = new KTUtils();

            String videoOriginalURL = ktUtils.originalURL(url);

            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(factory).createMediaSource(Uri.parse(videoOriginalURL));

            playerView.setPlayer(simpleExoPlayer);
            // prepare dereferences the player given to setPlayer, so that call has to come before
            // the view is created.
            simpleExoPlayer.prepare(mediaSource);
            try {
                playerView.hideController();
            } catch (Exception e) {
                e.printStackTrace();
            }

            playerView.setShowBuffering(1);
            // With playWhenReady set, playback begins as soon as the player reaches STATE_READY,
            // without a user tap.
            simpleExoPlayer.setPlayWhenReady(true);

            // Only state changes and errors are forwarded; the other callbacks are left empty.
            simpleExoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public final void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    Log.e("------>>>>>>>>", String.valueOf(playbackState));

                    // Maps states to listener calls: READY gives onReady, ENDED gives onStop(0,
                    // 1), and IDLE and every other state, such as BUFFERING while data loads
                    // mid-play, give onPause(0). Each call is skipped when no listener was set.
                    if (playbackState == Player.STATE_READY) {
                        if (listener != null)
                            listener.onReady();
                    } else if (playbackState == Player.STATE_ENDED) {
                        if (listener != null)
                            listener.onStop(0, 1);
                    } else if (playbackState == Player.STATE_IDLE) {
                        if (listener != null)
                            listener.onPause(0);

                    } else {
                        if (listener != null)
                            listener.onPause(0);
                    }
                }

                @Override
                public final void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                @Override
                public final void onPlayerError(ExoPlaybackException error) {
                    // Only the error's message text is passed on.
                    if (listener != null)
                        listener.onInitializationFailure(error.getMessage());
                }

                @Override
                public final void onPositionDiscontinuity(int reason) {
                }

                @Override
                public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                }

                @Override
                public final void onSeekProcessed() {
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment releases the player, and onViewCreated does not run again on
        // restart, so playback does not resume by itself.
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
    }

    @Override
    public void release() {
        if (this.simpleExoPlayer != null) {
            this.simpleExoPlayer.stop();
            this.simpleExoPlayer.clearVideoSurface();
            this.simpleExoPlayer.release();
            this.simpleExoPlayer = null;
        }
    }

}
