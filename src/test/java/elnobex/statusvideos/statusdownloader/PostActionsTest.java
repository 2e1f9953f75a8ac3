/*
 * Exercises the actions on a post row of the wall against the stub server: like, comment, report,
 * download, share, copy, follow and delete. openWallRow starts the app the way the user does,
 * keeps the home controller and wall list in fields, and scrolls until a row of the wanted holder
 * type shows. Tests then click buttons in that row, follow any activity it starts by building that
 * activity from the intent, and check both what the screen shows and the rows the server stored.
 * The like and follow helpers count server rows, and saved gives the path a download is written
 * to. Tests that stop the server leave it stopped.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;

import elnobex.statusvideos.statusdownloader.sdownloader.CommentActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.ReportActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.SplashActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.UserPostActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.VideoLogin;
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.MyUploadRedirectAdapter;
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.NEWFilterAllVideoAdapter;
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp;
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar;
import elnobex.statusvideos.statusdownloader.utils.Common;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the actions on a post, tapped on a row of the wall, against the stub server. */
public class PostActionsTest extends AppTest {

    /**
     * The application whose shadow records started activities, popups and permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openWallRow and used by tests that pause and resume the home screen.
     */
    private ActivityController<MainActivitys> main;
    /**
     * The wall list found by openWallRow; it is null until that method has run.
     */
    private RecyclerView wall;

