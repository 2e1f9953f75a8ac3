/*
 * Builds a second cached Retrofit the same way as ApiClient, with the same certificate pin, but
 * adds an HttpLoggingInterceptor to the OkHttpClient and registers no RxJava call adapter. Its
 * static field is separate from ApiClient's, so the two instances never share a base URL or a
 * client.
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
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClientTest {

    /**
     * Set on the first getClient call and returned unchanged afterwards, whatever context or
     * baseUrl later callers pass.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context  context, String baseUrl) throws FileNotFoundException {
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

        String pinCertificate = CertificatePinner.pin(cert);
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(Urls.pinnedHost(context), pinCertificate)
                .build();

        // Added with addInterceptor, so it sees each call once as an application interceptor
        // rather than once per network hop.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        OkHttpClient okClient = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        // Without RxJava2CallAdapterFactory, methods returning Observable, such as settingDP,
        // cannot get a call adapter from this instance; Call return types still work.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }

}
