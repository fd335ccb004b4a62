package app.di;

import app.meter.api.AuthorizationRepository;

import app.usecase.ApiErrorUseCase;
import app.usecase.FormViewModelUseCase;

import app.module.ButtonUtils;

import ng.h_2;

/**
 * Each get() builds a new use case from one AuthorizationRepository; module 0 gives
 * ApiErrorUseCase and every other value gives FormViewModelUseCase.
 */
public final class AuthorizedUseCaseFactory implements ff.b_2 {
   public final ag.a_2 provider;
   public final int module;
   public final ButtonUtils resident;


   public AuthorizedUseCaseFactory(ButtonUtils resident, ag.a_2 provider, int module) {
      this.module = module;
      this.resident = resident;
      this.provider = provider;
   }

   @Override
   public final Object get() {
      int module = this.module;
      ButtonUtils resident = this.resident;
      ag.a_2 provider = this.provider;
      switch(module) {
      case 0: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)provider.get();
         // Throws NullPointerException when resident is null.
         resident.getClass();
         h_2.f(authorizationRepository, "authorizationRepository");
         return new ApiErrorUseCase(authorizationRepository);
      }
      default: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)provider.get();
         resident.getClass();
         h_2.f(authorizationRepository, "authorizationRepository");
         return new FormViewModelUseCase(authorizationRepository);
      }
      }
   }
}
