/*
 * get hands on to whichever provider is installed, so it returns null until one is. whenAvailable
 * either calls the handler at once or chains it into handler under the object's lock.
 */
package qd;

import pe.Provider;
import pe.ProviderSource;

/**
 * A provider that is set once. Until then it gives null and collects the handlers waiting for
 * it; the merged runnable installs the provider and calls the handler it swapped out.
 */
public final class OnceProvider<T> implements Provider<T>, ProviderSource<T> {

    /**
     * A sentinel compared by identity; a provider counts as installed only when it is a different
     * instance.
     */
    public static final Provider<Object> EMPTY = () -> null;

    private static final ProviderSource.Handler<Object> NO_HANDLER = provider -> { };

    public ProviderSource.Handler<T> handler;

    public Provider<T> provider;

    @SuppressWarnings("unchecked")
    public OnceProvider() {
        this.handler = (ProviderSource.Handler<T>) (ProviderSource.Handler<?>) NO_HANDLER;
        this.provider = (Provider<T>) (Provider<?>) EMPTY;
    }

    @Override
    public T get() {
        return provider.get();
    }

    @Override
    public void whenAvailable(ProviderSource.Handler<T> next) {
        Provider<T> current = provider;
        // A fast path without the lock: once a provider is set, handlers run straight away.
        if (current != EMPTY) {
            next.handle(current);
            return;
        }
        Provider<T> toDeliver = null;
        synchronized (this) {
            // Read again under the lock, because the provider may have been installed after the
            // first check.
            current = provider;
            if (current != EMPTY) {
                toDeliver = current;
            } else {
                ProviderSource.Handler<T> previous = handler;
                // For example, with A waiting, adding B makes one handler that calls A and then B,
                // so delivery keeps the order of registration.
                handler = p -> {
                    previous.handle(p);
                    next.handle(p);
                };
            }
        }
        if (toDeliver != null) {
            // Delivery happens after the synchronized block, so a handler never runs while the
            // monitor is held.
            next.handle(toDeliver);
        }
    }
}
