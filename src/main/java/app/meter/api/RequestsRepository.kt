package app.meter.api

import app.appeal.BunchRequests
import fileinfo.FileInfo
import forms.RequestCreateEdit
import forms.RequestForm
import io.reactivex.Completable
import okhttp3.ResponseBody
import request.DetailsRequest

/**
 * Requests and their forms (SurveyFormRepository).
 */
interface RequestsRepository {
    fun setOrganizationId(value: Long)
    fun setAccountId(value: Long)
    fun downloadFile(url: String): hf.j_2<ResponseBody>
    fun fetchRequests(): hf.j_2<BunchRequests>
    fun uploadFile(url: String, fileName: String, mediaType: String, bytes: ByteArray): hf.j_2<FileInfo>
    fun getRequestDetails(itemId: Long): hf.j_2<DetailsRequest>
    fun updateRequest(requestId: Long, item: RequestCreateEdit): Completable
    fun getRequestForm(urlPart: Long): hf.j_2<RequestForm>
    fun submitCardId(id: Long, reason: String): Completable
    fun rateRequest(id: Long, feedback: Int, text: String): Completable
    fun createRequest(item: RequestCreateEdit): Completable
    fun getFormByUrl(action: String): hf.j_2<RequestForm>
}
