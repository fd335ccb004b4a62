package app.meter.api

import app.appeal.BunchRequests
import fileinfo.FileInfo
import forms.RequestCreateEdit
import forms.RequestForm
import okhttp3.ResponseBody

/**
 * Requests and their forms (SurveyFormRepository).
 */
interface RequestsRepository {
    fun setFormId(value: Long)
    fun setWorkspaceId(value: Long)
    fun loadForm(url: String): hf.j_2<ResponseBody>
    fun loadFormList(): hf.j_2<BunchRequests>
    fun uploadFile(url: String, fileName: String, mediaType: String, bytes: ByteArray): hf.j_2<FileInfo>
    fun loadFormItem(itemId: Long): hf.j_2<RequestForm>
    fun saveForm(requestId: Long, item: RequestCreateEdit): hf.a_2
    fun loadFormSettings(urlPart: Long): hf.j_2<RequestCreateEdit>
    fun rejectForm(id: Long, reason: String): hf.a_2
    fun submitRating(id: Long, feedback: Int, text: String): hf.a_2
    fun saveFormSettings(item: RequestCreateEdit): hf.a_2
    fun runFormAction(action: String): hf.j_2<RequestForm>
}
