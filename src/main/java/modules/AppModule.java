package modules;

/**
 * Module of the graph's repositories and use cases. Its bindings are built by the index factories
 * of app.di (ApiServiceFactory, NetworkRepositoryFactory, UseCaseFactory, AuthorizedUseCaseFactory)
 * and factories.CompositeUseCaseFactory, which take the module as their first argument; screens
 * that build a request presenter get one of their own.
 */
public final class AppModule {
}
