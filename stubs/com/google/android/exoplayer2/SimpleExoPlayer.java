// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: a player that keeps its state and decodes nothing.
// prepare() goes to STATE_BUFFERING and then, on the main thread, to STATE_READY; stop() goes to
// STATE_IDLE; each change of state or of playWhenReady is told to the listeners. The position is
// where the last seek put it (nothing plays, so it does not move), the duration is unknown
// (C.TIME_UNSET), and no frame or video size is ever reported.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    /** Video events; the stand-in renders nothing, so it never calls them. */
    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private volatile MediaSource mediaSource;
    private volatile int playbackState = STATE_IDLE;
    private volatile boolean playWhenReady;
    private volatile long position;
    private volatile Surface surface;
    private SeekParameters seekParameters;
    private int audioStreamType;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
        setPlaybackState(STATE_BUFFERING);
        mainHandler.post(() -> {
            if (this.mediaSource == mediaSource) setPlaybackState(STATE_READY);
        });
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void seekTo(long positionMs) {
        position = Math.max(positionMs, 0);
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }

    public int getAudioStreamType() {
        return audioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void clearVideoSurface() {
        surface = null;
    }

    public void stop() {
        mediaSource = null;
        setPlaybackState(STATE_IDLE);
    }

    /** Lets go of the listeners (untold, so it may run on any thread) and the surface, and stops. */
    public void release() {
        listeners.clear();
        videoListeners.clear();
        surface = null;
        stop();
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) return;
        this.playbackState = playbackState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
