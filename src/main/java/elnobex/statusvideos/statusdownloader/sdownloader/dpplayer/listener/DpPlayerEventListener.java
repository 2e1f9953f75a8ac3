package elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.listener;

/** What a DpPlayer view or fragment tells its owner about playback. */
public interface DpPlayerEventListener {
    void onCued();

    void onReady();

    void onStop(int elapsed, int total);

    void onPause(int elapsed);

    void onInitializationFailure(String message);
}
