/*
 * Factory that turns four providers into a use case. The authorization repository provider is used
 * by both branches. index decides which types the other three providers are cast to, so the same
 * slot carries a different repository in each branch.
 */
package factories;

import app.meter.api.AccountRepository;
import app.meter.api.AuthorizationRepository;
import app.meter.api.DeviceRepository;
import app.meter.api.PaymentRepository;
import app.meter.api.VersionApi;

import app.usecase.OrderUseCase;
import app.usecase.VersionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import modules.AppModule;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each get() builds a new use case over three repositories; index 0 gives the start (version
 * check) use case and any other value the push use case. The three providers are read in the order
 * the chosen use case's constructor takes them.
 */
public final class CompositeUseCaseFactory implements Factory {
   public final AppModule module;
   public final Provider app;
   public final Provider first;
   public final Provider second;
   public final Provider third;
   /**
    * Fixed at construction: 0 selects VersionUseCase, and every other value selects OrderUseCase.
    */
   public final int index;

   public CompositeUseCaseFactory(AppModule module, Provider app, Provider first, Provider second, Provider third, int index) {
      this.module = module;
      this.app = app;
      this.first = first;
      this.second = second;
      this.third = third;
      this.index = index;
   }

   @Override
   public final Object get() {
      // Read once per get() call, before the switch, because both use cases take it first.
      AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
      switch(index) {
      case 0: {
         // The slots mean different things per branch. Here first, second and third are
         // VersionApi, PaymentRepository and AccountRepository; in the other branch they are
         // DeviceRepository, AccountRepository and PaymentRepository. A provider of the wrong type
         // fails with ClassCastException.
         VersionApi api = (VersionApi)first.get();
         PaymentRepository config = (PaymentRepository)second.get();
         AccountRepository store = (AccountRepository)third.get();
         // Throws NullPointerException when module is null, before any use case is built.
         module.getClass();
         // A null dependency fails here with an exception naming the parameter, rather than inside
         // the use case.
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(api, "api");
         Intrinsics.checkNotNullParameter(config, "config");
         Intrinsics.checkNotNullParameter(store, "store");
         // A new instance is built on every call; nothing is cached.
         return new VersionUseCase(authorizationRepository, api, config, store);
      }
      default: {
         DeviceRepository pushRepository = (DeviceRepository)first.get();
         AccountRepository menuRepository = (AccountRepository)second.get();
         PaymentRepository preferences = (PaymentRepository)third.get();
         module.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(pushRepository, "pushRepository");
         Intrinsics.checkNotNullParameter(menuRepository, "menuRepository");
         Intrinsics.checkNotNullParameter(preferences, "preferences");
         return new OrderUseCase(authorizationRepository, pushRepository, menuRepository, preferences);
      }
      }
   }
}
