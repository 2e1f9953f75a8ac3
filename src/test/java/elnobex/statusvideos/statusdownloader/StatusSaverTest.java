/*
 * Drives the status saver in MainActivitys, its StatusViewPagerActivity pager and
 * VideoViewerActivity, and the MyDownloadActivity and AllDownloadActivity screens, on small files
 * written under external storage with their modification time set back a chosen number of hours.
 * Before each test the storage folder is emptied and recreated, made Robolectric's external
 * storage, jpg and mp4 MIME types are registered and both storage permissions are granted. Screens
 * are reached by taps: statusTab builds MainActivitys and waits for the Recent list, tab and
 * savedTab tap the tab strip, and open builds whatever activity the last tap started. confirm taps
 * a dialog's positive button and settle runs the main looper for half a second so the results land
 * before the assertions. assertShares unwraps a chooser and checks that a content URI is sent.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.DexterActivity;

import elnobex.statusvideos.statusdownloader.sdownloader.AllDownloadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.MyDownloadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.StatusViewPagerActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.VideoViewerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the status saver of bar item 1, its pager and viewer, and My downloads, on files put in storage. */
public class StatusSaverTest extends AppTest {

    /**
     * Paths below the storage root: WA and WAB are the two status folders the Recent page reads,
     * SAVED is where saved copies go; put and root join them to the root.
     */
    private static final String WA = "/WhatsApp/Media/.Statuses/";
    private static final String WAB = "/WhatsApp Business/Media/.Statuses/";
    private static final String SAVED = "/DP Status saver/";

