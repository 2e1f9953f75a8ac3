/*
 * Builds the app-wide Retrofit instance: a certificate read from raw resources becomes an OkHttp
 * pin for the host from Urls, that pin goes into an OkHttpClient, and the client backs a Retrofit
 * cached in a static field. Only the first getClient call builds the Retrofit; later calls rebuild
 * the pinner and client but return the cached instance, so their baseUrl is ignored.
 */
package elnobex.statusvideos.statusdownloader.retrofit;

import android.content.Context;

import elnobex.statusvideos.statusdownloader.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Shared by every caller; once set it is never replaced or cleared.
     */
    private static Retrofit retrofit = null;

    /**
     * Builds a client that accepts only the certificate bundled as R.raw.myc for the host from
     * Urls.pinnedHost. All three timeouts are one minute.
     */
    public static Retrofit getClient(Context context, String baseUrl) throws FileNotFoundException {
        InputStream myCert = null;
        Certificate cert = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            myCert = context.getResources().openRawResource(R.raw.myc);

            cert = cf.generateCertificate(myCert);

        } catch (CertificateException e) {
        } finally {
            try {
                myCert.close();
            } catch (IOException e) {
            }
        }

        // CertificatePinner.pin yields a sha256 hash of the certificate's public key, so the pin
        // keeps matching while the server keeps that key.
        String pinCertificate = CertificatePinner.pin(cert);
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(Urls.pinnedHost(context), pinCertificate)
                .build();

        OkHttpClient okClient = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        if (retrofit == null) {
            // Scalars is registered before Gson, so String responses come back as raw body text,
            // while Gson handles other types such as ServerResponse and JsonObject.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
