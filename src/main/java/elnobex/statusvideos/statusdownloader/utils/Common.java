package elnobex.statusvideos.statusdownloader.utils;

import java.util.Locale;

/**
 * The preferences file name, the prefixes of downloaded file names and count formatting.
 */
public class Common {

    public static final String pref_name = "statusdownloader";

    /* Downloaded files are named prefix + post id + extension; the downloads list tells the
       kinds apart by these markers. */
    public static final String video = "FILT_VIDEO_";
    public static final String image = "IMAGE_";
    public static final String gif = "GIF_";

    /** A like or comment count as shown: 950, 1.2K, 3.4M. */
    public static String numberCalculation(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        double value = count;
        int unit = -1;
        while (value >= 1000 && unit < 2) {
            value /= 1000;
            unit++;
        }
        return String.format(Locale.US, "%.1f%c", value, "KMB".charAt(unit));
    }

    /** The extension of the file a URL names, with its dot (".mp4"); "" when it has none. */
    public static String getfileExtension(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }
}
