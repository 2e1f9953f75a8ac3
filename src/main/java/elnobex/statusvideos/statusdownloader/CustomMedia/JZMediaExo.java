/*
 * Drives an ExoPlayer for the JiaoZi video view. prepare builds a fresh player for the view's
 * current URL, and the player's state callbacks become the view's onPrepared, onAutoCompletion,
 * onError and onSeekComplete calls. The first surface texture to become available is kept in
 * SAVED_SURFACE and starts prepare. A later available texture is swapped for the saved one on the
 * view's TextureView. release drops the player and the saved texture together, so the next
 * available texture starts a new prepare.
 */
package elnobex.statusvideos.statusdownloader.CustomMedia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import elnobex.statusvideos.statusdownloader.R;

/** The JiaoZi player's media engine on ExoPlayer: plays the player's current URL on its texture. */
public class JZMediaExo extends JZMediaInterface implements Player.EventListener, SimpleExoPlayer.VideoListener {
    /**
     * Null until prepare and after release; each control method checks it, so calls outside that
     * window do nothing.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Last state the player reported, read by isPlaying and reset to idle on release.
     */
    private int playbackState = Player.STATE_IDLE;
    /**
     * Set on the first STATE_READY after prepare, so onPrepared reaches the view once and not
     * again each time buffering returns to ready.
     */
    private boolean prepared;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Releases any earlier player, so only one exists at a time.
        release();
        Context context = jzvd.getContext();
        // The no-argument Handler binds to the calling thread's Looper, so prepare must run on a
        // thread that has one.
        handler = new Handler();
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context);
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.addVideoListener(this);
        // Util.getUserAgent combines the app name with platform details; the default factory
        // serves http(s), file and content URIs.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));
        // The URL is parsed from the toString of whatever the view's data source holds, so that
        // text must be a URI.
        simpleExoPlayer.prepare(new ExtractorMediaSource.Factory(factory).createMediaSource(Uri.parse(jzvd.jzDataSource.getCurrentUrl().toString())));
        // Playback starts by itself once buffered; start and pause only flip this flag.
        simpleExoPlayer.setPlayWhenReady(true);
        // Without a saved texture the video has no surface until setSurface is called.
        if (SAVED_SURFACE != null) simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
    }

    @Override
    public void start() {
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        // False while buffering or after the end, even when playback was requested.
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady() && playbackState == Player.STATE_READY;
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer != null) simpleExoPlayer.seekTo(time);
    }

    @Override
    public void release() {
        // A second release, or one before prepare, does nothing and leaves SAVED_SURFACE as it is.
        if (simpleExoPlayer == null) return;
        // Clearing the saved texture makes the next onSurfaceTextureAvailable start a new prepare.
        SAVED_SURFACE = null;
        simpleExoPlayer.release();
        simpleExoPlayer = null;
        playbackState = Player.STATE_IDLE;
        prepared = false;
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        long duration = simpleExoPlayer != null ? simpleExoPlayer.getDuration() : C.TIME_UNSET;
        // C.TIME_UNSET means the length is not known yet; it is mapped to 0 so the view never
        // receives that sentinel as a length.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    // jzvd 7.0.5 never calls setVolume or setSpeed; the player keeps its volume and speed.
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) simpleExoPlayer.setVideoSurface(surface);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        this.playbackState = playbackState;
        // onPrepared fires once per prepare, while STATE_ENDED reports completion each time the
        // end is reached, e.g. again after seeking back and replaying.
        if (playbackState == Player.STATE_READY && !prepared) {
            prepared = true;
            jzvd.onPrepared();
        } else if (playbackState == Player.STATE_ENDED) {
            jzvd.onAutoCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Every playback error goes to the view with the same pair of codes, so the view cannot
        // tell the kinds apart.
        jzvd.onError(1000, 1000);
    }

    @Override
    public void onSeekProcessed() {
        jzvd.onSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Scales the width by the pixel aspect ratio to give the display size: width 720 at ratio
        // 1.5 gives 1080, and the height stays unchanged; the cast truncates.
        jzvd.onVideoSizeChanged((int) (width * pixelWidthHeightRatio), height);
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture starts playback; a later one is replaced on the TextureView by the
        // saved texture, so the player keeps drawing into it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the TextureView from releasing the texture on destroy, which the
        // reuse of SAVED_SURFACE above relies on.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
