/*
 * Turns one action id plus one object into either a new fragment with its arguments bundle or a
 * pull-to-refresh reload for an existing fragment. Both methods switch on actionSize and cast
 * action to whatever type the chosen branch expects, so the two fields must be set as a matching
 * pair. createFragment uses one group of ids and falls back to the payment screen for every other
 * id. onRefresh uses a different group of ids and does nothing for the rest. Most refresh branches
 * move the presenter's state, start a request that has success and error handlers, and then hide
 * the error view.
 */
package app.ui.listener;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.catalog.RealEstateCreatingFragment;
import app.catalog.RealEstateCreatingPresenter;
import app.catalog.ResultListener;
import app.category2.MainCategoryPresentationModel;
import app.selratra.ru.selratra.kvs.R;
import app.selratra.marketplace.FillingOrderInfoFragment;
import app.model.Page;
import app.model2.PaymentLink;
import app.navigation.FragmentCreator;
import app.news.details.NewsDetailsFragment;
import app.news.details.NewsDetailsPresenter;
import app.news2.LoadPageAction;
import app.news2.NewsListFragment;
import app.news2.NewsPresenter;
import app.notificationdetails.NotificationDetailsFragment;
import app.notificationdetails.NotificationDetailsPresenter;
import app.notifications.FetchNotificationsAction;
import app.notifications.NotificationListFragment;
import app.notifications.NotificationListPresenter;
import app.selratra.organization.InformationPresenter;
import app.selratra.organization.ListReloadedHandler;
import app.selratra.organization.OrganizationFragment;
import app.selratra.organization.RetryErrorHandler;
import app.payment.view.TabViewModel;
import app.payment2.PaymentFragment;
import app.ui.tasks.PdfDetailsFragment;
import app.usecase.UserProfileUseCase;
import app.usecase.StorageUseCase;

import category.CategoriesErrorHandler;
import category.CategoriesLoadedHandler;
import category.MainCategoriesFragment;
import category.MainCategoriesMapperFn;
import category.MainCategoryPresenter;

import consumption.ConsumptionFragment;


import java.util.ArrayList;
import java.util.List;

import meters.MetersErrorHandler;
import meters.MetersFragment;
import meters.MetersLoadedHandler;
import meters.MetersPresenter;

import news.ContainerNewsFragment;

import payment.acquiring.ui.PaymentOwnAcquiringFragment;
import payment.history.PaymentHistoryFragment;
import payment.history.PaymentHistoryPresenterImpl;
import payment.history.PaymentsDateMapperRef;
import payment.history.RefreshErrorHandler;
import payment.history.RefreshSuccessHandler;
import payment.history.RxFunctionAdapter;

import pincode.PinCodeEntryFragment;
import pincode.PinCodeSettingsFragment;

import profile.ProfileFragment;

import realestate.ContainerRealEstateFragment;
import realestate.RealEstateFragment;
import realestate.RealEstatePresenter;

import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment;
import ru.selratra.sdk.uikit.view.NewsItemListView;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;



import types.check.CollectionUtils;

import ui.base.MapOperator;

import androidx.core.os.BundleKt;
import kotlin.Pair;

/**
 * Creates the fragments of several screens and handles their pull-to-refresh,
 * depending on the action id it was built with.
 */
