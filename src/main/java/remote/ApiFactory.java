/*
 * Each get fetches the session store from its provider, casts it to PaymentRepository and passes
 * it to provideResidentApi, returning whatever the module builds.
 */
package remote;

import app.meter.api.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.NetworkModule;

/**
 * Builds the Retrofit service ResidentApi from the network module, with the session headers read
 * from the session store that sessionStore provides. index is the binding's number in the network
 * module (2 for the API service).
 */
public final class ApiFactory implements Factory {
   public final int index;
   public final NetworkModule module;
   public final Provider sessionStore;

   public ApiFactory(int index, NetworkModule module, Provider sessionStore) {
      this.index = index;
      this.module = module;
      this.sessionStore = sessionStore;
   }

   @Override
   public final Object get() {
      // The cast throws ClassCastException if the provider yields any other type.
      PaymentRepository session = (PaymentRepository) sessionStore.get();
      return module.provideResidentApi(session);
   }
}
