/*
 * Drives the app's post-list screens (a user's posts, a category's, a tag's and My uploads) in
 * Robolectric against a local HTTP server and checks the rows they show. Each test builds a screen
 * from an intent, waits for its list, and compares the ids from shown(screen) with the ids
 * seed(predicate) works out from the server's seed JSON. That JSON is read once per test instance
 * into db. serve edits that same cached object and restarts the server on a copy of it, so the
 * server and the expected lists stay in step. front() puts a forwarding server on the app's port,
 * whose hold latch can park one list request; connectivity is switched through the shadow
 * ConnectivityManager.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadPreviewActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.SplashActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.TagCategoryActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.UserPostActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.FeedRedirectAdapter;
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.NEWFilterAllVideoAdapter;
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import okio.Okio;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Issue 8: a user's posts, a category's and a tag's posts, and My uploads, opened as the user opens them. */
public class PostListsTest extends AppTest {

    /** Firebase's provider, which the device creates at start-up, sets up the default FirebaseApp. */
    @Before
    public void startFirebase() {
        // Runs before each test, ahead of any activity build, so every screen set up later finds
        // Firebase already initialised.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @Test
    public void userHeaderOpensTheUploadersProfileAndPosts() throws Exception {
        // tap drains earlier started intents, so open is the intent from this click. findViewById
        // returns the first user header in the wall's view tree.
        Intent open = tap(wall().findViewById(R.id.user_layout));
        assertEquals(UserPostActivity.class.getName(), open.getComponent().getClassName());
        // If the extra were missing, user would be 0 and the predicates below would look for posts
        // by user 0.
        int user = open.getIntExtra("uploadedBy", 0);
        // setup() takes the activity through create, start and resume; its list arrives later from
        // the server, hence the waits that follow.
        Activity screen = Robolectric.buildActivity(UserPostActivity.class, open).setup().get();
        List<Integer> expected = seed(p -> num(p, "uploadedBy") == user);
        // The wait covers the asynchronous reply; the assertion after it repeats the check so a
        // mismatch is reported with both lists.
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
        waitFor(() -> screen.findViewById(R.id.follow_view).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.follow), ((TextView) screen.findViewById(R.id.btn_follow)).getText().toString());
        assertEquals(row("users", u -> num(u, "userId") == user).get("userName").getAsString(), text(screen, R.id.username));
        // count looks at every post of the user, whatever its language or status, unlike seed; the
        // profile's post total is compared against that.
        assertEquals(count("posts", p -> num(p, "uploadedBy") == user), text(screen, R.id.posts));
        // The follower field is checked against rows whose followerId is the user, and following
        // against rows whose userId is the user, as the seed's columns are used here.
        assertEquals(count("follows", f -> num(f, "followerId") == user), text(screen, R.id.follower));
        assertEquals(count("follows", f -> num(f, "userId") == user), text(screen, R.id.following));
        View chip = screen.findViewById(R.id.relativeCatName);
        // The category is read from the seed row of the chip's post rather than from the chip, so
        // the name check below compares two independent sources.
        int category = num(post(rowOf(chip).getId()), "categoryId");
        assertEquals(row("categories", c -> num(c, "categoryId") == category).get("categoryName").getAsString(), ((TextView) chip.findViewById(R.id.txtCatName)).getText().toString());
    }

    @Test
    public void typeChipFiltersTheUsersPosts() throws Exception {
        Activity screen = Robolectric.buildActivity(UserPostActivity.class, userPosts(1)).setup().get();
        // The full first page is awaited before the chip is clicked, so the chip's reply cannot be
        // overtaken by the first page's.
        waitFor(() -> shown(screen).equals(seed(p -> num(p, "uploadedBy") == 1)));
        screen.findViewById(R.id.vdo).performClick();
        // actionType 3 is the type these tests expect the vdo chip to keep.
        List<Integer> expected = seed(p -> num(p, "uploadedBy") == 1 && num(p, "actionType") == 3);
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
    }

