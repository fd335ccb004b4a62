package requests

/**
 * The requests screen: the rows and the optional add button.
 */
data class RequestsModel(
    val requests: List<Request>,
    val meta: RequestMeta?
)
