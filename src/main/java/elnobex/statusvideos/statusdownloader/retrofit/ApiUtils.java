/*
 * Offers static factories that turn a configured Retrofit into an ApiInterface, one factory per
 * client class; the private constructor stops instantiation.
 */
package elnobex.statusvideos.statusdownloader.retrofit;

import android.content.Context;

import java.io.FileNotFoundException;

public class ApiUtils {

    private ApiUtils() {
    }

    /**
     * Returns null instead of throwing when getClient reports FileNotFoundException, so callers
     * must check the result before use; the base URL comes from Urls.apiBaseUrl.
     */
    public static ApiInterface getAPIService(Context context) {
        try {
            return ApiClient.getClient(context, Urls.apiBaseUrl(context)).create(ApiInterface.class);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
    public static ApiInterface getAPIServiceTEST(Context context) {
        try {
            // Uses a fixed address instead of Urls.apiBaseUrl. ApiClientTest keeps its first
            // instance, so whichever base URL reaches it first stays.
            return ApiClientTest.getClient(context, "http://192.168.1.36/").create(ApiInterface.class);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Takes no Context, so this client gets neither a base URL nor a resource from the caller.
     */
    public static ApiInterface getAPIServiceLOC() {
        return ApiClientLoc.getClient().create(ApiInterface.class);
    }

    public static ApiInterface getAPIServiceSpl(Context context) {
        return ApiClientSpl.getClient(context, Urls.apiBaseUrl(context)).create(ApiInterface.class);
    }
}
