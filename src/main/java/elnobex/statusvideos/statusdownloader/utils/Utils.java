package elnobex.statusvideos.statusdownloader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * The user's id, language, ad ids and small screen states, kept in the Common.pref_name
 * preferences. The ad ids are the keys SplashActivity writes from the server's settings.
 */
public class Utils {

    /** Pages (or taps) between two interstitials. */
    private static final int AD_SHOW_UP_COUNT = 3;
    /** How long a banner stays covered after the user has clicked it. */
    private static final long BANNER_CLICK_PAUSE_MS = 60 * 60 * 1000L;

    private final SharedPreferences pref;

    public Utils(Context context) {
        pref = context.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE);
    }

    /** The signed-in user's registration id; 0 when nobody is signed in. */
    public Integer getRegIdVdo() {
        return pref.getInt("regIdVdo", 0);
    }

    public void setRegIdVdo(int regId) {
        pref.edit().putInt("regIdVdo", regId).apply();
    }

    /** The 1-based code of the chosen content language. */
    public int getlocalLanguageCode() {
        return pref.getInt("localLanguageCode", 1);
    }

    public void setLocalLanguageCode(int code) {
        pref.edit().putInt("localLanguageCode", code).apply();
    }

    public void setLocalLanguageString(String language) {
        pref.edit().putString("localLanguageString", language).apply();
    }

    public String getLanguageLocale() {
        return pref.getString("languageLocale", "en");
    }

    public void setLanguageLocale(String locale) {
        pref.edit().putString("languageLocale", locale).apply();
    }

    public boolean isLanguageSelectable() {
        return pref.getBoolean("isLanguageSelectable", false);
    }

    /** The post type (1 text, 2 image, 3 video, 4 gif) a list is filtered on; 0 for all. */
    public Integer getActionTypeCode() {
        return pref.getInt("actionTypeCode", 0);
    }

    public void setActionTypeCode(Integer code) {
        pref.edit().putInt("actionTypeCode", code).apply();
    }

    public String fbadId() {
        return pref.getString("fbadId", null);
    }

    public String fbnadId() {
        return pref.getString("fbnadId", null);
    }

    public String fbnadIdSingle() {
        return pref.getString("fbnadIdSingle", null);
    }

    public String fbnadIdStatusW() {
        return pref.getString("fbnadIdStatusW", null);
    }

    public String fbbanneradId() {
        return pref.getString("fbbanneradId", null);
    }

    /** Google interstitial id. */
    public String googleInterstitialId() {
        return pref.getString("key", null);
    }

    /** Google banner id. */
    public String googleBannerId() {
        return pref.getString("banner", null);
    }

    /** Google rewarded id. */
    public String googleRewardedId() {
        return pref.getString("rid", null);
    }

    /** Unity game id. */
    public String unityGameId() {
        return pref.getString("uvid", null);
    }

    public int interstitialAdShowUpCount() {
        return AD_SHOW_UP_COUNT;
    }

    /** The number randomNum() must draw for an interstitial to show: about one time in AD_SHOW_UP_COUNT. */
    public int getInterstitialDrawNum() {
        return 1;
    }

    public int randomNum() {
        return new Random().nextInt(AD_SHOW_UP_COUNT) + 1;
    }

    /** Time a Google ad was left for the advertiser's page. */
    public void setLastTime() {
        putNow("lastTime");
    }

    /** Time a Facebook interstitial was clicked. */
    public void setLastTimef() {
        putNow("lastTimef");
    }

    /** Time the Google banner was clicked. */
    public void setLastTimeB() {
        putNow("lastTimeB");
    }

    /** Time the Facebook banner was clicked. */
    public void setLastTimeBf() {
        putNow("lastTimeBf");
    }

    /** True once the Google banner may be shown uncovered again. */
    public boolean checkTimeB() {
        return pausedOver("lastTimeB");
    }

    public boolean checkTimeBf() {
        return pausedOver("lastTimeBf");
    }

    private void putNow(String key) {
        pref.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    private boolean pausedOver(String key) {
        return System.currentTimeMillis() - pref.getLong(key, 0) > BANNER_CLICK_PAUSE_MS;
    }

    /* Row of each list whose like changed on another screen; -1 when none. */

    public int getLastLikePositionFragment() {
        return pref.getInt("lastLikePositionFragment", -1);
    }

    public void setLastLikePositionFragment(int position) {
        pref.edit().putInt("lastLikePositionFragment", position).apply();
    }

    public int getLastLikePositionOtherCategoryActivity() {
        return pref.getInt("lastLikePositionOtherCategoryActivity", -1);
    }

    public void setLastLikePositionOtherCategoryActivity(int position) {
        pref.edit().putInt("lastLikePositionOtherCategoryActivity", position).apply();
    }

    public int getLastLikePositionTagCategoryActivity() {
        return pref.getInt("lastLikePositionTagCategoryActivity", -1);
    }

    public void setLastLikePositionTagCategoryActivity(int position) {
        pref.edit().putInt("lastLikePositionTagCategoryActivity", position).apply();
    }

    public int getLastLikePositionUserPostActivity() {
        return pref.getInt("lastLikePositionUserPostActivity", -1);
    }

    public void setLastLikePositionUserPostActivity(int position) {
        pref.edit().putInt("lastLikePositionUserPostActivity", position).apply();
    }

    /** Whether the home screen's tooltip tour has been shown. */
    public boolean getTutor() {
        return pref.getBoolean("tutor", false);
    }

    public void setTutor(boolean shown) {
        pref.edit().putBoolean("tutor", shown).apply();
    }

    /** The server's showWebView setting. */
    public boolean getWebv() {
        return pref.getBoolean("setWebViewOrNot", false);
    }

    /** Which screen sent the user to sign in (1: the games). */
    public int getLoginFrom() {
        return pref.getInt("loginFrom", 0);
    }

    public void setLoginFrom(int from) {
        pref.edit().putInt("loginFrom", from).apply();
    }

    /* Whether a game has not been played yet. */

    public boolean getFirstTimeFindDifference() {
        return pref.getBoolean("firstTimeFindDifference", true);
    }

    public boolean getFirstTimeFindObject() {
        return pref.getBoolean("firstTimeFindObject", true);
    }

    public boolean getFirstTimeGuessWord() {
        return pref.getBoolean("firstTimeGuessWord", true);
    }

    public boolean getFirstTimejoinPoint() {
        return pref.getBoolean("firstTimejoinPoint", true);
    }

    public boolean getFirstTimeJoinParts() {
        return pref.getBoolean("firstTimeJoinParts", true);
    }
}
