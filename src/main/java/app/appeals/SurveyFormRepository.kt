/*
 * Sends request, file and feedback calls to ResidentApi. Most calls carry formId and workspaceId,
 * which default to -1 until setOrganizationId and setAccountId run. Form responses are parsed by
 * parseForm, which maps each JSON element to a model with Gson by its type field and assembles a
 * RequestForm.
 */
package app.appeals

import app.api.ResidentApi
import app.appeal.BunchRequests
import com.google.gson.Gson
import app.meter.api.RequestsRepository
import app.feedback.Rate
import fileinfo.FileInfo
import app.form.ButtonModel
import app.form.TextAreaModel
import app.form.TextModel
import forms.FileForm
import forms.FilesForm
import forms.RequestCreateEdit
import forms.RequestForm
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import request.DetailsRequest
import org.json.JSONArray
import org.json.JSONObject
import app.util.optStringOrNull

class SurveyFormRepository(
    private val api: ResidentApi,
    val gson: Gson
) : RequestsRepository {

    /**
     * Both stay -1 until set, and calls made earlier send -1.
     */
    private var formId = -1L
    private var workspaceId = -1L

    /**
     * The organization id is kept in formId and sent as the first id argument.
     */
    override fun setOrganizationId(value: Long) {
        formId = value
    }

    /**
     * The account id is kept in workspaceId and sent as the second id argument.
     */
    override fun setAccountId(value: Long) {
        workspaceId = value
    }

    override fun downloadFile(url: String): Single<ResponseBody> {
        return api.getByUrl(formId, workspaceId, url)
    }

    /**
     * This call sends neither id.
     */
    override fun fetchRequests(): Single<BunchRequests> {
        return api.getRequests()
    }

    /**
     * The bytes go in a multipart part named "file". A media type string that cannot be parsed
     * gives a body with a null content type.
     */
    override fun uploadFile(url: String, fileName: String, mediaType: String, bytes: ByteArray): Single<FileInfo> {
        val file: RequestBody =
            RequestBody.create(mediaType.toMediaTypeOrNull(), bytes)

        val fileToUpload: MultipartBody.Part =
            MultipartBody.Part.createFormData(
                name = "file",
                filename = fileName,
                body = file
            )

        return api.uploadFile(
            formId,
            workspaceId,
            url,
            fileToUpload
        )
    }

    override fun getRequestDetails(itemId: Long): Single<DetailsRequest> {
        // The parser's result is cast to DetailsRequest and throws ClassCastException if it is
        // anything else.
        return sf.i_2(api.getRequestView(formId, workspaceId, itemId)) { response: ResponseBody ->
            RequestParser(this).invoke(response) as DetailsRequest
        }
    }

    override fun updateRequest(
        requestId: Long,
        item: RequestCreateEdit
    ): Completable {
        return api.updateRequest(formId, workspaceId, requestId, item)
    }

    override fun getRequestForm(
        urlPart: Long
    ): Single<RequestForm> {
        // The edit form comes in the same shape as a form loaded by URL.
        return sf.i_2(api.getRequestForEdit(formId, workspaceId, urlPart)) { response: ResponseBody ->
            parseForm(response)
        }
    }

    override fun submitCardId(id: Long, reason: String): Completable {
        return api.recallRequest(formId, workspaceId, id, reason)
    }

    override fun rateRequest(id: Long, feedback: Int, text: String): Completable {
        val rating = Rate(feedback, text)
        return api.submitRequestFeedback(formId, workspaceId, id, rating)
    }


    override fun createRequest(item: RequestCreateEdit): Completable {
        return api.createRequest(formId, workspaceId, item)
    }

    override fun getFormByUrl(action: String): Single<RequestForm> {
        return sf.i_2(api.getActionForOrg(formId, workspaceId, action)) { response: ResponseBody ->
            parseForm(response)
        }
    }

    /**
     * Reads data.form. Text fields are collected in order. For textarea, upload-file and button, a
     * later element of the same kind replaces an earlier one. Other types are ignored. The form
     * needs a textarea, an upload file field and a button, or the !! below throws.
     */
    fun parseForm(response: ResponseBody): RequestForm {
        val content = response.string()
        val loadForm = JSONObject(content)
        val data = loadForm.getJSONObject("data")
        val form = data.getJSONArray("form")
        var body: FileForm? = null
        var unfoldedItem: TextAreaModel? = null
        var submitButton: ButtonModel? = null
        val filesList = mutableListOf<FilesForm>()
        val textsList = mutableListOf<TextModel>()
        for (i in 0 until form.length()) {
            val item = form.getJSONObject(i)
            when (item.getString("type")) {
                "text" -> {
                    val text = gson.fromJson(item.toString(), TextModel::class.java)
                    textsList.add(text)
                }
                "textarea" -> {
                    val textArea = gson.fromJson(item.toString(), TextAreaModel::class.java)
                    unfoldedItem = textArea
                }
                "file" -> {
                    // A file field without a value is the upload field; with a value it lists attached files
                    if (item.optStringOrNull("value").isNullOrEmpty()) {
                        val file = gson.fromJson(item.toString(), FileForm::class.java)
                        body = file
                    } else {
                        val file =
                            gson.fromJson(
                                item.toString(),
                                FilesForm::class.java
                            )
                        filesList.add(file)
                    }
                }
                "button" -> {
                    val button = gson.fromJson(item.toString(), ButtonModel::class.java)
                    submitButton = button
                }
            }
        }
        // Each phone is found by name, else taken by position. For example, four unnamed texts [a,
        // b, c, d] give cell a, mobile b, home c, work d. Too few texts with a missing name throws
        // IndexOutOfBoundsException.
        val phone1 = textsList.find { it.name == "cell_phone" } ?: textsList[0]
        val phone2 = textsList.find { it.name == "mobile_phone" } ?: textsList[1]
        val phone3 = textsList.find { it.name == "home_phone" } ?: textsList[2]
        val phone4 = textsList.find { it.name == "work_phone" } ?: textsList[3]
        // RequestForm receives the mobile phone before the cell phone.
        return RequestForm(unfoldedItem!!, body!!, filesList, phone2, phone1, phone3, phone4, submitButton!!)
    }

    companion object {
        /**
         * Returns the first element whose type equals the given one, skipping elements without a
         * type. A null type never matches, so the result is null.
         */
        fun findElementByType(jsonArray: JSONArray, type: String?): JSONObject? {
            for (i in 0 until jsonArray.length()) {
                val element = jsonArray.getJSONObject(i)
                if (element.has("type")) {
                    val elementType = element.optString("type")
                    if (elementType == type) {
                        return element
                    }
                }
            }
            return null
        }
    }

}
