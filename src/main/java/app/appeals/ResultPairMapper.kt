package app.appeals

import app.selratra.ru.selratra.domain.models.form_v2.FormError as VoteParts

object ResultPairMapper : (VoteParts) -> Any {
    override fun invoke(parts: VoteParts): Any {
        // Pairs the server's message with its field errors; callers must unpack them in that
        // shape.
        return Pair(
            first = parts.result,
            second = parts.errors
        )
    }
}
