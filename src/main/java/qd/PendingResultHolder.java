/*
 * Resolves its providers into values lazily on the first get, using double-checked locking on a
 * volatile field. After that, every read returns a copy.
 */
package qd;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import pe.Provider;

/**
 * A set filled from providers on first use. Providers added before then wait in providers; once
 * values exists, new providers are resolved straight into it.
 */
public final class PendingResultHolder<T> implements Provider<Set<T>> {

    public volatile Set<T> values = null;

    /**
     * Backed by a ConcurrentHashMap, so null elements are rejected and iteration tolerates
     * additions made at the same time.
     */
    public final Set<Provider<T>> providers = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public PendingResultHolder(Set<Provider<T>> initial) {
        providers.addAll(initial);
    }

    @Override
    public Set<T> get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    // Equal values collapse into one entry; a provider that returns null makes add
                    // throw NullPointerException, and values then stays null.
                    Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    for (Provider<T> provider : providers) {
                        resolved.add(provider.get());
                    }
                    // Providers are dropped only after all of them resolved, so after a successful
                    // get none is called again.
                    providers.clear();
                    values = resolved;
                }
            }
        }
        // Each call returns a new unmodifiable snapshot, which later changes to values don't
        // reach.
        return Collections.unmodifiableSet(new HashSet<>(values));
    }
}
