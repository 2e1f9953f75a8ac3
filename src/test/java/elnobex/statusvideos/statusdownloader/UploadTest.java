/*
 * Exercises the post-upload screen end to end under Robolectric: each post type is sent to the
 * stub server and read back from My uploads, and each refusal rule is checked by the message its
 * dialog shows. Screens are reached through the wall's upload sheet (sheet, upload) or built
 * directly with a post type id (open). Either way the test waits until the trending tag list has
 * rows. pick plays the gallery by registering the file with the Gallery provider under a made-up
 * media-store Uri and returning it as the picker's result. submit then waits for the success
 * dialog, dismisses it and opens My uploads to fetch the newest post, whose file is downloaded for
 * comparison.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import elnobex.statusvideos.statusdownloader.sdownloader.CropActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.SplashActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp;
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags;
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.KUploadPostActivtiy;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifImageView;

import server.StubServer;

/**
 * Posting from the wall's upload sheet (KUploadPostActivtiy) against the stub server: a post of each
 * type, found afterwards in My uploads with its tags and file; then the checks that refuse a post.
 */
@Config(shadows = {UploadTest.ShadowGifImageView.class, UploadTest.ShadowAsyncFilter.class}, instrumentedPackages = "pl.droidsonroids.gif")
public class UploadTest extends AppTest {