public final class ActionHandler implements FragmentCreator<FragmentFactory, Fragment>, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Branch selector for both switch statements. No branch checks the type before casting action,
   * so an id that does not match action's runtime type throws ClassCastException.
   */
  public final int actionSize;
  /**
   * For createFragment this is a screen object that holds the fragment's arguments. For onRefresh
   * it is the fragment being refreshed.
   */
  public final Object action;

  public ActionHandler(int actionSize, Object action) {
    this.actionSize = actionSize;
    this.action = action;
  }

  /**
   * The parameter it is ignored, so the result depends only on the two fields. Any id without its
   * own case goes to default, including every id that onRefresh handles, and default casts action
   * to PaymentScreen.
   */
  @Override
  public final BaseThemeFragment createFragment(Object it) {
    switch (actionSize) {
      case 0:
        {
          DetailsCategoryFragment.Screen screen = (DetailsCategoryFragment.Screen) this.action;
          DetailsCategoryFragment.Arg arg = screen.getArg();
          DetailsCategoryFragment fragment = new DetailsCategoryFragment();
          // Argument keys differ between screens ("arg_value", "ARG_VALUE"), so each is
          // kept exactly as written.
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_value", arg)));
          return fragment;
        }
      case 1:
        {
          FillingOrderInfoFragment.ArgWrapper wrapper = (FillingOrderInfoFragment.ArgWrapper) this.action;
          FillingOrderInfoFragment.Arg arg = wrapper.getArgs();
          MainCategoryPresentationModel mainCategory = arg.getMainCategory();
          String type = arg.getType();
          FillingOrderInfoFragment fragment;
          // There are two argument layouts. With a main category the bundle holds type, services
          // and main_category. Without one it holds type and description, and a null description
          // is stored as "" so that value is never null.
          if (mainCategory != null) {
            fragment = new FillingOrderInfoFragment();
            List services = arg.getServices();
            Bundle bundle = BundleKt.bundleOf(new Pair<>("type", type), new Pair<>("services", services),
                new Pair<>("main_category", mainCategory));
            // This replaces the "services" entry that bundleOf wrote just above with an ArrayList
            // copy. The key therefore holds a parcelable array list whatever List type getServices
            // returned.
            bundle.putParcelableArrayList("services", new ArrayList<>(services));
            fragment.setArguments(bundle);
          } else {
            String description = arg.getDescription();
            fragment = new FillingOrderInfoFragment();
            fragment.setArguments(BundleKt.bundleOf(new Pair<>("type", type),
                new Pair<>("description", description == null ? "" : description)));
          }
          return fragment;
        }
      case 6:
        {
          ContainerNewsFragment.SavedState screen = (ContainerNewsFragment.SavedState) this.action;
          ContainerNewsFragment.Arg arg = screen.getArg();
          ContainerNewsFragment fragment = new ContainerNewsFragment();
          // The key is lowercase "arg_value", as in the category, profile, pin settings and real
          // estate container branches. The details, notification and payment branches use
          // "ARG_VALUE" instead.
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_value", arg)));
          return fragment;
        }
      case 8:
        {
          NewsDetailsFragment.NewsDetailsScreen screen = (NewsDetailsFragment.NewsDetailsScreen) this.action;
          NewsDetailsFragment.Arg arg = screen.getArg();
          NewsDetailsFragment fragment = new NewsDetailsFragment();
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("ARG_VALUE", arg)));
          return fragment;
        }
      case 11:
        {
          NotificationDetailsFragment.ArgScope screen = (NotificationDetailsFragment.ArgScope) this.action;
          NotificationDetailsFragment.NotificationArg arg = screen.getArg();
          NotificationDetailsFragment fragment = new NotificationDetailsFragment();
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("ARG_VALUE", arg)));
          return fragment;
        }
      case 13:
        {
          // The argument comes from getMarker rather than getArg, but it goes under the same
          // "ARG_VALUE" key.
          NotificationListFragment.NotificationListStore screen = (NotificationListFragment.NotificationListStore) this.action;
          NotificationListFragment.SerializableMarker arg = screen.getMarker();
          NotificationListFragment fragment = new NotificationListFragment();
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("ARG_VALUE", arg)));
          return fragment;
        }
      case 16:
        {
          RealEstateCreatingFragment.PresenterFactory screen = (RealEstateCreatingFragment.PresenterFactory) this.action;
          RealEstateCreatingFragment.Arg arg = screen.getArguments();
          RealEstateCreatingFragment fragment = new RealEstateCreatingFragment();
          Bundle bundle = new Bundle();
          // putSerializable is called directly here instead of bundleOf, so Arg must be
          // Serializable for this put to compile.
          bundle.putSerializable("arg_value", arg);
          fragment.setArguments(bundle);
          return fragment;
        }
      case 17:
        {
          PdfDetailsFragment.PdfScreen screen = (PdfDetailsFragment.PdfScreen) this.action;
          PdfDetailsFragment.Arg arg = screen.getArg();
          String url = arg.getUrl();
          PdfDetailsFragment fragment = new PdfDetailsFragment();
          // The fragment gets a new Arg built from the same fields, not the instance held by the
          // screen.
          PdfDetailsFragment.Arg copy = new PdfDetailsFragment.Arg(url, arg.getName(), arg.getFile());
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("ARG_VALUE", copy)));
          return fragment;
        }
      case 18:
        {
          PaymentOwnAcquiringFragment.PaymentOwnAcquiringScreen screen = (PaymentOwnAcquiringFragment.PaymentOwnAcquiringScreen) this.action;
          PaymentOwnAcquiringFragment.Arg arg = screen.getArg();
          PaymentOwnAcquiringFragment fragment = new PaymentOwnAcquiringFragment();
          Bundle bundle = new Bundle();
          // The Arg goes in under "arg", the key the fragment reads.
          bundle.putParcelable("arg", arg);
          fragment.setArguments(bundle);
          return fragment;
        }
      case 19:
        {
          ProfileFragment.ProfileScreen screen = (ProfileFragment.ProfileScreen) this.action;
          ProfileFragment.ProfileArgs arg = screen.getArgs();
          ProfileFragment fragment = new ProfileFragment();
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_value", arg)));
          return fragment;
        }
      case 22:
        {
          PinCodeEntryFragment.PinCodeEntryScreen screen = (PinCodeEntryFragment.PinCodeEntryScreen) this.action;
          PinCodeEntryFragment.PinCodeEntryParams arg = screen.getArg();
          PinCodeEntryFragment fragment = new PinCodeEntryFragment();
          // The key is "arg", the same key the acquiring branch uses, not "arg_value".
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg", arg)));
          return fragment;
        }
      case 23:
        {
          PinCodeSettingsFragment.PinCodeSettingsScreen screen = (PinCodeSettingsFragment.PinCodeSettingsScreen) this.action;
          PinCodeSettingsFragment.PinCodeSettingsParams arg = screen.getArg();
          PinCodeSettingsFragment fragment = new PinCodeSettingsFragment();
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_value", arg)));
          return fragment;
        }
      case 26:
        {
          ContainerRealEstateFragment.SavedState screen = (ContainerRealEstateFragment.SavedState) this.action;
          ContainerRealEstateFragment.Arg arg = screen.getArg();
          ContainerRealEstateFragment fragment = new ContainerRealEstateFragment();
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_value", arg)));
          return fragment;
        }
      default:
        {
          // Fallback for every unmatched id. It succeeds only when action really is a
          // PaymentScreen.
          PaymentFragment.PaymentScreen screen = (PaymentFragment.PaymentScreen) this.action;
          PaymentFragment.Arg arg = screen.getArg();
          PaymentFragment fragment = new PaymentFragment();
          fragment.setArguments(BundleKt.bundleOf(new Pair<>("ARG_VALUE", arg)));
          return fragment;
        }
    }
  }

  /**
   * Ids without a case return at once without doing anything, and that includes every id
   * createFragment handles. All branches except 3 and 27 end by hiding the fragment's error view
   * when one exists.
   */
  @Override
  public final void onRefresh() {
    switch (actionSize) {
      case 2:
        {
          MainCategoriesFragment fragment = (MainCategoriesFragment) this.action;
          // The repository is cleared on every call, before the state check and whatever its
          // result, so it is emptied even when no reload follows.
          fragment.getPresenter().getMarketplaceUseCase().repository.clear();
          MainCategoryPresenter presenter = fragment.getPresenter();
          // Only states 2, 4, 41 and 6 start a reload. Each maps to a next state: 2 becomes 3, 4
          // becomes 5 and 6 becomes 7. 41 has no pair and falls to the else branch, so 41 becomes
          // 0. The state is set before the subscription is made.
          if (CollectionUtils.asList(new Integer[]{2, 4, 41, 6}).contains(presenter.getState())) {
            int state = presenter.getState();
            int nextState;
            if (state == 2) {
              nextState = 3;
            } else if (state == 4) {
              nextState = 5;
            } else if (state == 6) {
              nextState = 7;
            } else {
              nextState = 0;
            }
            presenter.setState(nextState);
            StorageUseCase useCase = presenter.getMarketplaceUseCase();
            // The pipeline is the repository call, then the use case's error handling, then HTTP
            // error mapping, then SingleMap applying the category mapper. Results go to
            // CategoriesLoadedHandler and failures to CategoriesErrorHandler, both built around
            // the same presenter.
            Single single = useCase.mapSingleHttpErrors(useCase.handleSingleErrors(useCase.repository.getMainCategories()));
            MainCategoriesMapperFn mapper = new MainCategoriesMapperFn(presenter.getCategoryMapper());
            MapOperator operator = new MapOperator(mapper, 21);
            presenter.safeSubscribe(new SingleMap(single, operator), new CategoriesLoadedHandler(presenter),
                new CategoriesErrorHandler(presenter));
          }
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            // 8 is View.GONE. The error view is hidden even when the state check above started no
            // reload.
            errorView.setVisibility(8);
          }
          return;
        }
      case 3:
        {
          ConsumptionFragment fragment = (ConsumptionFragment) this.action;
          // The whole reload is delegated to the presenter, with no state change and no error view
          // handling here.
          fragment.getPresenter().reloadData();
          return;
        }
      case 4:
        {
          MetersFragment fragment = (MetersFragment) this.action;
          MetersPresenter presenter = fragment.getPresenter();
          // This uses the same next-state mapping as the categories branch, but only for states 2,
          // 6 and 4. Any other state leaves the presenter as it is and sends no request. The
          // source comes from getRefreshSource rather than from being built here.
          if (CollectionUtils.asList(new Integer[]{2, 6, 4}).contains(presenter.state)) {
            int state = presenter.state;
            int nextState;
            if (state == 2) {
              nextState = 3;
            } else if (state == 4) {
              nextState = 5;
            } else if (state == 6) {
              nextState = 7;
            } else {
              nextState = 0;
            }
            presenter.setState(nextState);
            presenter.safeSubscribe(presenter.getRefreshSource(), new MetersLoadedHandler(presenter),
                new MetersErrorHandler(presenter));
          }
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 7:
        {
          NewsDetailsFragment fragment = (NewsDetailsFragment) this.action;
          // Reloads using the ads id of the news item in the fragment's arg. Both callbacks passed
          // here ignore their input and return Unit, so results are handled only inside the
          // presenter.
          fragment.getNewsDetailsPresenter().loadNewsDetails(fragment.getArg().getNewsItem().getAdsId(), 5, e -> kotlin.Unit.INSTANCE, item -> kotlin.Unit.INSTANCE);
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 9:
        {
          NewsListFragment fragment = (NewsListFragment) this.action;
          NewsItemListView.NewsItemAdapter adapter =
              ((NewsItemListView) fragment.requireView().findViewById(R.id.contentNewsItemListView)).getAdapter();
          // The adapter's items are cleared and the adapter notified before paging is reset. The
          // list is empty on screen before the first page is requested.
          adapter.getItems().clear();
          adapter.notifyDataSetChanged();
          fragment.getNewsListPresenter().getPagingState().reset();
          NewsPresenter presenter = fragment.getNewsListPresenter();
          LoadPageAction loadPageAction = new LoadPageAction(presenter, 5, false);
          // The page load is run through the paging state that was just reset, not called on the
          // presenter directly.
          presenter.getPagingState().execute(loadPageAction);
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 10:
        {
          NotificationDetailsFragment fragment = (NotificationDetailsFragment) this.action;
          String id = fragment.getArg().getId();
          // With a null id no request is made, but the error view below is still hidden.
          if (id != null) {
            fragment.getPresenter().loadNotification(id, false, true, 5);
          }
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 12:
        {
          NotificationListFragment fragment = (NotificationListFragment) this.action;
          // Paging is reset before the fetch action is executed, so the fetch runs against a fresh
          // paging state. The presenter is read twice, and both reads must return the same
          // instance for the reset and the fetch to share state.
          fragment.getPresenter().paging.reset();
          NotificationListPresenter presenter = fragment.getPresenter();
          FetchNotificationsAction fetchAction = new FetchNotificationsAction(presenter, 5, false);
          presenter.paging.execute(fetchAction);
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 14:
        {
          OrganizationFragment fragment = (OrganizationFragment) this.action;
          InformationPresenter presenter = fragment.getPresenter();
          // Unlike the categories and meters branches, the request is sent whatever the state is.
          // Only 4 changes to 5 and 2 changes to 3; every other value stays as it is.
          int state = presenter.state;
          if (state == 4) {
            presenter.setState(5);
          } else if (state == 2) {
            presenter.setState(3);
          }
          UserProfileUseCase useCase = presenter.useCase;
          // Same layering as the categories branch: the repository's loadInformation, then error
          // handling, then HTTP error mapping. ListReloadedHandler receives results and
          // RetryErrorHandler receives failures.
          presenter.safeSubscribe(useCase.mapSingleHttpErrors(useCase.handleSingleErrors(useCase.getRepository().loadInformation())),
              new ListReloadedHandler(presenter), new RetryErrorHandler(presenter));
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 15:
        {
          RealEstateCreatingFragment fragment = (RealEstateCreatingFragment) this.action;
          RealEstateCreatingPresenter presenter = fragment.getPresenter();
          presenter.load();
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 20:
        {
          PaymentHistoryFragment fragment = (PaymentHistoryFragment) this.action;
          TabViewModel tab = fragment.getTab();
          // A fetch needs both a tab and a non-null key. If either is missing nothing is
          // requested, though the error view is still hidden.
          if (tab != null) {
            String id = tab.getKey();
            if (id != null) {
              PaymentHistoryPresenterImpl presenter = (PaymentHistoryPresenterImpl) fragment.getPresenter();
              // Always requests page 0 for the tab key, so a refresh starts the history from its
              // first page. The result is mapped with RxFunctionAdapter wrapping the date mapper
              // before it reaches the refresh handlers.
              Single single = presenter.getPaymentHistoryUseCase().fetchPage(0, id);
              PaymentsDateMapperRef mapper = new PaymentsDateMapperRef(presenter.getUserMapperViewModel());
              RxFunctionAdapter function = new RxFunctionAdapter(mapper, 2);
              presenter.safeSubscribe(new SingleMap(single, function), new RefreshSuccessHandler(presenter),
                  new RefreshErrorHandler(presenter));
            }
          }
          View errorView = fragment.getErrorView();
          if (errorView != null) {
            errorView.setVisibility(8);
          }
          return;
        }
      case 27:
        {
          RealEstateFragment fragment = (RealEstateFragment) this.action;
          RealEstatePresenter presenter = fragment.presenter;
          // This branch leaves the error view as it is.
          presenter.load(5);
          return;
        }
    }
  }
}
