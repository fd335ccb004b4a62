package app.appeals

import app.api.ResidentApi
import app.meter.api.UrlApi
import app.vote2.VoteInfo
import app.vote2.ActionRequest as VoteRequestBody

class RequestDataSource(
    private val api: ResidentApi
) : UrlApi {

    /**
     * Both stay -1 until the update methods are called; load sends whatever values are
     * current.
     */
    private var startTime = -1L
    private var endTime = -1L

    override fun fetchRequest(id: String): hf.j_2<Any> {
        return sf.i_2(api.getVotingView(id), ResultServiceMapper)
    }

    /**
     * The files list is sent in the body's errors field, as given.
     */
    override fun uploadRequest(
        url: String,
        request: VoteInfo,
        files: ArrayList<Any>
    ): hf.j_2<Any> {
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

    override fun updateStartTime(startTime: Long) {
        this.startTime = startTime
    }

    override fun updateEndTime(endTime: Long) {
        this.endTime = endTime
    }

    /**
     * Unlike the other fetchers, the range comes from the last updateStartTime and updateEndTime
     * calls.
     */
    override fun load(url: String): hf.j_2<okhttp3.ResponseBody> {
        return api.getByUrl(
            organizationId = startTime,
            accountId = endTime,
            path = url
        )
    }

    /**
     * The mapped page may be null, because only its items are kept.
     */
    override fun fetchPage(page: Int, size: Int): hf.j_2<Any?> {
        return sf.i_2(
            api.getVotingList(
                page = page,
                onPage = size
            ),
            ResultBodyMapper
        )
    }

    override fun fetchList(url: String): hf.j_2<Any> {
        return sf.i_2(api.getActionInfo(url), ResultDetailsMapper)
    }

    override fun fetchByUrl(url: String): hf.j_2<Any> {
        return sf.i_2(api.getActionResult(url), ResultPairMapper)
    }
}
