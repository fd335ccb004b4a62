package app.network

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

/** Suspends the caller and resumes it with [exception] from a task on [Dispatchers.Default]. */
suspend fun suspendAndThrow(exception: Exception): Unit = suspendCoroutineUninterceptedOrReturn {
    // The exception is delivered from a dispatched task, so the caller always suspends first,
    // never throwing synchronously.
    Dispatchers.Default.dispatch(it.context, Runnable {
        it.intercepted().resumeWithException(exception)
    })
    COROUTINE_SUSPENDED
}
