/*
 * Declares the HTTP endpoints the app calls as a Retrofit service interface. A Retrofit instance
 * builds the implementation, and each method returns an RxJava Observable that runs the request
 * when subscribed and emits the raw ResponseBody, leaving parsing to callers. Most calls are
 * form-encoded POSTs, three send multipart bodies, and two take their whole target URL at call
 * time. Paths with a leading slash resolve from the host root, while paths without one are
 * appended to the base URL's path, so one base URL serves both styles.
 */
package lorroza.scanner.android.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SDApi {
    /**
     * Each login route's values travel as separate form fields, and Retrofit leaves out any field
     * whose argument is null, so a caller fills only the fields its route needs.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<ResponseBody> login(@Field("client_name") String client_name,
                                   @Field("usertel") String usertel,
                                   @Field("password") String password,
                                   @Field("verifycode") String verifycode,
                                   @Field("keychain") String keychain,
                                   @Field("openid") String openid,
                                   @Field("authcode") String authcode,
                                   @Field("authchannel") String authchannel,
                                   @Field("versionlang") String versionlang,
                                   @Field("accesstoken") String accesstoken,
                                   @Field("token") String token,
                                   @Field("equipment") String equipment,
                                   @Field("oldversion") String oldversion,
                                   @Field("clipboard") String clipboard,
                                   @Field("scene") String scene);

    /**
     * The int is turned into text, so getComments(20) requests /api/common/comments?count=20.
     */
    @GET("/api/common/comments")
    Observable<ResponseBody> getComments(@Query("count") int count);

    /**
     * Takes no arguments, so this is a plain GET to the fixed path.
     */
    @GET("/api/active/open_init")
    Observable<ResponseBody> activeconf();

    /**
     * Slash-prefixed script path, so it resolves from the host root whatever path the base URL
     * has.
     */
    @FormUrlEncoded
    @POST("/userregister.php")
    Observable<ResponseBody> registerUser(@Field("versionlang") String versionlang,
                                     @Field("touristid") String touristid,
                                     @Field("keychain") String keychain,
                                     @Field("usertel") String usertel,
                                     @Field("password") String password,
                                     @Field("verifycode") String verifycode,
                                     @Field("versiontype") String versiontype,
                                     @Field("channel") String channel,
                                     @Field("iosversion") String iosversion);

    /**
     * The sign and salt values are produced by the caller; this interface only carries them next
     * to mobile, scene and token.
     */
    @FormUrlEncoded
    @POST("/api/sms/sendCode")
    Observable<ResponseBody> getLoginVerificationCode(@Field("mobile") String mobile,
                                          @Field("salt") String salt,
                                          @Field("scene") String scene,
                                          @Field("sign") String sign,
                                          @Field("token") String token);

    /**
     * Carries no token field, only the mobile, the code and the scene.
     */
    @FormUrlEncoded
    @POST("/api/sms/checkCode")
    Observable<ResponseBody> checkLogoutCode(@Field("mobile") String mobile,
                                            @Field("code") String code,
                                            @Field("scene") String scene);

    /**
     * Sends the session token together with a separate validate_token field.
     */
    @FormUrlEncoded
    @POST("/api/user/logout")
    Observable<ResponseBody> logout(@Field("mobile") String mobile,
                                            @Field("scene") String scene,
                                            @Field("token") String token,
                                            @Field("validate_token") String validate_token);

    /**
     * No leading slash, so with a base path of /v1/ this posts to /v1/verifycodecheck.php, while
     * slash-prefixed paths such as /userregister.php ignore that base path.
     */
    @FormUrlEncoded
    @POST("verifycodecheck.php")
    Observable<ResponseBody> verifyCodeCheck(@Field("versionlang") String versionlang,
                                             @Field("usertel") String usertel,
                                             @Field("verifycode") String verifycode);

    /**
     * Resets the password with a verify code instead of the old password, and also resolves under
     * the base path.
     */
    @FormUrlEncoded
    @POST("userforgetpwd.php")
    Observable<ResponseBody> userforgetpwd(@Field("versionlang") String versionlang,
                                           @Field("usertel") String usertel,
                                           @Field("password") String password,
                                           @Field("verifycode") String verifycode,
                                           @Field("versiontype") String versiontype);

    /**
     * This method and the next two post the same two fields and differ only in the relative script
     * they reach, one each for registration, login and a forgotten password.
     */
    @FormUrlEncoded
    @POST("sendcode.php")
    Observable<ResponseBody> sendPwdCodeRegirst(@Field("versionlang") String versionlang,
                                             @Field("usertel") String usertel);

    @FormUrlEncoded
    @POST("sendcodelogin.php")
    Observable<ResponseBody> sendcodelogin(@Field("versionlang") String versionlang,
                                           @Field("usertel") String usertel);

    @FormUrlEncoded
    @POST("sendcodeforget.php")
    Observable<ResponseBody> sendPwdCodeForget(@Field("versionlang") String versionlang,
                                             @Field("usertel") String usertel);

    /**
     * The new password goes twice, as newpwd and renewpwd, with the old one; nothing here compares
     * them.
     */
    @FormUrlEncoded
    @POST("userchangepwd.php")
    Observable<ResponseBody> userchangepwd(@Field("versionlang") String versionlang,
                                             @Field("token") String token,
                                             @Field("sessionid") String sessionid,
                                             @Field("oldpwd") String oldpwd,
                                             @Field("newpwd") String newpwd,
                                             @Field("renewpwd") String renewpwd);


    @FormUrlEncoded
    @POST("/estatetransfer.php")
    Observable<ResponseBody> estatetransfer(@Field("versionlang") String versionlang,
                                             @Field("token") String token,
                                             @Field("keychain") String keychain);


    /**
     * This method and for7daysOfShare post the same four fields and differ only in the script
     * under /pay/.
     */
    @FormUrlEncoded
    @POST("/pay/praise_verify.php")
    Observable<ResponseBody> for7daysOfPraise(@Field("versionlang") String versionlang,
                                              @Field("iosversion") String iosversion,
                                              @Field("keychain") String keychain,
                                              @Field("token") String token);

    @FormUrlEncoded
    @POST("/pay/share_verify.php")
    Observable<ResponseBody> for7daysOfShare(@Field("versionlang") String versionlang,
                                              @Field("iosversion") String iosversion,
                                              @Field("keychain") String keychain,
                                              @Field("token") String token);

    /**
     * Multipart upload in which token, template and postdata are named parts and each PartMap
     * entry adds a part named by its key, so the caller builds every part body, file data
     * included, as a RequestBody.
     */
    @POST("/api/ocr/recognition_ocr")
    @Multipart
    Observable<ResponseBody> ocr(@Part("token") RequestBody token,
                                 @Part("template") RequestBody template,
                                 @Part("postdata") RequestBody postData,
                                 @PartMap Map<String, RequestBody> parts);

    /**
     * wxpay and alipay take the same token and productid fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("/api/pay/wx_app_pay")
    Observable<ResponseBody> wxpay(@Field("token") String token,
                                   @Field("productid") String productid);

    @FormUrlEncoded
    @POST("/api/pay/alipay")
    Observable<ResponseBody> alipay(@Field("token") String token,
                                    @Field("productid") String productid);

    @FormUrlEncoded
    @POST("/api/product")
    Observable<ResponseBody> getProductList(@Field("type") String type);

    @FormUrlEncoded
    @POST("/api/active/invite_verify")
    Observable<ResponseBody> inviteVerify(@Field("token") String token,
                                          @Field("invite_token") String invite_token);

    @FormUrlEncoded
    @POST("/api/user/minusOcrTimes")
    Observable<ResponseBody> minusOcrTimes(@Field("token") String token);

    /**
     * Carries touristid in place of a token field, along with the record and power strings.
     */
    @FormUrlEncoded
    @POST("/api/common/operation_record")
    Observable<ResponseBody> pageStatisticsUpload(@Field("touristid") String touristid,
                                                  @Field("record") String record,
                                                  @Field("power") String power);

    @FormUrlEncoded
    @POST("/api/active/addStar")
    Observable<ResponseBody> operateStar(@Field("token") String token, @Field("active_name") String active_name);

    /**
     * Relative path, unlike its slash-prefixed neighbours, so it resolves under the base URL's
     * path; sign and salt travel in the body as in getLoginVerificationCode.
     */
    @FormUrlEncoded
    @POST("api/active/adver")
    Observable<ResponseBody> getAdActive(@Field("type") String type, @Field("token") String token,
                                         @Field("sign") String sign, @Field("salt") String salt);

    /**
     * The date goes as a plain string, so the caller chooses its format.
     */
    @FormUrlEncoded
    @POST("/api/common/active_member_num")
    Observable<ResponseBody> activeMemberNum(@Field("date") String date);

    @FormUrlEncoded
    @POST("/api/err/log_expectation")
    Observable<ResponseBody> uploadErr(@Field("userid") String userid,
                                      @Field("token") String token,
                                      @Field("keychain") String keychain,
                                      @Field("errorlog") String errorlog);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> translate(@Field("token") String token,
                                       @Field("text") String text,
                                       @Field("target") String target,
                                       @Field("source") String source,
                                       @Url String url);

    /**
     * Same whole-URL pattern as translate, but with a multipart body: token and sessionid parts
     * plus one part per map entry.
     */
    @Multipart
    @POST
    Observable<ResponseBody> ocrGoogle(@Part("token") RequestBody token,
                                 @Part("sessionid") RequestBody sessionid,
                                 @PartMap Map<String, RequestBody> parts,
                                 @Url String url);

    /**
     * Sends a storage path string and the OCR result text as form fields; the request carries no
     * file data.
     */
    @FormUrlEncoded
    @POST("/api/cloud_rec/save_app_recs")
    Observable<ResponseBody> uploadForWxMiniShare(@Field("token") String token,
                                                  @Field("oss_path") String oss_path,
                                                  @Field("template") String template,
                                                  @Field("ocr_result") String ocr_result);

    /**
     * Relative GET with four query parameters; Retrofit drops any null query value, so each
     * argument must be set for all four to be sent.
     */
    @GET("access_token")
    Observable<ResponseBody> getWXtoken( @Query("appid") String appid,
                                   @Query("secret") String secret,
                                   @Query("code") String code,
                                   @Query("grant_type") String grant_type);

    /**
     * Each map entry becomes a part named by its key; because the values are plain Strings, the
     * Retrofit instance needs a converter that can turn a String into a RequestBody.
     */
    @Multipart
    @POST("log")
    Observable<ResponseBody> reportPath(@PartMap Map<String, String> parts);

    /**
     * Records an action on a product for the session token.
     */
    @FormUrlEncoded
    @POST("/api/common/logBuyVipModal")
    Observable<ResponseBody> logBuyVipModal(@Field("token") String token,
                                            @Field("action") String action,
                                            @Field("pro_id") String pro_id);

    @FormUrlEncoded
    @POST("/api/message/get_messages")
    Observable<ResponseBody> getMessage(@Field("token") String token);

    /**
     * Posts the message text and addmessage together with the token and versionlang.
     */
    @FormUrlEncoded
    @POST("/api/message/add_message")
    Observable<ResponseBody> messageadd(@Field("versionlang") String versionlang,
                                        @Field("token") String token,
                                        @Field("message") String message,
                                        @Field("addmessage") String addmessage);

    @FormUrlEncoded
    @POST("/api/common/upload_user_habit")
    Observable<ResponseBody> uploadUserHabit(@Field("token") String token,
                                        @Field("param") String param);

    /**
     * versionCode goes as a string, so an int version code has to be turned into text by the
     * caller.
     */
    @FormUrlEncoded
    @POST("/api/common/version")
    Observable<ResponseBody> checkVersion(@Field("userid") String userid,
                                          @Field("token") String token,
                                          @Field("channel") String channel,
                                          @Field("versionCode") String versionCode,
                                          @Field("versionName") String versionName,
                                          @Field("keychain") String keychain,
                                          @Field("versionlang") String versionlang,
                                          @Field("type") String type);

    /**
     * GET with versionlang and keychain as query parameters, each dropped from the URL when null.
     */
    @GET("/api/common/geturl")
    Observable<ResponseBody> getOcrUrl(@Query("versionlang") String versionlang,
                                       @Query("keychain") String keychain);
}
