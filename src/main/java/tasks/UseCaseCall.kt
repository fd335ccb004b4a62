/*
 * A Callable that switches on kind: 2 casts target to VersionUseCase and saves the check time, and
 * any other kind casts target to a function and returns its result.
 */
package tasks

import app.usecase.VersionUseCase
import java.util.concurrent.Callable

/**
 * A deferred call on a use case, run when the chain it starts is subscribed. Kind 2 stores the
 * time of the version check (the start of the chain after "not now"), so the recommendation waits
 * its week.
 */
class UseCaseCall(private val kind: Int, private val target: Any) : Callable<Any> {

    override fun call(): Any = when (kind) {
        2 -> (target as VersionUseCase).api.saveCheckTime()
        else -> (target as () -> Any).invoke()
    }
}
