package ff;

/**
 * Dagger's unscoped Factory under the name the generated factories implement.
 */
public interface Factory<T> extends dagger.internal.Factory<T>, ag.Provider<T> {
}
