/*
 * Builds one of nineteen use cases, each combining an AuthorizationRepository with one feature
 * repository, and picks the class by the module index fixed at construction. Every get call
 * fetches the AuthorizationRepository from app and then the second dependency from repository. It
 * then null-checks resident, checks both values with checkNotNullParameter and returns a new
 * instance, so callers receive a fresh use case each time. app is always cast to
 * AuthorizationRepository, but the type cast from repository differs per index, so the repository
 * provider passed in with a given module has to match that branch.
 */
package app.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.meter.api.AccountRepository;
import app.meter.api.AppealRepository;
import app.meter.api.AppealsRepository;
import app.meter.api.AuthorizationRepository;
import app.meter.api.CartRepository;
import app.meter.api.CatalogRepository;
import app.meter.api.CommentRepository;
import app.meter.api.ConfirmationRepository;
import app.meter.api.DocsRepository;
import app.meter.api.DocumentRepository;
import app.meter.api.MarketplaceRepository;
import app.meter.api.PageRepository;
import app.meter.api.RateAppRepository;
import app.meter.api.RequestsRepository;
import app.meter.api.ReviewRepository;
import app.meter.api.SettingsRepository;
import app.meter.api.RequestApi;
import app.meter.api.UrlApi;

import app.usecase.CartUseCase;
import app.usecase.CatalogUseCase;
import app.usecase.CommentUseCase;
import app.usecase.DeviceUseCase;
import app.usecase.DocumentUseCase;
import app.usecase.FileUploadUseCase;
import app.usecase.FlagRequestUseCase;
import app.usecase.InvoiceUseCase;
import app.usecase.LinkAccountUseCase;
import app.usecase.PageUseCase;
import app.usecase.PaymentRequestUseCase;
import app.usecase.ProfileUseCase;
import app.usecase.ReviewUseCase;
import app.usecase.ServiceUseCase;
import app.usecase.SessionUseCase;
import app.usecase.SettingsUseCase;
import app.usecase.UserProfileUseCase;
import app.usecase.StorageUseCase;
import app.usecase.UrlLoader;

import app.appeals.RemoteFetcher;

import modules.AppModule;

import kotlin.jvm.internal.Intrinsics;

public final class UseCaseFactory implements Factory {
   /**
    * Supplies the first constructor argument in every branch and is always cast to
    * AuthorizationRepository.
    */
   public final Provider app;
   /**
    * Supplies the second constructor argument; its required type is set by module, for example
    * DocsRepository for 2, CatalogRepository for 7 and UrlApi for the default.
    */
   public final Provider repository;
   /**
    * Selects the branch in get: 0 to 17 map to explicit cases and every other value falls to the
    * default.
    */
   public final int module;
   /**
    * Only null-checked through getClass; none of its methods are called here.
    */
   public final AppModule resident;


   /**
    * The parameter order is app then repository, which matches the order in which each branch
    * passes its two arguments to the use case; nothing is checked until get.
    */
   public UseCaseFactory(AppModule resident, Provider app, Provider repository, int module) {
      this.module = module;
      this.resident = resident;
      this.app = app;
      this.repository = repository;
   }

