/*
 * Builds one of seven repositories, each taking a ResidentApi plus one second dependency, selected
 * by the index fixed at construction. On every get call the module provider supplies the
 * ResidentApi and the dependency provider supplies the second argument. Then button and both
 * values are null-checked and a new repository is returned. The type expected from dependency
 * changes with index, so the two providers must be wired to match it.
 */
package app.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.google.gson.Gson;

import app.api.ResidentApi;

import app.appeals.AppealsRepository;
import app.appeals.ContentRepository;
import app.appeals.MarketplaceRepositoryImpl;
import app.appeals.SessionRepository;
import app.appeals.SurveyFormRepository;
import app.appeals.SyncStateStore;
import app.appeals.TimeRangeFetcher;

import app.meter.api.PaymentRepository;

import app.meters.AccountPrefs;

import app.prefs.ItemIdStore;
import app.prefs.PrefsHolder;

import modules.AppModule;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRepositoryFactory implements Factory {
   public final int index;
   /**
    * Its expected type depends on index: Gson for 0 and the default, PrefsHolder for 1,
    * PaymentRepository for 2 and 5, AccountPrefs for 3, and ItemIdStore for 4.
    */
   public final Provider dependency;
   /**
    * Only null-checked in get; no other use is made of it here.
    */
   public final AppModule button;
   /**
    * Always cast to ResidentApi, whatever the index.
    */
   public final Provider module;


   /**
    * The parameter order is not the field order: module is the API provider and dependency the
    * second-argument provider, and swapping them at a call site makes the ResidentApi cast fail.
    */
   public NetworkRepositoryFactory(AppModule button, Provider module, Provider dependency, int index) {
      this.index = index;
      this.button = button;
      this.module = module;
      this.dependency = dependency;
   }

   @Override
   public final Object get() {
      int index = this.index;
      AppModule button = this.button;
      Provider dependency = this.dependency;
      Provider module = this.module;
      switch(index) {
      case 0: {
         // Both providers are queried in this order before any null check, so their calls happen
         // even when button is null.
         ResidentApi api = (ResidentApi)module.get();
         Gson gson = (Gson)dependency.get();
         button.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         Intrinsics.checkNotNullParameter(gson, "gson");
         return new AppealsRepository(api, gson);
      }
      case 1: {
         ResidentApi api = (ResidentApi)module.get();
         PrefsHolder updatingSharedPreferences = (PrefsHolder)dependency.get();
         button.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         Intrinsics.checkNotNullParameter(updatingSharedPreferences, "updatingSharedPreferences");
         return new SyncStateStore(api, updatingSharedPreferences);
      }
      case 2: {
         ResidentApi api = (ResidentApi)module.get();
         // Cases 2 and 5 both take a PaymentRepository yet build SessionRepository and
         // ContentRepository respectively, so only the index separates them.
         PaymentRepository sessionRepository = (PaymentRepository)dependency.get();
         button.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         Intrinsics.checkNotNullParameter(sessionRepository, "sessionRepository");
         return new SessionRepository(api, sessionRepository);
      }
      case 3: {
         ResidentApi api = (ResidentApi)module.get();
         AccountPrefs sharedPreferences = (AccountPrefs)dependency.get();
         button.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
         return new TimeRangeFetcher(api, sharedPreferences);
      }
      case 4: {
         ResidentApi api = (ResidentApi)module.get();
         ItemIdStore sharedPreferences = (ItemIdStore)dependency.get();
         button.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
         return new MarketplaceRepositoryImpl(api, sharedPreferences);
      }
      case 5: {
         ResidentApi api = (ResidentApi)module.get();
         PaymentRepository sessionRepository = (PaymentRepository)dependency.get();
         button.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         Intrinsics.checkNotNullParameter(sessionRepository, "sessionRepository");
         return new ContentRepository(api, sessionRepository);
      }
      default: {
         // Reached for 6 and for any out-of-range index; for example, 9 or -1 builds a
         // SurveyFormRepository.
         ResidentApi api = (ResidentApi)module.get();
         Gson gson = (Gson)dependency.get();
         button.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         Intrinsics.checkNotNullParameter(gson, "gson");
         return new SurveyFormRepository(api, gson);
      }
      }
   }
}
