/*
 * Declares the POST endpoints the app calls for chat profiles, support tickets and their activity,
 * device registration, settings, conversation and message lists, demo lists, profile photos,
 * points, push tracking and session close. Retrofit turns each method into a Call that sends
 * nothing until the caller runs execute() or enqueue(), and maps the reply body onto the model
 * type in that Call. Most methods take a caller-built map of shared form fields and add their own
 * named fields beside it, so the shared set is assembled once by the caller and each endpoint adds
 * only its specific fields.
 */
package digital.bizapp.showcase.Rest;

import digital.bizapp.showcase.model.AppSettings;
import digital.bizapp.showcase.model.ChatProfileForMessageResponse;
import digital.bizapp.showcase.model.ChatProfileResponse;
import digital.bizapp.showcase.model.CommonResponse;
import digital.bizapp.showcase.model.ConversationListResponse;
import digital.bizapp.showcase.model.DemoListResponse;
import digital.bizapp.showcase.model.Generate;
import digital.bizapp.showcase.model.GenerateTicketSocketResponse;
import digital.bizapp.showcase.model.MessageDataMain;
import digital.bizapp.showcase.model.SaveDeviceInfo;
import digital.bizapp.showcase.model.SupportList;
import digital.bizapp.showcase.model.UpdateGroupID;
import digital.bizapp.showcase.model.UserMessageListResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("getChatProfileInfo")
    Call<ChatProfileResponse> getChatProfileInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * If the map also holds a gid or customer_id key, both copies go into the body, because
     * Retrofit appends form fields rather than replacing them.
     */
    @FormUrlEncoded
    @POST("getChatProfileForMessagePost")
    Call<ChatProfileForMessageResponse> getChatProfileForMessagePost(@FieldMap Map<String, String> fieldMap,
                                                                     @Field("gid") String group_id,
                                                                     @Field("customer_id") String customer_id);

    /**
     * Shares the generateSupport path with generateTicketWithCID; this variant takes its base
     * fields from the map and adds one content id under the key totpic_content_id, spelled exactly
     * as the server reads it.
     */
    @FormUrlEncoded
    @POST("generateSupport")
    Call<Generate> generateTicket(@FieldMap Map<String, String> fieldMap,
                                  @Field("totpic_content_id") String totpic_content_id);


    /**
     * Sends every field by name instead of through a map, including comet_uid and inquiry_id,
     * which the map-based variant does not add itself.
     */
    @FormUrlEncoded
    @POST("generateSupport")
    Call<Generate> generateTicketWithCID(@Field("api_key") String api_key,
                                         @Field("device_uuid") String device_uuid,
                                         @Field("topic_title") String topic_title,
                                         @Field("topic_desc") String topic_desc,
                                         @Field("comet_uid") String comet_uid,
                                         @Field("inquiry_id") String inquiry_id);

    @FormUrlEncoded
    @POST("supportList")
    Call<SupportList> getSupportList(@Field("api_key") String api_key,
                                     @Field("UID") String UID);

    /**
     * Every value, timestamp included, travels as a string, so the caller formats it first; the
     * message text is URL-encoded as part of the form body.
     */
    @FormUrlEncoded
    @POST("supportActivity")
    Call<CommonResponse> supportActivity(@FieldMap Map<String, String> fieldMap,
                                         @Field("guid") String guid,
                                         @Field("message") String message,
                                         @Field("type") String type,
                                         @Field("timestamp") String timestamp,
                                         @Field("sender_id") String sender_id,
                                         @Field("post_id") String post_id);

    @FormUrlEncoded
    @POST("saveGroupInternalID")
    Call<UpdateGroupID> updateGroupInternalID(@Field("api_key") String api_key,
                                              @Field("guid") String guid,
                                              @Field("internal_id") String internal_id);

    @FormUrlEncoded
    @POST("supportLastActivity")
    Call<CommonResponse> updateSupportLast(@Field("api_key") String api_key,
                                           @Field("guid") String guid,
                                           @Field("by_whom") String by_whom,
                                           @Field("last_sent") String last_sent);

    @FormUrlEncoded
    @POST("startChat")
    Call<MessageDataMain> submitNewMessage(@Field("api_key") String api_key,
                                           @Field("topic_title") String topic_title,
                                           @Field("topic_desc") String topic_desc);

    /**
     * Shares saveDeviceInfo with the next method; each variant adds only its own extra field,
     * new_launch here and device_push_id there, to the caller's map.
     */
    @FormUrlEncoded
    @POST("saveDeviceInfo")
    Call<SaveDeviceInfo> saveDeviceInfo(@FieldMap Map<String, String> fieldMap, @Field("new_launch") String new_launch);

    @FormUrlEncoded
    @POST("saveDeviceInfo")
    Call<SaveDeviceInfo> saveDeviceInfoWithToken(@FieldMap Map<String, String> fieldMap,
                                                 @Field("device_push_id") String device_push_id);

    @FormUrlEncoded
    @POST("getAppSettings")
    Call<AppSettings> getAppSettings(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("getConversationList")
    Call<ConversationListResponse> getConversationList(@FieldMap Map<String, String> fieldMap,
                                                       @Field("offset") String offset,
                                                       @Field("gid") String gid,
                                                       @Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("getMessageList")
    Call<UserMessageListResponse> getMessageList(@FieldMap Map<String, String> fieldMap,
                                                 @Header("Authorization") String auth,
                                                 @Field("offset") String offset);

    @FormUrlEncoded
    @POST("getBizAppDemoList")
    Call<DemoListResponse> getBizAppDemoList(@FieldMap Map<String, String> fieldMap);

    @Multipart
    @POST("updateProfilePhoto")
    Call<CommonResponse> updateProfilePhoto(@PartMap Map<String, String> fieldMap,
                                            @Part MultipartBody.Part part);

    @FormUrlEncoded
    @POST("earnPoint")
    Call<CommonResponse> earnPoint(@FieldMap Map<String, String> fieldMap,
                                   @Field("qr_hash") String qr_hash,
                                   @Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("pushReceivedByAndroid")
    Call<CommonResponse> pushReceivedByAndroid(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("pushTapped")
    Call<CommonResponse> pushTapped(@FieldMap Map<String, String> fieldMap);

    /**
     * Posts to createSupportTicket, and names the content id topic_content_id rather than the key
     * used by generateTicket.
     */
    @FormUrlEncoded
    @POST("createSupportTicket")
    Call<GenerateTicketSocketResponse> generateSupportBySocketIO(@FieldMap Map<String, String> fieldMap,
                                                                 @Field("topic_content_id") String topic_content_id);

    @FormUrlEncoded
    @POST("closeSession")
    Call<CommonResponse> closeSession(@FieldMap Map<String, String> fieldMap);
}
