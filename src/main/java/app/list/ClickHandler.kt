/*
 * Routes a click to one of thirty branches chosen by kind. Each branch casts owner and target to
 * the types it expects, then calls a callback, updates state or opens a screen. Adapters and
 * custom views build it with a fixed kind number; for example, QuadaTorAdapter passes 0 with
 * itself and its holder. Kinds 0 to 28 each have their own branch, and any other kind falls to the
 * receipt card branch. If kind does not match the runtime types of owner and target, a
 * ClassCastException is thrown when the view is clicked, not when the handler is built.
 */
package app.list

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.os.bundleOf
import app.selratra.ru.selratra.domain.models.form_v2.Button
import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.domain.models.form_v2.Option
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ActionColumnView
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView
import app.selratra.ru.selratra.presentation.ui.view.ImageSliderView
import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceCardView
import app.selratra.ru.selratra.presentation.ui.view.PaymentInvoiceView
import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import app.selratra.ru.selratra.presentation.ui.view.ReceiptCardView
import app.category.CategoryAdapter
import app.news.details.NewsDetailsFragment
import app.pincode.PinCodeFragment
import imagedetails.ImageDetailsSheetFragment
import appeal.list.AppealAdapter
import account.model.PersonalAccountModel
import accounts.AccountsBottomSheet
import accounts2.AccountsAdapter
import app.document.model.Document
import presentation.model.ServicePresentationModel
import app.paging.DocsListFragment
import pinpad.fragment.InputPinCodeFragment
import pincode.PinCodeEntryFragment
import pincode.PinCodeSettingsFragment
import profile.ProfileFragment
import meters.ui.MetersContainerFragment
import requests.RequestListAdapter
import y5.ServicesAdapter
import yearpicker.YearsAdapter
import form.ui.fields.MultiCheckFieldHolder
import form.ui.fields.MultiCheckImageFieldHolder
import form.ui.fields.RangeFieldViewHolder

