/*
 * Calls the delegate until it yields a non-null value, then returns that value on every later get
 * without taking the lock.
 */
package app.cache;

import androidx.core.util.Preconditions;
import androidx.core.util.Supplier;

public final class LazySupplier implements Supplier<Object> {
    public final Supplier delegate;
    /**
     * Volatile so the unlocked first check sees a value written inside the lock.
     */
    public volatile Object value;

    public LazySupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        if (value == null) {
            synchronized(this) {
                if (value == null) {
                    Object result = delegate.get();
                    // A null result throws here and leaves value null, so the next get calls the
                    // delegate again.
                    Preconditions.checkNotNull(result);
                    value = result;
                }
            }
        }
        return value;
    }
}
