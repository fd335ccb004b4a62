/*
 * Builds a use case from the AuthorizationRepository supplied by provider, choosing by the module
 * index given at construction: 0 yields an ApiErrorUseCase and every other value, negatives
 * included, yields a FormViewModelUseCase. Each get call fetches the repository, null-checks
 * resident and the repository, and constructs a new object.
 */
package app.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.meter.api.AuthorizationRepository;

import app.usecase.ApiErrorUseCase;
import app.usecase.FormViewModelUseCase;

import modules.AppModule;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorizedUseCaseFactory implements Factory {
   public final Provider provider;
   public final int module;
   public final AppModule resident;


   public AuthorizedUseCaseFactory(AppModule resident, Provider provider, int module) {
      this.module = module;
      this.resident = resident;
      this.provider = provider;
   }

   @Override
   public final Object get() {
      int module = this.module;
      AppModule resident = this.resident;
      Provider provider = this.provider;
      switch(module) {
      case 0: {
         // The provider result is cast before any check, so a provider of another type throws
         // ClassCastException.
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         return new ApiErrorUseCase(authorizationRepository);
      }
      default: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         return new FormViewModelUseCase(authorizationRepository);
      }
      }
   }
}
