package app.account

import ye.b_2

data class ApiResponse(

    @b_2("status")
    var status: Int? = null,
    @b_2("result")
    private var result: String,
    @b_2("message")
    var message: String,
    @b_2("error")
    var error: String,

    private val validationErrors: List<String>? = null
) {

    /**
     * Overrides the generated text; the label reads "Response", and private fields still appear.
     */
    override fun toString(): String {
        return "Response(status=$status, result=$result, message=$message, error=$error, validationErrors=$validationErrors)"
    }
}
