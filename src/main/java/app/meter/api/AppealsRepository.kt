package app.meter.api

import app.forms.AppealCreateEdit
import fileinfo.FileInfo
import okhttp3.ResponseBody

/**
 * Appeals: the list, creating and editing, and uploading attached files.
 */
interface AppealsRepository {
    fun getAppeals(): hf.j_2<ResponseBody>
    fun createAppeal(appeal: AppealCreateEdit): hf.a_2
    fun updateAppeal(id: Long, appeal: AppealCreateEdit): hf.a_2
    fun uploadFile(url: String, mimeType: String?, fileName: String?, fileBytes: ByteArray?): hf.j_2<FileInfo>
}
