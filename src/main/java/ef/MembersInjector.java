package ef;

/**
 * Dagger's MembersInjector under the name the generated injectors implement.
 */
public interface MembersInjector<T> extends dagger.MembersInjector<T> {
}
