// Stand-in for the app's AESHelper, which decodes the hidden base URL. Nothing is hidden here:
// the native-lib stand-in returns the server address from the STATUS_SERVER_URL setting, and
// decrypt hands it on unchanged.
package elnobex.statusvideos.statusdownloader.utils;

public class AESHelper {

    public static String decrypt(String key, String value) throws Exception {
        return value;
    }
}
