/*
 * Throws IllegalArgumentException with the caller's message when a boolean check is false, and
 * otherwise does nothing.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.dpplayer.util;

/** Argument checks of the DpPlayer classes. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) throw new IllegalArgumentException(message);
    }
}