    private Application app;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // One storage folder for every test, emptied first: FileProvider keeps the root it first saw.
        Path storage = Paths.get("target/status-saver-storage").toAbsolutePath();
        // Walking in reverse order deletes children before their parents, so each directory is
        // already empty when its turn comes.
        if (Files.exists(storage)) {
            try (Stream<Path> all = Files.walk(storage)) {
                all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Registers the two extensions the test files use, so lookups by extension find image/jpeg
        // and video/mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        // Every test starts with both permissions granted; the permission test denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void recentListsTheLastDaysStatusesOfBothAppsNewestFirst() throws Exception {
        // At 30 hours old this file falls outside the last day, while a.jpg at 2 hours and b.mp4
        // at 1 hour fall inside it; newest first puts b.mp4 in row 0 and a.jpg in row 1, giving
        // two rows.
        put(WA + "old.jpg", 30);
        put(WA + "a.jpg", 2);
        put(WAB + "b.mp4", 1);
        RecyclerView list = recent(statusTab());
        assertEquals(2, list.getChildCount());
        assertTrue(list.isShown());
        assertEquals(app.getString(R.string.recent_story_video), text(list.getChildAt(0), R.id.live_status_mine_textview));
        assertEquals(app.getString(R.string.recent_story_image), text(list.getChildAt(1), R.id.live_status_mine_textview));
    }

    @Test
    public void recentSavesAStatusAfterTheConfirmation() throws Exception {
        put(WA + "a.jpg", 1);
        View row = recent(statusTab()).getChildAt(0);
        row.findViewById(R.id.iv_download).performClick();
        confirm();
        // The saved copy keeps its file name under the SAVED folder.
        assertTrue(new File(root() + SAVED + "a.jpg").exists());
        // The iv_save mark becomes visible on the row once its status is saved.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_save).getVisibility());
        assertEquals(app.getString(R.string.status_download_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentSharesAStatus() throws Exception {
        put(WA + "a.jpg", 1);
        Activity main = statusTab();
        recent(main).getChildAt(0).findViewById(R.id.iv_share).performClick();
        assertShares(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedListsSharesAndDeletesAfterTheConfirmation() throws Exception {
        // s2.mp4 at 1 hour is newer than s1.jpg at 5 hours, so row 0 is the video, and the share
        // and delete below both act on s2.mp4.
        put(SAVED + "s1.jpg", 5);
        put(SAVED + "s2.mp4", 1);
        Activity main = savedTab(statusTab());
        RecyclerView list = saved(main);
        assertEquals(app.getString(R.string.recent_story_video), text(list.getChildAt(0), R.id.saved_status_mine_textview));
        list.getChildAt(0).findViewById(R.id.iv_share1).performClick();
        assertShares(shadowOf(main).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertFalse(new File(root() + SAVED + "s2.mp4").exists());
        // The list is redrawn after the deletion, so the test waits for it to drop to one row.
        waitFor(() -> saved(main).getChildCount() == 1);
        assertEquals(1, saved(main).getChildCount());
    }

    @Test
    public void pagerFromRecentSwipesSavesSharesSetsWallpaperAndDeletes() throws Exception {
        put(WA + "a.jpg", 1);
        put(WA + "b.jpg", 2);
        Activity main = statusTab();
        // Row 0 is a.jpg, the newer file, so the pager opens on it; setCurrentItem(1) then moves
        // to b.jpg, which the save and delete below act on.
        recent(main).getChildAt(0).performClick();
        StatusViewPagerActivity pager = open(StatusViewPagerActivity.class, main);
        ((ViewPager) pager.findViewById(R.id.recent_view_pager)).setCurrentItem(1);
        pager.findViewById(R.id.download).performClick();
        confirm();
        assertTrue(new File(root() + SAVED + "b.jpg").exists());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.media_options).getVisibility());
        pager.findViewById(R.id.share).performClick();
        assertShares(shadowOf(pager).getNextStartedActivity());
        pager.findViewById(R.id.wallpaper).performClick();
        // The wallpaper tap starts a chooser whose EXTRA_INTENT carries the ATTACH_DATA intent.
        Intent wallpaper = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        // Registered just before the tap so that a launch of the WhatsApp package resolves, and
        // the started intent's package can be checked.
        installWhatsApp();
        pager.findViewById(R.id.whatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(pager).getNextStartedActivity().getPackage());
        pager.findViewById(R.id.delete).performClick();
        confirm();
        assertFalse(new File(root() + SAVED + "b.jpg").exists());
        // After the saved copy is deleted, the download button is shown again for the same page.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void pagerFromSavedShowsDetailsAndDeletingDropsThePage() throws Exception {
        // s2.jpg is the newer file, so row 0 and the pager's first page are s2.jpg, the file that
        // is then deleted.
        put(SAVED + "s1.jpg", 2);
        put(SAVED + "s2.jpg", 1);
        Activity main = savedTab(statusTab());
        saved(main).getChildAt(0).performClick();
        StatusViewPagerActivity pager = open(StatusViewPagerActivity.class, main);
        shadowOf(pager).clickMenuItem(R.id.status_info);
        assertNotNull(ShadowDialog.getLatestDialog());
        pager.findViewById(R.id.delete).performClick();
        confirm();
        assertFalse(new File(root() + SAVED + "s2.jpg").exists());
        // Deleting drops the page from the adapter, leaving 1 of the 2 pages.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.recent_view_pager)).getAdapter().getCount());
    }

    @Test
    public void aVideoStatusIsSharedAndSetAsStatusAsAVideo() throws Exception {
        // With one file in each folder, row 0 is v.mp4 both on Recent and on Saved.
        put(WA + "v.mp4", 1);
        put(SAVED + "v.mp4", 1);
        Activity main = statusTab();
        recent(main).getChildAt(0).findViewById(R.id.iv_share).performClick();
        assertEquals("video/*", assertShares(shadowOf(main).getNextStartedActivity()).getType());
        savedTab(main);
        saved(main).getChildAt(0).findViewById(R.id.iv_share1).performClick();
        assertEquals("video/*", assertShares(shadowOf(main).getNextStartedActivity()).getType());
        saved(main).getChildAt(0).performClick();
        StatusViewPagerActivity pager = open(StatusViewPagerActivity.class, main);
        pager.findViewById(R.id.share).performClick();
        assertEquals("video/*", assertShares(shadowOf(pager).getNextStartedActivity()).getType());
        installWhatsApp();
        pager.findViewById(R.id.whatsapp).performClick();
        assertEquals("video/*", assertShares(shadowOf(pager).getNextStartedActivity()).getType());
    }

    @Test
    public void aVideoStatusOpensTheViewerWhichPlaysIt() throws Exception {
        // The video, at 1 hour, is newer than a.jpg at 2 hours, so it is row 0 and the pager's
        // first page.
        File video = put(WA + "v.mp4", 1);
        put(WA + "a.jpg", 2);
        Activity main = statusTab();
        recent(main).getChildAt(0).performClick();
        StatusViewPagerActivity pager = open(StatusViewPagerActivity.class, main);
        ViewPager pages = pager.findViewById(R.id.recent_view_pager);
        pages.getChildAt(0).findViewById(R.id.image).performClick();
        VideoViewerActivity viewer = open(VideoViewerActivity.class, pager);
        VideoView view = viewer.findViewById(R.id.videoView);
        // Only the file name is compared, since the URI's form ahead of the name is not checked.
        assertTrue(shadowOf(view).getVideoURIString().endsWith(video.getName()));
        assertTrue(view.isPlaying());
    }

    @Test
    public void helpOpensWhatsApp() throws Exception {
        installWhatsApp();
        Activity main = statusTab();
        // Tab index 2 is the help page; its button is looked up after a wait because the page is
        // added after the tap.
        tab(main, 2);
        waitFor(() -> main.findViewById(R.id.whatsappbtn) != null);
        main.findViewById(R.id.whatsappbtn).performClick();
        assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getPackage());
    }

    @Test
    public void myDownloadsOpenShareAndDeleteUntilEmpty() throws Exception {
        // My downloads reads from a folder named by the app_name string under the storage root.
        File image = put("/" + app.getString(R.string.app_name) + "/IMAGE_1.jpg", 1);
        MyDownloadActivity screen = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list fills after setup, so the test waits for its single row.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.img_linear_layout).performClick();
        AllDownloadActivity detail = open(AllDownloadActivity.class, screen);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgMainImage).getVisibility());
        // On this detail screen linearDownload sends a share, which assertShares checks.
        detail.findViewById(R.id.linearDownload).performClick();
        assertShares(shadowOf(detail).getNextStartedActivity());
        installWhatsApp();
        detail.findViewById(R.id.linearWhatsApp).performClick();
        assertEquals("com.whatsapp", shadowOf(detail).getNextStartedActivity().getPackage());
        // The row is tapped on the list screen still held from before the detail screen was
        // opened.
        list.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        confirm();
        assertFalse(image.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void withoutStoragePermissionTheRecentPageShowsThePanelThatAsksForIt() throws Exception {
        // Denying overrides the grant made in device() for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        put(WA + "a.jpg", 1);
        Activity main = statusTab();
        waitFor(() -> main.findViewById(R.id.permissionlayer).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.permissionlayer).getVisibility());
        main.findViewById(R.id.negative_button).performClick();
        // Tapping the panel's button starts Dexter's permission request, shown as DexterActivity,
        // whose last request must include write permission.
        DexterActivity request = open(DexterActivity.class, main);
        assertTrue(Arrays.asList(shadowOf(request).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void nothingThereShowsTheEmptyStates() throws Exception {
        Activity main = statusTab();
        // No files are put in this test, so each list must fall back to its empty view.
        waitFor(() -> main.findViewById(R.id.rl_no_notifications).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_no_notifications).getVisibility());
        savedTab(main);
        waitFor(() -> main.findViewById(R.id.no_saved_stories).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_saved_stories).getVisibility());
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void whatsAppMissingGivesTheMessage() throws Exception {
        File image = put("/" + app.getString(R.string.app_name) + "/IMAGE_1.jpg", 1);
        put(SAVED + "s1.jpg", 1);
        // With activity checking on, starting an intent that nothing resolves throws, so with
        // WhatsApp not installed each WhatsApp tap below must take its missing-app path.
        shadowOf(app).checkActivities(true);
        // The detail screen is built straight from an intent with the url, thumb and action extras
        // rather than through the list.
        Intent intent = new Intent(app, AllDownloadActivity.class).putExtra("url", image.getPath())
                .putExtra("thumb", image.getPath()).putExtra("action", 2);
        AllDownloadActivity detail = Robolectric.buildActivity(AllDownloadActivity.class, intent).setup().get();
        detail.findViewById(R.id.linearWhatsApp).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogMessage);
        assertEquals(app.getString(R.string.whats_doesnt_install), message.getText().toString());
        Activity help = statusTab();
        tab(help, 2);
        waitFor(() -> help.findViewById(R.id.whatsappbtn) != null);
        help.findViewById(R.id.whatsappbtn).performClick();
        assertEquals(app.getString(R.string.install_whatsapp_messenger), ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the last assertion from passing on the toast left by the help
        // page.
        ShadowToast.reset();
        // statusTab builds a new MainActivitys instance, separate from the help screen above.
        Activity main = savedTab(statusTab());
        saved(main).getChildAt(0).performClick();
        StatusViewPagerActivity pager = open(StatusViewPagerActivity.class, main);
        pager.findViewById(R.id.whatsapp).performClick();
        assertEquals(app.getString(R.string.install_whatsapp_messenger), ShadowToast.getTextOfLatestToast());
    }

    // -- the device and the user's taps

    private static String root() {
        // This is the folder set as external storage in device().
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** A file under external storage, last changed the given hours ago. */
    private static File put(String path, int hoursAgo) throws Exception {
        // Paths are appended to the root as given, so callers pass them with a leading slash.
        File file = new File(root() + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes make the file non-empty; the content is not a real image or video.
            out.write(new byte[] {1, 2, 3});
        }
        // The long literal makes the product a long; for example 30 hours sets the time
        // 108,000,000 ms back.
        file.setLastModified(System.currentTimeMillis() - hoursAgo * 3600_000L);
        return file;
    }

    private void installWhatsApp() {
        // Adds an activity with a MAIN/LAUNCHER filter for the com.whatsapp package, so queries
        // for that package's launcher activity resolve.
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The wall, then bar item 1 as the user taps it; waits for the Recent page. */
    private static Activity statusTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        main.findViewById(R.id.navigation_second).performClick();
        // The Recent list exists only once the page has been attached, and settle then lets the
        // pending transactions and layout finish.
        waitFor(() -> main.findViewById(R.id.liveStatusRecyclerView) != null);
        settle();
        return main;
    }

    private static void tab(Activity main, int index) {
        // The tab views sit in the first child of the tabs view group, and the index is the tab
        // position: 0 Recent, 1 Saved, 2 help.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(index).performClick();
    }

    private static Activity savedTab(Activity main) throws Exception {
        tab(main, 1);
        settle();
        return main;
    }

    private static RecyclerView recent(Activity main) throws Exception {
        // Waits until at least one row is bound, so callers use it only when a recent status
        // exists.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.liveStatusRecyclerView)).getChildCount() > 0);
        return main.findViewById(R.id.liveStatusRecyclerView);
    }

    private static RecyclerView saved(Activity main) {
        // There is no wait here; callers settle or waitFor before reading its rows.
        return main.findViewById(R.id.savedStatusRecyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the dialog on screen. */
    private static void confirm() throws Exception {
        // Expects the latest dialog to be the one just opened and to contain btnDialogPositive.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        settle();
    }

    /** Lets the main looper run the pending work (transactions, layout) for half a second. */
    private static void settle() {
        // idleFor advances the paused looper's clock by 500 ms and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the screen the last tap started. */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // getNextStartedActivity consumes the intent, so a later call returns the activity started
        // after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Checks the share and hands back the sent intent (the one inside a chooser). */
    private static Intent assertShares(Intent started) {
        // A share may come wrapped in a chooser; its inner intent is the one checked and returned.
        Intent send = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be a content URI, so the file is handed out through a provider rather
        // than as a file path.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        return send;
    }
}
