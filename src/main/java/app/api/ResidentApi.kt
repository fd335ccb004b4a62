/*
 * Declares the resident REST endpoints as a Retrofit interface; Retrofit builds the implementation
 * and each call runs when its Single or Completable is subscribed. Endpoints that take
 * Organization-Id and Account-Id as Long headers rely on HeaderInterceptor, which keeps them
 * unless they are "-1". A value of -1 makes the interceptor use the session's ids instead.
 * Endpoints returning ResponseBody leave parsing to the caller. The methods that use @Url or an
 * encoded {action} path let the server's own links be followed under the same base and headers.
 */
package app.api

import app.auth.LoginRequest
import app.auth.LoginResponse
import app.account.ApiResponse
import app.account.PasswordRequest
import app.api.session.Request as SessionRequest
import app.api.session.Response as SessionResponse
import app.appeal.BunchRequests
import app.apartment2.ApartmentInformation
import app.document.model.DocumentPage
import app.feedback.Rate
import app.feedback2.MessageResponse
import app.forms.AppealCreateEdit
import forms.RequestCreateEdit
import app.marketplace.ServiceDetails
import app.meter.response.MetersResponse
import app.model.DeviceRegistrationRequest
import app.model.DeviceRemovingRequest
import app.model2.Payments
import menu.BunchMenu
import app.news.NewsItem
import app.news.NewsMakeReadOrNotRequest
import app.news.NewsMakeReadOrNotResponse
import app.news.NewsPage
import notifications.model.Notification2
import notifications.model.NotificationPage
import notifications.model.PushIdsRequest
import notifications.model.PushNotReadAmountResponse
import notifications.model.PushStatusResponse
import organization.OrganizationInformation
import payments.PaymentsHistoryResponse
import payments.PaymentsHistoryTypeResponse
import app.profile.ProfileResponse
import app.rating.RateAppRequest
import app.rating.RateAppResponse
import app.rating.RateAppUpdatingRequest
import app.receipt.DetailsReceipt
import app.receipt.details.DetailsMiraDex as MiraDexDetails
import app.receipt2.ReceiptDetails
import app.receipt2.ReceiptList
import app.receipt3.BunchMiraDex
import app.realestate.RealEstateAccountDetails
import app.realestate.RealEstateAccountList
import app.settings.NotificationSettingsCategoryResponse
import app.settings.SettingsGetResponse
import app.settings.SettingsItemsData
import app.settings.SettingsValueRequest
import app.update.Version
import app.selratra.ru.selratra.domain.models.form_v2.FormError as ActionResponse
import app.vote2.VoteResult as VoteActionDetails
import app.vote2.ActionRequest
import app.vote2.VotingList
import app.vote2.VoteView as VotingView
import accounts3.CatalogPersonalAccounts
import camera.VideoCameraDetails
import camera.VideoCameraList
import house.HouseInformation
import fileinfo.FileInfo
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.http.Field

/**
 * The paths begin with "/", so Retrofit resolves them against the host root of the base URL. Any
 * path segment in the base URL is dropped.
 */
interface ResidentApi {

    // --- Аутентификация ---

    @POST("/2.0/authentication")
    fun authenticate(@Body body: LoginRequest): Single<LoginResponse>

    /**
     * Uses the app.login request and response types, not the app.auth ones that authenticate uses.
     */
    @POST("/2.0/changePassword")
    fun changePassword(@Body body: app.login.LoginRequest): Single<app.login.LoginResponse>

    /**
     * The token goes in the query string. A Completable finishes on any successful status without
     * reading a body.
     */
    @GET("/2.0/logout")
    fun logout(@Query("token") token: String): Completable

    @POST("/2.0/delete_user")
    fun deleteUser(@Body body: PasswordRequest): Single<ApiResponse>

    // --- Профиль, организация, дом ---

    @GET("/2.0/profile")
    fun getProfile(): Single<ProfileResponse>

    @GET("/2.0/profile/accounts")
    fun getProfileAccounts(): Single<CatalogPersonalAccounts>

    @POST("/2.0/remakeSessionID")
    fun remakeSession(@Body body: SessionRequest): Single<SessionResponse>

    @GET("/2.0/house")
    fun getHouse(): Single<HouseInformation>

    @GET("/2.0/organization")
    fun getOrganization(): Single<OrganizationInformation>

    @GET("/2.0/apartment")
    fun getApartment(): Single<ApartmentInformation>

    @GET("/2.0/accounts")
    fun getAccounts(): Single<RealEstateAccountList>

