package app.meter.api

import app.appeal2.DetailsAppeal
import app.forms.AppealCreateEdit
import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm
import domain.ScreenAppeals
import fileinfo.FileInfo
import io.reactivex.Completable
import okhttp3.ResponseBody

/**
 * Appeals: the list, one appeal with its messages, creating, editing and deleting, messages, and
 * uploading attached files.
 */
interface AppealsRepository {
    fun setFromDate(timestamp: Long)
    fun setToDate(timestamp: Long)
    fun getAppeals(): hf.j_2<ScreenAppeals>
    fun getAppeal(id: Long): hf.j_2<DetailsAppeal>
    fun getAppealUpdate(id: Long): hf.j_2<AppealForm>
    fun getCreateForm(relativePath: String): hf.j_2<AppealForm>
    fun createAppeal(appeal: AppealCreateEdit): Completable
    fun updateAppeal(id: Long, appeal: AppealCreateEdit): Completable
    fun deleteAppeal(id: Long): Completable
    fun addMessage(appealId: Long, text: String, fileIds: List<Long>): Completable
    fun uploadFile(url: String, mimeType: String?, fileName: String?, fileBytes: ByteArray?): hf.j_2<FileInfo>
    fun downloadFile(url: String): hf.j_2<ResponseBody>
}
