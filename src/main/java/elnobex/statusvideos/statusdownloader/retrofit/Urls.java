/*
 * Supplies the API base URL and the pinned host from native methods: on class load a native string
 * is stored once in Url, and each apiBaseUrl call passes it through AESHelper.decrypt.
 */
package elnobex.statusvideos.statusdownloader.retrofit;

import android.content.Context;

import elnobex.statusvideos.statusdownloader.utils.AESHelper;
import elnobex.statusvideos.statusdownloader.utils.Init;

public class Urls {
    static String Url;

    // The native library must be loaded before BASE_URL() is called
    static {
        System.loadLibrary("native-lib");
        Url = BASE_URL();
    }

    public static String apiBaseUrl(Context mContext) {
        return getOriginalURL(Url, mContext);
    }

    public static String pinnedHost(Context mContext) {
        return Pinnig();
    }

    public static native String BASE_URL();

    public static native String Pinnig();

    /**
     * Any exception from Init or from decryption is swallowed and leaves originalString null, so
     * callers receive null rather than an error.
     */
    private static String getOriginalURL(String Url, Context mContext) {
        String originalString = null;
        try {
            Init initcontext = new Init(mContext);
            originalString = AESHelper.decrypt(initcontext.k(), Url);
        } catch (Exception e) {
        }
        return originalString;
    }
}
