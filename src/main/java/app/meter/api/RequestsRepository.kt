/*
 * Request calls as RxJava types. setOrganizationId and setAccountId return nothing, and no other
 * call takes those ids, so they can reach the server only through state the implementation keeps.
 */
package app.meter.api

import app.appeal.BunchRequests
import fileinfo.FileInfo
import forms.RequestCreateEdit
import forms.RequestForm
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import request.DetailsRequest

/**
 * Requests and their forms (SurveyFormRepository).
 */
interface RequestsRepository {
    fun setOrganizationId(value: Long)
    fun setAccountId(value: Long)
    fun downloadFile(url: String): Single<ResponseBody>
    fun fetchRequests(): Single<BunchRequests>
    /**
     * Every argument is non-null here, unlike AppealsRepository.uploadFile.
     */
    fun uploadFile(url: String, fileName: String, mediaType: String, bytes: ByteArray): Single<FileInfo>
    fun getRequestDetails(itemId: Long): Single<DetailsRequest>
    fun updateRequest(requestId: Long, item: RequestCreateEdit): Completable
    /**
     * getRequestForm picks a form by a Long, getFormByUrl by an action string.
     */
    fun getRequestForm(urlPart: Long): Single<RequestForm>
    fun submitCardId(id: Long, reason: String): Completable
    /**
     * The rating is an Int score sent together with free text.
     */
    fun rateRequest(id: Long, feedback: Int, text: String): Completable
    fun createRequest(item: RequestCreateEdit): Completable
    fun getFormByUrl(action: String): Single<RequestForm>
}
