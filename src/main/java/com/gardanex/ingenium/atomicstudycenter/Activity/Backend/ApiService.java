/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation of this interface
 * at run time. Each method maps to one request whose relative path comes from its @POST or @GET
 * value and is resolved against the base URL of the Retrofit instance that created the service.
 * Almost every endpoint sends form-encoded fields named by its @Field annotations, all of them
 * strings except one boolean, and nested data travels as JSON text that callers build beforehand.
 * The generic type of each Call picks the class the response body is converted into, and many
 * unrelated endpoints share SignUpResponse, SignUpAfterOtpResponse or ClassSubjectResponse.
 * Nothing is sent until the caller runs the returned Call.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Backend;

import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.SuccessResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.AddSectionResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.CourseTitleResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.applycoupon.ApplyCouponResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.couponList.CouponResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.crmquestions.CrmQuestionResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.forgetuser.ForgetUserResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.orderid.OrderIdResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionListResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.razorpaycredentials.RazorPayCredentialResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.tagresponse.TagsResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.verifyotp.VerifyOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.verifyresponse.VerifyResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A method only builds a Call. execute() runs it on the calling thread, while enqueue() runs it in
 * the background and reports through a callback. A Call can run only once, so retrying means
 * calling clone() or calling the method again.
 */
public interface ApiService {

    /**
     * The name sent on the wire comes from the annotation string, not from the Java parameter
     * name. Renaming a parameter changes nothing in the request, but editing the string does.
     */
    @FormUrlEncoded
    @POST("getActivityText")
    Call<SignUpResponse> getActivityText(@Field("language_id") String language_id);

