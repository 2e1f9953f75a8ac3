/*
 * Drives the app from its splash screen to the main wall under Robolectric and checks four things
 * against a local stub server fed from a seed file: the wall's four tabs, its header menus and the
 * screens they open. Each test calls start, which keeps the wall's ActivityController in the wall
 * field so a test can drive its lifecycle. Most tests then locate a tab's fragment with tab and
 * wait for its rows with list. serve rewrites the seed and restarts the server on the same port,
 * so it has to run before start. The three tests that stop the server bring one up again on that
 * port before they end.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import elnobex.statusvideos.statusdownloader.sdownloader.AboutUsActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.LanguageSelectionActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.MyDownloadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.SplashActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.TagCategoryActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.TabAllVideoFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.TabDownVideoFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.TabOtherFragment;
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.TabPopularFeedFragment;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Issue 5: the status wall's four tabs and its menus, from the app's start, against the stub server. */
public class StatusWallTest extends AppTest {

    @Test
    public void popularFeedShowsEveryTypeOfPostUnderTheTrendingTags() throws Exception {
        // start returns only once the popular feed shows rows, so the first page has already
        // arrived here.
        MainActivitys main = start();
        // list hands back the RecyclerView only when it has an adapter and laid-out children, so
        // the counts below are never taken from an empty list.
        RecyclerView feed = list(tab(main, TabPopularFeedFragment.class), R.id.dashboard_recycler_view);
        // The trending header, then the eight posts of language 1, newest first.
        assertEquals(9, feed.getAdapter().getItemCount());
        // Position 0 is the trending header, so view types are gathered from positions 1 to 8
        // only: the eight seeded posts of language 1 must span four distinct view types.
        Set<Integer> types = new HashSet<>();
        for (int i = 1; i < 9; i++) types.add(feed.getAdapter().getItemViewType(i));
        assertEquals(4, types.size());
        // texts walks every TextView in the laid-out rows, so it sees tag names in the header and
        // the uploader's name in a post row.
        List<String> texts = texts(feed);
        assertTrue(texts.toString(), texts.contains("Romantic") && texts.contains("BestFriends"));
        assertTrue(texts.toString(), texts.contains("Ravi"));
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilOneComesBackEmpty() throws Exception {
        // The seed changes before start because serve replaces the server the wall loads from.
        serve(StatusWallTest::fortyEightPosts);
        MainActivitys main = start();
        RecyclerView feed = list(tab(main, TabPopularFeedFragment.class), R.id.dashboard_recycler_view);
        // 41 rows are the trending header plus a first page of 40 posts. The remaining 8 of the 48
        // belong to page 2.
        assertEquals(41, feed.getAdapter().getItemCount());
        scrollToEnd(feed);
        // Page 2 adds its 8 posts and its loading row is removed: 1 + 48 = 49.
        waitFor(() -> feed.getAdapter().getItemCount() == 49);
        assertEquals(49, feed.getAdapter().getItemCount());
        // Page 3 comes back empty: its loading row goes, and no further page is asked for (one asked of
        // a stopped server would leave its loading row).
        scrollToEnd(feed);
        assertEquals(49, feed.getAdapter().getItemCount());
        server.stop();
        scrollToEnd(feed);
        assertEquals(49, feed.getAdapter().getItemCount());
        // A new StubServer on the original stub folder replaces the stopped one on the same port,
        // so a server is running again when the test ends.
        server = new StubServer(Paths.get("stubs/server")).start(StubServer.port());
    }

    @Test
    public void aNextPageThatDoesNotComeDropsItsLoadingRowAndSaysSo() throws Exception {
        serve(StatusWallTest::fortyEightPosts);
        MainActivitys main = start();
        Fragment popular = tab(main, TabPopularFeedFragment.class);
        RecyclerView feed = list(popular, R.id.dashboard_recycler_view);
        // The connectivity manager is the wall's own system service, whose shadow decides what the
        // app reads as the active network.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active NetworkInfo makes the device look offline. The original object is
        // kept so it can be put back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // First failure: no network at all.
        nextPageFails(feed);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Each failure leaves 41 rows. reload refreshes back to page 1, so every failure starts
        // from the same state with page 2 still to come.
        reload(popular, feed);
        // Second failure: the network is back but the server is down.
        server.stop();
        nextPageFails(feed);
        // The same StubServer object is started again on its fixed port before the refresh.
        server.start(StubServer.port());
        reload(popular, feed);
        // Third failure: the server answers, but serverRepliesEmpty makes its reply empty.
        serverRepliesEmpty();
        nextPageFails(feed);
    }

    @Test
    public void leavingWhileTheNextPageLoadsAsksItAgainOnReturn() throws Exception {
        serve(StatusWallTest::fortyEightPosts);
        RecyclerView feed = list(tab(start(), TabPopularFeedFragment.class), R.id.dashboard_recycler_view);
        // Showing the last post, position 40, asks for page 2. 42 rows are the header, 40 posts
        // and the loading row, so the request is still pending when the wall pauses.
        feed.scrollToPosition(40);
        waitFor(() -> feed.getAdapter().getItemCount() == 42);
        // wall is the controller start stored. Pausing and stopping it here interrupts the page 2
        // request before its reply is shown.
        wall.pause().stop();
        wall.restart().resume();
        // After restart and resume, reaching the end again must ask for page 2 afresh and arrive
        // at 49 rows.
        scrollToEnd(feed);
        waitFor(() -> feed.getAdapter().getItemCount() == 49);
        assertEquals(49, feed.getAdapter().getItemCount());
    }

    @Test
    public void aFeedReplyThatCannotBeReadShowsTheNoDataPanel() throws Exception {
        // tab(start(), ...) waits for the first page, so only the refresh below meets the empty
        // reply.
        Fragment popular = tab(start(), TabPopularFeedFragment.class);
        serverRepliesEmpty();
        ((SwipeRefreshLayout.OnRefreshListener) popular).onRefresh();
        // The refresh's reply comes back asynchronously, so the panel is waited for before the
        // assertion.
        waitFor(() -> popular.getView().findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, popular.getView().findViewById(R.id.llNodata).getVisibility());
    }

    @Test
    public void pullToRefreshAfterAnOfflineStartLoadsTheFeed() throws Exception {
        // The manager is taken from the application because no wall exists yet when the network
        // has to be cut.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The setup runs after the splash and language screens have passed, so only the wall's own
        // first load sees no network.
        MainActivitys main = start(() -> shadowOf(connectivity).setActiveNetworkInfo(null));
        Fragment popular = tab(main, TabPopularFeedFragment.class);
        // The no-data panel and its message are already showing when setup() returns, without any
        // wait.
        assertEquals(View.VISIBLE, popular.getView().findViewById(R.id.llNodata).getVisibility());
        assertEquals(main.getString(R.string.check_internet_try_later), ((TextView) popular.getView().findViewById(R.id.error_text)).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // What srlytPostmain calls at the end of a pull (a drag gesture does not finish its animation here).
        ((SwipeRefreshLayout.OnRefreshListener) popular).onRefresh();
        // list waits for laid-out rows. 9 rows are the header and the 8 posts of language 1.
        RecyclerView feed = list(popular, R.id.dashboard_recycler_view);
        assertEquals(9, feed.getAdapter().getItemCount());
        // A successful load hides the panel again, not just fills the list.
        assertEquals(View.GONE, popular.getView().findViewById(R.id.llNodata).getVisibility());
    }

    @Test
    public void tryAgainAfterTheServerWasDownLoadsTheFeed() throws Exception {
        // The server stops after the splash screens but before the wall is built, so only the feed
        // request fails. start() is not used because it waits for feed rows that would never come.
        MainActivitys main = start(() -> server.stop());
        Fragment popular = tab(main, TabPopularFeedFragment.class);
        waitFor(() -> popular.getView().findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.check_internet_try_later), ((TextView) popular.getView().findViewById(R.id.error_text)).getText().toString());
        // The stopped instance is replaced by a new StubServer on the original stub folder and the
        // same port before Try again is tapped.
        server = new StubServer(Paths.get("stubs/server")).start(StubServer.port());
        popular.getView().findViewById(R.id.btn_tryagain).performClick();
        // Try again must reload the whole first page: header plus 8 posts.
        assertEquals(9, list(popular, R.id.dashboard_recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void aFeedWithNoPostsShowsTheNoDataPanel() throws Exception {
        // The seed's posts array is replaced by an empty one, so the feed request succeeds with
        // nothing to show.
        serve(seed -> seed.add("posts", new JsonArray()));
        // start(() -> { }) is used instead of start(), whose wait for feed rows would never end
        // here.
        MainActivitys main = start(() -> { });
        Fragment popular = tab(main, TabPopularFeedFragment.class);
        waitFor(() -> popular.getView().findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, popular.getView().findViewById(R.id.llNodata).getVisibility());
        // The list itself is hidden when the feed is empty, not merely left without rows.
        assertEquals(View.GONE, popular.getView().findViewById(R.id.dashboard_recycler_view).getVisibility());
    }

    @Test
    public void aServerErrorShowsTheRetryMessage() throws Exception {
        // A post whose uploader the server does not know makes it answer 400.
        serve(seed -> seed.getAsJsonArray("posts").get(0).getAsJsonObject().addProperty("uploadedBy", 99));
        MainActivitys main = start(() -> { });
        Fragment popular = tab(main, TabPopularFeedFragment.class);
        waitFor(() -> popular.getView().findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        // A 400 reply shows the same retry message as a network failure.
        assertEquals(main.getString(R.string.check_internet_try_later), ((TextView) popular.getView().findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void aTrendingTagOpensTagCategoryWithThatTagsPosts() throws Exception {
        MainActivitys main = start();
        RecyclerView feed = list(tab(main, TabPopularFeedFragment.class), R.id.dashboard_recycler_view);
        // Child 0 of the feed is the trending header. find searches inside it for the TextView
        // reading Romantic.
        View romantic = find(feed.getChildAt(0), "Romantic");
        // rowOf climbs to the child of the nearest enclosing RecyclerView, so the tap lands on the
        // row holding that tag, not on the whole header.
        rowOf(romantic).performClick();
        // The wall only records the start request. The tag screen is then built from that recorded
        // intent by postsShownBy.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TagCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // Posts 1, 3 and 8 carry tag 1.
        assertEquals(3, postsShownBy(TagCategoryActivity.class, intent));
    }

    @Test
    public void exploreListsTagCategoriesAndATagOpensItsPosts() throws Exception {
        MainActivitys main = start();
        // Index 1 of the tab strip is the explore tab.
        select(main, 1);
        RecyclerView categories = list(tab(main, TabOtherFragment.class), R.id.recycler_view);
        // The seed holds two tag categories, Love and Friendship.
        assertEquals(2, categories.getAdapter().getItemCount());
        assertTrue(texts(categories).containsAll(Arrays.asList("Love", "Friendship")));
        // The Love panel opens on a tap and holds its tags.
        categories.getChildAt(0).findViewById(R.id.expansion).performClick();
        // The tags appear after the tap, so the test waits until a view reading Sad exists
        // anywhere in the list.
        waitFor(() -> find(categories, "Sad") != null);
        assertTrue(texts(categories.getChildAt(0)).containsAll(Arrays.asList("Romantic", "Sad")));
        // The Sad row's click must start OtherCategoryActivity, carrying the tag's name as the
        // categoryName extra.
        rowOf(find(categories, "Sad")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sad", intent.getStringExtra("categoryName"));
        // Posts 3 and 6 carry tag 2.
        assertEquals(2, postsShownBy(OtherCategoryActivity.class, intent));
    }

    @Test
    public void mixVideosShowsTheVideoPosts() throws Exception {
        MainActivitys main = start();
        // Index 2 of the tab strip holds TabAllVideoFragment.
        select(main, 2);
        RecyclerView videos = list(tab(main, TabAllVideoFragment.class), R.id.recycler_view);
        // Posts 3 and 7 are the videos of language 1.
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    @Test
    public void myDownloadShowsTheSavedFiles() throws Exception {
        MainActivitys main = start();
        // The tab reads from a folder named after app_name on external storage. The file is copied
        // in after start and before the tab is selected.
        File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        folder.mkdirs();
        Files.copy(Paths.get("stubs/server/media/image1.png"), new File(folder, "saved_IMAGE.png").toPath());
        // Index 3 of the tab strip is the downloads tab, which should list exactly the one copied
        // file.
        select(main, 3);
        RecyclerView files = list(tab(main, TabDownVideoFragment.class), R.id.recycler_view);
        assertEquals(1, files.getAdapter().getItemCount());
    }

    @Test
    public void languageMenuReopensTheAppInThePickedLanguage() throws Exception {
        // With isLanguageSelectable set in the seed's settings, the wall shows its language menu.
        serve(seed -> seed.getAsJsonObject("settings").addProperty("isLanguageSelectable", true));
        MainActivitys main = start();
        View menu = main.findViewById(R.id.languageMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView languages = dialog.findViewById(R.id.recycler_viewD);
        // The dialog's list fills asynchronously; two rows means both languages have been drawn.
        waitFor(() -> languages.getChildCount() == 2);
        rowOf(find(languages, "हिन्दी")).performClick();
        // Tapping that language's row stores code 2 through Utils.
        assertEquals(2, new Utils(main).getlocalLanguageCode());
        // The wall finishes itself and starts a fresh MainActivitys.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivitys.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is built into a new activity to see the feed reloaded in language 2.
        MainActivitys again = Robolectric.buildActivity(MainActivitys.class, intent).setup().get();
        RecyclerView feed = list(tab(again, TabPopularFeedFragment.class), R.id.dashboard_recycler_view);
        // The trending header and the one post of language 2.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals(2, feed.getAdapter().getItemCount());
    }

    @Test
    public void optionsSheetOpensAboutUsAndMyDownloads() throws Exception {
        MainActivitys main = start();
        // Each tap on the option menu opens a new sheet, so the menu is tapped again before the
        // second option.
        main.findViewById(R.id.optionMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_aboutus).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // second start.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.optionMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_mydownload).performClick();
        assertEquals(MyDownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightMenuOpensLoginThenMyUploadsOnceLoggedIn() throws Exception {
        MainActivitys main = start();
        // With no registration id stored, the right menu opens the login screen.
        main.findViewById(R.id.menuRight).performClick();
        assertEquals(VideoLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Storing registration id 2 marks user 2 as signed in, so the same tap now opens that
        // user's uploads.
        new Utils(main).setRegIdVdo(2);
        main.findViewById(R.id.menuRight).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyUploadActivity.class.getName(), intent.getComponent().getClassName());
        // The uploader's id travels as the uploadedBy extra. 0 is only the default if it is
        // missing.
        assertEquals(2, intent.getIntExtra("uploadedBy", 0));
        // Posts 2, 5 and 8 are Ravi's (user 2).
        assertEquals(3, postsShownBy(MyUploadActivity.class, intent));
    }

    // ---- helpers

    /** Five more copies of the first eight posts: 48 posts of language 1, one page of 40 and one of 8. */
    private static void fortyEightPosts(JsonObject seed) {
        // The inner loop reads indices 0 to 7 only, so every copy is of the original eight even
        // though the array grows as copies are appended.
        JsonArray posts = seed.getAsJsonArray("posts");
        for (int copy = 1; copy <= 5; copy++) {
            for (int i = 0; i < 8; i++) {
                JsonObject post = posts.get(i).getAsJsonObject().deepCopy();
                // Each copy gets a distinct id: copy 1 gives 100 to 107, copy 2 gives 200 to 207,
                // and so on up to 507.
                post.addProperty("id", 100 * copy + i);
                posts.add(post);
            }
        }
    }

    /** Scrolls the feed of fortyEightPosts to its end when its next page cannot come: the loading row goes and the user is told. */
    private static void nextPageFails(RecyclerView feed) throws InterruptedException {
        // Recorded toasts are cleared so getTextOfLatestToast can only return one shown by this
        // scroll.
        ShadowToast.reset();
        scrollToEnd(feed);
        // 41 rows means the loading row was removed and no posts were added.
        assertEquals(41, feed.getAdapter().getItemCount());
        assertEquals(feed.getContext().getString(R.string.check_internet_try_later), ShadowToast.getTextOfLatestToast());
    }

    /** Pulls the feed of fortyEightPosts to refresh, back to its first page. */
    private static void reload(Fragment popular, RecyclerView feed) throws InterruptedException {
        ((SwipeRefreshLayout.OnRefreshListener) popular).onRefresh();
        // Calling onRefresh directly stands in for the pull gesture. The wait ends once page 1
        // alone is shown again.
        waitFor(() -> feed.getAdapter().getItemCount() == 41);
        assertEquals(41, feed.getAdapter().getItemCount());
    }

    /** The wall the last start opened. */
    private ActivityController<MainActivitys> wall;

    /** Starts the app at its launcher and follows it to the wall, waiting for the popular feed's posts. */
    private MainActivitys start() throws Exception {
        // feedOf returns null until the popular tab is attached with a view, so the wait retries
        // until its list shows rows.
        MainActivitys main = start(() -> { });
        waitFor(() -> feedOf(main) != null && feedOf(main).getChildCount() > 0);
        return main;
    }

    /** Starts the app at its launcher after setup, and follows it (choosing the first language if asked) to the wall. */
    private MainActivitys start(Runnable setup) throws Exception {
        // The splash's setup records the next screen it starts. next() takes that intent from the
        // application's record.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = next();
        // Language selection comes only when the splash sends there. Its first row is tapped with
        // performItemClick at position 0.
        if (next.getComponent().getClassName().equals(LanguageSelectionActivity.class.getName())) {
            screen = Robolectric.buildActivity(LanguageSelectionActivity.class, next).setup().get();
            ListView languages = screen.findViewById(R.id.listLanguage);
            languages.performItemClick(languages.getChildAt(0), 0, 0);
            next = next();
        }
        assertEquals(MainActivitys.class.getName(), next.getComponent().getClassName());
        // The setup runs between the splash flow and building the wall, so changes such as going
        // offline or stopping the server affect the wall and not the earlier screens.
        setup.run();
        // setup() takes the wall through create, start and resume. The controller is kept in wall
        // for lifecycle tests.
        wall = Robolectric.buildActivity(MainActivitys.class, next).setup();
        return wall.get();
    }

    private static Intent next() throws InterruptedException {
        // A one-element array lets the lambda keep what it polled. Each poll removes the intent it
        // returns from the application's record of started activities.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /** Serves the seed data as changed by change, in place of the seed as it is. */
    private void serve(Consumer<JsonObject> change) throws Exception {
        // The seed is read afresh from disk on every call, so changes from earlier calls in the
        // same test do not pile up.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        // A temporary folder gets the changed seed plus a symbolic link to the real media folder,
        // so media addresses keep resolving.
        Path dir = Files.createTempDirectory("seed");
        Files.write(dir.resolve("seed.json"), seed.toString().getBytes(StandardCharsets.UTF_8));
        Files.createSymbolicLink(dir.resolve("media"), Paths.get("stubs/server/media").toAbsolutePath());
        // The running server is stopped first to free the fixed port the new one binds.
        server.stop();
        server = new StubServer(dir).start(StubServer.port());
    }

    /** Opens the screen with the intent and, once its list has posts, gives how many. */
    private static int postsShownBy(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // The target screen is built from the intent and its recycler_view is looked up straight
        // away.
        RecyclerView posts = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.recycler_view);
        // The count is taken as soon as the adapter holds any rows.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        return posts.getAdapter().getItemCount();
    }

    private static RecyclerView feedOf(MainActivitys main) {
        Fragment popular = tab(main, TabPopularFeedFragment.class);
        // Yields null while the tab or its view is missing, so a polling caller can simply retry.
        return popular == null || popular.getView() == null ? null : popular.getView().findViewById(R.id.dashboard_recycler_view);
    }

    private static Fragment tab(MainActivitys main, Class<? extends Fragment> type) {
        // The tabs live in the child fragment managers of the wall's top-level fragments. Only
        // that one level is searched. The result is null when nothing matches yet.
        for (Fragment wall : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : wall.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return f;
            }
        }
        return null;
    }

    /** Taps tab index of the wall's tab strip. */
    private static void select(MainActivitys main, int index) {
        ((TabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(index).view.performClick();
        // Idling the main looper runs queued work, such as pending fragment transactions, so the
        // selected tab's fragment exists when tab looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of id in the fragment, once it shows rows. */
    private static RecyclerView list(Fragment fragment, int id) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        // The lookup is repeated on each poll because the view, the list, its adapter and its rows
        // appear at different moments.
        waitFor(() -> fragment.getView() != null && (list[0] = fragment.getView().findViewById(id)) != null
                && list[0].getAdapter() != null && list[0].getChildCount() > 0);
        assertNotNull(list[0]);
        return list[0];
    }

    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // Scrolls to the last adapter position, which for the feed is the last post shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A fixed 1.5 second pause, using waitFor as a clock, gives any page request the scroll
        // starts time to answer. Callers check the counts themselves afterwards.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first order: a view's own text comes before its children's.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The first view showing text under view. */
    private static View find(View view, String text) {
        // Only an exact match of the whole text counts. The first hit in depth-first order is
        // returned, or null if there is none.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the list holding view: the list's child that contains it. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
