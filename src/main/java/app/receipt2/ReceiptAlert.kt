package app.receipt2

import ye.b_2

/**
 * No field has a default, so all three must be given.
 */
data class ReceiptAlert(
        @b_2("title")
        private var title: String,

        @b_2("text")
        var text: String,

        @b_2("status")
        var status: String
)
