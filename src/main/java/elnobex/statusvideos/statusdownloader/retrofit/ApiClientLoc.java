package elnobex.statusvideos.statusdownloader.retrofit;

import retrofit2.Retrofit;

/**
 * A client for code without a Context: the splash client on the same server address.
 */
public class ApiClientLoc {

    public static Retrofit getClient() {
        return ApiClientSpl.getClient(null, Urls.apiBaseUrl(null));
    }
}