    /**
     * The id is percent-encoded as a single segment, so a "/" inside it becomes %2F instead of
     * adding a path level.
     */
    @GET("/2.0/accounts/{id}")
    fun getAccount(@Path("id") id: String): Single<RealEstateAccountDetails>

    // --- Заявки / обращения ---

    @GET("/2.0/appeals")
    fun getAppeals(): Single<ResponseBody>

    /**
     * The raw ResponseBody must be read or closed by the subscriber, or the connection is not
     * released.
     */
    @GET("/2.0/appeals/view/{id}")
    fun getAppealView(@Path("id") id: Long): Single<ResponseBody>

    @GET("/2.0/appeals/update/{id}")
    fun getAppealUpdate(@Path("id") id: Long): Single<ResponseBody>

    @POST("/2.0/appeals/update/{id}")
    fun updateAppeal(@Path("id") id: Long, @Body body: AppealCreateEdit): Completable

    @POST("/2.0/appeals/create")
    fun createAppeal(@Body body: AppealCreateEdit): Completable

    /**
     * The map is serialized by the configured converter as a plain object, so the keys have to
     * match what the server expects.
     */
    @POST("/2.0/appeals/delete")
    fun deleteAppeal(@Body body: HashMap<String, Any>): Completable

    @POST("/2.0/appeals/add-message/{id}")
    fun addAppealMessage(@Path("id") id: Long, @Body body: HashMap<String, Any>): Completable

    @GET("/2.0/requests")
    fun getRequests(): Single<BunchRequests>

    /**
     * Passing -1 for either header lets HeaderInterceptor substitute the session value. Any other
     * number is sent unchanged.
     */
    @GET("/2.0/requests/view/{id}")
    fun getRequestView(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path("id") id: Long
    ): Single<ResponseBody>

    @GET("/2.0/requests/edit/{id}")
    fun getRequestForEdit(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path("id") id: Long
    ): Single<ResponseBody>

    @POST("/2.0/requests")
    fun createRequest(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Body body: RequestCreateEdit
    ): Completable

    @POST("/2.0/requests/update/{id}")
    fun updateRequest(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path("id") id: Long,
        @Body body: RequestCreateEdit
    ): Completable

    /**
     * Form-encoded: the body is answer=<message> with the text URL-encoded. It is not a JSON
     * object.
     */
    @FormUrlEncoded
    @POST("/2.0/requests/recall/{request}")
    fun recallRequest(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path("request") id: Long,
        @Field("answer") message: String
    ): Completable

    @POST("/2.0/requests/feedback/{id}")
    fun submitRequestFeedback(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path("id") id: Long,
        @Body body: Rate
    ): Completable

    // --- Счёта, квитанции ---

    @GET("/3.0/receipts/{year}/receipt/{month}")
    fun getReceiptDetails(
        @Path("year") year: Int,
        @Path("month") month: Int
    ): Single<DetailsReceipt>

    /**
     * Shares /3.0/receipts with the next two methods. They differ only in query parameters and in
     * how the reply is decoded.
     */
    @GET("/3.0/receipts")
    fun getReceiptsForMonth(
        @Query("year") year: Int,
        @Query("month") month: Int
    ): Single<ReceiptDetails>

    @GET("/3.0/receipts")
    fun getReceipts(): Single<ReceiptList>

    /**
     * The year is a String. An unparsed value is sent as the query parameter unchanged.
     */
    @GET("/3.0/receipts")
    fun getReceiptsByYear(@Query("year") year: String): Single<ReceiptList>

    // --- Дополнительные услуги ---

    @GET("/2.0/paid-services")
    fun getPaidServices(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long
    ): Single<BunchMiraDex>

    /**
     * The headers work as in getRequestView. The id selects one service from the list that
     * getPaidServices returns.
     */
    @GET("/2.0/paid-services/{id}")
    fun getPaidService(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path("id") id: Long
    ): Single<MiraDexDetails>

    // --- Оплата / платежи ---

    @GET("/2.0/payments")
    fun getPayments(): Single<Payments>

    /** Posts the payment form to the built pay URL; the reply carries the acquiring page. */
    @POST
    fun pay(@Url url: String, @Body body: okhttp3.RequestBody): Single<app.model2.PaymentResult>

    /**
     * Type and page are both path segments. For example, type "t" and page 2 request
     * /2.0/payment-history/t/page/2.
     */
    @GET("/2.0/payment-history/{type}/page/{page}")
    fun getPaymentHistoryPage(
        @Path("type") type: String,
        @Path("page") page: Int
    ): Single<PaymentsHistoryTypeResponse>

