package app.appeals

import app.vote2.VoteParts

object ResultPairMapper : (VoteParts) -> Any {
    override fun invoke(parts: VoteParts): Any {
        // Nests the values as ((messageId, theme), questions); callers must unpack them in that
        // shape.
        return Pair(
            first = Pair(
                first = parts.messageId,
                second = parts.theme
            ),
            second = parts.questions
        )
    }
}
