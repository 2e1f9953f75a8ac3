// Stand-in for the app's Init, which holds the key of the hidden base URL. The address is not
// hidden here (see AESHelper), so there is no key: k() gives an empty one.
package elnobex.statusvideos.statusdownloader.utils;

import android.content.Context;

public class Init {

    public Init(Context context) {
    }

    public String k() {
        return "";
    }
}
