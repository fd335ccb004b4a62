/*
 * Vote calls as Singles. The setters return nothing and load takes only a url, so the ids they set
 * reach load only through state the implementation keeps.
 */
package app.meter.api

import app.vote2.VoteInfo
import app.vote2.VoteItem
import app.vote2.VoteResult
import app.vote2.VoteView
import app.selratra.ru.selratra.domain.models.form_v2.Form
import app.selratra.ru.selratra.domain.models.form_v2.FormError
import io.reactivex.Single
import okhttp3.ResponseBody
import vote.VoteParam

/**
 * Votes (RequestDataSource): one vote, sending a choice, the list, and files or forms by URL.
 * setVoteTimestamp and setVoteId set the Organization-Id and Account-Id that load sends.
 */
interface UrlApi {
    fun vote(id: String): Single<VoteView>
    /**
     * uploadRequest and fetchByUrl emit Any, so callers have to cast the result themselves.
     */
    fun uploadRequest(url: String, request: VoteInfo, files: ArrayList<Any>): Single<Any>
    fun setVoteTimestamp(startTime: Long)
    fun setVoteId(endTime: Long)
    /**
     * Pages by number and size, and emits a plain list rather than a page object.
     */
    fun getVotes(page: Int, size: Int): Single<List<VoteItem>>
    /**
     * Each result or file is addressed by a full url, not by a vote id.
     */
    fun getVoteResult(url: String): Single<VoteResult>
    fun load(url: String): Single<ResponseBody>
    fun fetchByUrl(url: String): Single<Any>

    /** The form at the url, paired with no error. */
    fun getForm(url: String): Single<Pair<Form?, FormError?>>

    /**
     * Sends the answers; ids, when given, are the Organization-Id and Account-Id to send instead of
     * those load sends. The reply is paired as ((its field errors, its result message), itself).
     */
    fun sendVote(url: String, ids: Pair<Long, Long>?, body: List<VoteParam>): Single<Pair<Pair<List<FormError.Error>, String?>?, FormError?>>
}
