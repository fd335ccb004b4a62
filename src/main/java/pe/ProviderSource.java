/*
 * A callback contract for a provider that may arrive later; OnceProvider implements it.
 */
package pe;

/**
 * A provider that may become available later (Firebase components' Deferred): handlers given to
 * whenAvailable receive it once it is there.
 */
public interface ProviderSource<T> {

    void whenAvailable(Handler<T> handler);

    interface Handler<T> {
        void handle(Provider<T> provider);
    }
}
