/*
 * Appeal calls as RxJava types: listing, details, the forms for creating and editing, the changes
 * themselves, messages, and file transfer.
 */
package app.meter.api

import app.appeal2.DetailsAppeal
import app.forms.AppealCreateEdit
import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm
import domain.ScreenAppeals
import fileinfo.FileInfo
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Appeals: the list, one appeal with its messages, creating, editing and deleting, messages, and
 * uploading attached files.
 */
interface AppealsRepository {
    /**
     * setFromDate and setToDate return nothing and getAppeals takes no arguments, so a date range
     * can reach getAppeals only through state the implementation keeps.
     */
    fun setFromDate(timestamp: Long)
    fun setToDate(timestamp: Long)
    fun getAppeals(): Single<ScreenAppeals>
    fun getAppeal(id: Long): Single<DetailsAppeal>
    fun getAppealUpdate(id: Long): Single<AppealForm>
    fun getCreateForm(relativePath: String): Single<AppealForm>
    fun createAppeal(appeal: AppealCreateEdit): Completable
    fun updateAppeal(id: Long, appeal: AppealCreateEdit): Completable
    fun deleteAppeal(id: Long): Completable
    /**
     * Attachments go as ids, never bytes; uploadFile is the call here that takes bytes and emits a
     * FileInfo.
     */
    fun addMessage(appealId: Long, text: String, fileIds: List<Long>): Completable
    /**
     * Unlike RequestsRepository.uploadFile, the type, name and bytes here may all be null.
     */
    fun uploadFile(url: String, mimeType: String?, fileName: String?, fileBytes: ByteArray?): Single<FileInfo>
    fun downloadFile(url: String): Single<ResponseBody>
}
