/*
 * Exercises the app's post preview screens under Robolectric against the stub server. Most tests
 * build a list activity, use tapRow to scroll to the row showing a given text and tap it, check
 * which activity the captured intent targets, then open that activity and read its text views.
 * Video tests open FullVideoActivity through openPager, which keeps the controller in pagerScreen
 * so the @After method can pause it; swipe uses a fake drag, and page reads holders from the
 * pager's inner RecyclerView. Failure cases stop the server or make it reply empty, then wait for
 * a new dialog or for a fixed time to pass.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import demo.videolist.dp.viewpager.VideoFragment;

import elnobex.statusvideos.statusdownloader.sdownloader.AllPreviewActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.AllPreviewNotificationActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.FullVideoActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadPreviewActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.UserPostActivity;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/** Issue 7: a post tapped on a list opens full screen (AllPreview*, MyUploadPreview) or in the video pager. */
public class PreviewScreensTest extends AppTest {

    /**
     * Controller of the pager the current test opened. Tests that destroy the pager themselves set
     * it back to null, so leavePager does not pause an activity that is already gone.
     */
    private ActivityController<FullVideoActivity> pagerScreen;

    /** Leaves the pager as the user does: its pause ends the connectivity watch it runs while shown. */
    @After
    public void leavePager() {
        // The field is null when the test opened no pager or has already torn it down.
        if (pagerScreen != null) pagerScreen.pause();
    }

    @Test
    public void textImageAndGifPostsOpenFullScreenWithUserAndCounts() throws Exception {
        // setup() runs create, start and resume, so the wall's list request is already underway;
        // tapRow then waits for its rows to arrive.
        Activity wall = Robolectric.buildActivity(MainActivitys.class).setup().get();
        // the row's text or caption, the poster, likes and comments (seed.json)
        String[][] posts = {{"ours is my favourite", "Asha", "0", "0"}, {"Weekend with friends", "Ravi", "1", "0"},
                {"Too funny", "Asha", "0", "0"}};
        // Each entry holds the text to find in a row, then the expected poster, like count and
        // comment count. For example, "Weekend with friends" expects Ravi, 1 like and 0 comments.
        for (String[] post : posts) {
            Intent tapped = tapRow(wall, R.id.dashboard_recycler_view, post[0]);
            // The target is checked before the screen is started, so a row that routes elsewhere
            // fails here rather than later on a missing view.
            assertEquals(AllPreviewActivity.class.getName(), tapped.getComponent().getClassName());
            Activity screen = open(AllPreviewActivity.class, tapped);
            assertEquals(post[1], text(screen, R.id.txtUserFullName));
            assertEquals(post[2], text(screen, R.id.txtLike));
            assertEquals(post[3], text(screen, R.id.txtComment));
        }
    }

