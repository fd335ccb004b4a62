package ag;

/**
 * Provider of the object graph: javax.inject's Provider under the name the generated factories
 * use.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