    @GET("/2.0/payment-history")
    fun getPaymentHistory(): Single<PaymentsHistoryResponse>

    // --- Голосования ---

    @GET("/2.0/voting/list/{page}/{onPage}")
    fun getVotingList(@Path("page") page: Int, @Path("onPage") onPage: Int): Single<VotingList>

    @GET("/2.0/voting/view/{id}")
    fun getVotingView(@Path("id") id: String): Single<VotingView>

    /** The vote's form at the given /2.0 path (a button's url). */
    @GET
    fun getVoteForm(@Url path: String): Single<app.selratra.ru.selratra.domain.models.form_v2.Form>

    /** Posts the answers as [{name, value}]; the reply is {result, errors}. */
    @POST
    fun sendVote(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Url path: String,
        @Body body: List<vote.VoteParam>
    ): Single<ActionResponse>

    // --- Уведомления / пуши ---

    @GET("/2.0/push-history/pushes/{deviceToken}/page/{page}")
    fun getPushesPage(
        @Path("deviceToken") deviceToken: String,
        @Path("page") page: Int
    ): Single<NotificationPage>

    @GET("/2.0/push-history/pushes/{deviceToken}/from-page/{page}")
    fun getPushesFromPage(
        @Path("deviceToken") deviceToken: String,
        @Path("page") page: Int
    ): Single<NotificationPage>

    /**
     * Retrofit binds each argument to its path name, not its position, so id filling {id} works
     * even though it is declared first.
     */
    @GET("/2.0/push-history/push/{type}/{id}")
    fun getPush(@Path("id") id: String, @Path("type") type: String): Single<Notification2>

    @GET("/2.0/push-history/amount/{deviceToken}")
    fun getPushAmount(@Path("deviceToken") deviceToken: String): Single<PushNotReadAmountResponse>

    /**
     * Sent as a POST because the ids to look up travel in the JSON body.
     */
    @POST("/2.0/push-history/push/status")
    fun getPushStatus(@Body request: PushIdsRequest): Single<PushStatusResponse>

    // --- Настройки ---

    @GET("/2.0/settings")
    fun getSettings(): Single<SettingsGetResponse>

    /**
     * Each list becomes one repeated parameter per element, for example
     * notification_ids=3&notification_ids=7. An empty list sends no parameter of that name.
     */
    @GET("/2.0/settings/notification_settings")
    fun getNotificationSettings(
        @Query("token") token: String,
        @Query("category_id") categoryId: Int,
        @Query("notification_ids") ids: List<Int>,
        @Query("delivery_channels") deliveryChannels: List<Int>
    ): Single<SettingsItemsData>

    @GET("/2.0/settings/notification_settings_categories")
    fun getNotificationCategories(): Single<NotificationSettingsCategoryResponse>

    @POST("/2.0/settings/notification_settings")
    fun updateNotificationSettings(@Body changeRequest: SettingsValueRequest): Completable

    @GET("/2.0/settings/refusal_of_paper_receipts")
    fun getPaperReceiptsRefusal(): Single<SettingsItemsData>

    /**
     * HeaderInterceptor does not handle User-Id, so it is sent exactly as passed. The other two
     * headers follow the -1 rule.
     */
    @POST("/2.0/settings/refusal_of_paper_receipts")
    fun updatePaperReceiptsRefusal(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Header("User-Id") userId: Long,
        @Body changeRequest: SettingsValueRequest
    ): Completable

    // --- Новости ---

    @GET("/2.0/news_list/{page}")
    fun getNewsPage(@Path("page") page: Int): Single<NewsPage>

    /**
     * Only the path differs from getNewsPage. Both replies decode into NewsPage.
     */
    @GET("/2.0/news_list/from-page/{page}")
    fun getNewsFromPage(@Path("page") page: Int): Single<NewsPage>

    @GET("/2.0/news/{id}")
    fun getNews(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path("id") id: Long
    ): Single<NewsItem>

    /**
     * The reply is decoded into NewsMakeReadOrNotResponse. It is not a bare Completable, so the
     * caller can inspect the result.
     */
    @POST("/2.0/news/make_read")
    fun markNewsRead(@Body request: NewsMakeReadOrNotRequest): Single<NewsMakeReadOrNotResponse>

    // --- Документы ---

    @GET("/2.0/documents")
    fun getDocuments(@Query("page") page: Int, @Query("page_size") pageSize: Int): Single<DocumentPage>

    // --- Прочее ---

