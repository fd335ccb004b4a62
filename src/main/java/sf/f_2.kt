/*
 * Each subscription calls call afresh; an exception it throws, or a null it returns, reaches the
 * observer as an error.
 */
package sf

import io.reactivex.Single
import io.reactivex.SingleObserver
import java.util.concurrent.Callable

/**
 * A Single of the value [call] returns when subscribed (RxJava's fromCallable). [id] is the
 * number the call site gives this step, like the other numbered steps of its chain.
 */
class f_2<T>(private val call: Callable<out T>, val id: Int) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) {
        Single.fromCallable(call).subscribe(observer)
    }
}
