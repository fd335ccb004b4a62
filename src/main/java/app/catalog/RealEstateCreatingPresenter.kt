package app.catalog

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BasePresenter
import app.realestate.RealEstateCreatingState
import app.realestate.RealEstateCreatingState.Field
import app.usecase.DocumentUseCase

class RealEstateCreatingPresenter(realEstateUseCase: DocumentUseCase) : BasePresenter<ResultListener>() {
    /**
     * The id is stored as Field.Value id; the key is the text shown and matched against
     * selections.
     */
    data class Dictionary(val id: String, val key: String, val value: String)

    /**
     * The flow starts with only the organization field. Later fields are added as selections are
     * made.
     */
    private val initialState = RealEstateCreatingState(
        step = RealEstateCreatingState.Step(DescriptionStrings.firstDescription),
        message = RealEstateCreatingState.Message(MessageStrings.getMessageForStep(1), "info"),
        fields = mutableListOf(Fields.organizationField)
    )

    /**
     * The list is shared with initialState, so fields added during the flow land in initialState
     * too.
     */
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
         * Steps outside 1..3 get an empty message.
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

    override fun detach() {
        super.detach()
        // Clears values in place. The Field objects come from Fields, so those shared instances
        // are reset too.
        initialState.apply {
            fields.forEach { field -> field.value = null }
        }
        state = initialState
    }

    /**
     * Compares by type and step, not identity, so an equal copy counts as present.
     */
    fun hasField(field: Field) = state.fields.any { it.type == field.type && it.step == field.step }

    /**
     * A step with no fields counts as filled. Otherwise every field needs a non-empty value; one
     * null value makes step 2 false.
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
