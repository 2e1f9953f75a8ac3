/*
 * Checks the home screen MainActivitys and the screens it leads to, each test on a fresh app
 * against the stub server. Helpers build the home screen with its tour marked as seen, switch tabs
 * through the bottom bar, and read texts from dialogs. Most tests click a view and then pull the
 * next started intent with awaitStarted, so intents are consumed in the order the clicks produce
 * them. A user is signed in by writing a registration id through Utils before the screen is built.
 * Tests that stop the server start it again on the same port before they end.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luseen.spacenavigation.SpaceNavigationView;

import elnobex.statusvideos.statusdownloader.bp.LevelsJoinPartsActivity;
import elnobex.statusvideos.statusdownloader.coloredpipes.LevelsColoredActivity;
import elnobex.statusvideos.statusdownloader.d.finddiff.LevelFindDiffernce;
import elnobex.statusvideos.statusdownloader.d.guessword.LevelActivity;
import elnobex.statusvideos.statusdownloader.hiddenobjects.LevelHiddenObject;
import elnobex.statusvideos.statusdownloader.sdownloader.AboutUsActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.ContactusFeedbackVdoAcvtivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.MyDownloadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.MoreFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.NewsFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.StatusFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.StatusWallFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.KUploadPostActivtiy;
import elnobex.statusvideos.statusdownloader.utils.Common;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The home screen's bar, centre button, tour and back; About us, the news tab and the games tab. */
public class HomeTest extends AppTest {

    /**
     * Robolectric's application for this test; its preferences are the ones the app under test
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The home screen as the splash screen opens it, its tour already seen. */
    private MainActivitys home() {
        // Marks the tour as seen before building, so its overlay neither covers the bar nor takes
        // the clicks.
        new Utils(app).setTutor(true);
        return Robolectric.buildActivity(MainActivitys.class).setup().get();
    }

    private static Fragment tab(MainActivitys home, int item) {
        ((SpaceNavigationView) home.findViewById(R.id.spaceNavigationView)).getSpaceItem(item).performClick();
        // Runs the fragment transaction the click posted, so findFragmentById sees the new tab.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static String text(Dialog dialog, int id) {
        // Throws a NullPointerException if the dialog has no view with this id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void barItemsShowTheirTabs() {
        MainActivitys home = home();
        // Bar indices map to tabs: 0 wall, 1 status, 2 more (the games), 3 news; the test visits
        // them out of order so that each click really changes the tab.
        assertTrue(tab(home, 3) instanceof NewsFragment);
        assertTrue(tab(home, 2) instanceof MoreFragment);
        assertTrue(tab(home, 1) instanceof StatusFragment);
        assertTrue(tab(home, 0) instanceof StatusWallFragment);
    }

    @Test
    public void centreButtonOpensLoginThenTheUploadSheet() throws Exception {
        MainActivitys home = home();
        View centre = ((SpaceNavigationView) home.findViewById(R.id.spaceNavigationView)).getcentreButtonItem();
        centre.performClick();
        assertEquals(VideoLogin.class.getName(), awaitStarted().getComponent().getClassName());
        // Signs in by writing the id directly, as the login screen would once it succeeds.
        new Utils(app).setRegIdVdo(1);
        centre.performClick();
        // The latest dialog is the sheet the second click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearAddVideo).performClick();
        Intent upload = awaitStarted();
        assertEquals(KUploadPostActivtiy.class.getName(), upload.getComponent().getClassName());
        // The add-video entry starts the upload screen with post_type_id 3; 0 here would mean the
        // extra is missing.
        assertEquals(3, upload.getIntExtra("post_type_id", 0));
    }

