/*
 * Implements UrlApi for voting on top of ResidentApi. Each method calls one endpoint, and all but
 * the two setters and load pass that endpoint's Single to sf.i_2 together with a mapper. The only
 * state is the mutable startTime and endTime pair. setVoteTimestamp and setVoteId fill it, load
 * sends it as the organization and account ids, and sendVote falls back to it when given no id
 * pair. Until the setters run, both fields hold -1.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.UrlApi
import app.selratra.ru.selratra.domain.models.form_v2.Form
import app.selratra.ru.selratra.domain.models.form_v2.FormError
import app.vote2.VoteInfo
import io.reactivex.Single
import vote.VoteParam
import app.vote2.ActionRequest as VoteRequestBody

class RequestDataSource(
    private val api: ResidentApi
) : UrlApi {

    /**
     * The Organization-Id and Account-Id load sends; both stay -1 (the session's values) until
     * setVoteTimestamp and setVoteId are called.
     */
    private var startTime = -1L
    private var endTime = -1L

    override fun vote(id: String): Single<app.vote2.VoteView> {
        return sf.i_2(api.getVotingView(id), ResultServiceMapper)
    }

    override fun uploadRequest(
        url: String,
        request: VoteInfo,
        files: ArrayList<Any>
    ): Single<Any> {
        // The files list goes into the request body's errors slot beside the vote, and
        // ResultPairMapper reshapes the FormError reply.
        return sf.i_2(
            api.postAction(
                url,
                request = VoteRequestBody(
                    vote = request,
                    errors = files
                )
            ),
            ResultPairMapper
        )
    }

    override fun setVoteTimestamp(startTime: Long) {
        this.startTime = startTime
    }

    override fun setVoteId(endTime: Long) {
        this.endTime = endTime
    }

    /**
     * Unlike the other fetchers, the ids come from the last setVoteTimestamp and setVoteId
     * calls.
     */
    override fun load(url: String): Single<okhttp3.ResponseBody> {
        return api.getByUrl(
            organizationId = startTime,
            accountId = endTime,
            path = url
        )
    }

    /**
     * Only the items of the page are kept.
     */
    override fun getVotes(page: Int, size: Int): Single<List<app.vote2.VoteItem>> {
        return sf.i_2(
            api.getVotingList(
                page = page,
                onPage = size
            ),
            ResultBodyMapper
        )
    }

    override fun getVoteResult(url: String): Single<app.vote2.VoteResult> {
        return sf.i_2(api.getActionInfo(url), ResultDetailsMapper)
    }

    override fun fetchByUrl(url: String): Single<Any> {
        return sf.i_2(api.getActionResult(url), ResultPairMapper)
    }

    override fun getForm(url: String): Single<Pair<Form?, FormError?>> {
        // Only the form half of the pair is filled; the error half is always null on this path.
        return sf.i_2(api.getVoteForm(url)) { form: Form -> Pair<Form?, FormError?>(form, null) }
    }

    override fun sendVote(
        url: String,
        ids: Pair<Long, Long>?,
        body: List<VoteParam>
    ): Single<Pair<Pair<List<FormError.Error>, String?>?, FormError?>> {
        // The fields are used only when the whole ids pair is null. For example, ids = null with
        // startTime 7 and endTime 9 sends 7 and 9. The inner pair puts errors first and result
        // second, the reverse of ResultPairMapper.
        return sf.i_2(api.sendVote(ids?.first ?: startTime, ids?.second ?: endTime, url, body)) { reply: FormError ->
            Pair<Pair<List<FormError.Error>, String?>?, FormError?>(Pair(reply.errors, reply.result), reply)
        }
    }
}
