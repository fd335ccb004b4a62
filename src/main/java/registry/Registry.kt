/*
 * Commands are queued, not run: each execute call appends its vararg array as one group to the
 * buffer's list, which the router exposes as field a.
 */
package registry

import router.Command

/**
 * The app's navigation holder: [a] is its router.
 */
class Registry(@JvmField val a: RegistryItem)

/**
 * Router of the app's navigation. [a] keeps the commands sent while no screen could run them;
 * the activity replays and clears them when its fragments resume.
 */
class RegistryItem {
    @JvmField
    val a = CommandBuffer()

    /**
     * Queues [commands] to be run in one step by the next resumed activity.
     */
    fun execute(vararg commands: Command) {
        // For example, execute(Back(), Forward(s)) adds one group of two commands, and a call with
        // no arguments adds an empty group.
        a.a.add(commands)
    }

    class CommandBuffer {
        /** Pending command groups, oldest first. */
        @JvmField
        val a: MutableList<Array<out Command>> = mutableListOf()
    }
}
