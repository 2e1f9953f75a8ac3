package elnobex.statusvideos.statusdownloader.retrofit;

import com.google.gson.JsonObject;

import elnobex.statusvideos.statusdownloader.sdownloader.model.ServerResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /* Status SERVICE */

    @GET("v1/dashboard/dp/setting")
    Observable<String> settingDP();

    @GET("v1/contactUs/adsBanner")
    Call<String> getAds();

    @GET("v1/category/list")
    Call<String> catlist();

    /**
     * encoded = true inserts the value without URL escaping; an int such as 3 gives
     * v1/category/list/general/3 either way.
     */
    @GET("v1/category/list/general/{languageId}")
    Call<String> catlistgeneral(@Path(value = "languageId", encoded = true) int languageId);

    @GET("v1/news/list/{languageId}")
    Call<String> news(@Path(value = "languageId", encoded = true) int languageId);

    @POST("v1/videos/find")
    Call<String> Info(@Body RequestBody params);


    /**
     * The static header goes out with every call of this GET even though the request carries no
     * body.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("v1/upload/catLang")
    Call<String> CateLangList();

    @GET("v1/tag/Upload/{languageId}")
    @Headers("Content-Type: application/json; charset=utf-8")
    Call<String> HashCateLang(@Path(value = "languageId", encoded = true) int languageId);

    @POST("v1/generalInfo/likeByUser")
    Call<String> likeByUser(@Body RequestBody params);

    @POST("v1/generalInfo/commentByUser")
    Call<String> commentByUser(@Body RequestBody params);

    @POST("v1/generalInfo/comment")
    Call<String> commentList(@Body RequestBody params);

    @POST("v1/report/spam")
    Call<String> spam(@Body RequestBody params);

    @POST("v1/generalInfo/myUpload/delete")
    Call<String> deletePost(@Body RequestBody params);

    @GET("v1/journal/news")
    Call<String> getNews();

    @POST("v1/follow/notification")
    Call<String> followPushNotification(@Body RequestBody params);

    @Multipart
    @POST("v2/upload/media")
    Call<ServerResponse> uploadImageData(@Part("regId") RequestBody id,
                                         @Part("actionType") RequestBody actionType,
                                         @Part("language") RequestBody language,
                                         @Part("caption") RequestBody caption,
                                         @Part("text") RequestBody text,
                                         @Part("isApproved") RequestBody isApproved,
                                         @Part("tags") RequestBody tags,
                                         @Part("source") RequestBody source,
                                         @Part MultipartBody.Part image, @Part MultipartBody.Part video);

    /**
     * Unlike the v2 uploadImageData, this v1 upload takes a category and a thumbnail part but no
     * tags, source or isApproved.
     */
    @Multipart
    @POST("v1/upload/media")
    Call<ServerResponse> uploadImage(@Part("regId") RequestBody id,
                                     @Part("actionType") RequestBody actionType,
                                     @Part("category") RequestBody category,
                                     @Part("language") RequestBody language,
                                     @Part("caption") RequestBody caption,
                                     @Part("text") RequestBody text,
                                     @Part MultipartBody.Part requestImgFile,
                                     @Part MultipartBody.Part thumbnail);



    /**
     * Filtering, lookup by id, following and winners all post caller-built bodies and hand back
     * raw strings for the caller to parse.
     */
    @POST("v4/generalInfo/find")
    Call<String> filterInfo(@Body RequestBody params);

    @POST("v2/generalInfo/findById")
    Call<String> findById(@Body RequestBody params);

    @POST("v1/follow/Add")
    Call<String> AddFollow(@Body RequestBody params);

    @POST("v1/winner/add")
    Call<String> NewWinner(@Body RequestBody params);

    @GET("v1/winner/list")
    @Headers("Content-Type: application/json; charset=utf-8")
    Call<String> WinnerList();

    /**
     * Retrofit ignores Java parameter names, so body here behaves the same as params in the other
     * POST methods.
     */
    @POST("v2/generalInfo/find/myUpload")
    Call<String> myUpload(@Body RequestBody body);

    //   Guess Celebrity

    @GET("v1/elnoBex/gc/level/{RegId}")
    Call<String> getGuessCelebList(@Path(value = "RegId", encoded = true) int RegId);

    /**
     * Each game section pairs a GET level/{RegId} list with a POST add/coins call.
     */
    @POST("v1/dpStatus/gc/add/coins")
    Call<String> addCoinsGuessCeleb(@Body RequestBody body);

    //   Find the Difference

    @GET("v1/elnoBex/fd/level/{RegId}")
    Call<String> getFindDiffList(@Path(value = "RegId", encoded = true) int RegId);

    /**
     * The level list and the coin post use different path roots, so RegId 42 reads
     * v1/elnoBex/fd/level/42 but coins post to v1/dpStatus/fd/add/coins.
     */
    @POST("v1/dpStatus/fd/add/coins")
    Call<String> addCoinsFindDiff(@Body RequestBody body);

    //   Find the Hidden Object

    @GET("v1/elnoBex/fo/level/{RegId}")
    Call<String> getFindObjectList(@Path(value = "RegId", encoded = true) int RegId);

    @POST("v1/dpStatus/fo/add/coins")
    Call<String> addCoinsFindObject(@Body RequestBody body);

    //   Join the Parts

    @GET("v1/elnoBex/jParts/level/{RegId}")
    Call<String> getjoinPartsList(@Path(value = "RegId", encoded = true) int RegId);

    @POST("v1/dpStatus/jParts/add/coins")
    Call<String> addCoinsjoinParts(@Body RequestBody body);

    //   Join the Points

    @GET("v1/elnoBex/jPoints/level/{RegId}")
    Call<String> getjoinPointsList(@Path(value = "RegId", encoded = true) int RegId);

    @POST("v1/dpStatus/jPoints/add/coins")
    Call<String> addCoinsjoinPoints(@Body RequestBody body);

    @POST("v1/dpStatus/account/create")
    Call<String> videoSignUp(@Body RequestBody params);

    @POST("v1/dpStatus/contactUs/create")
    Call<String> contactUsFeedBack(@Body RequestBody params);

    /**
     * JsonObject results need GsonConverterFactory, because ScalarsConverterFactory handles only
     * String, primitives and boxed types, so Retrofit passes these on to Gson.
     */
    @POST("v2/process.php")
    Call<JsonObject> process(@Body RequestBody body);

    @GET("v2/reverse.php")
    Call<JsonObject> reverse(@Query("token") String token, @Query("lat") double lat, @Query("lon") double lon);

    @POST("v1/elnoBex/account/profile ")
    Call<String> profile(@Body RequestBody params);

    @POST("v1/account/join/referral")
    Call<String> referral(@Body RequestBody params);

    @POST("v1/account/change/number")
    Call<String> number(@Body RequestBody params);

    @POST("v1/redeem/check/status")
    Call<String> status(@Body RequestBody params);

    @POST("v1/redeem/bank")
    Call<String> bank(@Body RequestBody params);

    @POST("v1/redeem/jolo")
    Call<String> jolo(@Body RequestBody params);

    @POST("v1/offer/complete/bonus")
    Call<String> bonus(@Body RequestBody params);

    @POST("v1/account/find/device")
    Call<String> device(@Body RequestBody params);

    @POST("v1/earnings/rateUs")
    Call<String> rateUs(@Body RequestBody params);

    @POST("v1/earnings/members")
    Call<String> members(@Body RequestBody params);

    @POST("v1/tFactor/send")
    Call<String> send(@Body RequestBody params);

    @POST("v1/tFactor/verify")
    Call<String> verify(@Body RequestBody params);
}
