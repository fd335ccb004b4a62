package tasks

import app.usecase.VersionUseCase
import java.util.concurrent.Callable

/**
 * A deferred call on a use case, run when the chain it starts is subscribed. Kind 2 asks the
 * version use case whether the app version was checked (the start of the chain after "not now").
 */
class UseCaseCall(private val kind: Int, private val target: Any) : Callable<Any> {

    override fun call(): Any = when (kind) {
        2 -> (target as VersionUseCase).checkLastVersion()
        else -> (target as () -> Any).invoke()
    }
}