    @Test
    public void likeAndUnlikeAreStoredAndShownOnTheRow() throws Exception {
        // User 2 starts with no like on the first text row, so the count goes from 0 to 1.
        new Utils(app).setRegIdVdo(2);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        int id = post(row).getId();
        TextView count = row.itemView.findViewById(R.id.txtLike);
        row.itemView.findViewById(R.id.linearLike).performClick();
        // Waits for both the server row and the shown count, because each is updated in its own
        // step.
        waitFor(() -> likes(id, 2) == 1 && count.getText().toString().equals("1"));
        assertEquals("1", count.getText().toString());
        // Pausing and resuming runs the resume path again, and the count must survive it.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", count.getText().toString());
        // The row's model now records the like as well.
        assertEquals(1, post(row).getLike());
        row.itemView.findViewById(R.id.linearLike).performClick();
        // A second tap removes the like on the server and sets the count back to 0.
        waitFor(() -> likes(id, 2) == 0 && count.getText().toString().equals("0"));
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void loggedOutLikeOpensVideoLoginAfterWhichTheLikeWorks() throws Exception {
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        row.itemView.findViewById(R.id.linearLike).performClick();
        // No id is stored, so the tap starts the login screen.
        Intent login = nextStarted();
        assertEquals(VideoLogin.class.getName(), login.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(VideoLogin.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.edtName)).setText("Tara");
        ((EditText) screen.findViewById(R.id.edtEmail)).setText("tara@example.com");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The login answer stores the new user's id, which stays 0 until then.
        waitFor(() -> new Utils(app).getRegIdVdo() != 0);
        int user = new Utils(app).getRegIdVdo();
        // The server holds a user row with the same id and email.
        assertTrue(server.rows("users").stream().anyMatch(u -> u.get("userId").getAsInt() == user
                && u.get("userEmail").getAsString().equals("tara@example.com")));
        // The same row now likes without a login step.
        row.itemView.findViewById(R.id.linearLike).performClick();
        waitFor(() -> likes(post(row).getId(), user) == 1);
        assertEquals(1, likes(post(row).getId(), user));
    }

    @Test
    public void commentIsSentAndItsCountFollowsOnTheRow() throws Exception {
        new Utils(app).setRegIdVdo(1);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        int id = post(row).getId();
        row.itemView.findViewById(R.id.linearComment).performClick();
        Intent intent = nextStarted();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Sending an empty comment only shows a toast and sends nothing.
        screen.findViewById(R.id.imgCommentSend).performClick();
        assertEquals(app.getString(R.string.str_com), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtComment)).setText("Well said");
        screen.findViewById(R.id.imgCommentSend).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerComment);
        // The comment list shows the one comment once the server has answered.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.rows("comments").stream().filter(c -> c.get("generalInfoId").getAsInt() == id
                && c.get("comment").getAsString().equals("Well said")).count());
        // Coming back to the wall updates the comment count on the row.
        main.pause().resume();
        TextView count = row.itemView.findViewById(R.id.txtComment);
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void reportFromTheMoreButtonIsSent() throws Exception {
        new Utils(app).setRegIdVdo(1);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.ImageTypeViewHolder.class);
        row.itemView.findViewById(R.id.imgMore).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edtReport)).setText("Not mine");
        screen.findViewById(R.id.btnReport).performClick();
        waitFor(screen::isFinishing);
        JsonObject report = server.rows("reports").get(0);
        // The report is stored against this post's id with the typed text.
        assertEquals(post(row).getId(), report.get("generalInfoId").getAsInt());
        assertEquals("Not mine", report.get("message").getAsString());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheMediaWithProgress() throws Exception {
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.ImageTypeViewHolder.class);
        row.itemView.findViewById(R.id.linearDownload).performClick();
        // The first tap only asks for write access, which the test has not granted yet.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once access is granted, the second tap downloads.
        row.itemView.findViewById(R.id.linearDownload).performClick();
        View done = row.itemView.findViewById(R.id.img_done);
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, done.getVisibility());
        // The progress circle ends at 100 when the done mark shows.
        assertEquals(100f, ((CircleProgressBar) row.itemView.findViewById(R.id.video_prog)).getProgress(), 0.01f);
        String data = post(row).getData();
        // The saved file must match, byte for byte, the file under stubs/server at the path of the
        // post's data URL.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server", Uri.parse(data).getPath())),
                Files.readAllBytes(saved(post(row)).toPath()));
    }

    @Test
    public void alreadySavedMediaShowsDoneAtOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Before the wall opens, creates an empty file at the download path of every image post,
        // with actionType 2.
        for (JsonObject post : server.rows("posts")) {
            if (post.get("actionType").getAsInt() != 2) continue;
            ActionHelp saved = new ActionHelp("status");
            saved.setId(post.get("id").getAsInt());
            saved.setData(post.get("data").getAsString());
            saved(saved).getParentFile().mkdirs();
            saved(saved).createNewFile();
        }
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.ImageTypeViewHolder.class);
        // A row whose file already exists shows the done mark at bind time, with no tap.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_done).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.imgViewDownload).getVisibility());
    }

    @Test
    public void failedDownloadOrShareLeavesTheDownloadIconAndTellsTheUser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.ImageTypeViewHolder.class);
        // The server stops after the wall has loaded, so only the action's own request fails.
        server.stop();
        for (int button : new int[] {R.id.linearDownload, R.id.linearAllShare}) {
            // Counts toasts before each tap, so the wait sees only the toast that this tap
            // produced.
            int toasts = ShadowToast.shownToastCount();
            row.itemView.findViewById(button).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
            // After a failure the download icon is back and the progress is hidden.
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imgViewDownload).getVisibility());
            assertEquals(View.GONE, row.itemView.findViewById(R.id.video_prog).getVisibility());
        }
    }

    @Test
    public void textShareGoesToWhatsAppAsText() throws Exception {
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registers a launcher activity under the package that the share targets, so the app finds
        // it installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        row.itemView.findViewById(R.id.linearWhatsApp).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        // Text posts are shared as plain text that contains the post's data.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(post(row).getData()));
    }

    @Test
    public void mediaShareToAnyAppDownloadsFirstAndSendsTheFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.ImageTypeViewHolder.class);
        row.itemView.findViewById(R.id.linearAllShare).performClick();
        Intent[] share = new Intent[1];
        // Polls because the file must download before the share intent starts.
        waitFor(() -> (share[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(share[0]);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        assertEquals("image/*", share[0].getType());
        Uri stream = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's own file provider, whose authority is the package name
        // plus ".provider".
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(saved(post(row)).exists());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        // On a text row the download button copies the text instead.
        row.itemView.findViewById(R.id.linearDownload).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(post(row).getData(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followThenUnfollowAfterTheDialog() throws Exception {
        new Utils(app).setRegIdVdo(1);
        // The provider the device starts with the process (Robolectric starts none).
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        // The row's uploader, the user being followed.
        int user = post(row).getUploadedBy();
        row.itemView.findViewById(R.id.follow).performClick();
        Intent intent = nextStarted();
        assertEquals(UserPostActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UserPostActivity.class, intent).setup().get();
        TextView follow = screen.findViewById(R.id.btn_follow);
        View profile = screen.findViewById(R.id.follow_view);
        // The profile shows once the server has answered.
        waitFor(() -> profile.getVisibility() == View.VISIBLE);
        follow.performClick();
        // The first tap follows and changes the button text.
        waitFor(() -> follows(1, user) == 1 && follow.getText().toString().equals(app.getString(R.string.following)));
        assertEquals(1, follows(1, user));
        // While following, a tap asks first, and nothing changes until the dialog is confirmed.
        follow.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(1, follows(1, user));
        ask.findViewById(R.id.btnDialogPositive).performClick();
        waitFor(() -> follows(1, user) == 0);
        assertEquals(0, follows(1, user));
    }

    @Test
    public void ownPostIsDeletedFromMyUploadsAfterConfirming() throws Exception {
        new Utils(app).setRegIdVdo(1);
        Activity screen = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        // Reads the post id from the adapter's list at the row's bound position.
        int id = ((ActionHelp) ((MyUploadRedirectAdapter) row.getBindingAdapter()).getArrayList().get(row.getBindingAdapterPosition())).getId();
        row.itemView.findViewById(R.id.imgMore).performClick();
        // The more button on one's own upload asks to confirm the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor(() -> server.rows("posts").stream().noneMatch(p -> p.get("id").getAsInt() == id));
        assertTrue(server.rows("posts").stream().noneMatch(p -> p.get("id").getAsInt() == id));
    }

    @Test
    public void likeOfflineShowsTheAlert() throws Exception {
        new Utils(app).setRegIdVdo(2);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        // Stops the server after the wall has loaded, so only the like request fails.
        server.stop();
        row.itemView.findViewById(R.id.linearLike).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A failed like leaves the count unchanged.
        assertEquals("0", ((TextView) row.itemView.findViewById(R.id.txtLike)).getText().toString());
    }

    @Test
    public void likeRefusedByTheServerShowsTheAlert() throws Exception {
        // A user id the server refuses: the alert shows and no like row is stored.
        new Utils(app).setRegIdVdo(99);
        RecyclerView.ViewHolder row = openWallRow(NEWFilterAllVideoAdapter.TextTypeViewHolder.class);
        row.itemView.findViewById(R.id.linearLike).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, likes(post(row).getId(), 99));
    }

    /** Starts the app as the user does and gives the first wall row of the type, scrolled into view. */
    private <H extends RecyclerView.ViewHolder> H openWallRow(Class<H> type) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        main = Robolectric.buildActivity(MainActivitys.class, next[0]).setup();
        // Waits for the list and at least two rows, since the list is inflated before the server's
        // posts arrive.
        waitFor(() -> (wall = main.get().findViewById(R.id.dashboard_recycler_view)) != null && wall.getChildCount() > 1);
        // Checks the shown rows, scrolling 300 px between checks, at most 20 times, then fails.
        for (int i = 0; i < 20; i++) {
            for (int c = 0; c < wall.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = wall.getChildViewHolder(wall.getChildAt(c));
                if (type.isInstance(holder)) {
                    // Drains the intents already started, so a test's nextStarted sees only what
                    // its own tap starts.
                    while (shadowOf(app).getNextStartedActivity() != null) { }
                    return type.cast(holder);
                }
            }
            wall.scrollBy(0, 300);
            waitFor(() -> true);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the wall");
    }

    private ActionHelp post(RecyclerView.ViewHolder row) {
        // Uses the row's item view tag, which must hold the Integer position of its post in the
        // adapter's list.
        return (ActionHelp) ((NEWFilterAllVideoAdapter) row.getBindingAdapter()).getArrayList().get((Integer) row.itemView.getTag());
    }

    private Intent nextStarted() {
        // Does not wait: the tap must start the activity synchronously.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Where the app keeps a downloaded post. */
    private File saved(ActionHelp post) {
        // The file sits in a folder named after the app in external storage, named Common.image
        // plus the post id plus the extension Common takes from the post's data.
        return new File(Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.app_name),
                Common.image + post.getId() + Common.getfileExtension(post.getData()));
    }

    private long likes(int id, int user) {
        // Counts the server's like rows for this post and user, so 0 or 1 in these tests.
        return server.rows("likes").stream().filter(l -> l.get("generalInfoId").getAsInt() == id && l.get("regId").getAsInt() == user).count();
    }

    private long follows(int user, int followed) {
        // Counts the follow rows whose userId is the first argument and whose followerId is the
        // second.
        return server.rows("follows").stream().filter(f -> f.get("userId").getAsInt() == user && f.get("followerId").getAsInt() == followed).count();
    }
}
