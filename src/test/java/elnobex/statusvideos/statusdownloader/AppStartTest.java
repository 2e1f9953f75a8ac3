/*
 * Drives the launch path in Robolectric. It builds the splash activity and runs the main looper
 * until that activity starts another one, then checks that the next screen is MainActivitys. It
 * builds MainActivitys from the same intent and waits until a visible RecyclerView holds rows from
 * the stub server. The visible texts of each screen are printed to standard output, and the final
 * screen is drawn into a PNG file; the helpers walk the view tree depth first.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elnobex.statusvideos.statusdownloader.sdownloader.MainActivitys;
import elnobex.statusvideos.statusdownloader.sdownloader.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the README runs it: the launcher (SplashActivity) with the stub server, followed to
 * the screen it opens. Prints each screen's activity and the texts it shows; saves the last as a PNG.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startOpensTheWallWithPostsFromTheServer() throws Exception {
        // setup() runs create, start and resume, so the splash screen begins its startup work
        // right here.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it pulls, since a lambda can only
        // capture effectively final locals. Each poll also removes that intent from the
        // application's queue.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivitys.class.getName(), next[0].getComponent().getClassName());
        // Building from the captured intent gives MainActivitys any extras that the splash screen
        // put on it.
        screen = Robolectric.buildActivity(MainActivitys.class, next[0]).setup().get();
        View decor = screen.getWindow().getDecorView();
        // Waits for rows and not only for the list, because the rows arrive through the server
        // callbacks that the looper runs.
        waitFor(() -> find(decor, RecyclerView.class) != null && find(decor, RecyclerView.class).getChildCount() > 0);
        print(screen);
        save(screen, "target/start.png");
        assertTrue(find(decor, RecyclerView.class).getChildCount() > 0);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // An invisible view is skipped together with its whole subtree, so the texts of hidden
        // children are not printed either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order search that returns the first visible match; a matching group that is hidden
        // is not returned, but its children are still searched.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void save(Activity screen, String path) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so it needs a measured window, because createBitmap
        // throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The parent directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + path);
    }
}
