package pe;

/**
 * Firebase components' Provider under the name the merged runnables use.
 */
public interface Provider<T> extends com.google.firebase.inject.Provider<T> {
}