    /**
     * Shares SignUpResponse with getActivityText, getGCPCredentials, getAwsCredentials and
     * getFilters, so all five bodies are parsed into one class and a change to that class affects
     * every one of them.
     */
    @FormUrlEncoded
    @POST("getAdsForClient")
    Call<SignUpResponse> getAdsForClient(@Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("getRecentCourses")
    Call<RecentCourseResponse> getRecentCourses(@Field("client_user_id") String client_user_id);

    /**
     * Sends four positional strings. getAllNoticesOfUser takes the same four in the same order,
     * but getAllNotificationsOfUser puts client_client_id first. Because every argument is a
     * String, swapped arguments still compile and their values go out under the wrong field names.
     */
    @FormUrlEncoded
    @POST("getRecentData")
    Call<SignUpAfterOtpResponse> getRecentData(@Field("client_user_id") String client_user_id,
                                               @Field("client_client_id") String client_client_id,
                                               @Field("is_admin") String is_admin,
                                               @Field("token") String token);

    @POST("getGCPCredentials")
    Call<SignUpResponse> getGCPCredentials();

    @POST("getAllVideos")
    Call<ClassSubjectResponse> getAllVideos();

    /**
     * The caller serializes the whole video list into one string. Form encoding percent-escapes it
     * inside the request body, so its size does not lengthen the URL.
     */
    @FormUrlEncoded
    @POST("addVideoDetails")
    Call<SignUpAfterOtpResponse> addVideoDetails(@Field("all_videos_json") String all_videos_json);

    /**
     * Field order is client_client_id then client_user_id, the reverse of getRecentData and
     * getAllNoticesOfUser.
     */
    @FormUrlEncoded
    @POST("getAllNotificationsOfUser")
    Call<ClassSubjectResponse> getAllNotificationsOfUser(@Field("client_client_id") String client_client_id,
                                                         @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getAllNoticesOfUser")
    Call<ClassSubjectResponse> getAllNoticesOfUser(@Field("client_user_id") String client_user_id,
                                                   @Field("client_client_id") String client_client_id,
                                                   @Field("is_admin") String is_admin,
                                                   @Field("token") String token);

    /**
     * The coaching identifier is named client_id here but client_client_id in other calls. Each
     * endpoint's name is fixed by its annotation and must stay as written.
     */
    @FormUrlEncoded
    @POST("getCourseDetails")
    Call<CourseDetailResponse> getCourseDetails(@Field("course_id") String course_id,
                                                @Field("client_id") String client_id);

    /**
     * The coupon code typed by the user is form-encoded, so characters such as &, = or spaces are
     * escaped rather than splitting the body.
     */
    @FormUrlEncoded
    @POST("checkCouponCode")
    Call<ApplyCouponResponse> checkCouponCode(@Field("client_id") String client_id,
                                              @Field("course_id") String course_id,
                                              @Field("code") String code,
                                              @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("createRazorpayCourseOrder")
    Call<OrderIdResponse> createRazorpayCourseOrder(@Field("course_id") String course_id,
                                                    @Field("client_user_id") String client_user_id,
                                                    @Field("coupon_id") String coupon_id,
                                                    @Field("amount") String amount);

    /**
     * The mode string is also sent under the same field name by getTestStatusForStudent.
     */
    @FormUrlEncoded
    @POST("getRazorPayCredentials")
    Call<RazorPayCredentialResponse> getRazorPayCredentials(@Field("production_or_development") String production_or_development);

    /**
     * Two order ids travel together: the Razorpay order id first and the course order id second.
     */
    @FormUrlEncoded
    @POST("fetchOrderByIDForCourse")
    Call<SignUpAfterOtpResponse> fetchOrderByIDForCourse(@Field("razorpay_order_id") String razorpay_order_id,
                                                         @Field("course_order_id") String course_order_id);

    /**
     * Returns SuccessResponse, as do the other course-editing calls below, except
     * addSectionToCourse, addCourseTagsAndPreRequisites and addCourse, which have their own
     * response types.
     */
    @FormUrlEncoded
    @POST("subscribeStudentToCourse")
    Call<SuccessResponse> subscribeStudentToCourse(@Field("course_id") String course_id,
                                                   @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getSectionContent")
    Call<ContentResponse> getSectionContent(@Field("section_id") String section_id);

    /**
     * Sends six strings, three of which are caller-built JSON. flag sits between attachment_json
     * and client_user_id, so the positional order must be matched exactly.
     */
    @FormUrlEncoded
    @POST("addSectionContent")
    Call<SuccessResponse> addSectionContent(@Field("section_id") String section_id,
                                            @Field("assignment_json") String assignment_json,
                                            @Field("attachment_json") String attachment_json,
                                            @Field("flag") String flag,
                                            @Field("client_user_id") String client_user_id,
                                            @Field("video_list_json") String video_list_json);

    @POST("getAwsCredentials")
    Call<SignUpResponse> getAwsCredentials();

    @POST("getTimeStamp")
    Call<SignUpAfterOtpResponse> getTimeStamp();

    /**
     * categories_ids is sent as a single string in whatever format the caller produces.
     */
    @FormUrlEncoded
    @POST("addAdmin")
    Call<SignUpAfterOtpResponse> addAdmin(@Field("client_client_id") String client_client_id,
                                          @Field("name") String name,
                                          @Field("mobile") String mobile,
                                          @Field("categories_ids") String categories_ids);

    @FormUrlEncoded
    @POST("getCouponsOfCoaching")
    Call<CouponResponse> getCouponsOfCoaching(@Field("client_client_id") String client_client_id);

    @FormUrlEncoded
    @POST("getCouponsOfCourse")
    Call<CouponResponse> getCouponsOfCourse(@Field("client_client_id") String client_client_id,
                                            @Field("course_id") String course_id);

    /**
     * Returns AddSectionResponse rather than SuccessResponse, so the response has its own class
     * for this call.
     */
    @FormUrlEncoded
    @POST("addSectionToCourse")
    Call<AddSectionResponse> addSectionToCourse(@Field("course_id") String course_id,
                                                @Field("section_name") String section_name,
                                                @Field("section_description") String section_description,
                                                @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("deleteCourse")
    Call<SuccessResponse> deleteCourse(@Field("course_id") String course_id);

    /**
     * The only non-String field. Retrofit turns the boolean into the text "true" or "false" before
     * form encoding.
     */
    @FormUrlEncoded
    @POST("assignCourse")
    Call<SuccessResponse> assignCourse(@Field("course_id") String course_id,
                                       @Field("client_user_id") String client_user_id,
                                       @Field("is_public") boolean is_public,
                                       @Field("batch_ids_json") String batch_ids_json);

    @FormUrlEncoded
    @POST("completeCourse")
    Call<SuccessResponse> completeCourse(@Field("course_id") String course_id);

    /**
     * Both prices are caller-formatted text. Nothing in this layer parses or compares them.
     */
    @FormUrlEncoded
    @POST("addCourseFee")
    Call<SuccessResponse> addCourseFee(@Field("course_id") String course_id,
                                       @Field("price") String price,
                                       @Field("discounted_price") String discounted_price);

    /**
     * valid_till and no_of_coupon are plain text, so their date and number formats are whatever
     * the caller supplies.
     */
    @FormUrlEncoded
    @POST("addCoupon")
    Call<SuccessResponse> addCoupon(@Field("code") String code,
                                    @Field("discount_amount") String discount_amount,
                                    @Field("valid_till") String valid_till,
                                    @Field("no_of_coupon") String no_of_coupon,
                                    @Field("client_user_id") String client_user_id);

    /**
     * All five values go out in one request, so a caller changing only the picture still passes
     * the name, description and video URL.
     */
    @FormUrlEncoded
    @POST("changeCourseDisplayPicture")
    Call<SuccessResponse> changeCourseDisplayPicture(@Field("course_id") String course_id,
                                                     @Field("course_name") String course_name,
                                                     @Field("description") String description,
                                                     @Field("img_url") String img_url,
                                                     @Field("video_url") String video_url);

    /**
     * Tags to add and tags to remove travel as two separate JSON strings in one request.
     */
    @FormUrlEncoded
    @POST("addCourseTagsAndPreRequisites")
    Call<TagsResponse> addCourseTagsAndPreRequisites(@Field("course_id") String course_id,
                                                     @Field("tag_list_json") String tag_list_json,
                                                     @Field("delete_tags_json") String delete_tags_json,
                                                     @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("addCourse")
    Call<CourseTitleResponse> addCourse(@Field("course_title") String course_title,
                                        @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getCoursesOfCoaching")
    Call<TeacherCourseListResponse> getCoursesOfCoaching(@Field("client_id") String client_id);

    /**
     * This and the next three calls take an id followed by a value. Folder calls name the id
     * folder_id and file calls name it file_id.
     */
    @FormUrlEncoded
    @POST("changeFolderStatus")
    Call<SignUpAfterOtpResponse> changeFolderStatus(@Field("folder_id") String folder_id,
                                                    @Field("status") String status);

    @FormUrlEncoded
    @POST("changeFileStatus")
    Call<SignUpAfterOtpResponse> changeFileStatus(@Field("file_id") String file_id,
                                                  @Field("status") String status);

    @FormUrlEncoded
    @POST("changeFolderName")
    Call<SignUpAfterOtpResponse> changeFolderName(@Field("folder_id") String folder_id,
                                                  @Field("name") String name);

    @FormUrlEncoded
    @POST("changeFileName")
    Call<SignUpAfterOtpResponse> changeFileName(@Field("file_id") String file_id, @Field("name") String name);

    /**
     * A null parent_folder_id is dropped from the body rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("addFolder")
    Call<SignUpAfterOtpResponse> addFolder(@Field("client_user_id") String client_user_id,
                                           @Field("parent_folder_id") String parent_folder_id,
                                           @Field("folder_name") String folder_name);

    /**
     * The file link is plain text. Form encoding escapes its ? and & so they stay inside the
     * file_link value.
     */
    @FormUrlEncoded
    @POST("addFile")
    Call<SignUpAfterOtpResponse> addFile(@Field("client_user_id") String client_user_id,
                                         @Field("folder_id") String folder_id,
                                         @Field("file_name") String file_name,
                                         @Field("file_link") String file_link,
                                         @Field("file_type") String file_type);

    /**
     * Order is client_id, client_user_id, token. getFoldersAndFilesForStudent takes client_user_id
     * before client_id.
     */
    @FormUrlEncoded
    @POST("getPrimaryFoldersAndFiles")
    Call<SignUpAfterOtpResponse> getPrimaryFoldersAndFiles(@Field("client_id") String client_id,
                                                           @Field("client_user_id") String client_user_id,
                                                           @Field("token") String token);

    @FormUrlEncoded
    @POST("getFoldersAndFilesForStudent")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesForStudent(@Field("client_user_id") String client_user_id,
                                                              @Field("client_id") String client_id,
                                                              @Field("token") String token);

    @FormUrlEncoded
    @POST("getFoldersAndFilesOfFolder")
    Call<SignUpAfterOtpResponse> getFoldersAndFilesOfFolder(@Field("folder_id") String folder_id,
                                                            @Field("client_id") String client_id,
                                                            @Field("token") String token);

    /**
     * Batches to select and batches to unselect are sent together as two JSON strings, so one call
     * carries both changes. addFileToBatch mirrors this for a file.
     */
    @FormUrlEncoded
    @POST("addFolderToBatch")
    Call<ClassSubjectResponse> addFolderToBatch(@Field("folder_id") String folder_id,
                                                @Field("selected_batches_json") String selected_batches_json,
                                                @Field("unselected_batches_json") String unselected_batches_json);

    @FormUrlEncoded
    @POST("addFileToBatch")
    Call<ClassSubjectResponse> addFileToBatch(@Field("file_id") String file_id,
                                              @Field("selected_batches_json") String selected_batches_json,
                                              @Field("unselected_batches_json") String unselected_batches_json);

    @FormUrlEncoded
    @POST("getBatchInformationOfUser")
    Call<SignUpAfterOtpResponse> getBatchInformationOfUser(@Field("client_client_id") String client_client_id,
                                                           @Field("client_user_id") String client_user_id,
                                                           @Field("token") String token);

    /**
     * Added and removed batches travel as two JSON strings for one user in a single request.
     */
    @FormUrlEncoded
    @POST("changeBatchOfUser")
    Call<ClassSubjectResponse> changeBatchOfUser(@Field("client_user_id") String client_user_id,
                                                 @Field("added_json") String added_json,
                                                 @Field("removed_json") String removed_json);

    /**
     * Takes eleven positional strings. user_id (eighth) and user_user_id (eleventh) are separate
     * fields, and all parameters share one type, so the compiler cannot catch misordered
     * arguments.
     */
    @FormUrlEncoded
    @POST("editProfileByAdmin")
    Call<SignUpAfterOtpResponse> editProfileByAdmin(@Field("first_name") String first_name,
                                                    @Field("last_name") String last_name,
                                                    @Field("mobile_number") String mobile_number,
                                                    @Field("email_id") String email_id,
                                                    @Field("address") String address,
                                                    @Field("birthdate") String birthdate,
                                                    @Field("gender") String gender,
                                                    @Field("user_id") String user_id,
                                                    @Field("parent_mobile_number") String parent_mobile_number,
                                                    @Field("parent_name") String parent_name,
                                                    @Field("user_user_id") String user_user_id);

    @FormUrlEncoded
    @POST("editUserWhitelistData")
    Call<SignUpAfterOtpResponse> editUserWhitelistData(@Field("white_list_id") String white_list_id,
                                                       @Field("client_client_id") String client_client_id,
                                                       @Field("first_name") String first_name,
                                                       @Field("mobile_number") String mobile_number,
                                                       @Field("parent_mobile_number") String parent_mobile_number);

    @FormUrlEncoded
    @POST("editProfilePicture")
    Call<ClassSubjectResponse> editProfilePicture(@Field("user_id") String user_id, @Field("url") String url);

    @POST("getAllClassesWithSubjects")
    Call<ClassSubjectResponse> getAllClassesWithSubjects();

    /**
     * Takes eight strings: two JSON arrays, a class_subject_id and an end date as caller-formatted
     * text.
     */
    @FormUrlEncoded
    @POST("createBatch")
    Call<ClassSubjectResponse> createBatch(@Field("batch_name") String batch_name,
                                           @Field("batch_description") String batch_description,
                                           @Field("client_client_id") String client_client_id,
                                           @Field("client_user_id") String client_user_id,
                                           @Field("class_array_json") String class_array_json,
                                           @Field("subject_array_json") String subject_array_json,
                                           @Field("batch_session_end_date") String batch_session_end_date,
                                           @Field("class_subject_id") String class_subject_id);

    @FormUrlEncoded
    @POST("getAllBatchesOfCoaching")
    Call<ClassSubjectResponse> getAllBatchesOfCoaching(@Field("client_client_id") String client_client_id);

    /**
     * Takes the same client_client_id as getAllBatchesOfCoaching plus is_admin and client_user_id.
     */
    @FormUrlEncoded
    @POST("getAllBatchesOfTeacherAdmin")
    Call<ClassSubjectResponse> getAllBatchesOfTeacherAdmin(@Field("client_client_id") String client_client_id,
                                                           @Field("is_admin") String is_admin,
                                                           @Field("client_user_id") String client_user_id);

    /**
     * Takes seven strings. id_array and sub_list_string carry lists in a format chosen by the
     * caller.
     */
    @FormUrlEncoded
    @POST("addOfflineTest")
    Call<SignUpAfterOtpResponse> addOfflineTest(@Field("description") String description,
                                                @Field("test_date") String test_date,
                                                @Field("assignment_name") String assignment_name,
                                                @Field("total_marks") String total_marks,
                                                @Field("id_array") String id_array,
                                                @Field("client_user_id") String client_user_id,
                                                @Field("sub_list_string") String sub_list_string);

    /**
     * Uses the same nine fields in the same order as addMultipleUsersInWhitelist, so the two
     * differ only in path and switching between them needs only a change of method name.
     */
    @FormUrlEncoded
    @POST("addMultipleUsersFromCRM")
    Call<SignUpAfterOtpResponse> addMultipleUsersFromCRM(@Field("client_user_id") String client_user_id,
                                                         @Field("array_plan_json") String array_plan_json,
                                                         @Field("plan_type") String plan_type,
                                                         @Field("client_client_id") String client_client_id,
                                                         @Field("user_details_json") String user_details_json,
                                                         @Field("class_id") String class_id,
                                                         @Field("subject_array") String subject_array,
                                                         @Field("roles_json") String roles_json,
                                                         @Field("batches_json") String batches_json);

    @FormUrlEncoded
    @POST("addMultipleUsersInWhitelist")
    Call<SignUpAfterOtpResponse> addMultipleUsersInWhitelist(@Field("client_user_id") String client_user_id,
                                                             @Field("array_plan_json") String array_plan_json,
                                                             @Field("plan_type") String plan_type,
                                                             @Field("client_client_id") String client_client_id,
                                                             @Field("user_details_json") String user_details_json,
                                                             @Field("class_id") String class_id,
                                                             @Field("subject_array") String subject_array,
                                                             @Field("roles_json") String roles_json,
                                                             @Field("batches_json") String batches_json);

    /**
     * Sends four of the nine fields of the two calls above, with client_client_id first.
     */
    @FormUrlEncoded
    @POST("addMultipleTeacherOrAdminInWhitelist")
    Call<SignUpAfterOtpResponse> addMultipleTeacherOrAdminInWhitelist(@Field("client_client_id") String client_client_id,
                                                                      @Field("user_details_json") String user_details_json,
                                                                      @Field("roles_json") String roles_json,
                                                                      @Field("batches_json") String batches_json);

    /**
     * Returns SignUpAfterOtpResponse, while the other notice and notification senders below return
     * ClassSubjectResponse.
     */
    @FormUrlEncoded
    @POST("sendNoticeToBatch")
    Call<SignUpAfterOtpResponse> sendNoticeToBatch(@Field("notice_message") String notice_message,
                                                   @Field("id_array") String id_array,
                                                   @Field("client_user_id") String client_user_id,
                                                   @Field("client_client_id") String client_client_id,
                                                   @Field("type") String type);

    /**
     * Takes seven strings. id_array and batch_array_json are separate list fields.
     */
    @FormUrlEncoded
    @POST("sendNotificationForBatch")
    Call<ClassSubjectResponse> sendNotificationForBatch(@Field("notice_message") String notice_message,
                                                        @Field("title") String title,
                                                        @Field("type") String type,
                                                        @Field("id_array") String id_array,
                                                        @Field("batch_array_json") String batch_array_json,
                                                        @Field("client_client_id") String client_client_id,
                                                        @Field("client_user_id") String client_user_id);

    /**
     * Recipient ids go in id_array_json, while sendNoticeMessageToParents uses id_array for the
     * same role. The wire names differ and are not interchangeable.
     */
    @FormUrlEncoded
    @POST("sendNoticeMessageToStudents")
    Call<ClassSubjectResponse> sendNoticeMessageToStudents(@Field("notice_message") String notice_message,
                                                           @Field("id_array_json") String id_array_json,
                                                           @Field("client_client_id") String client_client_id,
                                                           @Field("app_name") String app_name);

    @FormUrlEncoded
    @POST("getParentsOfBatches")
    Call<ClassSubjectResponse> getParentsOfBatches(@Field("id_array") String id_array);

    @FormUrlEncoded
    @POST("sendNoticeMessageToParents")
    Call<ClassSubjectResponse> sendNoticeMessageToParents(@Field("notice_message") String notice_message,
                                                          @Field("id_array") String id_array,
                                                          @Field("client_client_id") String client_client_id,
                                                          @Field("app_name") String app_name);

    @FormUrlEncoded
    @POST("getSubjectsOfClass")
    Call<ClassSubjectResponse> getSubjectsOfClass(@Field("class_id") String class_id);

    /**
     * The two filters are sent as free strings between the client id and the token.
     */
    @FormUrlEncoded
    @POST("getCRMUsersUsingFilter")
    Call<ClassSubjectResponse> getCRMUsersUsingFilter(@Field("client_client_id") String client_client_id,
                                                      @Field("filter_one") String filter_one,
                                                      @Field("filter_two") String filter_two,
                                                      @Field("token") String token);

    @FormUrlEncoded
    @POST("getPublicTestAnalysisUsingFilter")
    Call<ClassSubjectResponse> getPublicTestAnalysisUsingFilter(@Field("client_client_id") String client_client_id);

    @FormUrlEncoded
    @POST("getFeeDataForBatch")
    Call<ClassSubjectResponse> getFeeDataForBatch(@Field("batch_id") String batch_id);

    @FormUrlEncoded
    @POST("getFilters")
    Call<SignUpResponse> getFilters(@Field("client_id") String client_id);

    /**
     * The two filter ids, class_id and subject_id, sit on either side of client_user_id in the
     * argument list.
     */
    @FormUrlEncoded
    @POST("getFeeDataForBatchesUsingFilter")
    Call<ClassSubjectResponse> getFeeDataForBatchesUsingFilter(@Field("class_id") String class_id,
                                                               @Field("client_user_id") String client_user_id,
                                                               @Field("subject_id") String subject_id);

    @FormUrlEncoded
    @POST("getFeeNotificationsForCoaching")
    Call<ClassSubjectResponse> getFeeNotificationsForCoaching(@Field("client_id") String client_id);

    @POST("getLanguages")
    Call<ClassSubjectResponse> getLanguages();

    @FormUrlEncoded
    @POST("deleteUser")
    Call<ClassSubjectResponse> deleteUser(@Field("user_id") String user_id);

    /**
     * The path is sent exactly as written, capital E included, like the method name.
     */
    @FormUrlEncoded
    @POST("EditBatch")
    Call<ClassSubjectResponse> EditBatch(@Field("client_batch_id") String client_batch_id,
                                         @Field("batch_name") String batch_name);

    /**
     * The question count is text, not an int.
     */
    @FormUrlEncoded
    @POST("getQuestionsForChapters")
    Call<ClassSubjectResponse> getQuestionsForChapters(@Field("chap_array") String chap_array,
                                                       @Field("no_of_que") String no_of_que);

    @FormUrlEncoded
    @POST("getCRMQuestion")
    Call<CrmQuestionResponse> getCRMQuestion(@Field("client_user_id") String client_user_id);

    /**
     * With Call<Void>, the response body is discarded and body() is null. Only the status and
     * headers reach the caller.
     */
    @FormUrlEncoded
    @POST("addCRMQuestionResponse")
    Call<Void> addCRMQuestionResponse(@Field("json") String json,
                                      @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getDemoTestEndTime")
    Call<SignUpAfterOtpResponse> getDemoTestEndTime(@Field("test_id") String test_id,
                                                    @Field("client_user_id") String client_user_id);

    /**
     * Uses the same three fields in the same order as updateTestStatus, under a different path.
     */
    @FormUrlEncoded
    @POST("submitTest")
    Call<SignUpAfterOtpResponse> submitTest(@Field("client_user_id") String client_user_id,
                                            @Field("test_id") String test_id,
                                            @Field("status") String status);

    @FormUrlEncoded
    @POST("getTestAvailability")
    Call<SignUpAfterOtpResponse> getTestAvailability(@Field("test_id") String test_id);

    /**
     * The wire names are camelCase here, unlike the snake_case used by nearly every other field.
     */
    @FormUrlEncoded
    @POST("getSavedOrSentList")
    Call<ClassSubjectResponse> getSavedOrSentList(@Field("draftOrSent") String draftOrSent,
                                                  @Field("attachmentOrHomework") String attachmentOrHomework,
                                                  @Field("token") String token);

    @FormUrlEncoded
    @POST("getTestQuestionList")
    Call<QuestionListResponse> getTestQuestionList(@Field("test_id") String test_id,
                                                   @Field("client_user_id") String client_user_id,
                                                   @Field("language") String language);

    @FormUrlEncoded
    @POST("studentTestActivity")
    Call<SignUpAfterOtpResponse> studentTestActivity(@Field("client_user_id") String client_user_id,
                                                     @Field("test_id") String test_id,
                                                     @Field("reports_json") String reports_json);

    @FormUrlEncoded
    @POST("updateTestStatus")
    Call<SignUpAfterOtpResponse> updateTestStatus(@Field("client_user_id") String client_user_id,
                                                  @Field("test_id") String test_id,
                                                  @Field("status") String status);

    /**
     * Shares its fields (mobile, client_id) and its response type with resendOtp.
     */
    @FormUrlEncoded
    @POST("loginWithNumber")
    Call<LoginNumberResponse> loginWithNumber(@Field("mobile") String mobile,
                                              @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("forgotUserName")
    Call<ForgetUserResponse> forgotUserName(@Field("mobile") String mobile,
                                            @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("resendOtp")
    Call<LoginNumberResponse> resendOtp(@Field("mobile") String mobile, @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("verifyOtpWithNumber")
    Call<VerifyOtpResponse> verifyOtpWithNumber(@Field("mobile") String mobile,
                                                @Field("client_id") String client_id,
                                                @Field("otp") String otp);

    /**
     * Identifies the user by user_id and sends no client_id, unlike verifyOtpWithNumber.
     */
    @FormUrlEncoded
    @POST("verifyOTPOld")
    Call<VerifyResponse> verifyOTPOld(@Field("mobile") String mobile,
                                      @Field("otp") String otp,
                                      @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("addVideoStatus")
    Call<SignUpAfterOtpResponse> addVideoStatus(@Field("video_id_database") String video_id_database,
                                                @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getVideoAnalysis")
    Call<ClassSubjectResponse> getVideoAnalysis(@Field("video_id_database") String video_id_database,
                                                @Field("token") String token);

    @FormUrlEncoded
    @POST("getTestAnalysis")
    Call<ClassSubjectResponse> getTestAnalysis(@Field("test_id") String test_id,
                                               @Field("token") String token);

    @FormUrlEncoded
    @POST("deleteVideo")
    Call<SignUpAfterOtpResponse> deleteVideo(@Field("video_id_database") String video_id_database);

    /**
     * Takes five strings, ending with the same production_or_development field used by
     * getRazorPayCredentials.
     */
    @FormUrlEncoded
    @POST("getTestStatusForStudent")
    Call<SignUpAfterOtpResponse> getTestStatusForStudent(@Field("test_id") String test_id,
                                                         @Field("client_user_id") String client_user_id,
                                                         @Field("flag") String flag,
                                                         @Field("extra") String extra,
                                                         @Field("production_or_development") String production_or_development);

    /**
     * A raw Map means the body is converted without a model class. Callers read untyped keys and
     * cast the values themselves.
     */
    @FormUrlEncoded
    @POST("deleteQuestionFromTest")
    Call<Map> deleteQuestionFromTest(@Field("question_id") String question_id,
                                     @Field("test_id") String test_id);

    /**
     * addTestFromHomeWorkCreator2 shares the first six fields in the same order. It then sends
     * test_id and test_name instead of language.
     */
    @FormUrlEncoded
    @POST("addTestFromHomeWorkCreator")
    Call<Map> addTestFromHomeWorkCreator(@Field("chap_array") String chap_array,
                                         @Field("client_user_id") String client_user_id,
                                         @Field("flag") String flag,
                                         @Field("ques_id") String ques_id,
                                         @Field("class_subject_id_list") String class_subject_id_list,
                                         @Field("client_id") String client_id,
                                         @Field("language") String language);

    @FormUrlEncoded
    @POST("addTestFromHomeWorkCreator2")
    Call<Map> addTestFromHomeWorkCreator2(@Field("chap_array") String chap_array,
                                          @Field("client_user_id") String client_user_id,
                                          @Field("flag") String flag,
                                          @Field("ques_id") String ques_id,
                                          @Field("class_subject_id_list") String class_subject_id_list,
                                          @Field("client_id") String client_id,
                                          @Field("test_id") String test_id,
                                          @Field("test_name") String test_name);

    @FormUrlEncoded
    @POST("addQuestionReport")
    Call<SuccessResponse> addQuestionReport(@Field("json") String json,
                                            @Field("question_id") String question_id,
                                            @Field("client_user_id") String client_user_id);

    /**
     * The password is sent as a form field in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("loginWithPassword")
    Call<SignUpAfterOtpResponse> loginWithPassword(@Field("user_id") String user_id,
                                                   @Field("password") String password,
                                                   @Field("client_id") String client_id);

    /**
     * Uses the same three fields in the same order as loginWithPassword.
     */
    @FormUrlEncoded
    @POST("setNewPassword")
    Call<SignUpAfterOtpResponse> setNewPassword(@Field("user_id") String user_id,
                                                @Field("password") String password,
                                                @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("forgotPassword")
    Call<SignUpAfterOtpResponse> forgotPassword(@Field("user_id") String user_id,
                                                @Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("getInquiryForm")
    Call<ClassSubjectResponse> getInquiryForm(@Field("client_user_id") String client_user_id);

    /**
     * The form answers are caller-built JSON in the json field, the same pattern as
     * addCRMQuestionResponse and addQuestionReport.
     */
    @FormUrlEncoded
    @POST("addInquiryFormResponse")
    Call<ClassSubjectResponse> addInquiryFormResponse(@Field("json") String json,
                                                      @Field("client_user_id") String client_user_id);

    @FormUrlEncoded
    @POST("getChaptersOfClassSubject")
    Call<ClassSubjectResponse> getChaptersOfClassSubject(@Field("class_subject_id") String class_subject_id);

    /**
     * The only GET. Its query values are appended to the URL, and a null one is left out. The
     * relative path resolves against the creating instance's base URL, so it reaches the YouTube
     * Data API videos endpoint only when that instance uses the API's host.
     */
    @GET("youtube/v3/videos")
    Call<ResponseYouTubeDetails> getDetailOfVideo(@Query("key") String key, @Query("part") String part, @Query("id") String id);
}
