/*
 * A Dagger factory that resolves its three providers in order, checks each against null and builds
 * AccountRepositoryImpl; the module is touched only through getClass.
 */
package repositories;

import app.api.ResidentApi;
import app.appeals.AccountRepositoryImpl;
import app.meter.api.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import menu2.MenuBuilder;

import modules.AppModule;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each get() builds a new account repository over the API service, the shared menu storage and the
 * shared session store.
 */
public final class AccountRepositoryFactory implements Factory {
   public final AppModule module;
   public final Provider api;
   public final Provider menuStorage;
   public final Provider sessionStore;

   public AccountRepositoryFactory(AppModule module, Provider api, Provider menuStorage, Provider sessionStore) {
      this.module = module;
      this.api = api;
      this.menuStorage = menuStorage;
      this.sessionStore = sessionStore;
   }

   @Override
   public final Object get() {
      ResidentApi residentApi = (ResidentApi)api.get();
      MenuBuilder menu = (MenuBuilder)menuStorage.get();
      PaymentRepository session = (PaymentRepository)sessionStore.get();
      // Calling getClass on a null module throws NullPointerException, so a missing module fails
      // before any check or construction.
      module.getClass();
      // Each check throws with the parameter's name, for example "menuStorage" for a null menu;
      // all three providers have already been called by then, so a late null still leaves the
      // earlier ones invoked.
      Intrinsics.checkNotNullParameter(residentApi, "residentApi");
      Intrinsics.checkNotNullParameter(menu, "menuStorage");
      Intrinsics.checkNotNullParameter(session, "sessionStore");
      return new AccountRepositoryImpl(residentApi, menu, session);
   }
}