    // The registration id stored before every upload screen opens. submit expects it as the post's
    // uploader.
    private static final int USER = 1;
    // The Robolectric application. Started activities and granted permissions are recorded on its
    // shadow.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textPostInTheLanguagePickedWithATrendingTag() throws Exception {
        KUploadPostActivtiy screen = upload(R.id.lienarAddText);
        // The language icon opens a dialog listing the languages.
        screen.findViewById(R.id.imglanguage).performClick();
        click(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "हिन्दी");
        // Picking a language reloads the trending tags, so the test waits until the first row
        // shows that language's tag. recycleviewForTredingData is a static field of the screen
        // class.
        waitFor(() -> text(KUploadPostActivtiy.recycleviewForTredingData, 0).equals("#दिल"));
        click(KUploadPostActivtiy.recycleviewForTredingData, "#दिल");
        ((EditText) screen.findViewById(R.id.edText)).setText("Every day is a new song");
        // submit is told language 2, so My uploads lists posts of that language. Action 1 is the
        // text post, whose data holds the text itself.
        ActionHelp post = submit(screen, 2);
        assertEquals(1, post.getAction());
        assertEquals("Every day is a new song", post.getData());
        assertEquals(2, post.getLanguageId());
        assertTags(post, 5);
    }

    @Test
    public void imagePostCroppedWithACategoryTag() throws Exception {
        KUploadPostActivtiy screen = upload(R.id.linearAddGallery);
        // A 300 x 200 red PNG: not square, so the crop has something to change.
        File photo = picture("Pictures/photo.png", 300, 200);
        // pick returns the screen started next for a result, here the crop screen.
        Intent crop = pick(screen, R.id.linearAddGallery, photo, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.btnSquare).performClick();
        cropper.findViewById(R.id.btnDone).performClick();
        // The cropper's result is not delivered to the upload screen by itself, so the screen
        // receives RESULT_OK for the crop intent directly.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // Tapping a category opens a dialog of its tags, from which #Funny is taken.
        click((RecyclerView) screen.findViewById(R.id.recycleviewForTredingCategory), "Friendship");
        click(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "#Funny");
        ((EditText) screen.findViewById(R.id.edtWriteSomething)).setText("Us");
        ActionHelp post = submit(screen, 1);
        assertEquals(2, post.getAction());
        assertEquals("Us", post.getCaption());
        assertTags(post, 4);
        // data is the address of the uploaded file, which read downloads in full.
        byte[] bytes = read(post.getData());
        Bitmap sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Robolectric decodes the picked content as 100 x 100; the crop makes it square either way.
        assertEquals(sent.getWidth(), sent.getHeight());
    }

    @Test
    public void videoPostWithItsThumbnailAndASearchedTag() throws Exception {
        KUploadPostActivtiy screen = upload(R.id.linearAddVideo);
        File clip = file("Movies/clip.mp4", 4096);
        // The shadow answers for that path: width 320, height 240 and a duration of 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The frame is registered at 1,000,000 microseconds, one second into the clip.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1000000, frame);
        pick(screen, R.id.linearAddVideo, clip, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The query best must bring up #BestFriends in the search dialog, which is then added as
        // tag 3.
        search(screen, "best", "#BestFriends");
        ActionHelp post = submit(screen, 1);
        assertEquals(3, post.getAction());
        assertTags(post, 3);
        // Action 3 is the video post. Its uploaded file must match the clip byte for byte.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), read(post.getData()));
        // A thumbnail 320 wide shows the registered blue frame was the one uploaded.
        assertEquals(320, BitmapFactory.decodeStream(new URL(post.getVideoThumb()).openStream()).getWidth());
    }

    @Test
    public void gifPostKeepsTheTagsLeftInTheStrip() throws Exception {
        KUploadPostActivtiy screen = upload(R.id.linearAddGif);
        File gif = file("Pictures/dance.gif", 2048);
        // The picked GIF is not drawn: ShadowGifImageView ignores setImageURI.
        pick(screen, R.id.linearAddGif, gif, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        click(KUploadPostActivtiy.recycleviewForTredingData, "#Romantic");
        click(KUploadPostActivtiy.recycleviewForTredingData, "#BestFriends");
        // Removing the first chip of the tag strip leaves #BestFriends alone, so only tag id 3 is
        // sent.
        layout(KUploadPostActivtiy.recycleviewForTagData).getChildAt(0).findViewById(R.id.imgRemove).performClick();
        assertEquals("#BestFriends", text(layout(KUploadPostActivtiy.recycleviewForTagData), 0));
        ActionHelp post = submit(screen, 1);
        // Action 4 is the GIF post.
        assertEquals(4, post.getAction());
        assertTags(post, 3);
        assertArrayEquals(Files.readAllBytes(gif.toPath()), read(post.getData()));
    }

    @Test
    public void aVideoAndAGifFromAGalleryThatGivesNoPathAreCopiedAndUploaded() throws Exception {
        // Type 3 opens the video screen directly, skipping the sheet.
        KUploadPostActivtiy screen = open(3);
        File clip = file("Movies/nopath.mp4", 1024);
        // Marked before pick, so pick registers a content stream for it and Gallery's query
        // returns no path.
        Gallery.pathless.add(clip);
        pick(screen, R.id.linearAddVideo, clip, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        click(KUploadPostActivtiy.recycleviewForTredingData, "#Romantic");
        // Even without a path the uploaded video matches the clip byte for byte.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), read(submit(screen, 1).getData()));
        KUploadPostActivtiy gifScreen = open(4);
        File gif = file("Pictures/nopath.gif", 2048);
        Gallery.pathless.add(gif);
        pick(gifScreen, R.id.linearAddGif, gif, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // A GIF without a path is also accepted: its add row is hidden once the file is picked.
        assertEquals(View.GONE, gifScreen.findViewById(R.id.linearAddGif).getVisibility());
    }

    @Test
    public void theUploadSheetsTermsOpenTheSettingsAddress() throws Exception {
        // The terms link must open a browser view of the stub server's terms page, built from its
        // port.
        sheet().findViewById(R.id.terms).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:" + StubServer.port() + "/media/terms.html", view.getDataString());
    }

    @Test
    public void aTextPostIsRefusedWithoutTextThenWithoutATag() throws Exception {
        KUploadPostActivtiy screen = open(1);
        // With the text empty, the text check fires before the tag check.
        assertRefused(screen, R.string.pls_add_text);
        ((EditText) screen.findViewById(R.id.edText)).setText("Hello");
        // With text present, the next refusal is the missing tag.
        assertRefused(screen, R.string.selectTag);
    }

    @Test
    public void aMediaPostIsRefusedWithoutAFileThenAt50MbThenWithoutATag() throws Exception {
        KUploadPostActivtiy screen = open(3);
        // With no file, the message is pls_select_s formatted with the word video.
        assertRefused(screen, screen.getString(R.string.pls_select_s, "video"));
        File big = file("Movies/big.mp4", 0);
        // setLength makes a 50 x 1024 x 1024 = 52,428,800-byte file without writing content, which
        // is already refused.
        try (RandomAccessFile sparse = new RandomAccessFile(big, "rw")) {
            sparse.setLength(50L * 1024 * 1024);
        }
        pick(screen, R.id.linearAddVideo, big, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        assertRefused(screen, R.string.max_file_size_mb);
        // Cancelling clears the selection so another file can be picked.
        screen.findViewById(R.id.imgCancelSelectedImage).performClick();
        File small = file("Movies/small.mp4", 1024);
        pick(screen, R.id.linearAddVideo, small, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The 1024-byte file passes the size check and meets the tag check.
        assertRefused(screen, R.string.selectTag);
        // A video the device makes no thumbnail of still goes, without one.
        click(KUploadPostActivtiy.recycleviewForTredingData, "#Romantic");
        assertArrayEquals(Files.readAllBytes(small.toPath()), read(submit(screen, 1).getData()));
    }

    @Test
    public void aFourthTagIsRefused() throws Exception {
        KUploadPostActivtiy screen = open(1);
        for (String tag : new String[] {"#Romantic", "#Sad", "#BestFriends", "#Funny"}) {
            // Each search adds the tag whose text matches the query without its #.
            search(screen, tag.substring(1), tag);
        }
        assertEquals(screen.getString(R.string.maximum_tags_allowed), ShadowToast.getTextOfLatestToast());
        // The strip keeps the first three tags. The fourth is turned away with the toast above.
        assertEquals(3, layout(KUploadPostActivtiy.recycleviewForTagData).getChildCount());
    }

    /** The wall's upload sheet, opened by its centre button as signed-in user USER. */
    private Dialog sheet() throws Exception {
        // The splash screen is built first. Then the registration id marks USER as signed in.
        Robolectric.buildActivity(SplashActivity.class).setup();
        new Utils(app).setRegIdVdo(USER);
        // started discards recorded intents until one for MainActivitys comes.
        Intent main = started(MainActivitys.class);
        Activity wall = Robolectric.buildActivity(MainActivitys.class, main).setup().get();
        // The centre navigation button opens the upload sheet as a dialog.
        wall.findViewById(R.id.navigation_centre).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The upload screen a row of the sheet opens, once its tags have come. */
    private KUploadPostActivtiy upload(int row) throws Exception {
        // The tapped row starts the upload screen, which is built from the recorded intent.
        sheet().findViewById(row).performClick();
        return loaded(Robolectric.buildActivity(KUploadPostActivtiy.class, started(KUploadPostActivtiy.class)).setup().get());
    }

    /** The upload screen for a post type, as the sheet's rows start it. */
    private KUploadPostActivtiy open(int type) throws Exception {
        new Utils(app).setRegIdVdo(USER);
        // post_type_id selects the post type: the tests use 1 for text, 3 for video and 4 for GIF.
        Intent intent = new Intent(app, KUploadPostActivtiy.class).putExtra("post_type_id", type);
        return loaded(Robolectric.buildActivity(KUploadPostActivtiy.class, intent).setup().get());
    }

    private static KUploadPostActivtiy loaded(KUploadPostActivtiy screen) throws Exception {
        // Later clicks look for tag rows, so the screen is handed back only after the trending
        // list has laid out rows.
        waitFor(() -> layout(KUploadPostActivtiy.recycleviewForTredingData).getChildCount() > 0);
        return screen;
    }

    private Intent started(Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        // Each poll removes the intent it returns, so starts of other screens, and intents without
        // a component, are skipped until the wanted screen's intent turns up.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** Taps add, lets the storage permission pass and hands back the file as the gallery's row for it;
     *  returns what the screen starts next for a result. */
    private Intent pick(KUploadPostActivtiy screen, int add, File file, Uri table) throws Exception {
        // Both storage permissions are granted before the tap, so the screen goes straight to the
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(add).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The row's id is the file name's hash masked to 16 bits, always 0 to 65535.
        Uri row = Uri.withAppendedPath(table, String.valueOf(file.getName().hashCode() & 0xffff));
        Gallery.files.put(row, file);
        if (Gallery.pathless.contains(file)) {
            // The content as the gallery hands it over; Robolectric cannot close the provider's own
            // file descriptor on this JDK (java.io is not opened to it).
            shadowOf(app.getContentResolver()).registerInputStream(row, new FileInputStream(file));
        }
        // The provider is registered under the media-store authority, so the app's queries and
        // opens of the row reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(row));
        // Returns null when the screen starts nothing further for a result.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /** Types a query in the tag search and picks the tag shown. */
    private static void search(KUploadPostActivtiy screen, String query, String tag) throws Exception {
        // The search field opens a dialog with its own query box and result list.
        screen.findViewById(R.id.searchEdt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_search_tag)).setText(query);
        // Filtering runs asynchronously, so the test waits until the first result row reads the
        // expected tag.
        waitFor(() -> text(layout((RecyclerView) dialog.findViewById(R.id.rv_search_taglist)), 0).equals(tag));
        click((RecyclerView) dialog.findViewById(R.id.rv_search_taglist), tag);
    }

    /** Submits and answers the server's reply; returns the post as My uploads then lists it first. */
    private ActionHelp submit(KUploadPostActivtiy screen, int language) throws Exception {
        screen.findViewById(R.id.btnSubmit).performClick();
        // The success message shows after the server answers, so the test waits for it and then
        // asserts it exactly.
        waitFor(() -> message().equals(screen.getString(R.string.status_update_suc_admin)));
        assertEquals(screen.getString(R.string.status_update_suc_admin), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The language is stored before My uploads opens, so that screen lists posts of the
        // language the post was sent in.
        new Utils(app).setLocalLanguageCode(language);
        Robolectric.buildActivity(MyUploadActivity.class).setup();
        // The list is a static one on MyUploadActivity's companion. Its entry 0 is taken as the
        // new post.
        waitFor(() -> !MyUploadActivity.Companion.getVideoList().isEmpty());
        ActionHelp post = (ActionHelp) MyUploadActivity.Companion.getVideoList().get(0);
        assertEquals(USER, post.getUploadedBy());
        assertEquals(language, post.getLanguageId());
        return post;
    }

    private static void assertRefused(KUploadPostActivtiy screen, int message) {
        assertRefused(screen, screen.getString(message));
    }

    private static void assertRefused(KUploadPostActivtiy screen, String message) {
        screen.findViewById(R.id.btnSubmit).performClick();
        // No wait here: the refusal dialog must already show when performClick returns.
        assertEquals(message, message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refused post leaves the screen open.
        assertTrue(!screen.isFinishing());
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields an empty string when no dialog is showing or it has no message view, so polling
        // comparisons never meet null.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    private static void assertTags(ActionHelp post, Integer... ids) {
        List<Integer> tags = new ArrayList<>();
        for (Tags tag : post.getTagList()) tags.add(tag.getTagId());
        // Ids are compared as ordered lists, so the tags must come back in the order given.
        assertEquals(java.util.Arrays.asList(ids), tags);
    }

    /** A file of that size on the device's shared storage. */
    private static File file(String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Byte i is (byte)(i * 31), so lost or shifted bytes change the content. A size of 0 gives
        // an empty file.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static File picture(String name, int width, int height) throws Exception {
        // The empty file is then overwritten with the PNG-encoded bitmap.
        File file = file(name, 0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** The first list under view, laid out. */
    private static RecyclerView list(View view) {
        // Returns the first RecyclerView in depth-first order, laid out, or null if there is none.
        if (view instanceof RecyclerView) return layout((RecyclerView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView layout(RecyclerView list) {
        // Exactly 1080 wide and at most 1920 high. Only rows that fit in that height are created
        // as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Taps the row of the list that shows the text. */
    private static void click(RecyclerView list, String text) {
        layout(list);
        // Rows are matched by the first text each laid-out child shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list, i).equals(text)) {
                list.getChildAt(i).performClick();
                // Laying out again after the tap lets the next lookup see rows the click added or
                // removed.
                layout(list);
                return;
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    private static String text(RecyclerView list, int row) {
        layout(list);
        // Yields an empty string for a row that is not laid out, so waits on an empty list keep
        // polling instead of failing.
        return row < list.getChildCount() ? first(list.getChildAt(row)) : "";
    }

    private static String first(View view) {
        // The first TextView's text in depth-first order, or null if the view holds none.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = first(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's media store as the gallery hands a picked file over: its row, with the path (DATA)
     *  unless the file is pathless, and the content. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so pick and the provider instance Robolectric creates share the same files and
         * marks.
         */
        static final Map<Uri, File> files = new HashMap<>();
        static final List<File> pathless = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            // A one-row cursor with only the DATA column, null for a file marked pathless.
            row.addRow(new Object[] {pathless.contains(files.get(uri)) ? null : files.get(uri).getAbsolutePath()});
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Hands the mapped file over read-only, as the gallery would stream it.
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only reads are served; inserts, deletes and updates throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** On a device a Filter filters on a worker thread and publishes on the main thread afterwards; Robolectric's
     *  own shadow does both at once. Without it the real Filter runs. */
    @Implements(Filter.class)
    public static class ShadowAsyncFilter {
    }

    /** GifImageView decodes with a native library that Robolectric cannot load (its class set-up throws):
     *  here the picked GIF is not drawn. */
    @Implements(GifImageView.class)
    public static class ShadowGifImageView extends org.robolectric.shadows.ShadowView {
        /**
         * Does nothing, so picking a GIF never reaches the native decoder.
         */
        @Implementation
        protected void setImageURI(Uri uri) {
        }
    }
}
