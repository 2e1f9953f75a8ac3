/*
 * Contract DpPlayerView uses to give a player fragment its shared ExoPlayer and event listener,
 * and to release that player before removal.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;

import elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.listener.DpPlayerEventListener;

public interface DpPlayerBaseFragment {

    void setPlayer(SimpleExoPlayer simpleExoPlayer);
    void setPlayerEventListener(DpPlayerEventListener listener);
    void release();
}
