/*
 * Sends the settings request through ApiUtils' service against a stub server started before each
 * test and stopped after it. The request runs on the io scheduler and its observer writes into a
 * two-slot array: slot 0 takes a success reply and slot 1 takes any of the three error callbacks.
 * The test then pumps the main looper until one slot fills or twenty seconds pass. The success
 * reply is decrypted with Crypto and parsed into Settings, and its fields are compared with the
 * settings object in stubs/server/seed.json.
 */
package elnobex.statusvideos.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fstatusnewdp.retrofit.CustomApiObserver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import elnobex.statusvideos.statusdownloader.aes.Crypto;
import elnobex.statusvideos.statusdownloader.model.Settings;
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The settings request as SplashActivity makes it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRequestTest {

    /**
     * A new instance is built for every test, so changes one test makes to the server do not reach
     * the next.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from StubServer.port(), the same value the expected upload-terms link is
        // built from below.
        server = new StubServer(Paths.get("stubs/server")).start(StubServer.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void settingsArriveDecryptedOntoTheModel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Index 0 holds the success reply and index 1 holds an error message; an array is used
        // because the anonymous observer can only capture effectively final locals.
        String[] reply = new String[2];
        ApiUtils.getAPIServiceSpl(context).settingDP()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new CustomApiObserver() {
                    @Override
                    public void onNext(String o) {
                        reply[0] = o;
                    }

                    @Override
                    public void onCommonError(String e) {
                        reply[1] = e;
                    }

                    @Override
                    public void onBadGateway(String e) {
                        reply[1] = e;
                    }

                    @Override
                    public void onBadRequest(String e) {
                        reply[1] = e;
                    }
                });
        // The answer is delivered on the main looper, which Robolectric keeps paused.
        long deadline = System.currentTimeMillis() + 20000;
        // The loop ends on the first callback of either kind, or at the deadline with both slots
        // still null, in which case assertNotNull below fails.
        while (reply[0] == null && reply[1] == null && System.currentTimeMillis() < deadline) {
            // Each pass runs whatever the io thread has posted to the main looper so far, and the
            // sleep gives that thread time to finish the request.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checking the error slot first means a failed request shows its error text as the
        // mismatched value instead of failing only on a null reply.
        assertEquals(null, reply[1]);
        assertNotNull(reply[0]);

        // The body arrives encrypted, so it is decrypted with the application context before Gson
        // maps it onto Settings.
        Settings settings = new Gson().fromJson(Crypto.Decrypt(reply[0], context), Settings.class);
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("settings");
        assertEquals(seed.get("version").getAsInt(), (int) settings.getVersion());
        assertEquals(seed.get("displayAd").getAsInt(), (int) settings.getDisplayAd());
        assertEquals(seed.get("isLanguageSelectable").getAsBoolean(), settings.isLanguageSelectable());
        // isMoved is not read from the seed; the seed's settings are expected to leave it false.
        assertFalse(settings.isMoved());
        assertEquals(seed.getAsJsonArray("languages").size(), settings.getLanguages().size());
        // This holds only while the seed lists a language with locale "en" first.
        assertEquals("en", settings.getLanguages().get(0).getLocale());
        // This field is read from the raw decrypted JSON rather than from Settings, and the
        // expected link points at the stub server's own loopback address and port.
        assertEquals("http://127.0.0.1:" + StubServer.port() + "/media/terms.html",
                JsonParser.parseString(Crypto.Decrypt(reply[0], context)).getAsJsonObject().get("uploadTermsAndCondition").getAsString());
    }
}