    /** 43 posts of one user: page 1 holds 40, scrolling to its end brings the other 3, and the empty third page ends the paging. */
    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        // With the 40 added copies, user 1 has 43 posts here: 40 fill page 1 and 3 are left for
        // page 2.
        serveFortyCopiesOfTheFirstPost();
        Activity screen = Robolectric.buildActivity(UserPostActivity.class, userPosts(1)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> shown(screen).size() == 40);
        // Position 39 is the last of the 40 rows; reaching it makes the screen ask for the next
        // page.
        list.scrollToPosition(39);
        List<Integer> expected = seed(p -> num(p, "uploadedBy") == 1);
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(43, shown(screen).size());
        // Row 42 is now the last of 43; reaching it asks for a third page, which comes back empty
        // and turns getMoreDataAvailable off.
        list.scrollToPosition(42);
        waitFor(() -> !adapter(list).getMoreDataAvailable());
        assertFalse(adapter(list).getMoreDataAvailable());
        // The item count equals the 43 posts, so no loading row is left at the end of the list.
        assertEquals(expected.size(), adapter(list).getItemCount());
    }

    @Test
    public void followThenTurnOffItsNotificationsIsKept() throws Exception {
        // Stored before the screen is built, so anything read from it during setup sees 3, a user
        // other than the profile's user 1.
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(3);
        Activity screen = Robolectric.buildActivity(UserPostActivity.class, userPosts(1)).setup().get();
        TextView follow = screen.findViewById(R.id.btn_follow);
        waitFor(() -> screen.findViewById(R.id.follow_view).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        CompoundButton notify = screen.findViewById(R.id.switch_notify);
        // The switch turning checked is taken as the sign that the follow reply has arrived.
        waitFor(() -> notify.isChecked());
        assertEquals(screen.getString(R.string.following), follow.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_layout).getVisibility());
        notify.performClick();
        // progressNotify hiding marks the end of the notification request; the test waits for it
        // before opening the screen again.
        waitFor(() -> screen.findViewById(R.id.progressNotify).getVisibility() != View.VISIBLE);

        // A second instance asks the server afresh, so an unchecked switch there shows the server
        // kept the change, not just the first screen's views.
        Activity again = Robolectric.buildActivity(UserPostActivity.class, userPosts(1)).setup().get();
        waitFor(() -> again.findViewById(R.id.notification_layout).getVisibility() == View.VISIBLE
                && again.findViewById(R.id.progressNotify).getVisibility() != View.VISIBLE);
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_notify)).isChecked());
    }

    @Test
    public void categoryChipOpensThatCategorysPosts() throws Exception {
        View chip = wall().findViewById(R.id.relativeCatName);
        // Read before tap, because the chip's row has to be found while the wall is still on
        // screen.
        int category = num(post(rowOf(chip).getId()), "categoryId");
        Intent open = tap(chip);
        assertEquals(OtherCategoryActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(OtherCategoryActivity.class, open).setup().get();
        List<Integer> expected = seed(p -> num(p, "categoryId") == category);
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
    }

    @Test
    public void tagChipOpensThatTagsPosts() throws Exception {
        View tags = wall().findViewById(R.id.recycleviewTags);
        // The tag list is a nested RecyclerView that binds its rows later, so the test waits for a
        // child before reading or tapping one.
        waitFor(() -> ((RecyclerView) tags).getChildCount() > 0);
        // rowOf(tags) gives the post that owns this tag list; its first tag is the one the first
        // child shows.
        int tag = rowOf(tags).getTagList().get(0).getTagId();
        Intent open = tap(((RecyclerView) tags).getChildAt(0).findViewById(R.id.relativeTagName));
        assertEquals(TagCategoryActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TagCategoryActivity.class, open).setup().get();
        // JsonArray.contains compares by equals, and Gson's JsonPrimitive equals compares integral
        // numbers by value, so the seed's numeric tag ids match.
        List<Integer> expected = seed(p -> p.getAsJsonArray("tags").contains(new JsonPrimitive(tag)));
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
    }

    @Test
    public void categoryChipOnATagsPostsOpensThatCategoryUnderItsName() throws Exception {
        Activity tagPosts = Robolectric.buildActivity(TagCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1)).setup().get();
        // Waits until a row with a category chip is bound before it is used below.
        waitFor(() -> tagPosts.findViewById(R.id.relativeCatName) != null);
        View chip = tagPosts.findViewById(R.id.relativeCatName);
        int category = num(post(rowOf(chip).getId()), "categoryId");
        Activity screen = Robolectric.buildActivity(OtherCategoryActivity.class, tap(chip)).setup().get();
        // The title is compared with the name from the seed's categories table for the post's
        // categoryId.
        assertEquals(row("categories", c -> num(c, "categoryId") == category).get("categoryName").getAsString(), text(screen, R.id.toolbar_title));
        List<Integer> expected = seed(p -> num(p, "categoryId") == category);
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
    }

    @Test
    public void myUploadsShowsOwnProfileAndPostsEachOpeningItsPreview() throws Exception {
        // The id is set to 1 before the upload menu is tapped, so My uploads is expected to list
        // user 1's posts.
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(1);
        Intent open = tap(wall().findViewById(R.id.menuRight));
        assertEquals(MyUploadActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MyUploadActivity.class, open).setup().get();
        List<Integer> expected = seed(p -> num(p, "uploadedBy") == 1);
        waitFor(() -> shown(screen).equals(expected) && ((TextView) screen.findViewById(R.id.username)).length() > 0);
        assertEquals(expected, shown(screen));
        assertEquals("Asha", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        // Unlike the user profile above, the post total here is compared with the seed-filtered
        // list, that is, posts in the app's language with status true.
        assertEquals(String.valueOf(expected.size()), ((TextView) screen.findViewById(R.id.posts)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // The first row's content area is tapped; its intent has to carry that post's id.
        Intent preview = tap(list.getChildAt(0).findViewById(R.id.relativeContent));
        assertEquals(MyUploadPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals((int) expected.get(0), preview.getIntExtra("id", 0));
    }

    @Test
    public void deletingAnUploadRemovesItForGood() throws Exception {
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyUploadActivity.class).putExtra("uploadedBy", 1).putExtra("whereFrom", 5);
        Activity screen = Robolectric.buildActivity(MyUploadActivity.class, open).setup().get();
        List<Integer> expected = seed(p -> num(p, "uploadedBy") == 1);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> shown(screen).equals(expected) && list.getChildCount() > 0);
        // imgMore opens a dialog; ShadowDialog.getLatestDialog returns it so its positive button
        // can confirm the delete.
        list.getChildAt(0).findViewById(R.id.imgMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        // remove(int) on a List<Integer> removes by index, so this drops the first, newest id
        // rather than the value 0.
        expected.remove(0);
        waitFor(() -> shown(screen).equals(expected));
        // A fresh screen reloads from the server, showing the post is gone there and not just from
        // the first screen's adapter.
        Activity again = Robolectric.buildActivity(MyUploadActivity.class, open).setup().get();
        waitFor(() -> shown(again).equals(expected));
        assertEquals(expected, shown(again));
    }

    @Test
    public void aTagWithoutPostsShowsTheNoDataPanel() throws Exception {
        // This intent carries a tagId and a categoryName, and no categoryId, on the category
        // screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class)
                .putExtra("tagId", 5).putExtra("categoryName", "दिल");
        Activity screen = Robolectric.buildActivity(OtherCategoryActivity.class, open).setup().get();
        waitFor(() -> screen.findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNodata).getVisibility());
    }

    @Test
    public void aProfileTheServerRefusesShowsTheErrorPanel() throws Exception {
        // 99 is a user the seed has no row for.
        Activity screen = Robolectric.buildActivity(UserPostActivity.class, userPosts(99)).setup().get();
        waitFor(() -> screen.findViewById(R.id.llNodata).getVisibility() == View.VISIBLE);
        // The whole follow area stays hidden when the profile fails.
        assertEquals(View.GONE, screen.findViewById(R.id.follow_main_layout).getVisibility());
        assertEquals("No such users", text(screen, R.id.nodata));
    }

    /** 40 more posts of user 1 in category 1 and tag 1: each list's second page follows its first as it is scrolled. */
    @Test
    public void categoryTagAndMyUploadsLoadTheirNextPage() throws Exception {
        // One restart serves all three lists below, since each of them matches the 40 copies of
        // post 1.
        serveFortyCopiesOfTheFirstPost();
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(1);
        pagesOn(new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class).putExtra("categoryId", 1), p -> num(p, "categoryId") == 1);
        pagesOn(new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1), p -> p.getAsJsonArray("tags").contains(new JsonPrimitive(1)));
        // Built with no extras, so the screen depends on the id stored at the start of this test.
        Activity uploads = pagesOn(new Intent(RuntimeEnvironment.getApplication(), MyUploadActivity.class), p -> num(p, "uploadedBy") == 1);
        // My uploads' next page comes below the rows scrolled to: the list is not moved back to its top
        RecyclerView list = uploads.findViewById(R.id.recycler_view);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** Replies that cannot be decoded: the notification switch, My uploads and a category's first page end their loading. */
    @Test
    public void repliesThatCannotBeDecodedEndTheLoading() throws Exception {
        // The follow step below needs a user other than 1 on the profile of user 1.
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(3);
        Activity user = Robolectric.buildActivity(UserPostActivity.class, userPosts(1)).setup().get();
        waitFor(() -> user.findViewById(R.id.follow_view).getVisibility() == View.VISIBLE);
        user.findViewById(R.id.btn_follow).performClick();
        CompoundButton notify = user.findViewById(R.id.switch_notify);
        waitFor(() -> notify.isChecked());
        // From here on the server sends replies the app cannot decode, so every request after this
        // point fails to decode.
        serverRepliesEmpty();
        notify.performClick();
        waitFor(() -> user.findViewById(R.id.progressNotify).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, user.findViewById(R.id.progressNotify).getVisibility());

        // Built with no intent, so the screen relies only on what it reads at startup.
        Activity uploads = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        waitFor(() -> uploads.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, uploads.findViewById(R.id.progress).getVisibility());
        Activity category = Robolectric.buildActivity(OtherCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class).putExtra("categoryId", 1)).setup().get();
        // A first page that fails to decode must still stop the pull-to-refresh spinner, which is
        // what refreshing reads.
        waitFor(() -> !refreshing(category));
        assertFalse(refreshing(category));
        // Neither failed reply adds rows to its list.
        assertTrue(shown(uploads).isEmpty() && shown(category).isEmpty());
    }

    @Test
    public void userPostsPullToRefreshAndTryAgainOnceBackOnline() throws Exception {
        Activity screen = pullAndTryAgainAfterAnOfflineOpen(userPosts(1), p -> num(p, "uploadedBy") == 1);
        // After the offline open and the recovery, the profile's follow area is shown again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.follow_main_layout).getVisibility());
    }

    @Test
    public void categoryPostsPullToRefreshAndTryAgainOnceBackOnline() throws Exception {
        pullAndTryAgainAfterAnOfflineOpen(new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class).putExtra("categoryId", 1), p -> num(p, "categoryId") == 1);
    }

    @Test
    public void tagPostsPullToRefreshAndTryAgainOnceBackOnline() throws Exception {
        pullAndTryAgainAfterAnOfflineOpen(new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1), p -> p.getAsJsonArray("tags").contains(new JsonPrimitive(1)));
    }

    /**
     * Issues 25 and 32: a type chosen while the next page loads shows that type alone; the page's reply, held until the
     * new list has asked for its own next page, does not reach it.
     */
    @Test
    public void aTypeChosenWhileTheNextPageLoadsShowsThatTypeAlone() throws Exception {
        serveFortyCopiesOfTheFirstPost();
        // front() is called after the restart above, so it moves the server holding the 40 copies
        // onto the back port.
        HttpServer front = front();
        try {
                typeWhileTheNextPageLoads(new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class).putExtra("categoryId", 1), p -> num(p, "categoryId") == 1);
            typeWhileTheNextPageLoads(new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1), p -> p.getAsJsonArray("tags").contains(new JsonPrimitive(1)));
            typeWhileTheNextPageLoads(userPosts(1), p -> num(p, "uploadedBy") == 1);
        } finally {
            // Only the front is stopped here; the server that front() started stays in the server
            // field.
            front.stop(0);
        }
    }

    /**
     * Issue 25: a next page that cannot come (server down, then offline) leaves no loading row and tells the user;
     * after a pull to refresh the list pages again.
     */
    @Test
    public void aNextPageThatCannotComeDropsItsLoadingRowUntilARefresh() throws Exception {
        serveFortyCopiesOfTheFirstPost();
        // The same paging steps run on all three list screens in turn, each with its own
        // predicate.
        nextPageThatCannotCome(new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class).putExtra("categoryId", 1), p -> num(p, "categoryId") == 1);
        nextPageThatCannotCome(new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1), p -> p.getAsJsonArray("tags").contains(new JsonPrimitive(1)));
        nextPageThatCannotCome(userPosts(1), p -> num(p, "uploadedBy") == 1);
    }

    /** Issue 25: leaving the screen while a next page, then a first page, loads: each is asked again on return. */
    @Test
    public void leavingWhileAPageLoadsAsksItAgainOnReturn() throws Exception {
        serveFortyCopiesOfTheFirstPost();
        // Each screen is taken through leaving and returning twice: once while a next page loads
        // and once while a chip's first page loads.
        leaveWhileLoading(new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class).putExtra("categoryId", 1), p -> num(p, "categoryId") == 1);
        leaveWhileLoading(new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1), p -> p.getAsJsonArray("tags").contains(new JsonPrimitive(1)));
        leaveWhileLoading(userPosts(1), p -> num(p, "uploadedBy") == 1);
    }

    /** Issue 25: replies that cannot be decrypted, to a next page, a type's first page and a follow, leave the screens standing. */
    @Test
    public void unreadableRepliesLeaveTheScreensStanding() throws Exception {
        serveFortyCopiesOfTheFirstPost();
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(3);
        Activity category = Robolectric.buildActivity(OtherCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OtherCategoryActivity.class).putExtra("categoryId", 1)).setup().get();
        Activity tag = Robolectric.buildActivity(TagCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1)).setup().get();
        Activity user = Robolectric.buildActivity(UserPostActivity.class, userPosts(1)).setup().get();
        waitFor(() -> shown(category).size() == 40 && shown(tag).size() == 40 && shown(user).size() == 40
                && user.findViewById(R.id.follow_view).getVisibility() == View.VISIBLE);
        serverRepliesEmpty();
        // For each screen, reaching row 39 asks for a next page whose reply cannot be read; after
        // settling, the list must still hold its 40 rows.
        for (Activity screen : new Activity[] {category, tag, user}) {
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            list.scrollToPosition(39);
            // Waits until the loading row is added, so settle covers the failed reply and not the
            // request being sent.
            waitFor(() -> loading(list));
            settle();
            assertEquals(40, shown(screen).size());
        }
        // The chip step runs only on the tag and user screens.
        for (Activity screen : new Activity[] {tag, user}) {
            screen.findViewById(R.id.vdo).performClick();
            waitFor(() -> !refreshing(screen));
            assertTrue(shown(screen).isEmpty());
        }
        // The follow request also gets an unreadable reply; the button must stay visible once the
        // progress view is gone.
        user.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> user.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, user.findViewById(R.id.btn_follow).getVisibility());
    }

    /** Issue 25: a tag's screen opened with a category shows, from its first page, the tag's posts in that category alone (none here). */
    @Test
    public void aTagsPostsWithinACategoryKeepToItFromTheFirstPage() throws Exception {
        // Category 2 is given together with tag 1; the seed has no post with both, so the list
        // must stay empty from the first page on.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TagCategoryActivity.class).putExtra("tagId", 1).putExtra("categoryId", 2);
        Activity screen = Robolectric.buildActivity(TagCategoryActivity.class, open).setup().get();
        // Waits for the panel and for refreshing to end, so the empty result is the final state
        // and not an earlier one.
        waitFor(() -> screen.findViewById(R.id.llNodata).getVisibility() == View.VISIBLE && !refreshing(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNodata).getVisibility());
        assertTrue(shown(screen).isEmpty());
    }

    /**
     * Opens the screen, scrolls to the 40th post and, while the front holds the next page, picks the video chip; once
     * the new list has settled, the page's reply goes on: the video posts passing test alone show.
     */
    private void typeWhileTheNextPageLoads(Intent open, Predicate<JsonObject> test) throws Exception {
        Activity screen = Robolectric.buildActivity(screenOf(open), open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> shown(screen).size() == 40);
        // The latch is placed in hold before the scroll, so the next-page request that the scroll
        // causes is the one the front parks.
        CountDownLatch release = new CountDownLatch(1);
        hold.set(release);
        list.scrollToPosition(39);
        // hold becoming null means the front has taken the latch, so the next-page request is now
        // parked on the server side.
        waitFor(() -> loading(list) && hold.get() == null);
        // The chip's first-page request finds hold empty and passes straight through, while the
        // older page stays parked.
        screen.findViewById(R.id.vdo).performClick();
        List<Integer> expected = seed(test.and(p -> num(p, "actionType") == 3));
        // The filtered list has to be complete and refreshing has to be over before the parked
        // reply is released.
        waitFor(() -> shown(screen).equals(expected) && !refreshing(screen));
        settle();
        // Releasing the latch lets the old page's reply go out; the settle after it gives that
        // reply time to reach the screen.
        release.countDown();
        settle();
        assertEquals(expected, shown(screen));
    }

    /** Set, the next list request the front takes waits for it to count down. */
    private final AtomicReference<CountDownLatch> hold = new AtomicReference<>();

    /** Moves the stub server to a free port behind a front on the app's port that passes each request on. */
    private HttpServer front() throws Exception {
        // Binding port 0 makes the system pick a free port; the socket is closed so the back
        // server can take that port.
        int back;
        try (ServerSocket free = new ServerSocket(0)) {
            back = free.getLocalPort();
        }
        // The server on the app's port is stopped first, so the front can bind that port.
        server.stop();
        server = new StubServer(seedDir).start(back);
        // StubServer.port() is the port the app sends to, so every request from the app now goes
        // through the front.
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.port()), 0);
        // Without an executor, HttpServer runs handlers on its dispatcher thread; a handler
        // waiting on the latch would then block every other request, including the chip's request.
        front.setExecutor(Executors.newCachedThreadPool());
        front.createContext("/", ex -> {
            // getAndSet(null) hands the latch to one request only, and only to a request whose
            // path ends in generalInfo/find; every other request goes through at once.
            CountDownLatch release = ex.getRequestURI().getPath().endsWith("generalInfo/find") ? hold.getAndSet(null) : null;
            try {
                // Blocks this handler's pool thread until the test counts down.
                if (release != null) release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The same path and query are sent to the back port.
            HttpURLConnection to = (HttpURLConnection) new URL("http://127.0.0.1:" + back + ex.getRequestURI()).openConnection();
            to.setRequestMethod(ex.getRequestMethod());
            // The request body and its Content-Type are copied unchanged to the back server.
            to.setDoOutput(true);
            to.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            to.getOutputStream().write(Okio.buffer(Okio.source(ex.getRequestBody())).readByteArray());
            // The whole reply is read before any header is sent, so the length given to
            // sendResponseHeaders matches the bytes written.
            byte[] reply = Okio.buffer(Okio.source(to.getInputStream())).readByteArray();
            ex.sendResponseHeaders(to.getResponseCode(), reply.length);
            ex.getResponseBody().write(reply);
            // Closing the exchange ends the response the app is waiting for.
            ex.close();
        });
        front.start();
        return front;
    }

    /**
     * Scrolls to the 40th post with the server down (the common error is told), then after a refresh offline (the
     * internet error): no loading row stays; after a refresh online the next page comes.
     */
    private void nextPageThatCannotCome(Intent open, Predicate<JsonObject> test) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline steps.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Activity screen = Robolectric.buildActivity(screenOf(open), open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> shown(screen).size() == 40 && !refreshing(screen));
        // With the server down, the next-page request fails as a server error, not as a
        // connectivity error.
        server.stop();
        scrollToTheEndAndAwaitToast(screen, R.string.common_error);
        // Restarted on the same port with the same seed folder, so the screen sees the same posts
        // as before.
        server = new StubServer(seedDir).start(StubServer.port());
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        waitFor(() -> shown(screen).size() == 40 && !refreshing(screen));
        // A null active network makes the next try fail as offline, so the internet error toast is
        // expected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToTheEndAndAwaitToast(screen, R.string.internet_error);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        waitFor(() -> shown(screen).size() == 40 && !refreshing(screen));
        list.scrollToPosition(39);
        List<Integer> expected = seed(test);
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
    }

    /** Scrolls to the 40th post, which asks for a next page, and back to the top once message is told with no loading row left. */
    private void scrollToTheEndAndAwaitToast(Activity screen, int message) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Toasts are counted before the scroll, so only a toast that comes after it ends the wait.
        int toasts = ShadowToast.shownToastCount();
        list.scrollToPosition(39);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
        // 40 rows means the loading row added for the failed page has been removed.
        assertEquals(40, rows(list).size());
        // Scrolling back to the top lets the next scroll to row 39 ask for the page again.
        list.scrollToPosition(0);
    }

    /**
     * Leaves the screen while its next page loads and comes back (all posts passing test show), then the same while the
     * first page of the video chip loads (its posts alone show).
     */
    private void leaveWhileLoading(Intent open, Predicate<JsonObject> test) throws Exception {
        // The controller is kept so the same activity instance can be paused, stopped and brought
        // back.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenOf(open), open).setup();
        Activity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> shown(screen).size() == 40 && !refreshing(screen));
        list.scrollToPosition(39);
        waitFor(() -> loading(list));
        // Leaving and returning while the loading row is present; on return the page must be asked
        // for again for the list to fill.
        controller.pause().stop();
        controller.restart().resume();
        List<Integer> expected = seed(test);
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
        // The chip is clicked and the screen is left at once, so its first page is still loading
        // when the screen stops.
        screen.findViewById(R.id.vdo).performClick();
        controller.pause().stop();
        controller.restart().resume();
        List<Integer> videos = seed(test.and(p -> num(p, "actionType") == 3));
        waitFor(() -> shown(screen).equals(videos) && !refreshing(screen));
        assertEquals(videos, shown(screen));
    }

    /** Whether the list's last row is the loading row of a next page. */
    private static boolean loading(RecyclerView list) {
        // Before its first data arrives the list may have no adapter, so that case counts as not
        // loading.
        List<Object> rows = list.getAdapter() == null ? new ArrayList<>() : rows(list);
        // The loading row is the last row, with type "load"; any other last row means no next page
        // is pending.
        return !rows.isEmpty() && "load".equals(((ActionHelp) rows.get(rows.size() - 1)).getType());
    }

    /** Runs the main looper for half a second, so that replies still under way arrive. */
    private static void settle() throws InterruptedException {
        // The deadline is wall-clock time, so the wait lasts about 500 ms however often its
        // condition is checked.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens the screen with over 40 posts passing test on the server: 40 show, and scrolling to the 40th brings the rest. */
    private Activity pagesOn(Intent open, Predicate<JsonObject> test) throws Exception {
        Activity screen = Robolectric.buildActivity(screenOf(open), open).setup().get();
        List<Integer> expected = seed(test);
        waitFor(() -> shown(screen).size() == 40);
        // seed sorts newest first, so the first page must show the first 40 expected ids in that
        // order.
        assertEquals(expected.subList(0, 40), shown(screen));
        ((RecyclerView) screen.findViewById(R.id.recycler_view)).scrollToPosition(39);
        // After the scroll the full expected list must show, in order, with the next page added
        // after the first.
        waitFor(() -> shown(screen).equals(expected));
        assertEquals(expected, shown(screen));
        return screen;
    }

    /**
     * Opens the screen offline (the internet error panel shows), pulls to refresh once online (the posts passing test
     * show), then taps try again offline (the panel again) and online (the posts again).
     */
    private Activity pullAndTryAgainAfterAnOfflineOpen(Intent open, Predicate<JsonObject> test) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is turned off before the build, so the screen's very first load happens
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(screenOf(open), open).setup().get();
        View panel = screen.findViewById(R.id.llNodata);
        waitFor(() -> panel.getVisibility() == View.VISIBLE && !refreshing(screen));
        assertEquals(View.VISIBLE, panel.getVisibility());
        List<Integer> expected = seed(test);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // What the SwipeRefreshLayout calls at the end of a pull (a drag gesture does not finish its animation here).
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        // Waits for the rows and for refreshing to end together, so the panel check below sees the
        // finished state.
        waitFor(() -> shown(screen).equals(expected) && !refreshing(screen));
        assertEquals(expected, shown(screen));
        assertEquals(View.GONE, panel.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Try again while offline must bring the panel back rather than keep the rows on screen.
        screen.findViewById(R.id.btn_tryagain).performClick();
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        screen.findViewById(R.id.btn_tryagain).performClick();
        waitFor(() -> shown(screen).equals(expected) && !refreshing(screen));
        assertEquals(expected, shown(screen));
        assertEquals(View.GONE, panel.getVisibility());
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Intent open) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
    }

    private static boolean refreshing(Activity screen) {
        // The screens use one of two ids for their refresh layout; swpie is checked first, then
        // swiperefreshlayout.
        View swipe = screen.findViewById(R.id.swpie);
        return ((SwipeRefreshLayout) (swipe != null ? swipe : screen.findViewById(R.id.swiperefreshlayout))).isRefreshing();
    }

    /** The wall as the app opens it (splash, then the home screen), once its rows are shown. */
    private static Activity wall() throws InterruptedException {
        // Only the splash's started intent is used; the splash activity itself is not kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // A one-slot array holds the intent, because the lambda cannot assign to a local variable.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Activity main = Robolectric.buildActivity(MainActivitys.class, next[0]).setup().get();
        // user_layout is found only once the wall's rows have been bound.
        waitFor(() -> main.findViewById(R.id.user_layout) != null);
        return main;
    }

    /** The intent UserPostActivity is started with from a row's user header. */
    private static Intent userPosts(int user) {
        // The extras match what the user header sends; categoryId 0 and whereFrom 0 are sent as
        // they are.
        return new Intent(RuntimeEnvironment.getApplication(), UserPostActivity.class)
                .putExtra("categoryId", 0).putExtra("uploadedBy", user).putExtra("whereFrom", 0);
    }

    /**
     * Earlier started intents are drained first, so the intent returned is the one this click
     * started, or null if the click started nothing.
     */
    private static Intent tap(View view) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // performClick returns true only if the view has a click listener, so a view with no
        // listener fails here.
        assertTrue(view.performClick());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The post of the list row holding view. */
    private static ActionHelp rowOf(View view) {
        // Climbs from the view to the ancestor that is a direct child of a RecyclerView, that is,
        // the row's item view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        RecyclerView list = (RecyclerView) view.getParent();
        // The adapter position of that row indexes the adapter's own list, which holds the post.
        return (ActionHelp) rows(list).get(list.getChildAdapterPosition(view));
    }

    private static FeedRedirectAdapter adapter(RecyclerView list) {
        return (FeedRedirectAdapter) list.getAdapter();
    }

    private static List<Object> rows(RecyclerView list) {
        // The screens use one of two adapter types; anything that is not a FeedRedirectAdapter is
        // cast to NEWFilterAllVideoAdapter.
        return list.getAdapter() instanceof FeedRedirectAdapter ? adapter(list).getArrayList()
                : ((NEWFilterAllVideoAdapter) list.getAdapter()).getArrayList();
    }

    /** The ids of the posts the screen's list shows, in order. */
    private static List<Integer> shown(Activity screen) {
        List<Integer> ids = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        if (list.getAdapter() != null) {
            for (Object row : rows(list)) {
                // Only rows of type "status" count, so loading rows and any other row types are
                // left out of the ids.
                if ("status".equals(((ActionHelp) row).getType())) ids.add(((ActionHelp) row).getId());
            }
        }
        return ids;
    }

    /**
     * Parsed once, on first use by db(), and then shared by seed, post, row and count.
     */
    private JsonObject db = null;
    /** The folder of the seed the server was last started on by serve. */
    private Path seedDir;

    /** The ids of the server's approved posts in the app's language that pass test, newest first. */
    private List<Integer> seed(Predicate<JsonObject> test) {
        List<Integer> ids = new ArrayList<>();
        // The language is read from Utils at each call, so the filter follows the app's current
        // language setting.
        int language = new Utils(RuntimeEnvironment.getApplication()).getlocalLanguageCode();
        for (JsonElement e : db().getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            // A post counts only if its languageId matches, its status is true and it passes test.
            if (num(p, "languageId") == language && p.get("status").getAsBoolean() && test.test(p)) ids.add(num(p, "id"));
        }
        // b - a sorts ids from largest to smallest, so for example 1, 100 and 139 become 139, 100,
        // 1, matching the newest-first order the screens show.
        ids.sort((a, b) -> b - a);
        return ids;
    }

    private JsonObject post(int id) {
        // Looks the post up by id; a missing id fails the test with an AssertionError.
        for (JsonElement e : db().getAsJsonArray("posts")) {
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no post " + id);
    }

    private JsonObject row(String table, Predicate<JsonObject> test) {
        for (JsonElement e : db().getAsJsonArray(table)) {
            // Returns the first matching row and fails the test if the table has none.
            if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        throw new AssertionError("no such row in " + table);
    }

    /** How many rows of the server's table pass test, as a profile shows it. */
    private String count(String table, Predicate<JsonObject> test) {
        int count = 0;
        // Every row of the table is counted, with no language or status filter.
        for (JsonElement e : db().getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) count++;
        }
        return String.valueOf(count);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject db() {
        if (db == null) {
            try {
                // The path is relative to the working directory the tests run in.
                db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return db;
    }

    /** Restarts the stub server with 40 more copies of post 1 (user 1, category 1, tag 1), ids 100 to 139. */
    private void serveFortyCopiesOfTheFirstPost() throws Exception {
        // The edit runs on the cached db, so every later seed call includes the copies too.
        serve(db -> {
            JsonArray posts = db.getAsJsonArray("posts");
            for (int id = 100; id < 140; id++) {
                // The first post is deep-copied, so giving the copy a new id leaves post 1 itself
                // unchanged.
                JsonObject post = posts.get(0).getAsJsonObject().deepCopy();
                post.addProperty("id", id);
                posts.add(post);
            }
        });
    }

    /** Restarts the stub server on the seed data changed by edit. */
    private void serve(Consumer<JsonObject> edit) throws Exception {
        // The cached object itself is edited, so the test's expected lists and the server's data
        // come from the same JSON.
        edit.accept(db());
        seedDir = Files.createTempDirectory("seed");
        // The edited JSON is written to a fresh temporary folder, leaving the stubs folder
        // untouched.
        Files.write(seedDir.resolve("seed.json"), db().toString().getBytes(StandardCharsets.UTF_8));
        // The media folder is linked rather than copied, so the new seed folder can still serve
        // the original media files.
        Files.createSymbolicLink(seedDir.resolve("media"), Paths.get("stubs/server/media").toAbsolutePath());
        server.stop();
        // Started on the same port as before, so the app reaches the new data with no change to
        // its settings.
        server = new StubServer(seedDir).start(StubServer.port());
    }

    private static int num(JsonObject o, String key) {
        // Fails with an exception if the key is missing, since o.get returns null and getAsInt is
        // then called on it.
        return o.get(key).getAsInt();
    }
}
