/*
 * Builds one of fourteen data-source or repository objects for a dependency graph, choosing the
 * class by the integer module fixed at construction. Each get call reads the single dependency
 * from provider, null-checks resident and that dependency, then returns a newly constructed
 * object, so nothing is cached here. Indices 0 to 9, 11 and 12 expect provider to yield a
 * ResidentApi and index 10 expects an AccountPrefs. The default branch builds a RequestDataSource
 * from a ResidentApi and takes 13 as well as every value outside 0 to 12.
 */
package app.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.api.ResidentApi;

import app.appeals.ApiRepositoryAdapter;
import app.appeals.CounterRepository;
import app.appeals.DelegatingRepository;
import app.appeals.ListRepository;
import app.appeals.PagedDataSource;
import app.appeals.RangedPagingSource;
import app.appeals.RequestDataSource;
import app.appeals.ServiceDataSource;
import app.appeals.SessionStore;
import app.appeals.StatisticsRepository;
import app.appeals.StatsRepository;
import app.appeals.SummaryDataSource;
import app.appeals.YearDataSource;

import app.meter.api.ServiceRepository;

import app.meters.AccountPrefs;

import modules.AppModule;

import kotlin.jvm.internal.Intrinsics;

public final class ApiServiceFactory implements Factory {
   /**
    * Source of the only constructor argument; its result is cast without a type check, so a
    * provider of the wrong type for the chosen index fails with ClassCastException inside get.
    */
   public final Provider provider;
   public final int module;
   /**
    * Only null-checked through getClass in get; none of its methods are called here.
    */
   public final AppModule resident;


   /**
    * Stores the three values as given; nothing is validated until get runs, so a null resident or
    * a mismatched provider first surfaces on a get call.
    */
   public ApiServiceFactory(AppModule resident, Provider provider, int module) {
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
         // provider.get runs before resident is checked, so the provider is consulted even when
         // resident is null and get then throws.
         ResidentApi api = (ResidentApi)provider.get();
         // getClass is called only for its side effect of throwing NullPointerException when
         // resident is null; the returned class is discarded.
         resident.getClass();
         // Rejects a null api before construction, with residentApi named in the exception
         // message.
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new PagedDataSource(api);
      }
      case 1: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new CounterRepository(api);
      }
      case 2: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new RangedPagingSource(api);
      }
      case 3: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new ApiRepositoryAdapter(api);
      }
      case 4: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new StatsRepository(api);
      }
      case 5: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new ListRepository(api);
      }
      case 6: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new DelegatingRepository(api);
      }
      case 7: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new ServiceDataSource(api);
      }
      case 8: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new SummaryDataSource(api);
      }
      case 9: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new YearDataSource(api);
      }
      case 10: {
         // Unlike every other index, 10 casts to AccountPrefs, so the provider paired with module
         // 10 must supply that preferences object rather than the API.
         AccountPrefs sharedPreferencesManager = (AccountPrefs)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(sharedPreferencesManager, "sharedPreferencesManager");
         return new SessionStore(sharedPreferencesManager);
      }
      case 11: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new StatisticsRepository(api);
      }
      case 12: {
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new ServiceRepository(api);
      }
      default: {
         // Reached for 13 and also for negatives or anything above 12; for example, module 20
         // builds a RequestDataSource.
         ResidentApi api = (ResidentApi)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(api, "residentApi");
         return new RequestDataSource(api);
      }
      }
   }
}
