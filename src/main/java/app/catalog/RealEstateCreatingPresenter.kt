/*
 * Drives a three-step real-estate creation form and reports every change to the attached view
 * through onResult. Attaching loads account addresses for selection. Choosing an organization, and
 * moving forward, append fields to the state's list. Flat and document type searches open through
 * the fragment. Detaching clears the values of the starting fields and points state back at the
 * initial object.
 */
package app.catalog

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BasePresenter
import app.realestate.RealEstateCreatingState
import app.realestate.RealEstateCreatingState.Field
import app.usecase.DocumentUseCase
import app.realestate.RealEstateAccountList

class RealEstateCreatingPresenter(private val realEstateUseCase: DocumentUseCase) : BasePresenter<ResultListener>() {
    /**
     * id is what gets stored in a field value; for organizations, key and value form the two lines
     * that are shown and matched.
     */
    data class Dictionary(val id: String, val key: String, val value: String)

    /**
     * Starts at step one with only the organization field.
     */
    private val initialState = RealEstateCreatingState(
        step = RealEstateCreatingState.Step(description = DescriptionStrings.firstDescription),
        message = RealEstateCreatingState.Message(MessageStrings.getMessageForStep(1), "info"),
        fields = mutableListOf(Fields.organizationField)
    )

    var state = initialState

    object DescriptionStrings {
        val firstDescription = BaseApp.instance.getString(R.string.real_estate_creating_description_1)
        val secondDescription = BaseApp.instance.getString(R.string.real_estate_creating_description_2)
        val thirdDescription = BaseApp.instance.getString(R.string.real_estate_creating_description_3)
    }

    object MessageStrings {
        val step1Message = BaseApp.instance.getString(R.string.real_estate_creating_message_step_1)
        val step2Message = BaseApp.instance.getString(R.string.real_estate_creating_message_step_2)
        val step2Message1 = BaseApp.instance.getString(R.string.real_estate_creating_message_step_2_1)
        val step3Message = BaseApp.instance.getString(R.string.real_estate_creating_message_step_3)

        /**
         * A step outside one to three gets an empty message.
         */
        fun getMessageForStep(step: Int): String {
            return when (step) {
                1 -> step1Message
                2 -> step2Message
                3 -> step3Message
                else -> ""
            }
        }
    }

    /**
     * A choice offered in a selection list: organizations from CompanyList, addresses from the
     * user's real-estate accounts.
     */
    data class Item(val id: String, val title: String, val subtitle: String)

    val organizations: List<Item> = CompanyList.companies.map { Item(it.id, it.key, it.value) }

    /**
     * Empty until load succeeds, and stays empty if loading fails.
     */
    var addresses: List<Item> = emptyList()

    override fun attach(view: ResultListener) {
        super.attach(view)
        load()
    }

    /**
     * Loads the addresses of the user's real-estate accounts, offered in the address selection.
     */
    fun load() {
        // Addresses that are null are dropped and repeats kept once, each becoming an Item with
        // the address as id and title; accounts with A, null, A give one Item A.
        safeSubscribe(
            realEstateUseCase.applySchedulers(realEstateUseCase.mapErrors(realEstateUseCase.repository.getRealEstateAccounts())),
            { accounts: RealEstateAccountList ->
                addresses = accounts.accounts
                    .mapNotNull { it.flatAddress?.value }
                    .distinct()
                    .map { Item(it, it, "") }
                view?.onResult(state)
            },
            { error: Throwable ->
                view?.onResult(state)
                // The view is notified before the error handling, so it redraws whether or not
                // loading worked.
                onBaseError(error)
            })
    }

    /**
     * title is the organization's name and details on two lines, as the selection list shows it.
     * Choosing one opens the address and flat fields.
     */
    fun onSelectOrganization(title: String) {
        // An unknown title returns without touching state or notifying the view.
        val company = CompanyList.companies.find { title == "${it.key}\n${it.value}" } ?: return
        state.withField("organization") { it.value = Field.Value(company.id, title) }
        // Both the address and flat fields are added only if absent, so choosing again does not
        // duplicate them.
        if (!hasField(Fields.addressField)) {
            state.fields.add(Fields.addressField)
        }
        if (!hasField(Fields.flatField)) {
            state.fields.add(Fields.flatField)
        }
        view?.onResult(state)
    }

    /**
     * The search opens only when the view is a RealEstateCreatingFragment; otherwise the click is
     * ignored.
     */
    fun onClickFlat() {
        (view as? RealEstateCreatingFragment)?.let { FlatSearchOpener(it).invoke() }
    }

    fun onClickDocumentType() {
        (view as? RealEstateCreatingFragment)?.let { DocumentTypeSearchOpener(it).invoke() }
    }

    /**
     * Moves to the next of the three steps and adds that step's first fields; on the last step
     * nothing changes.
     */
    fun goToNextStep(step: Int) {
        // At or past state.step.max nothing changes. From step 1, the next step is 2 and the five
        // personal fields are added; any other next step, such as 3, adds only the document type
        // field.
        if (step >= state.step.max) return
        when (step + 1) {
            2 -> listOf(Fields.firstNameField, Fields.secondNameField, Fields.lastNameField,
                Fields.birthdayField, Fields.addressRegistrationField)
            else -> listOf(Fields.documentTypeField)
        }.forEach { if (!hasField(it)) state.fields.add(it) }
        showStep(step + 1)
    }

    fun goToPreviousStep(step: Int) {
        // Going back from step one does nothing; fields added for later steps stay listed.
        if (step <= 1) return
        showStep(step - 1)
    }

    private fun showStep(step: Int) {
        // A copy, so that detach returns to the untouched first step of initialState.
        state = state.copy(
            step = state.step.copy(
                current = step,
                description = when (step) {
                    1 -> DescriptionStrings.firstDescription
                    2 -> DescriptionStrings.secondDescription
                    else -> DescriptionStrings.thirdDescription
                }
            ),
            message = RealEstateCreatingState.Message(MessageStrings.getMessageForStep(step), "info")
        )
        view?.onResult(state)
    }

    override fun detach() {
        // Clears the value of every field in initialState's list; as those are shared Fields
        // objects, the clearing shows wherever else they are listed.
        super.detach()
        initialState.apply {
            fields.forEach { field -> field.value = null }
        }
        state = initialState
    }

    /**
     * Values are ignored; a field counts as present when one with the same type and step is
     * listed.
     */
    fun hasField(field: Field) = state.fields.any { it.type == field.type && it.step == field.step }

    /**
     * True when no field belongs to the step; otherwise each one needs a non-empty value, with
     * null counting as unfilled. Step 3 with document_type set gives true, and adding an empty
     * document_date gives false.
     */
    fun areStepFieldsFilled(step: Int): Boolean {
        return state.fields
            .filter { it.step == step }
            .takeIf { it.isNotEmpty() }
            ?.all { it.value?.value?.isNotEmpty() ?: false }
            ?: true
    }

    companion object {
        const val INITIAL_VERSION = 0
    }
}
