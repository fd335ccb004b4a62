/*
 * Models a form action: an HTTP method, a URL and command strings of the form "name:arg:arg".
 * getCommands parses these into command and argument pairs, hasValuePattern searches the
 * arguments, and isGet/isPost compare the method.
 */
package app.selratra.ru.selratra.domain.models.form_v2

import java.io.Serializable

data class Action(
        val method: String,
        val url: String,
        val action: List<String>
) : Serializable {

    companion object {
        const val METHOD_GET = "GET"
        const val METHOD_POST = "POST"
    }

    object Params {
        const val VALUE_PATTERN = "{value}"
        const val VISIBLE = "visible"
    }

    enum class ActionCommand(val code: String) {
        ADD("add"),
        DEL("del"),
        SHOW("show"),
        HIDE("hide"),
        LOCK("lock"),
        UNLOCK("unlock"),
        TIMER("timer"),
        NONE("");

        companion object {
            /**
             * Matching is exact and case-sensitive, so any unknown code, the empty one included,
             * becomes NONE.
             */
            fun parse(code: String): ActionCommand {
                return when (code) {
                    ADD.code -> ADD
                    DEL.code -> DEL
                    SHOW.code -> SHOW
                    HIDE.code -> HIDE
                    LOCK.code -> LOCK
                    UNLOCK.code -> UNLOCK
                    TIMER.code -> TIMER
                    else -> NONE
                }
            }
        }

        val isNotNone get() = this != NONE
    }

    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy.
     */
    var paramValue: String? = null

    /**
     * Example: "show:a:b" gives (SHOW, [a, b]) and "foo" gives (NONE, []); split always yields at
     * least one part, so every entry adds a pair.
     */
    fun getCommands(): List<Pair<ActionCommand, List<String>>> {
        val commands = mutableListOf<Pair<ActionCommand, List<String>>>()
        action.forEach {
            try {
                val cmd = it.split(":")
                if (cmd.isNotEmpty()) {
                    commands.add(Pair(ActionCommand.parse(cmd[0]), cmd.subList(1, cmd.size)))
                }
            } catch (e: Exception) {
            }
        }
        return commands
    }

    /**
     * Parses every command again on each read.
     */
    val hasValuePattern: Boolean
        get() = getCommands().any { it.second.any { p -> p.contains(Action.Params.VALUE_PATTERN) } }

    fun isGet() = METHOD_GET == method

    fun isPost() = METHOD_POST == method
}