// Shared click listener for list items and views; kind selects the handler, owner and target are its captured values.
class ClickHandler(
    val kind: Int,
    val owner: Any,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Casts to function types are checked only against the erased function interface. A wrong
        // parameter type therefore surfaces only when the lambda runs.
        when (kind) {
            0 -> {
                val adapter = owner as QuadaTorAdapter
                val holder = target as QuadaTorAdapter.MiraDexViewHolder
                // The item is looked up by the holder's adapterPosition at click time. It matches
                // the row's current position rather than the one it was bound at.
                val model = adapter.items[holder.adapterPosition]
                adapter.onItemClick.invoke(model, holder)
            }
            1 -> {
                // Kinds 1, 7, 8 and 26 to 28 pass target unchanged to the owner callback.
                val onClick = owner as (Button) -> Unit
                val button = target as Button
                onClick.invoke(button)
            }
            2 -> {
                val holder = owner as MultiCheckFieldHolder.OptionsAdapter.OptionViewHolder
                val option = target as Option
                holder.clickListener.invoke(option)
            }
            3 -> {
                val holder = owner as MultiCheckFieldHolder
                val field = target as Field
                // The field's src value is sent as the action, not the field itself.
                holder.sendActionClick((field.src))
            }
            4 -> {
                val holder = owner as MultiCheckImageFieldHolder.MultiCheckOptionAdapter.MultiCheckOptionViewHolder
                val option = target as Option
                holder.clickHandler.invoke(option)
            }
            5 -> {
                val holder = owner as MultiCheckImageFieldHolder
                val field = target as Field
                holder.sendActionClick((field.src))
            }
            6 -> {
                val adapter = owner as RangeFieldViewHolder.RangeOptionsAdapter
                val option = target as Option
                // Single choice: when enabled, every option is unchecked, then the clicked one is
                // checked and reported. For example, with B checked among A, B and C, tapping C
                // leaves only C checked. When disabled, the click does nothing.
                if (adapter.enabled) {
                    adapter.options.forEach { it.isChecked = false }
                    option.isChecked = true
                    adapter.onOptionClick.invoke(option)
                }
            }
            7 -> {
                val onImage = owner as (String) -> Unit
                val imageUrl = target as String
                onImage.invoke(imageUrl)
            }
            8 -> {
                val onClick = owner as (Option) -> Unit
                val option = target as Option
                onClick.invoke(option)
            }
            9 -> {
                val onImage = owner as (String?) -> Unit
                val field = target as Field
                onImage.invoke((field.src))
            }
            10 -> {
                val adapter = owner as AccountsBottomSheet.AccountsAdapter
                // The account is captured when the listener is created, not read by position.
                val account = target as PersonalAccountModel
                adapter.onClick.invoke(account)
            }
            11 -> {
                val adapter = owner as AccountsAdapter
                val holder = target as AccountsAdapter.AccountViewHolder
                // Clicking the account that is already selected triggers nothing; only a switch to
                // another account reaches onItemClick.
                if (!adapter.items[holder.adapterPosition].isSelected) {
                    adapter.onItemClick.invoke(adapter.items[holder.adapterPosition])
                }
            }
            12 -> {
                val holder = owner as AppealAdapter.AppealViewHolder
                val adapter = target as AppealAdapter
                val position = holder.adapterPosition
                // A negative position means the holder is no longer bound to a row, so the click
                // is dropped.
                if (position >= 0 && position <= adapter.itemCount) {
                    val appeal = adapter.items[position]
                    // Marks the appeal read before reporting it. Only this row is refreshed, and
                    // only when the flag actually changes.
                    if (!appeal.isRead) {
                        appeal.isRead = true
                        adapter.notifyItemChanged(position)
                    }
                    adapter.onItemClick.invoke(appeal)
                }
            }
            13 -> {
                val holder = owner as RequestListAdapter.RequestViewHolder
                val adapter = target as RequestListAdapter
                // The click is passed on only when the holder's position lies inside the current
                // list.
                if (holder.adapterPosition >= 0 && holder.adapterPosition < adapter.items.size) {
                    adapter.onItemClick.invoke(adapter.items[holder.adapterPosition])
                }
            }
            14 -> {
                val docs = owner as DocsListFragment.DocViewHolder
                val document = target as Document
                // Unlike the adapter branches, the callback comes from the DocViewHolder itself.
                docs.onItemClick.invoke(document)
            }
            15 -> {
                val adapter = owner as ServicesAdapter
                val holder = target as ServicesAdapter.ServiceViewHolder
                // This cast throws if the row's item is not a ServicePresentationModel.
                val model = adapter.items[holder.adapterPosition] as ServicePresentationModel
                // Rows without a details URL act as toggles: the model flag and the row's checkbox
                // are flipped directly, with no adapter notification. Rows with a URL open details
                // instead.
                if (model.detailsUrl.isNullOrEmpty()) {
                    model.isSelected = model.isSelected.not()
                    val itemView = holder.itemView
                    itemView.findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked =
                        itemView.findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked.not()
                } else {
                    adapter.blockOpenDetails.invoke(model)
                }
            }
            16 -> {
                val adapter = owner as CategoryAdapter
                val holder = target as CategoryAdapter.CategoryViewHolder
                // onItemClick is nullable here; with no listener set, the click does nothing.
                adapter.onItemClick?.invoke(adapter.items[holder.adapterPosition])
            }
            17 -> {
                val fragment = owner as MetersContainerFragment
                val onClickFlashlight = target as () -> Unit
                val toolbar = fragment.requireView().findViewById(R.id.containerToolbarVG2) as RelativeLayout
                // The flashlight callback runs only while the toolbar view is not visible, but
                // updateFlashButton runs on every click.
                if (toolbar.visibility != View.VISIBLE) {
                    onClickFlashlight.invoke()
                }
                fragment.updateFlashButton()
            }
            18 -> {
                val adapter = owner as YearsAdapter
                val holder = target as YearsAdapter.YearViewHolder
                val item = adapter.items[holder.adapterPosition]
                // Tapping the current year is ignored; only a different year is reported.
                if (item != adapter.currentYear) adapter.onYearClick.invoke(item)
            }
            19 -> {
                val fragment = owner as NewsDetailsFragment
                val url = target as String
                val ft = fragment.parentFragmentManager
                val arg = ImageDetailsSheetFragment.Arg(url)
                val sheet = ImageDetailsSheetFragment()
                // The argument travels under the key arg_value. bundleOf accepts Arg only if it is
                // a type a Bundle can hold, and throws otherwise.
                sheet.arguments = bundleOf("arg_value" to arg)
                // Shown through the parent fragment manager, with the class name as the tag.
                sheet.show(ft, "ImageDetailsSheetFragment")
            }
            20 -> {
                val fragment = owner as PinCodeSettingsFragment
                val type = target as InputPinCodeFragment.Mode
                // Opens PIN entry in the chosen mode; the second parameter is passed as null.
                fragment.navigateToScreen(
                    PinCodeEntryFragment.PinCodeEntryScreen(
                        PinCodeEntryFragment.PinCodeEntryParams(
                            type,
                            null
                        )
                    )
                )
            }
            21 -> {
                val fragment = owner as PinCodeFragment
                val textView = target as TextView
                // Sends the tapped TextView's current text, as a string, to the presenter.
                fragment.presenter.onPinInput(textView.text.toString())
            }
            22 -> {
                val fragment = owner as ProfileFragment
                val token = target as String
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Puts the token on the system clipboard as plain text labelled Copied text,
                // replacing the previous primary clip.
                val clip = ClipData.newPlainText("Copied text", token)
                clipboard.setPrimaryClip(clip)
            }
            23 -> {
                val adapter = owner as ActionColumnView.ActionAdapter
                val action = target as ActionColumnView.ActionItem
                adapter.onItemClick.invoke(action)
            }
            24 -> {
                val imageGroupView = owner as ImageGroupView
                val image = target as ImageGroupView.ImageGroup.Image
                imageGroupView.onClickImage.invoke(image)
            }
            25 -> {
                val imageSliderView = owner as ImageSliderView
                val slide = target as ImageSliderView.Slide
                // Only the slide's original value is passed on, not the slide itself.
                imageSliderView.onClick.invoke(slide.original)
            }
            26 -> {
                val onClick = owner as (PaymentInvoiceCardView.CardContent) -> Unit
                val value = target as PaymentInvoiceCardView.CardContent
                onClick.invoke(value)
            }
            27 -> {
                val onClick = owner as (PaymentInvoiceView.InvoiceContent) -> Unit
                val value = target as PaymentInvoiceView.InvoiceContent
                onClick.invoke(value)
            }
            28 -> {
                val onClick = owner as (RealEstateItemView.ItemValue) -> Unit
                val value = target as RealEstateItemView.ItemValue
                onClick.invoke(value)
            }
            else -> {
                // Every kind outside 0 to 28 ends here, which expects a receipt card callback as
                // owner.
                val onClick = owner as (ReceiptCardView.ReceiptCardValue) -> Unit
                val value = target as ReceiptCardView.ReceiptCardValue
                onClick.invoke(value)
            }
        }
    }
}
