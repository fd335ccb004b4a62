/*
 * Implements the appeals API for the screens. List, details and forms arrive as raw bodies and are
 * handed to parser objects built with this repository, while create, update, delete, message and
 * file calls go straight to ResidentApi. parseForm sorts a form's items by their type into the
 * parts of an AppealForm.
 */
package app.appeals

import app.api.ResidentApi
import app.appeal2.DetailsAppeal
import app.form.SelectModel
import app.form.TextModel
import app.forms.AppealCreateEdit
import app.forms.FileForm
import app.forms.FilesForm
import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm
import app.status.AppealStatus
import com.google.gson.Gson
import domain.ScreenAppeals
import fileinfo.FileInfo
import io.reactivex.Completable
import io.reactivex.Single
import kd.ButtonUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Appeals of the chosen account: GET /2.0/appeals and /2.0/appeals/view/{id} are parsed by
 * AppealListParser and AppealParser, the create and edit forms by parseForm. Account-Id and
 * Organization-Id go as -1, so HeaderInterceptor sends the session's values.
 */
class AppealsRepository(
    private val api: ResidentApi,
    val gson: Gson
) : app.meter.api.AppealsRepository {

    /**
     * The period the list screen shows; GET /2.0/appeals takes no period, so the server decides
     * which appeals it lists.
     */
    private var fromDate: Long = -1L
    private var toDate: Long = -1L

    override fun setFromDate(timestamp: Long) {
        fromDate = timestamp
    }

    override fun setToDate(timestamp: Long) {
        toDate = timestamp
    }

    override fun getAppeals(): Single<ScreenAppeals> =
        sf.i_2(api.getAppeals()) { AppealListParser(this).invoke(it) as ScreenAppeals }

    override fun getAppeal(id: Long): Single<DetailsAppeal> =
        sf.i_2(api.getAppealView(id)) { AppealParser(this).invoke(it) as DetailsAppeal }

    /**
     * The edit form goes through the same mapper as the create form, so both produce the same
     * AppealForm layout.
     */
    override fun getAppealUpdate(id: Long): Single<AppealForm> =
        sf.i_2(api.getAppealUpdate(id)) { ResponseMapper(this).invoke(it) as AppealForm }

    /**
     * relativePath is the action path the server gave for creating an appeal, and it is requested
     * as is.
     */
    override fun getCreateForm(relativePath: String): Single<AppealForm> =
        sf.i_2(api.getActionData(relativePath)) { ResponseMapper(this).invoke(it) as AppealForm }

    override fun createAppeal(appeal: AppealCreateEdit): Completable = api.createAppeal(appeal)

    override fun updateAppeal(id: Long, appeal: AppealCreateEdit): Completable = api.updateAppeal(id, appeal)

    /**
     * The id is sent in a map body under the key "id".
     */
    override fun deleteAppeal(id: Long): Completable = api.deleteAppeal(hashMapOf("id" to id))

    /**
     * The body is {"message": text, "files": [ids]}, and an empty id list still sends the files
     * key.
     */
    override fun addMessage(appealId: Long, text: String, fileIds: List<Long>): Completable =
        api.addAppealMessage(appealId, hashMapOf("message" to text, "files" to fileIds))

    /**
     * Sends the bytes as one multipart part named "file".
     */
    override fun uploadFile(url: String, mimeType: String?, fileName: String?, fileBytes: ByteArray?): Single<FileInfo> {
        // Null bytes upload an empty body. A null or unparsable MIME type leaves the part without
        // a content type.
        val file = RequestBody.create(mimeType?.toMediaTypeOrNull(), fileBytes ?: ByteArray(0))
        val part = MultipartBody.Part.createFormData("file", fileName, file)
        return api.uploadFile(-1L, -1L, url, part)
    }

    override fun downloadFile(url: String): Single<ResponseBody> = api.getByUrl(-1L, -1L, url)

    /**
     * These helpers need no instance; parseForm takes a repository only to use its Gson.
     */
    companion object {

        /** The status object of an appeal: its title and its colour, hex without "#". */
        fun parseHeaderInfo(status: JSONObject): AppealStatus =
            AppealStatus(status.optString("title"), status.optString("color"))

        /**
         * The form of GET /2.0/appeals/create and /2.0/appeals/update/{id}: data.form lists the
         * department and type selects, the theme, the message, the file input, the files already
         * attached (type "file" with a "file" link) and the submit button.
         */
        fun parseForm(parser: AppealsRepository, body: ResponseBody): AppealForm {
            // string() reads the whole body at once, and the body cannot be read again after that.
            val form = JSONObject(body.string()).getJSONObject("data").getJSONArray("form")
            val selects = ArrayList<SelectModel>()
            var theme: TextModel? = null
            var message: JSONObject? = null
            var file: FileForm? = null
            val files = ArrayList<FilesForm>()
            var button: JSONObject? = null
            // Items are handled in server order. For text, textarea and button, a later item
            // replaces an earlier one, while selects and attached files keep every item in order.
            for (i in 0 until form.length()) {
                val item = form.getJSONObject(i)
                // A missing type gives an empty string, which matches no branch, so such an item
                // is skipped.
                when (item.optString("type")) {
                    "select" -> selects.add(parser.gson.fromJson(item.toString(), SelectModel::class.java))
                    "text" -> theme = parser.gson.fromJson(item.toString(), TextModel::class.java)
                    "textarea" -> message = item
                    "file" -> if (item.has("file")) {
                        files.add(parser.gson.fromJson(item.toString(), FilesForm::class.java))
                    } else {
                        file = parser.gson.fromJson(item.toString(), FileForm::class.java)
                    }
                    "button" -> button = item
                }
            }
            // The first two selects, in server order, fill the first two fields. A form with fewer
            // than two selects, or without a theme, message, upload input or button, throws here.
            return AppealForm(
                selects[0],
                selects[1],
                theme!!,
                ButtonUtils.parseFormInput(message!!),
                file!!,
                files,
                ButtonUtils.parseFormButton(button!!)
            )
        }
    }
}