    @Test
    public void firstRunTourStepsOverTheBarAndIsNotShownAgain() {
        // Built without home(), so the tour flag is still false in this test's fresh preferences.
        MainActivitys home = Robolectric.buildActivity(MainActivitys.class).setup().get();
        // Three seconds of looper time let the delayed tour show its first step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View decor = home.getWindow().getDecorView();
        assertEquals(app.getString(R.string.tutor_wall), ((TextView) decor.findViewById(R.id.custom_text)).getText().toString());
        // Closing the first step moves on to the second one.
        decor.findViewById(R.id.close_spotlight).performClick();
        assertEquals(app.getString(R.string.tutor_status_download), ((TextView) decor.findViewById(R.id.custom_text)).getText().toString());
        decor.findViewById(R.id.close_target).performClick();
        // After the last step closes, no tour text remains in the window.
        assertNull(decor.findViewById(R.id.custom_text));
        assertTrue(new Utils(app).getTutor());
        // A second home screen reads the stored flag and shows no tour.
        MainActivitys again = Robolectric.buildActivity(MainActivitys.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(again.getWindow().getDecorView().findViewById(R.id.custom_text));
    }

    @Test
    public void backOnTheWallAsksToRateWithThreeButtons() throws Exception {
        MainActivitys home = home();
        // Back on the wall tab asks to rate instead of leaving at once.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rete_btn1), text(rate, R.id.txt_neg));
        assertEquals(app.getString(R.string.rete_btn2), text(rate, R.id.txt_cancle));
        assertEquals(app.getString(R.string.rete_btn3), text(rate, R.id.txt_okay));
        // The first button opens the app's store page and finishes the home screen.
        rate.findViewById(R.id.txt_neg).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), awaitStarted().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnAnotherTabReturnsToTheWall() {
        MainActivitys home = home();
        tab(home, 3);
        // On any tab but the wall, back only switches to the wall.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof StatusWallFragment);
        // Robolectric clears the latest dialog between tests, so null here means this back press
        // opened no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());
    }

    @Test
    public void optionsSheetOpensAboutUs() throws Exception {
        MainActivitys home = home();
        // The options menu opens a sheet, and its about-us entry starts AboutUsActivity.
        home.findViewById(R.id.optionMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_aboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void contactUsSendsTheMessageToTheServer() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.contectUsLayout).performClick();
        Intent next = awaitStarted();
        assertEquals(ContactusFeedbackVdoAcvtivity.class.getName(), next.getComponent().getClassName());
        // The contact screen is built from the intent about-us started, so it gets whatever extras
        // that intent carries.
        Activity contact = Robolectric.buildActivity(ContactusFeedbackVdoAcvtivity.class, next).setup().get();
        ((EditText) contact.findViewById(R.id.edtName)).setText("Asha");
        ((EditText) contact.findViewById(R.id.edtEmail)).setText("asha@example.com");
        ((EditText) contact.findViewById(R.id.edtMessage)).setText("Love the app");
        contact.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes once the server has answered, which the looper runs.
        waitFor(contact::isFinishing);
        assertEquals(app.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        // Reads the message stored in the first contacts row on the server.
        assertEquals("Love the app", server.rows("contacts").get(0).get("message").getAsString());
    }

    @Test
    public void aboutUsRowsOpenTheirScreensAndLinks() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // No id is stored, so the post row asks the user to sign in.
        about.findViewById(R.id.postLayout).performClick();
        assertEquals(VideoLogin.class.getName(), awaitStarted().getComponent().getClassName());
        about.findViewById(R.id.downloadLayout).performClick();
        assertEquals(MyDownloadActivity.class.getName(), awaitStarted().getComponent().getClassName());
        about.findViewById(R.id.tremsConditionLayout).performClick();
        // Terms and privacy open links; only the ends of the URLs are checked.
        assertTrue(awaitStarted().getDataString().endsWith("TermsandCondition"));
        about.findViewById(R.id.privacyPolicyLayout).performClick();
        assertTrue(awaitStarted().getDataString().endsWith("privacypolicy"));
        about.findViewById(R.id.rateAppLayout).performClick();
        // Rate app opens the same three-button dialog that back on the wall shows.
        assertEquals(app.getString(R.string.rete_btn1), text(ShadowDialog.getLatestDialog(), R.id.txt_neg));
    }

    @Test
    public void shareAppSharesItsImageOnTheFirstTap() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.shareAppLayout).performClick();
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // read() returns -1 on an empty stream, so this proves the shared file has at least one
        // byte.
        assertTrue(app.getContentResolver().openInputStream(image).read() >= 0);
    }

    @Test
    public void newsTabListsTheNewsOfTheLanguage() throws Exception {
        // Language code 1, the default, is the language whose news the stub server returns.
        View news = tab(home(), 3).getView();
        RecyclerView list = news.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // Exactly one row for that language.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("New tags this week", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        row.performClick();
        // Tapping the row opens the news page by its URL.
        assertTrue(awaitStarted().getDataString().endsWith("media/news1.html"));
    }

    @Test
    public void newsTabSaysWhenThereIsNoNews() throws Exception {
        // Language code 3 gets an answer with no news, which shows the no-news text and not the
        // offline one.
        new Utils(app).setLocalLanguageCode(3);
        TextView nodata = tab(home(), 3).getView().findViewById(R.id.nodata);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_news), nodata.getText().toString());
    }

    @Test
    public void newsTabSaysWhenTheServerCannotBeReached() throws Exception {
        // With the server stopped, the call fails and the tab shows the offline text.
        server.stop();
        TextView nodata = tab(home(), 3).getView().findViewById(R.id.nodata);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.check_internet_try_later), nodata.getText().toString());
        // Restarts on the same port, but only when the assertions above have passed.
        server.start(StubServer.port());
    }

    @Test
    public void gamesAskToLogInFirst() throws Exception {
        View games = tab(home(), 2).getView();
        // Without a stored id, each game tile asks to sign in through a dialog.
        games.findViewById(R.id.layout_finddiff).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_name), text(login, R.id.title));
        assertEquals(app.getString(R.string.game_play_login), text(login, R.id.txt));
        login.findViewById(R.id.txt_okay).performClick();
        assertEquals(VideoLogin.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void eachGameOpensItsLevelScreen() throws Exception {
        new Utils(app).setRegIdVdo(1);
        View games = tab(home(), 2).getView();
        // Both arrays are index-aligned: tile i must open screen i.
        int[] tiles = {R.id.layout_finddiff, R.id.layout_findobject, R.id.layout_guessceleb, R.id.layout_coloredpipes, R.id.layout_joinparts};
        Class<?>[] screens = {LevelFindDiffernce.class, LevelHiddenObject.class, LevelActivity.class, LevelsColoredActivity.class, LevelsJoinPartsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile is clicked on the same games view, and each started intent is popped
            // before the next click.
            games.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), awaitStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aPlayedGameTriesTheRewardedVideoAndWithNoneFilledOpensTheLevels() throws Exception {
        new Utils(app).setRegIdVdo(1);
        // commit() writes at once, so the values are stored before the tab is built; a stored
        // rewarded id and a played game make the tile try a rewarded video first.
        app.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE).edit()
                .putString("rid", "rewarded-1").putBoolean("firstTimeGuessWord", false).commit();
        View games = tab(home(), 2).getView();
        games.findViewById(R.id.layout_guessceleb).performClick();
        assertEquals(LevelActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // After three seconds no second screen has opened, so no video filled and the levels
        // opened only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPlayedGameWithNoRewardedVideoIdOpensTheLevels() throws Exception {
        new Utils(app).setRegIdVdo(1);
        // Without a rewarded id, a played game opens its levels straight away.
        app.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE).edit().putBoolean("firstTimeGuessWord", false).commit();
        tab(home(), 2).getView().findViewById(R.id.layout_guessceleb).performClick();
        assertEquals(LevelActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void myUploadDownloadShowsItsProgressThenCompletionNotification() throws Exception {
        new Utils(app).setRegIdVdo(1);
        // Grants storage access so the download runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home().findViewById(R.id.menuRight).performClick();
        Intent next = awaitStarted();
        assertEquals(MyUploadActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(MyUploadActivity.class, next).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // Starts downloading the first of the user's uploads.
        list.getChildAt(0).findViewById(R.id.linearDownload).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 first carries a progress text that ends in "%", and later the
        // completion text.
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        assertTrue(shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("%"));
        // String.valueOf turns a null text into "null", so this poll cannot throw while the
        // notification changes.
        waitFor(() -> app.getString(R.string.download_complete).equals(
                String.valueOf(shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(app.getString(R.string.download_complete),
                shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void levelScreenListsTheUsersLevelsFromTheServer() throws Exception {
        new Utils(app).setRegIdVdo(1);
        // With user 1 signed in, the level screen loads that user's levels from the server.
        RecyclerView list = Robolectric.buildActivity(LevelFindDiffernce.class).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(3, list.getChildCount());
        // The third row is a TextView that shows its level number, "3".
        assertEquals("3", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void levelScreenSaysWhenTheServerCannotBeReached() throws Exception {
        server.stop();
        // The coloured pipes level screen shows the offline text when the server is down.
        TextView nodata = Robolectric.buildActivity(LevelsColoredActivity.class).setup().get().findViewById(R.id.nodata);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.check_internet_try_later), nodata.getText().toString());
        server.start(StubServer.port());
    }
}