   @Override
   public final Object get() {
      int module = this.module;
      AppModule resident = this.resident;
      Provider repository = this.repository;
      Provider app = this.app;
      switch(module) {
      case 0: {
         // In every branch app is read before repository, and both reads happen before resident is
         // checked, so a null resident still triggers both provider calls.
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         AccountRepository userRepository = (AccountRepository)repository.get();
         // Throws NullPointerException when resident is null; the returned class is discarded.
         resident.getClass();
         // checkNotNullParameter puts the given name in its exception, so a null here is reported
         // as authorizationRepository and the next check uses the repository-side label.
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(userRepository, "userRepository");
         return new LinkAccountUseCase(authorizationRepository, userRepository);
      }
      case 1: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         // This is the app.meter.api AppealsRepository, a different type from the app.appeals
         // AppealsRepository that NetworkRepositoryFactory builds.
         AppealsRepository appealsRepository = (AppealsRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(appealsRepository, "appealsRepository");
         // The FileUploadUseCase built here is the type whose uploading flag FlagSetterTask sets.
         return new FileUploadUseCase(authorizationRepository, appealsRepository);
      }
      case 2: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         DocsRepository docsRepository = (DocsRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(docsRepository, "docsRepository");
         // Index 2 pairs the authorization repository with a DocsRepository to make a
         // DeviceUseCase, and the app result is again the first constructor argument.
         return new DeviceUseCase(authorizationRepository, docsRepository);
      }
      case 3: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         // RemoteFetcher comes from app.appeals, while every other branch casts its second
         // dependency to a type from app.meter.api.
         RemoteFetcher fileRepository = (RemoteFetcher)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(fileRepository, "fileRepository");
         return new ServiceUseCase(authorizationRepository, fileRepository);
      }
      // Modules 0 and 4 take the same two inputs yet build different use cases; swapping the
      // indices swaps LinkAccountUseCase and UserProfileUseCase.
      case 4: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         AccountRepository userRepository = (AccountRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(userRepository, "userRepository");
         return new UserProfileUseCase(authorizationRepository, userRepository);
      }
      case 5: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         // Example: module 5 with repository returning a MarketplaceRepository yields a new
         // StorageUseCase on each get; if that provider returned an object of another type, this
         // cast would throw ClassCastException.
         MarketplaceRepository marketplaceRepository = (MarketplaceRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(marketplaceRepository, "marketplaceRepository");
         return new StorageUseCase(authorizationRepository, marketplaceRepository);
      }
      case 6: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         // A null here is reported under the label metersRepository rather than the type name, so
         // that string identifies a failure from index 6.
         ConfirmationRepository metersRepository = (ConfirmationRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(metersRepository, "metersRepository");
         return new FlagRequestUseCase(authorizationRepository, metersRepository);
      }
      case 7: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         CatalogRepository newsRepository = (CatalogRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(newsRepository, "newsRepository");
         // Example for index 7: app yields an AuthorizationRepository and repository a
         // CatalogRepository, both pass the null checks, and a new CatalogUseCase is returned.
         return new CatalogUseCase(authorizationRepository, newsRepository);
      }
      case 8: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         AppealRepository notificationsRepository = (AppealRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(notificationsRepository, "notificationsRepository");
         // A null AppealRepository for index 8 is reported under the label
         // notificationsRepository.
         return new ProfileUseCase(authorizationRepository, notificationsRepository);
      }
      case 9: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         CommentRepository quadaTorRepository = (CommentRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(quadaTorRepository, "quadaTorRepository");
         return new CommentUseCase(authorizationRepository, quadaTorRepository);
      }
      case 10: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         PageRepository paymentHistoryRepository = (PageRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(paymentHistoryRepository, "paymentHistoryRepository");
         return new PageUseCase(authorizationRepository, paymentHistoryRepository);
      }
      case 11: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         // Index 11 pairs a ReviewRepository with ReviewUseCase, and a null failure shows the
         // label paymentsRepository.
         ReviewRepository paymentsRepository = (ReviewRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(paymentsRepository, "paymentsRepository");
         return new ReviewUseCase(authorizationRepository, paymentsRepository);
      }
      case 12: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         RateAppRepository rateAppRepository = (RateAppRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(rateAppRepository, "rateAppRepository");
         // Index 12 reads a RateAppRepository and builds an InvoiceUseCase, so the use-case class
         // name alone does not show which repository type to bind.
         return new InvoiceUseCase(authorizationRepository, rateAppRepository);
      }
      case 13: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         DocumentRepository realEstateRepository = (DocumentRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(realEstateRepository, "realEstateRepository");
         // Index 13 needs a DocumentRepository, and a null one is reported as
         // realEstateRepository.
         return new DocumentUseCase(authorizationRepository, realEstateRepository);
      }
      case 14: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         SettingsRepository receiptsRepository = (SettingsRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(receiptsRepository, "receiptsRepository");
         // Index 14 needs a SettingsRepository, and a null one is reported as receiptsRepository.
         return new SettingsUseCase(authorizationRepository, receiptsRepository);
      }
      case 15: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         RequestsRepository requestsRepository = (RequestsRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(requestsRepository, "requestsRepository");
         // Index 15 builds a SessionUseCase, the type whose active flag ToggleFlagTask sets.
         return new SessionUseCase(authorizationRepository, requestsRepository);
      }
      case 16: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         CartRepository settingsRepository = (CartRepository)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(settingsRepository, "settingsRepository");
         // Index 16 needs a CartRepository, and a null one is reported as settingsRepository.
         return new CartUseCase(authorizationRepository, settingsRepository);
      }
      case 17: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         // Index 17 expects a RequestApi; any other type from repository throws ClassCastException
         // before construction.
         RequestApi videoCameraRepository = (RequestApi)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(videoCameraRepository, "videoCameraRepository");
         return new PaymentRequestUseCase(authorizationRepository, videoCameraRepository);
      }
      // Also reached by out-of-range values, so a mistyped module yields a UrlLoader when
      // repository returns a UrlApi, and a ClassCastException otherwise.
      default: {
         AuthorizationRepository authorizationRepository = (AuthorizationRepository)app.get();
         UrlApi voteRepository = (UrlApi)repository.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(authorizationRepository, "authorizationRepository");
         Intrinsics.checkNotNullParameter(voteRepository, "voteRepository");
         return new UrlLoader(authorizationRepository, voteRepository);
      }
      }
   }
}