    @POST("/2.0/device-registration/register")
    fun registerDevice(@Body request: DeviceRegistrationRequest): Completable

    @HTTP(method = "DELETE", path = "/2.0/device-registration/token", hasBody = true)
    fun deleteDeviceToken(@Body request: DeviceRemovingRequest): Completable

    @Multipart
    @POST
    fun uploadFile(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Url path: String,
        @Part file: MultipartBody.Part
    ): Single<FileInfo>

    /**
     * Fetches any server-given link with the org and account headers set, and returns the bytes
     * unparsed.
     */
    @GET
    fun getByUrl(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Url path: String
    ): Single<ResponseBody>

    @GET("/2.0/menu")
    fun getMenu(): Single<BunchMenu>

    /**
     * All five {action} methods map to the same template. encoded = true keeps "/" unescaped, so
     * "voting/view/5" reaches /2.0/voting/view/5. The caller must pick the method whose reply type
     * matches the action, and must escape any reserved characters itself.
     */
    @GET("/2.0/{action}")
    fun getActionResult(
        @Path(value = "action", encoded = true) path: String
    ): Single<ActionResponse>

    @GET("/2.0/{action}")
    fun getAction(
        @Path(value = "action", encoded = true) path: String
    ): Single<ServiceDetails>

    /**
     * The ActionRequest is sent as the JSON body. The reply is decoded the same way as
     * getActionResult.
     */
    @POST("/2.0/{action}")
    fun postAction(
        @Path(value = "action", encoded = true) path: String,
        @Body request: ActionRequest
    ): Single<ActionResponse>

    @GET("/2.0/{action}")
    fun getActionInfo(
        @Path(value = "action", encoded = true) actionPath: String
    ): Single<VoteActionDetails>

    /**
     * Same template as getActionData, but with explicit org and account headers. Passing -1 falls
     * back to the session values.
     */
    @GET("/2.0/{action}")
    fun getActionForOrg(
        @Header("Organization-Id") organizationId: Long,
        @Header("Account-Id") accountId: Long,
        @Path(value = "action", encoded = true) actionPath: String
    ): Single<ResponseBody>

    @GET("/2.0/{action}")
    fun getActionData(
        @Path(value = "action", encoded = true) actionPath: String
    ): Single<ResponseBody>

    // --- Камеры ---

    @GET("/2.0/cameras")
    fun getCameras(): Single<VideoCameraList>

    /**
     * The id is a String path segment and is percent-encoded like getAccount's.
     */
    @GET("/2.0/cameras/{id}")
    fun getCamera(@Path("id") id: String): Single<VideoCameraDetails>

    // --- Показания счётчиков ---

    @GET("/2.0/meters")
    fun getMeters(): Single<app.meter.model.Response>

    @POST("/2.0/meters")
    fun postMeters(@Body modelMeters: app.meter.model.Request): Single<MetersResponse>

    /**
     * The history comes back as a raw body for the caller to parse. The same holds for the reduced
     * history and consumption below.
     */
    @GET("/2.0/meters/history")
    fun getRalsaVan(): Single<ResponseBody>

    @POST("/2.0/reduced-meters")
    fun postReducedMeters(@Body modelMetersReduced: meter.Request): Single<MetersResponse>

    @GET("/2.0/reduced-meters")
    fun getReducedMeters(): Single<meter.Response>

    @GET("/2.0/reduced-meters/history")
    fun getReducedRalsaVan(): Single<ResponseBody>

    @GET("/2.0/meters/consumption")
    fun getMetersConsumption(): Single<ResponseBody>

    // --- Маркетплейс ---

    @GET("/2.0/marketplace/list")
    fun getMarketplaceList(): Single<ResponseBody>

    /**
     * Sends an app.feedback2.ContactRequest and decodes the reply as MessageResponse.
     */
    @POST("/2.0/marketplace/save")
    fun saveMarketplace(@Body request: app.feedback2.ContactRequest): Single<MessageResponse>

    @GET("/2.0/marketplace/form")
    fun getMarketplaceForm(): Single<ResponseBody>

    // --- Приложение / версии ---

    @GET("/2.0/version/{os}")
    fun getVersion(@Path("os") os: String): Single<Version>

    @POST("/2.0/app-rating/save")
    fun saveAppRating(@Body request: RateAppRequest): Single<RateAppResponse>

    /**
     * Unlike saveAppRating, no reply body is decoded. Success is only the completion.
     */
    @POST("/2.0/app-rating/update")
    fun updateAppRating(@Body request: RateAppUpdatingRequest): Completable
}