    @Test
    public void notificationPreviewLoadsThePostById() throws Exception {
        // This screen is started directly with only the post id 5 as an extra, with no list tap,
        // so everything it shows comes from its own load of that post.
        Activity screen = open(AllPreviewNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllPreviewNotificationActivity.class).putExtra("id", 5));
        assertEquals("Ravi", text(screen, R.id.txtUserFullName));
        assertEquals("A friend is someone who knows all about you and still loves you.", text(screen, R.id.txtText));
        assertEquals("0", text(screen, R.id.txtLike));
    }

    @Test
    public void myUploadPreviewShowsOnesOwnPost() throws Exception {
        // The id is stored through Utils before MyUploadActivity is built, so the value is in
        // place when the screen first loads.
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(1);
        Activity uploads = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        Intent tapped = tapRow(uploads, R.id.recycler_view, "ours is my favourite");
        assertEquals(MyUploadPreviewActivity.class.getName(), tapped.getComponent().getClassName());
        Activity screen = open(MyUploadPreviewActivity.class, tapped);
        assertEquals("Asha", text(screen, R.id.txtUserFullName));
        assertEquals("Every love story is beautiful, but ours is my favourite.", text(screen, R.id.txtText));
        assertEquals("0", text(screen, R.id.txtLike));
    }

    /** Replies that cannot be decoded to a like and a comment on one's own post and a notified one: both stay as they were. */
    @Test
    public void likeAndCommentRepliesThatCannotBeDecodedLeaveThePreviewAsItWas() throws Exception {
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(1);
        Activity uploads = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        Activity own = open(MyUploadPreviewActivity.class, tapRow(uploads, R.id.recycler_view, "ours is my favourite"));
        Activity notified = open(AllPreviewNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllPreviewNotificationActivity.class).putExtra("id", 5));
        // Empty replies begin only after both screens have opened, so their loads were answered
        // normally and only the like and comment requests get the unreadable reply.
        serverRepliesEmpty();
        for (Activity screen : new Activity[] {own, notified}) {
            screen.findViewById(R.id.linearLike).performClick();
            ((EditText) screen.findViewById(R.id.edtComment)).setText("Well said");
            screen.findViewById(R.id.imgCommentSend).performClick();
        }
        // Ignoring such a reply changes nothing a condition could wait for, so the test waits a
        // fixed 1.5 s. It then checks that the like count is still 0 and that the typed comment is
        // still in its box.
        long replied = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > replied);
        for (Activity screen : new Activity[] {own, notified}) {
            assertEquals("0", text(screen, R.id.txtLike));
            assertEquals("Well said", text(screen, R.id.edtComment));
        }
    }

    @Test
    public void videoPagerOpensAtTheTappedVideoSwipesAndLoadsTheNextPageOnce() throws Exception {
        FullVideoActivity screen = openPager();
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        // Position 1 is the tapped video, the second on the wall, so the pager opens there rather
        // than at position 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Meera", text(page(pager, 1), R.id.txtUserFullName));
        assertEquals("2", text(page(pager, 1), R.id.txtLike));
        assertEquals("1", text(page(pager, 1), R.id.txtComment));
        // swipe targets the current item minus the direction, so 1 moves from item 1 to item 0,
        // and the later -1 returns to item 1.
        swipe(pager, 1);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(text(page(pager, 0), R.id.txtCaption).contains("Road trip"));
        swipe(pager, -1);
        assertEquals(1, pager.getCurrentItem());
        // the last video asked for page 2 (empty: the seed has two videos) once; page 1 came again, not twice
        assertEquals(1, ShadowLog.getLogsForTag("Ahi to nathi avtu ne").size());
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void videoPageUserHeaderOpensTheUsersPosts() throws Exception {
        FullVideoActivity screen = openPager();
        // openPager has already waited for the current page to lay out, so page(...) returns a
        // view here rather than null.
        page(screen.findViewById(R.id.view_pager), 1).findViewById(R.id.user_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserPostActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so a missing uploadedBy fails this
        // check instead of passing silently.
        assertEquals(3, next.getIntExtra("uploadedBy", 0));
    }

    @Test
    public void imagePreviewDownloadAndShareThatFailTellTheUserAndKeepTheButton() throws Exception {
        Activity wall = Robolectric.buildActivity(MainActivitys.class).setup().get();
        Activity screen = open(AllPreviewActivity.class, tapRow(wall, R.id.dashboard_recycler_view, "Weekend with friends"));
        // The storage permission is granted first so the download is not stopped at a permission
        // request. Stopping the server afterwards makes the network request itself fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.stop();
        for (int button : new int[] {R.id.linearDownload, R.id.linearAllShare}) {
            // The latest dialog is kept before the click so the wait detects a newly shown dialog
            // rather than one left from earlier.
            Dialog before = ShadowDialog.getLatestDialog();
            screen.findViewById(button).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // After the failure the download icon is visible again and the progress bar is gone,
            // so the button stays usable.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.imgViewDownload).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.video_prog).getVisibility());
        }
    }

    @Test
    public void videoPageDownloadShareAndLikeThatFailTellTheUserEvenAfterLeaving() throws Exception {
        // The id is stored before the pager is built, so the pager and its like request read it
        // from the start.
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullVideoActivity screen = openPager();
        View page = page(screen.findViewById(R.id.view_pager), 1);
        server.stop();
        for (int button : new int[] {R.id.linearDownload, R.id.linearAllShare}) {
            Dialog before = ShadowDialog.getLatestDialog();
            page.findViewById(button).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, page.findViewById(R.id.imgViewDownload).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.video_prog).getVisibility());
        }
        // the like's failure arrives after the user has left the pager
        page.findViewById(R.id.linearLike).performClick();
        // The pager is torn down right after the like click, and the field is cleared so
        // leavePager does not pause it again. runFor then lets the failed like's reply arrive with
        // no screen left; the test passes if nothing is thrown.
        pagerScreen.pause().stop().destroy();
        pagerScreen = null;
        runFor(1000);
    }

    @Test
    public void videoPagerAndItsLikeBearRepliesThatCannotBeRead() throws Exception {
        new Utils(RuntimeEnvironment.getApplication()).setRegIdVdo(2);
        Intent tapped = tappedVideo();
        // tappedVideo has already loaded the wall, so only the pager's own requests receive the
        // empty replies.
        serverRepliesEmpty();
        pagerScreen = Robolectric.buildActivity(FullVideoActivity.class, tapped).setup();
        ViewPager2 pager = pagerScreen.get().findViewById(R.id.view_pager);
        runFor(1500);  // the next page and the page-1 reload (500 ms after the start) answered
        // Even after unreadable page replies, the pager stays visible and keeps the two videos it
        // was opened with.
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getItemCount());
        page(pager, 1).findViewById(R.id.linearLike).performClick();
        runFor(1000);
        // The unreadable like reply leaves the count at its seeded value of 2.
        assertEquals("2", text(page(pager, 1), R.id.txtLike));
    }

    @Test
    public void videoPagerAsksAgainForAPageWhoseRequestFailed() throws Exception {
        Intent tapped = tappedVideo();
        // The server is stopped before the pager is built, so its very first page request fails
        // and the no-data view appears.
        server.stop();
        pagerScreen = Robolectric.buildActivity(FullVideoActivity.class, tapped).setup();
        FullVideoActivity screen = pagerScreen.get();
        waitFor(() -> screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(1, ShadowLog.getLogsForTag("Ahi to nathi avtu ne").size());
        // A new stub server is started over the stubs/server directory on StubServer.port(), so
        // the try-again request can be answered.
        server = new StubServer(Paths.get("stubs/server")).start(StubServer.port());
        screen.findViewById(R.id.btn_tryagain).performClick();
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        swipe(pager, 1);
        swipe(pager, -1);
        // The count is the request logged before the retry plus one after it. The failed page was
        // asked for again, and swiping back and forth added no further request.
        assertEquals(2, ShadowLog.getLogsForTag("Ahi to nathi avtu ne").size());
    }

    @Test
    public void videoPagerStoppedWhileLoadingShowsItsVideosOnReturn() throws Exception {
        // opened with no list, the pager asks for page 1 at its start; home is pressed before it answers
        pagerScreen = Robolectric.buildActivity(FullVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class)).create().start().resume();
        // The pager is stopped before its page-1 reply arrives; runFor lets that reply come in
        // while the activity is stopped.
        pagerScreen.pause().stop();
        runFor(1000);
        // Back in the foreground, the pager must show the two videos that were answered while it
        // was stopped.
        pagerScreen.restart().resume();
        ViewPager2 pager = pagerScreen.get().findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void secondVideoPagerLeavesTheFirstItsOwnVideos() throws Exception {
        // a double tap: the second pager starts before the first has shown anything
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class);
        // The first pager is only created, never started, so the second one's full setup runs
        // while the first has shown nothing yet.
        FullVideoActivity first = Robolectric.buildActivity(FullVideoActivity.class, plain).create().get();
        pagerScreen = Robolectric.buildActivity(FullVideoActivity.class, plain).setup();
        RecyclerView.Adapter<?> firstVideos = ((ViewPager2) first.findViewById(R.id.view_pager)).getAdapter();
        RecyclerView.Adapter<?> secondVideos = ((ViewPager2) pagerScreen.get().findViewById(R.id.view_pager)).getAdapter();
        // Both adapters must reach two items, which shows that neither pager's reply was delivered
        // into the other's list.
        waitFor(() -> firstVideos.getItemCount() == 2 && secondVideos.getItemCount() == 2);
        assertEquals(2, firstVideos.getItemCount());
        assertEquals(2, secondVideos.getItemCount());
    }

    @Test
    public void recreatedVideoPagerStopsTheTimersOfItsOldPages() throws Exception {
        FullVideoActivity screen = openPager();
        Fragment page = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoFragment).findFirst().get();
        // The private timer handler is read by reflection from the first VideoFragment in the
        // fragment manager.
        Field timer = VideoFragment.class.getDeclaredField("mTimerHandler");
        timer.setAccessible(true);
        Handler ticking = (Handler) timer.get(page);
        // A queued message shows the page's timer is running before recreation. After recreate,
        // the same handler object must hold nothing.
        assertTrue(pending(ticking));
        pagerScreen.recreate();
        assertFalse(pending(ticking));
    }

    /** The wall, its second video ("A song for the evening", post 3 of Meera) tapped: the pager's intent. */
    private static Intent tappedVideo() throws Exception {
        Activity wall = Robolectric.buildActivity(MainActivitys.class).setup().get();
        Intent tapped = tapRow(wall, R.id.dashboard_recycler_view, "A song for the evening");
        // This check fails here if the video row opens some screen other than the pager.
        assertEquals(FullVideoActivity.class.getName(), tapped.getComponent().getClassName());
        return tapped;
    }

    /** The pager opened from the wall's video, once its page-1 reload has answered. */
    private FullVideoActivity openPager() throws Exception {
        // The controller is kept in pagerScreen so the test can later pause, stop or recreate the
        // pager, and leavePager can pause it.
        pagerScreen = Robolectric.buildActivity(FullVideoActivity.class, tappedVideo()).setup();
        FullVideoActivity screen = pagerScreen.get();
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        // This waits until the current item has a holder whose view has children, which means its
        // page has been laid out.
        waitFor(() -> page(pager, pager.getCurrentItem()) != null);
        runFor(1500);  // the page-1 reload runs 500 ms after the start
        return screen;
    }

    /** Whether the handler holds a message or callback still to run. */
    private static boolean pending(Handler handler) throws Exception {
        // The method is looked up by name and its Boolean result is unboxed; a Handler without
        // that method throws NoSuchMethodException.
        return (Boolean) Handler.class.getMethod("hasMessagesOrCallbacks").invoke(handler);
    }

    /** Runs the main looper for the given time, for replies that change nothing a test could wait for. */
    private static void runFor(long millis) throws InterruptedException {
        // The deadline is fixed once here; the condition below only compares the clock against it.
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Scrolls the list to the row showing text and taps its content; the screen the tap starts. */
    private static Intent tapRow(Activity screen, int listId, String text) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // More than one item is required before scanning, so a list that has loaded only a single
        // entry keeps the wait going.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // A row has a holder only once the scroll has been laid out, so each row is waited for.
            int at = p;
            // The one-element array lets the lambda hand the found holder back out, since a
            // captured local variable cannot be reassigned.
            RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
            waitFor(() -> {
                list.scrollToPosition(at);
                return (row[0] = list.findViewHolderForAdapterPosition(at)) != null;
            });
            // shows searches the whole row for text containing the target, so a fragment such as
            // "ours is my favourite" matches a longer caption.
            if (row[0] != null && shows(row[0].itemView, text)) {
                row[0].itemView.findViewById(R.id.relativeContent).performClick();
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // This is reached only after every row up to the adapter's count has been laid out and
        // checked.
        throw new AssertionError("no row shows " + text);
    }

    /** Starts the screen and waits until its request has answered (the progress bar gone). */
    private static Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // A hidden progress bar marks that the screen's request has been answered; a screen that
        // never hides it makes this wait fail.
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return screen;
    }

    private static void swipe(ViewPager2 pager, int direction) throws Exception {
        // The target item is the current item minus the direction: a positive drag moves to the
        // previous item, for example from item 1 to item 0.
        int target = pager.getCurrentItem() - direction;
        pager.beginFakeDrag();
        // The drag covers 60% of the pager's height, more than half, so endFakeDrag settles on the
        // neighbouring page rather than snapping back.
        pager.fakeDragBy(direction * pager.getHeight() * 0.6f);
        pager.endFakeDrag();
        waitFor(() -> pager.getCurrentItem() == target && page(pager, target) != null);
    }

    private static View page(ViewPager2 pager, int position) {
        // Child 0 of the ViewPager2 is taken as its internal RecyclerView, whose holders
        // correspond to adapter positions.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        // A holder whose view has no children yet counts as not ready; callers wait on a non-null
        // result.
        return holder == null || ((ViewGroup) holder.itemView).getChildCount() == 0 ? null : holder.itemView;
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view covers the whole window, so views outside the content area
        // are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // The cast throws if the id belongs to a view that is not a TextView, and the call throws
        // a NullPointerException if no view has that id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        // The search is depth first and stops at the first TextView whose text contains the
        // target.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
