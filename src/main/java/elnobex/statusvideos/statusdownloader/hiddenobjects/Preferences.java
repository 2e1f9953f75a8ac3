/*
 * Wraps one SharedPreferences file for hint counters: the constructor opens the file and a single
 * shared Editor, and the getters and the setter read or write int keys on them, returning 0 for
 * any key never stored.
 */
package elnobex.statusvideos.statusdownloader.hiddenobjects;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * 0 equals Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "FindHiddenObject";
    public static final String hidden_object_hint = "hidden_object_hint";
    public static final String tempHiddenObjectHint = "tempHiddenObjectHint";

    // Constructor
    public Preferences(Context context){
        // Get Preferences
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public int gethidden_object_hint() {
        return pref.getInt(hidden_object_hint, 0);
    }

    public void settempHiddenObjectHint(int value) {
        editor.putInt(tempHiddenObjectHint, value);
        editor.commit();
    }

    public int gettempHiddenObjectHint() {
        return pref.getInt(tempHiddenObjectHint, 0);
    }

}
