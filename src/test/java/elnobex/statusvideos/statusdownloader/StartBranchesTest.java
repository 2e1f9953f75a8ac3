/*
 * Checks where SplashActivity goes next and how its error dialog behaves, using the running stub
 * server, waitFor and awaitStarted inherited from AppTest. Most tests change one field of
 * server.settings() before building the splash, read the class of the activity it started, and
 * then build that activity from the same intent to check what it shows. Other tests make the
 * request fail with no network, a stopped server or an empty languages list, and check the
 * dialog's message and buttons. The last test stops the stub server and answers from a bare
 * HttpServer on the same port, holding the reply until the splash animation has ended.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import elnobex.statusvideos.statusdownloader.activities.AppUpdateActivity;
import elnobex.statusvideos.statusdownloader.activities.WeMovedActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.LanguageSelectionActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.SplashActivity;
import elnobex.statusvideos.statusdownloader.utils.Common;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** SplashActivity's ways on, each from a variant of the server's settings, and its error dialog. */
public class StartBranchesTest extends AppTest {

    /**
     * The Robolectric application, used here for strings, shared preferences, Utils and the
     * connectivity service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds and resumes a fresh splash and returns the class name of the activity it starts next.
     */
    private static String started() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return awaitStarted().getComponent().getClassName();
    }

    /** The splash screen's dialog once it shows (its message view is null before). */
    private static Dialog errorDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // The cast expects the dialog's layout to contain txtDialogMessage as a TextView.
        return ((TextView) dialog.findViewById(R.id.txtDialogMessage)).getText().toString();
    }

    @Test
    public void newerServerVersionOpensTheUpdateScreenWithItsMessage() throws Exception {
        // Only the version field is changed; the other settings stay as the seed has them.
        server.settings().addProperty("version", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStarted();
        assertEquals(AppUpdateActivity.class.getName(), next.getComponent().getClassName());
        // Building the update screen from the intent the splash started means any extras the
        // splash set are what that screen reads.
        Activity update = Robolectric.buildActivity(AppUpdateActivity.class, next).setup().get();
        assertEquals("A new version is out.", ((TextView) update.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void movedAppOpensWeMovedWhoseButtonOpensTheNewAddress() throws Exception {
        // The three moved fields are set together, so the screen has both a description to show
        // and an address to open.
        server.settings().addProperty("isMoved", true);
        server.settings().addProperty("movedURL", "market://details?id=new.home");
        server.settings().addProperty("movedDescription", "We have a new home");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStarted();
        assertEquals(WeMovedActivity.class.getName(), next.getComponent().getClassName());
        Activity moved = Robolectric.buildActivity(WeMovedActivity.class, next).setup().get();
        assertEquals("We have a new home", ((TextView) moved.findViewById(R.id.txtDescription)).getText().toString());
        moved.findViewById(R.id.btnOpen).performClick();
        // The button's tap starts an intent whose data string must be exactly the movedURL given
        // above.
        assertEquals("market://details?id=new.home", awaitStarted().getDataString());
    }

    @Test
    public void selectableLanguageIsAskedOnceAndTheChoiceStored() throws Exception {
        server.settings().addProperty("isLanguageSelectable", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStarted();
        assertEquals(LanguageSelectionActivity.class.getName(), next.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(LanguageSelectionActivity.class, next).setup().get().findViewById(R.id.listLanguage);
        // Taps position 1, the second row; the stored code 2 and locale "hi" below therefore
        // belong to the second entry of the seed's language list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(MainActivitys.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(2, new Utils(app).getlocalLanguageCode());
        assertEquals("hi", new Utils(app).getLanguageLocale());
        // isLanguageSelectable is still true on the server, so a second splash going straight to
        // MainActivitys shows the stored choice is used instead of asking again.
        assertEquals(MainActivitys.class.getName(), started());
    }

    @Test
    public void settingsAreStoredAndTheFirstLanguageTaken() throws Exception {
        JsonArray languages = server.settings().getAsJsonArray("languages");
        // Moves the first language to the end; since the seed lists "en" first and "hi" with code
        // 2 second, the list now begins with "hi", which the assertions below expect to be taken.
        languages.add(languages.remove(0));
        // The value sent as googleBannerNew is expected in the app's preferences under the key
        // "banner".
        server.settings().addProperty("googleBannerNew", "banner-7");
        assertEquals(MainActivitys.class.getName(), started());
        assertEquals(2, new Utils(app).getlocalLanguageCode());
        assertEquals("hi", new Utils(app).getLanguageLocale());
        assertEquals("banner-7", app.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE).getString("banner", null));
    }

    @Test
    public void offlineTheDialogSaysSoAndItsOtherButtonClosesTheApp() throws Exception {
        // With no active network info the splash's connection check fails, so the dialog shows
        // internet_error.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = errorDialog();
        assertEquals(app.getString(R.string.internet_error), message(dialog));
        dialog.findViewById(R.id.btnDialogPositive).performClick();
        // The positive button on this dialog finishes the splash instead of retrying.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverDownTheDialogsTryAgainAsksAgain() throws Exception {
        // The server is stopped before the splash is built, so its request fails; only a non-empty
        // message is checked because the text depends on how the request failed.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = errorDialog();
        assertTrue(message(dialog).length() > 0);
        // The server is restarted on the same port before the retry is tapped, so the retried
        // request succeeds and leads to MainActivitys.
        server = new StubServer(Paths.get("stubs/server")).start(StubServer.port());
        dialog.findViewById(R.id.btnDialogNegative).performClick();
        assertEquals(MainActivitys.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void unusableSettingsShowTheErrorDialog() throws Exception {
        // An empty languages array leaves no language to take, which the splash reports with
        // common_error.
        server.settings().add("languages", new JsonArray());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(app.getString(R.string.common_error), message(errorDialog()));
    }

    @Test
    public void anEmptySettingsReplyAfterTheAnimationOpensTheWall() throws Exception {
        // The reply (200, empty body) waits until the splash animation has ended.
        server.stop();
        // The handler thread blocks on this latch, so no reply can arrive until the test counts it
        // down after the animation ends.
        CountDownLatch animated = new CountDownLatch(1);
        // Binding the stub server's port after stopping it means the app's requests reach this
        // server instead.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.port()), 0);
        late.createContext("/", ex -> {
            try {
                animated.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the handler still replies, so an interrupted
                // wait does not leave the request hanging.
                Thread.currentThread().interrupt();
            }
            // A length of -1 tells HttpServer the response has no body, giving a 200 with an empty
            // reply.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        late.start();
        LottieAnimationView animation = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.animationView);
        boolean[] ended = new boolean[1];
        // The listener is added after setup, so it only sees the animation end if the animation is
        // still running at this point.
        animation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                ended[0] = true;
            }
        });
        waitFor(() -> ended[0]);
        assertTrue(ended[0]);
        // Releasing the handler only now makes the reply arrive after the animation has finished.
        animated.countDown();
        Intent next = awaitStarted();
        // The bare server is stopped and the stub server restarted before the assertion, so a
        // failing assertion still leaves the stub server running.
        late.stop(0);
        server.start(StubServer.port());
        // The null check turns a missing started activity into an assertion mismatch instead of a
        // NullPointerException.
        assertEquals(MainActivitys.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
