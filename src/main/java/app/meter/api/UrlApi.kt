package app.meter.api

import app.vote2.VoteInfo
import okhttp3.ResponseBody

/**
 * Votes (RequestDataSource): one vote, sending a choice, the list, and files or forms by URL.
 * updateStartTime and updateEndTime set the range load sends.
 */
interface UrlApi {
    fun fetchRequest(id: String): hf.j_2<Any>
    fun uploadRequest(url: String, request: VoteInfo, files: ArrayList<Any>): hf.j_2<Any>
    fun updateStartTime(startTime: Long)
    fun updateEndTime(endTime: Long)
    fun fetchPage(page: Int, size: Int): hf.j_2<Any?>
    fun fetchList(url: String): hf.j_2<Any>
    fun load(url: String): hf.j_2<ResponseBody>
    fun fetchByUrl(url: String): hf.j_2<Any>
}
