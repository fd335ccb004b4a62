/*
 * Routes clicks from many screens through one View.OnClickListener: each instance stores an
 * integer selector and the object the click belongs to, and onClick casts that object to the type
 * the selector expects before running that screen's action. Form branches read current values from
 * input views and validate them locally. They then build a request body and hand an RxJava
 * Completable or Single to the presenter's safeSubscribe with success and failure callbacks; the
 * source is wrapped by the use case's error mapping and scheduling. Other branches only navigate,
 * open dialogs, reload content, or invoke a stored callback. Whoever constructs the listener sets
 * the pairing of clickType and target type; a mismatch surfaces as a ClassCastException only when
 * the view is clicked.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.os.BundleKt;

import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.activities.auth.OAuthActivity;
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment;

import accounts.AccountsFragment;

import app.forms.AppealCreateEdit;
import app.forms.AppealFormState;

import appeals.model.AppealPresentationModel;

import app.appeals.create.AppealCreateEditFragment;
import app.appeals.create.AppealFormPresenter;
import app.appeals.create.AppealSavedMessage;
import app.appeals.create.ErrorDisplayHandler;

import ui.base.BaseToolbarFragment;
import ui.base.BaseView;

import app.ui.listener.CategoriesFragment;
import app.ui.listener.DetailsCategoryFragment;
import app.ui.listener.DetailsCategoryPresenter;

import app.category2.MainCategoryPresentationModel;

import changepassword.ChangePasswordErrorAction;
import changepassword.ChangePasswordFragment;
import changepassword.ChangePasswordPresenter;
import changepassword.ChangePasswordSuccessAction;
import changepassword.ChangePasswordView;

import consumption.ConsumptionFragment;
import consumption.ConsumptionPresenter;
import consumption.ConsumptionView;

import form.ui.fields.DateFieldHolder;

import deleteaccount.ui.ConfirmDialogListener;
import deleteaccount.ui.DeleteAccountFragment;
import deleteaccount.ui.SubmitPasswordAction;

import types.check.CollectionUtils;

import files.FilePresentationModel;

import forms.RequestCreateEdit;
import forms.RequestForm;

import functions.IndexedFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.selratra.marketplace.FillingOrderInfoFragment;
import app.selratra.marketplace.ItemLoadErrorHandler;
import app.selratra.marketplace.ItemLoadedHandler;
import app.selratra.marketplace.MarketplacePresenter;

import app.meter.model.FendaZaModel;

import mappers.ReducedMetersMapper;

import model.MeterItemPresentationModel;
import model.MetersPresentationModel;

import meters.MetersFailureHandler;
import meters.MetersFragment;
import meters.MetersPresenter;
import meters.MetersRequestHandler;

import app.marketplace.Form;

import app.payments.PaymentsPresenter;
import app.payments.ReceiptView;
import app.payments.ReceiptsFragment;
import app.payments.YearChangeHandler;

import pincode.PinCodeEntryFragment;
import pincode.PinCodeSettingsFragment;

import draberix.DialogCancelHandler;
import draberix.LoginRedirectHandler;
import draberix.DrabeRixFragment;

import pinpad.fragment.InputPinCodeFragment;

import app.types.ProgressController;

import realestate.RealEstateFragment;

import app.catalog.RealEstateCreatingFragment;

import receiptdetails.DetailsReceiptFragment;
import receiptdetails.ReceiptsPresenter;

import requests.Request;

import fragments.requests.create_edit.RequestCreateEditFragment;
import fragments.requests.create_edit.RequestPresenter;
import fragments.requests.create_edit.SubmitErrorHandler;
import fragments.requests.create_edit.RequestSavedAction;

import ru.selratra.sdk.uikit.view.KeyInputColumnView;
import ru.selratra.sdk.uikit.view.SearchInputView;

import app.selecting.SelectingItemFragment;

import presentation.model.ServicePresentationModel;

import app.usecase.ApiErrorUseCase;
import app.usecase.FileUploadUseCase;
import app.usecase.FlagRequestUseCase;
import app.usecase.FlagSetterTask;
import usecase.MetersResultMapper;
import app.usecase.SessionUseCase;
import app.usecase.StorageUseCase;
import app.usecase.ToggleFlagTask;

import imageload.ViewUtils;

/**
 * Both fields are final and set only in the constructor, so an instance behaves the same on every
 * click and can be reused for repeated clicks on the same view.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 through 17 and 21 have their own handlers, and every
     * other value, including 18 to 20 and negatives, falls to the default branch that expects a
     * SearchInputView.
     */
    public final int clickType;
    /**
     * Receiver of the action; its runtime type must match the branch chosen by clickType, and it
     * must be non-null, because each branch's not-null guard throws before any work is done.
     */
    public final Object target;

    /**
     * No validation happens here; a wrong clickType or target is only detected by the cast or null
     * check inside onClick.
     */
    public ClickDispatcher(int clickType, Object target) {
        this.clickType = clickType;
        this.target = target;
    }

    // Each clickType value selects the click handler of one screen or view.
    @Override
    public final void onClick(View view) {
        // Every case ends in return, or in break for case 15, and nothing follows the switch, so
        // exactly one branch runs per click.
        switch (clickType) {
            case 0: {
                // Opens the authorization URL with an ACTION_VIEW intent, leaving the system to
                // choose which app handles it; state and nonce each get a new randomUUID on every
                // click, so the two values differ from each other and from earlier clicks.
                OAuthActivity self = (OAuthActivity) target;
                // Casting null succeeds, so this guard is what throws NullPointerException for a
                // null target; every branch opens with the same check.
                Intrinsics.checkNotNullParameter(self, "this$0");
                self.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://auth.service.example/oauth2/auth?client_id=YOUR_CLIENT_ID&redirect_uri=exampleapp://android&scope=offline_access offline openid&response_type=token&state=" + UUID.randomUUID() + "&nonce=" + UUID.randomUUID())));
                return;
            }
            case 1: {
                DateFieldHolder self = (DateFieldHolder) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // The holder's current value and label are copied into the result, so a field with
                // no chosen date passes whatever getValue returns unchanged.
                String arg_date = self.getField2().getValue();
                String arg_title = self.getField2().getLabel();
                // The result always carries three keys, arg_date, arg_title and
                // arg_require_updating, with the last fixed to false; submitValue receives the
                // finished bundle.
                Bundle result = BundleKt.bundleOf(
                        new Pair<>("arg_date", arg_date),
                        new Pair<>("arg_title", arg_title),
                        new Pair<>("arg_require_updating", Boolean.FALSE)
                );
                self.submitValue(result);
                return;
            }
            case 2: {
                ContainerTabsFragment self = (ContainerTabsFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // A fragment that is no longer attached returns a null activity, and the click is
                // then ignored instead of throwing.
                ComponentActivity activity = self.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
            case 3: {
                AccountsFragment self = (AccountsFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                self.z2(false, false);
                return;
            }
            case 4: {
                AppealCreateEditFragment self = (AppealCreateEditFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                ProgressController.setVisible(self, false);
                // Both empty checks below run regardless of each other, so an empty theme and an
                // empty message each show their own error on a single click.
                boolean isFormValid = true;

                // Проверка на пустоту для themeInputKeyValue
                if (((KeyInputColumnView) self.requireView().findViewById(R.id.themeInputKeyValue)).getValue().isEmpty()) {
                    isFormValid = false;
                    ((KeyInputColumnView) self.requireView().findViewById(R.id.themeInputKeyValue)).showError(self.getString(R.string.appeal_error_theme_empty)
                    );
                }

                // Проверка на пустоту для messageInputKeyValue
                if (((KeyInputColumnView) self.requireView().findViewById(R.id.messageInputKeyValue)).getValue().isEmpty()) {
                    isFormValid = false;
                    ((KeyInputColumnView) self.requireView().findViewById(R.id.messageInputKeyValue)).showError(self.getString(R.string.appeal_error_message_empty)
                    );
                }

                // Если форма валидна, продолжаем обработку
                if (isFormValid) {
                    AppealFormPresenter presenter = self.getPresenter();
                    // Stays null when there are no arguments or no APPEAL parcelable, which
                    // selects the create path below; a present appeal selects the update path with
                    // its id.
                    Long appealId = null;
                    Bundle args = self.getArguments();
                    if (args != null) {
                        AppealPresentationModel appeal = (AppealPresentationModel) args.getParcelable("APPEAL");
                        if (appeal != null) {
                            appealId = appeal.getId();
                        }
                    }
                    // Without a loaded form the click ends here after validation, with no request
                    // and no state change.
                    if (presenter.getForm() != null) {
                        presenter.setState(6);
                        AppealFormState form = presenter.getForm();
                        Intrinsics.checkNotNull(form);
                        ArrayList<FilePresentationModel> files = presenter.getAttachments();

                        // Each of the four form values must be non-null; checkNotNull throws
                        // NullPointerException otherwise, unlike the request branch, which
                        // replaces nulls with empty strings.
                        String department = form.getDepartments().getValue();
                        Intrinsics.checkNotNull(department);
                        String type = form.getTypes().getValue();
                        Intrinsics.checkNotNull(type);
                        String theme = form.getTheme().getValue();
                        Intrinsics.checkNotNull(theme);
                        String message = form.getMessage().getValue();
                        Intrinsics.checkNotNull(message);
                        // Because files is a Collection, the capacity equals its size, for example
                        // 3 attachments give capacity 3; ids are added in attachment order.
                        ArrayList<Long> attachmentIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                        for (FilePresentationModel file : files) {
                            attachmentIds.add(Long.valueOf(file.getId()));
                        }
                        AppealCreateEdit appeal = new AppealCreateEdit(new AppealCreateEdit.AppealFormBody(
                                department, type, theme, message, attachmentIds));

                        FileUploadUseCase useCase = presenter.getAppealsUseCase();
                        io.reactivex.Completable completable;
                        // Both paths wrap the repository call, then map its errors, then schedule
                        // it, in that order; they differ only in the repository method used and in
                        // the FlagSetterTask argument, 2 for update and 0 for create.
                        if (appealId != null) {
                            long id = appealId;
                            io.reactivex.Completable source = useCase.getFileRepository().updateAppeal(id, appeal);
                            completable = useCase.scheduleCompletable(
                                    useCase.mapCompletableErrors(new pf.d(source, new FlagSetterTask(useCase, 2))));
                        } else {
                            io.reactivex.Completable source = useCase.getFileRepository().createAppeal(appeal);
                            completable = useCase.scheduleCompletable(
                                    useCase.mapCompletableErrors(new pf.d(source, new FlagSetterTask(useCase, 0))));
                        }
                        // The success handler gets the same appealId, which is null for a newly
                        // created appeal.
                        presenter.safeSubscribe(completable, new AppealSavedMessage(presenter, appealId),
                                new ErrorDisplayHandler(presenter));
                    }
                }
                return;
            }
            case 5: {
                RequestCreateEditFragment self = (RequestCreateEditFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // Only length is checked, so a description of a single space, length 1, counts as
                // present.
                boolean hasDescription = ((KeyInputColumnView) (self.findViewCached(R.id.descriptionKeyInputView))).getValue().length() > 0;

                // On an empty description the error is shown and nothing else happens: no keyboard
                // hiding and no request.
                if (!hasDescription) {
                    ((KeyInputColumnView) self.findViewCached(R.id.descriptionKeyInputView)).showError(self.getString(R.string.error_description_is_require));
                }

                if (hasDescription) {
                    // The keyboard is hidden only once validation has passed, using the clicked
                    // view.
                    ViewUtils.hideKeyboard(self.requireActivity(), view);

                    RequestPresenter presenter = self.getPresenter();
                    // Null unless a REQUEST parcelable with an id is in the arguments; null
                    // creates a new request and a value updates that request.
                    Long requestId = null;
                    Bundle args = self.getArguments();
                    if (args != null) {
                        Request request = (Request) args.getParcelable("REQUEST");
                        if (request != null) {
                            requestId = request.getId();
                        }
                    }

                    // With no form loaded the click ends after validation, before updateState is
                    // called.
                    if (presenter.getForm() != null) {
                        presenter.updateState(6);
                        RequestForm form = presenter.getForm();
                        Intrinsics.checkNotNull(form);

                        ArrayList<FilePresentationModel> files = presenter.getAttachments();

                        String description = form.getDescription().getValue();
                        // Unlike the appeal branch, missing values never throw here; the
                        // description and all four phone numbers fall back to an empty string.
                        if (description == null) description = "";  // Проверка на null

                        ArrayList<Long> attachmentIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
                        for (FilePresentationModel file : files) {
                            attachmentIds.add(Long.valueOf(file.getId()));
                        }

                        String mobilePhone = form.getMobilePhone().getValue();
                        if (mobilePhone == null) mobilePhone = "";
                        String cellPhone = form.getCellPhone().getValue();
                        if (cellPhone == null) cellPhone = "";
                        String homePhone = form.getHomePhone().getValue();
                        if (homePhone == null) homePhone = "";
                        String workPhone = form.getWorkPhone().getValue();
                        if (workPhone == null) workPhone = "";

                        // The constructor is positional, so the order description, mobile, cell,
                        // home, work phone, then attachment ids must stay as written.
                        RequestCreateEdit body = new RequestCreateEdit(description, mobilePhone, cellPhone, homePhone, workPhone, attachmentIds);
                        SessionUseCase useCase = presenter.getRequestsUseCase();

                        io.reactivex.Completable completable;
                        // Update uses ToggleFlagTask with 2 and create with 1; the rest of the
                        // chain, error mapping and scheduling, is identical.
                        if (requestId != null) {
                            long id = requestId;
                            io.reactivex.Completable source = useCase.getRepository().updateRequest(id, body);
                            completable = useCase.scheduleCompletable(
                                    useCase.mapCompletableErrors(new pf.d(source, new ToggleFlagTask(useCase, 2))));
                        }
                        else {
                            io.reactivex.Completable source = useCase.getRepository().createRequest(body);
                            completable = useCase.scheduleCompletable(
                                    useCase.mapCompletableErrors(new pf.d(source, new ToggleFlagTask(useCase, 1))));
                        }
                        // The success action receives requestId, which is null when a new request
                        // was created.
                        presenter.safeSubscribe(completable, new RequestSavedAction(presenter, requestId),
                                new SubmitErrorHandler(presenter));
                    }
                }
                return;
            }
            case 6: {
                ChangePasswordFragment self = (ChangePasswordFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                ProgressController.setVisible(self, false);
                ChangePasswordPresenter presenter = self.presenter;
                // Reading the presenter before it has been assigned throws
                // UninitializedPropertyAccessException; the following throw null is never reached,
                // because that call always throws.
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                String currentPassword = ((KeyInputColumnView) self.requireView().findViewById(R.id.currentPasswordInputView)).getValue();
                String newPassword = ((KeyInputColumnView) self.requireView().findViewById(R.id.newPasswordInputView)).getValue();
                String repeatPassword = ((KeyInputColumnView) self.requireView().findViewById(R.id.repeatingNewPasswordInputView))
                        .getValue();
                // All three values are checked only after being read from their views, so a null
                // from any of them throws before the comparison.
                Intrinsics.checkNotNullParameter(currentPassword, "currentPassword");
                Intrinsics.checkNotNullParameter(newPassword, "newPassword");
                Intrinsics.checkNotNullParameter(repeatPassword, "newRepeatPassword");

                boolean passwordsMatch = false;
                // Comparison is exact and case-sensitive, so "abc" and "abc " differ; on a
                // mismatch the repeat error is shown only if a view is attached, and no request is
                // sent.
                if (!Intrinsics.areEqual(newPassword, repeatPassword)) {
                    ChangePasswordView passwordView = presenter.getView();
                    if (passwordView != null) {
                        passwordView.showMessage(null, R.string.change_password_repeat_error, "", null, null,
                                null, true, null);
                    }
                }
                else {
                    passwordsMatch = true;
                }

                if (passwordsMatch) {
                    // The view state is changed before subscribing, so it is already updated when
                    // the request starts.
                    presenter.setViewState(1);
                    ApiErrorUseCase useCase = presenter.getAuthorizationUseCase();
                    // Only the current and new passwords go to the repository; the repeated
                    // password is used only for the local match check.
                    presenter.safeSubscribe(useCase.scheduleCompletable(useCase.mapCompletableErrors(
                            useCase.getAuthorizationRepository2().changePassword(currentPassword, newPassword))),
                            new ChangePasswordSuccessAction(presenter), new ChangePasswordErrorAction(presenter));
                }
                return;
            }
            case 7: {
                DeleteAccountFragment self = (DeleteAccountFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // The submit action is built eagerly but runs only through the dialog's confirm
                // button, wrapped in ConfirmDialogListener; cancel gets no listener.
                SubmitPasswordAction submitAction = new SubmitPasswordAction(self);
                Context context = self.getContext();
                // A detached fragment has no context, and then no dialog is shown and the click is
                // ignored.
                if (context != null) {
                    CollectionUtils.showDialog(context, null, R.string.delete_account_confirm_message, self.getCurrentTheme(), R.string.cancel, null,
                            R.string.confirm, new ConfirmDialogListener(submitAction), 376);
                }
                return;
            }
            case 8: {
                CategoriesFragment self = (CategoriesFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // Always opens the subcategory under the fixed key only_contacts, whatever the
                // current arguments are.
                self.openSubCategory("only_contacts");
                return;
            }
            case 9: {
                DetailsCategoryFragment self = (DetailsCategoryFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                DetailsCategoryPresenter presenter = self.getPresenter();
                String subCategoryKey = self.getArg().getMainCategoryKey();
                ServicePresentationModel service = self.getArg().getService();

                // Проверки на null для параметров
                Intrinsics.checkNotNullParameter(subCategoryKey, "subCategoryKeyMainCategory");
                Intrinsics.checkNotNullParameter(service, "service");

                // Вызываем метод в useCase
                presenter.getMarketplaceUseCase().save(service.getId(), subCategoryKey, true);

                // Возвращаемся назад
                self.requireActivity().onBackPressed();
                return;
            }
            case 10: {
                FillingOrderInfoFragment self = (FillingOrderInfoFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                ProgressController.setVisible(self, false);
                // Three outcomes: with a main category, checkout is loaded; without one but with a
                // description and a form, contacts are saved; with neither, the click does
                // nothing.
                String subCategoryKey;
                if (self.mainCategory != null) {
                    String type = self.type;
                    // The type property must be assigned before this branch runs, or it throws
                    // UninitializedPropertyAccessException.
                    if (type == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("type");
                        throw null;
                    }
                    // Only the contacts_with_description type requires a non-empty description,
                    // and it loads checkout with isOrdering true; any other type skips the check
                    // and passes false.
                    if (Intrinsics.areEqual(type, "contacts_with_description")) {
                        if (((KeyInputColumnView) self.requireView().findViewById(R.id.descriptionKeyInputView)).getValue().length() > 0) {
                            // finishRequested is set only on paths that actually start a request,
                            // never when a validation error is shown.
                            self.finishRequested = true;
                            MarketplacePresenter presenter = self.getPresenter();
                            MainCategoryPresentationModel mainCategory = self.mainCategory;
                            subCategoryKey = null;
                            if (mainCategory != null) {
                                subCategoryKey = mainCategory.getSubCategoryKey();
                            }
                            boolean isOrdering = true;

                            // A null subcategory key from the main category is sent as an empty
                            // string instead.
                            presenter.loadCheckout(subCategoryKey != null ? subCategoryKey : "", isOrdering);
                        } else {
                            ((KeyInputColumnView) self.requireView().findViewById(R.id.descriptionKeyInputView)).showError(self.getString(R.string.error_order_description_is_empty));
                        }
                    } else {
                        self.finishRequested = true;
                        MarketplacePresenter presenter = self.getPresenter();
                        MainCategoryPresentationModel mainCategory = self.mainCategory;
                        subCategoryKey = null;
                        if (mainCategory != null) {
                            subCategoryKey = mainCategory.getSubCategoryKey();
                        }
                        boolean isOrdering = false;

                        presenter.loadCheckout(subCategoryKey != null ? subCategoryKey : "", isOrdering);
                    }
                } else if (self.description != null) {
                    Form form = self.form;
                    // A null form leaves the click with no effect, without even validating the
                    // description.
                    if (form != null) {
                        if (((KeyInputColumnView) self.requireView().findViewById(R.id.descriptionKeyInputView)).getValue().length() > 0) {
                            self.finishRequested = true;
                            MarketplacePresenter presenter = self.getPresenter();
                            StorageUseCase useCase = presenter.getMarketplaceUseCase();

                            // Saves the form through storage as a Single, with ItemLoadedHandler
                            // on success and ItemLoadErrorHandler on failure.
                            presenter.safeSubscribe(useCase.scheduleSingle(useCase.mapSingleErrors(useCase.getStorage().saveContacts(form))),
                                    new ItemLoadedHandler(presenter), new ItemLoadErrorHandler(presenter));
                        }
                        else {
                            ((KeyInputColumnView) self.requireView().findViewById(R.id.descriptionKeyInputView)).showError(self.getString(R.string.error_order_description_is_empty));
                        }
                    }
                }
                return;

            }
            case 11: {
                ConsumptionFragment self = (ConsumptionFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                ConsumptionPresenter presenter = self.getPresenter();
                // The year selector opens only after consumption data has loaded and a view is
                // attached; in that state selectedYear must be non-null or checkNotNull throws.
                if (presenter.consumptionData != null) {
                    ConsumptionView view1 = (ConsumptionView) (presenter.getView());
                    if (view1 != null) {
                        String selectedYearStr = presenter.selectedYear;
                        Intrinsics.checkNotNull(selectedYearStr);
                        FendaZaModel consumptionMetersData = presenter.consumptionData;
                        Intrinsics.checkNotNull(consumptionMetersData);
                        // The selector receives the current year and the list of years taken from
                        // the loaded data.
                        view1.showYearSelector(selectedYearStr, consumptionMetersData.getYears());
                    }
                }
                return;
            }
            case 12: {
                MetersFragment self = (MetersFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // The context comes from the clicked view, not the fragment, so the keyboard can
                // be hidden even while the fragment is detaching.
                Context context = view.getContext();
                ViewUtils.hideKeyboard(context, view);
                MetersPresenter presenter = self.getPresenter();
                // State 8 is set before the request is built, so it also stays set when the
                // readings fail to parse and the error path runs.
                presenter.setState(8);

                io.reactivex.Single single;
                // Only NumberFormatException is caught; it becomes Single.error, so the failure
                // handler receives it through the same subscription as any request error.
                try {
                    // When the menu storage reports reduced meters, readings go to saveReadings
                    // via toSaveRequest; otherwise they go to sendReadings via toSendRequest, and
                    // the response is mapped through MetersResultMapper.
                    boolean isSaveToCache = presenter.menuStorage.hasReducedMeters();
                    FlagRequestUseCase useCase = presenter.metersUseCase;

                    if (isSaveToCache) {
                        MetersPresentationModel metersData = presenter.metersData;
                        // metersData must already be loaded; a null value throws
                        // NullPointerException, which the NumberFormatException handler does not
                        // catch.
                        Intrinsics.checkNotNull(metersData);
                        List<MeterItemPresentationModel> meters = metersData.getMeters();
                        single = useCase.scheduleSingle(useCase.mapSingleErrors(
                                useCase.metersRepository.saveReadings(ReducedMetersMapper.toSaveRequest(meters))));
                    } else {
                        MetersPresentationModel metersData = presenter.metersData;
                        Intrinsics.checkNotNull(metersData);
                        List<MeterItemPresentationModel> meters = metersData.getMeters();
                        io.reactivex.Single response = useCase.metersRepository.sendReadings(ReducedMetersMapper.toSendRequest(meters));
                        IndexedFunction resultMapper = new IndexedFunction(new MetersResultMapper(useCase), 23);
                        single = useCase.scheduleSingle(useCase.mapSingleErrors(new io.reactivex.internal.operators.single.SingleMap<>(response, resultMapper)));
                    }
                } catch (NumberFormatException e) {
                    // Readings that cannot be parsed end in an error result instead of a request.
                    single = io.reactivex.Single.error(e);
                }
                // Both paths end in one subscription, so success and failure are always reported
                // through the same two handlers.
                presenter.safeSubscribe(single, new MetersRequestHandler(presenter), new MetersFailureHandler(presenter));
                return;
            }
            case 13: {
                PinCodeSettingsFragment self = (PinCodeSettingsFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // Opens PIN entry in CHANGE mode with a null second parameter, navigating from the
                // settings screen.
                PinCodeEntryFragment.PinCodeEntryParams params = new PinCodeEntryFragment.PinCodeEntryParams(InputPinCodeFragment.Mode.CHANGE, null);
                BaseToolbarFragment.navigateToScreen(self, new PinCodeEntryFragment.PinCodeEntryScreen(params));
                return;
            }
            case 14: {
                DrabeRixFragment self = (DrabeRixFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // The dialog is shown only when the fragment is attached and its activity is not
                // finishing; otherwise the click is ignored.
                if (self.getActivity() != null && !self.requireActivity().isFinishing()) {
                    Context context = self.requireContext();

                    // The shown dialog is kept in alertDialog; cancel uses the shared
                    // DialogCancelHandler instance and the reset button uses LoginRedirectHandler
                    // bound to this fragment.
                    self.alertDialog = CollectionUtils.showDialog(context, context.getString(R.string.pin_alert_title), R.string.pin_alert_message, self.getSelratraTheme(), R.string.cancel,
                            DialogCancelHandler.INSTANCE, R.string.reset, new LoginRedirectHandler(self), 120);
                }
                return;
            }
            case 15: {
                RealEstateFragment self = (RealEstateFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                RealEstateCreatingFragment.PresenterFactory presenterFactory = new RealEstateCreatingFragment.PresenterFactory();
                // This case leaves through break rather than return, with the same effect, because
                // no code follows the switch.
                BaseToolbarFragment.navigateToFlow(self, presenterFactory);
            }
            break;

            case 16: {
                DetailsReceiptFragment self = (DetailsReceiptFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // The presenter is cast to ReceiptsPresenter; loadContent reloads the receipt
                // details on every click.
                ReceiptsPresenter presenter = (ReceiptsPresenter) self.getPresenter();
                presenter.loadContent();
                return;
            }
            case 17: {
                ReceiptsFragment self = (ReceiptsFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                PaymentsPresenter<ReceiptView> presenter = (PaymentsPresenter<ReceiptView>) self.getPresenter();
                // The selection callback is YearChangeHandler, bound to the same presenter.
                presenter.withSelection(new YearChangeHandler(presenter));
                return;
            }
            case 21: {
                SelectingItemFragment self = (SelectingItemFragment) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // The stored action receives the fragment itself as its argument.
                self.getOnClickAction().invoke(self);
                return;
            }
            default: {
                SearchInputView self = (SearchInputView) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // The text is cleared before onClear runs, so the callback always sees an empty
                // input.
                self.getInput().setText("");
                self.getOnClear().invoke();
                return;
            }
        }
    }

}
