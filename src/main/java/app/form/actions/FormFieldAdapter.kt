/*
 * Displays a form's fields in a RecyclerView. Each field's parsed type becomes its view type,
 * onCreateViewHolder picks a holder class for that type, and onBindViewHolder hands the Field and
 * the use case to FieldViewHolder.bind. bind does the shared work (visibility, numbering, divider,
 * footer buttons, label, error text) and then lets subclasses react through onValueSet and
 * applyTheme. Holders report input and image or file taps through formUseCase.postFieldEvent. The
 * adapter's fields, multiSelect and theme are read at bind time, so changing them takes effect
 * only when rows are rebound.
 */
package app.form.actions

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.form_v2.view.FieldLabelView
import app.usecase.FormViewModelUseCase
import attachments.AttachedFile
import androidx.core.os.bundleOf
import form.ui.fields.DateFieldHolder
import form.ui.fields.FilesFieldHolder
import form.ui.fields.MultiCheckFieldHolder
import form.ui.fields.MultiCheckImageFieldHolder
import form.ui.fields.RadioFieldHolder
import form.ui.fields.RadioImageFieldHolder
import form.ui.fields.RangeFieldViewHolder
import form.ui.fields.SimpleFieldHolder
import form.ui.fields.TextAreaFieldViewHolder
import imageload.AppHelper
import imageload.ImageLoader
import imageload.ViewUtils
import listeners.FileClickListener
import ru.selratra.sdk.uikit.view.GroupFilesView
import theme.ColorScheme
import theme.LightColors
import widgets.ButtonUtils
import bundles.BundleFactory

/**
 * Адаптер RecyclerView для Полей формы.
 */
class FormFieldAdapter(private val formUseCase: FormViewModelUseCase) :
    RecyclerView.Adapter<FormFieldAdapter.FieldViewHolder>() {

    /**
     * When true, the last row binds the revote and edit footer buttons; when false, every row
     * hides them.
     */
    var multiSelect: Boolean = false
    /**
     * Holders read this list directly to find the last row, so its size must match what the
     * adapter was last notified of.
     */
    val fields = ArrayList<Field>()
    /**
     * Copied into formUseCase.theme on every bind, so this value replaces whatever theme the use
     * case held before.
     */
    var theme: ColorScheme = LightColors()

    /**
     * Serves as the receiver of the with block in onCreateViewHolder.
     */
    private val bundleFactory: BundleFactory = BundleFactory()

    /**
     * Класс для связывания данных.
     */
    abstract class FieldViewHolder(val adapter: FormFieldAdapter, view: View) :
        RecyclerView.ViewHolder(view) {

        // Set at the start of bind. submitValue, bindLabel and clearError read it, so calling them
        // before the first bind can throw UninitializedPropertyAccessException.
        lateinit var field: Field

        /** The bound field, for the handlers and dispatchers outside the holder. */
        val field2: Field
            get() = this.field
        // Replaced on each bind with the adapter's use case. submitValue and the click helpers
        // post their events through it.
        lateinit var formUseCase: FormViewModelUseCase

        // Any of these lookups may yield null when a holder's layout lacks the id. Every use below
        // goes through ?. or let, so a layout may omit any of these views.
        protected val container: ViewGroup? = view.findViewById(R.id.containerCardVG)
        private val error: TextView? = view.findViewById(R.id.errorTV)
        private val fieldLabelView: FieldLabelView? = view.findViewById(R.id.fieldLabelView)
        private val orderTV: TextView? = view.findViewById(R.id.orderTV)
        private val dividerV: View? = view.findViewById(R.id.dividerV)
        private val actionRevote: Button? = view.findViewById(R.id.actionButton)
        private val actionEdit: TextView? = view.findViewById(R.id.actionEditTV)

        // Hook called last in bind with the use case's theme; the base version does nothing.
        open fun applyTheme(theme: ColorScheme) {
            return
        }

        // bind calls this only when the field already has a non-empty value, so an empty value
        // never reaches subclasses through this path.
        open fun onValueSet(value: String) {}

        /**
         * Передача значения в процессор Поля
         *
         * @param value
         */
        fun submitValue(value: Bundle?) {
            // If Field.Type.parse does not recognise the field's type string, it yields null and
            // the value is dropped without posting any event.
            Field.Type.parse(field.type)?.let {
                formUseCase.postFieldEvent(it, field.name, value)
            }
        }

        /**
         * Действие при нажатии на картинку.
         *
         * @param url
         */
        fun sendActionClick(url: String) {
            // Image taps are posted as a HIDDEN-typed event named "for action", with the action
            // kind and URL in the bundle, rather than under the field's own type and name.
            formUseCase.postFieldEvent(
                Field.Type.HIDDEN, "for action", bundleOf(
                    Pair("type_action_click_value", "type_action_click_image"),
                    Pair("arg_url", url),
                )
            )
        }

        /**
         * Основная логика связывания данных.
         *
         * @param item
         * @param formUseCase
         * @param position
         */
        open fun bind(item: Field, formUseCase: FormViewModelUseCase, position: Int) {
            // Both are stored first because every later step and helper in this holder reads them.
            this.field = item
            this.formUseCase = formUseCase
            // Меняем тему.
            formUseCase.theme = adapter.theme
            // Видимость.
            val visible = field.visible
            // Hidden rows get height 0 as well as GONE, so they take no space. Visible rows are
            // reset to WRAP_CONTENT because a recycled holder may previously have shown a hidden
            // field.
            itemView.apply {
                visibility = if (visible) View.VISIBLE else View.GONE
                layoutParams.height = if (visible) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    0
                }
            }
            if (item.value.isNotEmpty()) {
                onValueSet(field.value)
            }
            // Нумерация.
            orderTV?.text = (position + 1).toString() + "."
            // Разделитель.
            dividerV?.visibility =
                if (position == adapter.fields.lastIndex) View.GONE else View.VISIBLE
            // Кнопка действия.
            actionRevote?.let { actionRevote ->
                if (adapter.multiSelect) {
                    // Footer buttons belong only to the last row. For example, with 5 fields only
                    // position 4 binds them to the form's "grp_foot" zone and sets a click
                    // handler, while every other row hides them.
                    if (position == adapter.fields.lastIndex) {
                        // bindButton runs inside the withZone callback, using the footer button
                        // that the callback supplies.
                        ButtonUtils.withZone(formUseCase.form, "grp_foot") { footButton ->
                            kd.ButtonUtils.bindButton(actionRevote, footButton, ButtonIgnore.instance)
                        }
                        // The click goes through sendActionClick, so it arrives as the same HIDDEN
                        // "for action" event as an image tap, with ButtonType.REVOTE in the URL
                        // slot.
                        actionRevote.setOnClickListener {
                            sendActionClick(ButtonType.REVOTE)
                        }
                    } else {
                        actionRevote.visibility = View.GONE
                    }
                } else {
                    actionRevote.visibility = View.GONE
                }
            }
            // Кнопка для редактирования?
            actionEdit?.let { actionEdit ->
                if (adapter.multiSelect) {
                    // Follows the same last-row rule as the revote button, with ButtonType.EDIT as
                    // the payload.
                    if (position == adapter.fields.lastIndex) {
                        ButtonUtils.withZone(formUseCase.form, "grp_foot") { footButton ->
                            kd.ButtonUtils.bindButton(actionEdit, footButton, ButtonIgnore.instance)
                        }
                        actionEdit.setOnClickListener {
                            sendActionClick(ButtonType.EDIT)
                        }
                    } else {
                        actionEdit.visibility = View.GONE
                    }
                } else {
                    actionEdit.visibility = View.GONE
                }
            }
            // Заголовок Поля.
            bindLabel(position)
            // Ошибка Поля.
            error?.let {
                // The error view is hidden first so that a recycled holder does not keep a
                // previous field's message. It is shown again only for a non-null, non-empty
                // errorMessage.
                ViewUtils.setVisible(it, false)
                item.errorMessage?.let { _error ->
                    if (_error.isNotEmpty()) {
                        it.text = _error
                        ViewUtils.setVisible(it, true)
                    }
                }
            }

            // Runs after all the shared binding, so subclass theming can override the colours set
            // above, including those set in bindLabel.
            applyTheme(formUseCase.theme)
        }

        /**
         * Биндим заголовок
         *
         * @param position        номер позиции для вывода в список Полей
         */
        protected open fun bindLabel(position: Int?) {
            // Контейнер.
            container?.setBackgroundColor(
                formUseCase.theme.backgroundCardAdditional(
                    itemView.context
                )
            )
            // Лейбл.
            fieldLabelView?.let { labelView ->
                val field = field
                val theme = formUseCase.theme
                // Нажатие на файл.
                fun onFileClick(url: String, filename: String) {
                    // File taps use the same HIDDEN "for action" channel as image taps, adding the
                    // file name next to the URL.
                    formUseCase.postFieldEvent(
                        Field.Type.HIDDEN, "for action", bundleOf(
                            Pair("type_action_click_value", "type_action_click_file"),
                            Pair("arg_url", url),
                            Pair("arg_filename", filename),
                        )
                    )
                }

                fun onImageClick(url: String) = sendActionClick(url)
                // position is nullable here. A null position is numbered as 1; otherwise position
                // + 1 is formatted into the string resource.
                val orderText: String = labelView.context.getString(
                    R.string.vote_question_order_formatted_2,
                    (position ?: 0) + 1
                )
                // Required fields get " *" appended, and only that suffix is coloured. For
                // example, if orderText has length 2, the span covers indexes 2 to 4. If the
                // colour lookup throws, the text stays uncoloured.
                val spannableOrderText =
                    if (field.required != true) SpannableString(orderText) else SpannableString(
                        "$orderText *"
                    ).apply {
                        try {
                            val textColorDanger = ContextCompat.getColor(
                                labelView.context,
                                R.color.colorTextFieldRequireMark
                            )
                            setSpan(
                                ForegroundColorSpan(textColorDanger),
                                orderText.length,
                                length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } catch (e: Exception) {
                        }
                    }
                labelView.orderView.text = spannableOrderText
                // Текст заголовка.
                labelView.labelView.text = field.label
                // Both values come from the first subfield that has a button, taking its action
                // URL, or an empty string when no subfield has one.
                val buttonUrl =
                    field.subfields?.firstNotNullOfOrNull { it.button }?.action?.url ?: ""
                val filesUrls = field.subfields?.firstNotNullOfOrNull { it.button }?.action?.url ?: ""
                // Расширение вместе с точкой, иначе берётся из адреса кнопки.
                val extension = filesUrls.lastIndexOf(".").let { dotIndex ->
                    if (dotIndex in 0..filesUrls.lastIndex) {
                        // Takes everything from the last dot to the end, dot included, so a URL
                        // ending in "pic.jpg" gives ".jpg". If there is no dot, the empty result
                        // falls back to MimeTypeMap's extension for buttonUrl, which comes without
                        // a dot.
                        filesUrls.substring(filesUrls.lastIndexOf("."))
                    } else {
                        ""
                    }
                }.ifEmpty { MimeTypeMap.getFileExtensionFromUrl(buttonUrl) }
                // Removing dots means both the ".jpg" form and the bare MimeTypeMap form reach the
                // check as "jpg".
                val isImage = AppHelper.isImageByExtension(extension.replace(".", ""))
                // The image card is visible only when there is a button URL whose extension counts
                // as an image.
                labelView.findCardImageView().visibility = if (buttonUrl.isNotEmpty() && isImage) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (buttonUrl.isNotEmpty() && isImage) {
                    labelView.findCardImageView().visibility = View.VISIBLE
                    labelView.imageView.let { imageView ->
                        ImageLoader.loadImage(imageView, buttonUrl, 1)
                    }
                }
                // The click listener is set even when the image card is hidden. It always posts
                // buttonUrl, which may be empty.
                labelView.imageView.apply {
                    setOnClickListener { onImageClick(buttonUrl) }
                }
                // Файлы.
                try {
                    // Each subfield becomes one AttachedFile whose id is the hash of its text
                    // followed by its URL. Two subfields with the same text and URL therefore get
                    // the same id.
                    val files: MutableList<AttachedFile> = if (field.subfields != null) {
                        field.subfields!!.map {
                            AttachedFile(
                                id = "${it.text ?: ""}${it.button?.action?.url ?: ""}".hashCode().toLong(),
                                name = it.text ?: "",
                                description = "",
                                extension = "",
                                url = it.button?.action?.url ?: ""
                            )
                        }.toMutableList()
                    } else {
                        mutableListOf()
                    }
                    // Если по адресу файла расположена картинка, то она уже показана и из списка файлов убирается.
                    val imageIndex = field.subfields?.indexOfFirst { it.button != null } ?: -1
                    if (imageIndex in files.indices && isImage)
                        files.removeAt(imageIndex)
                    // onFileClick is the local function above, wrapped as a FileClickListener. An
                    // exception anywhere while building or showing the list skips this update.
                    labelView.filesView.show(
                        list = files,
                        theme = theme,
                        onClick = FileClickListener(::onFileClick),
                    )
                } catch (e: Exception) {
                }
                // Применяем цвет.
                val textColorPrimary = theme.textPrimary(labelView.context)
                val textColorSecondary = theme.textSecondary(labelView.context)
                // The order text gets the secondary colour and the label the primary one. The
                // ForegroundColorSpan on " *" still takes precedence over this base colour.
                labelView.orderView.setTextColor(textColorSecondary)
                labelView.labelView.setTextColor(textColorPrimary)
            }
        }

        /**
         * Скрываем ошибку.
         */
        fun clearError() {
            // The message is also cleared on the model, so the next bind of this field does not
            // show it again. Nothing happens when the layout has no error view.
            error?.let {
                field.errorMessage = null
                ViewUtils.setVisible(it, false)
            }
        }
    }

    override fun getItemCount() = fields.size

    /**
     * @param position
     */
    override fun getItemViewType(position: Int): Int =
        Field.Type.parse(fields[position].type)?.value ?: 0

    /**
     * Привязка Поля к холдеру.
     */
    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        // Binding always passes the adapter's own use case, replacing any use case the holder held
        // before.
        val field: Field = fields[position]
        holder.bind(field, formUseCase, position)
    }

    /**
     * Выполняется при создании Сущности.
     *
     * @param parent
     * @param viewType
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FieldViewHolder =
        with(bundleFactory) {
            // The adapter only ever serves a RecyclerView.
            val parent = viewGroup as RecyclerView
            // Последний аргумент SimpleFieldHolder задаёт вид простого Поля.
            when (viewType) {
                // viewType comes from getItemViewType, so each branch matches one parsed
                // Field.Type. A type that does not parse arrives as 0 and falls through to the
                // else holder, unless one of the listed types also has the value 0.
                Field.Type.SELECT.value -> SimpleFieldHolder(
                    this@FormFieldAdapter,
                    parent,
                    5
                )

                Field.Type.MULTI.value -> SimpleFieldHolder(
                    this@FormFieldAdapter,
                    parent,
                    4
                )

                Field.Type.CHECKBOX.value -> SimpleFieldHolder(this@FormFieldAdapter, parent, 0)

                Field.Type.RADIO.value -> RadioFieldHolder(this@FormFieldAdapter, parent)

                Field.Type.TEXT.value -> SimpleFieldHolder(this@FormFieldAdapter, parent, 6)

                Field.Type.TEXTAREA.value -> TextAreaFieldViewHolder(this@FormFieldAdapter, parent)

                Field.Type.FILE.value -> SimpleFieldHolder(this@FormFieldAdapter, parent, 2)

                Field.Type.FILES.value -> FilesFieldHolder(this@FormFieldAdapter, parent)

                Field.Type.HIDDEN.value -> SimpleFieldHolder(
                    this@FormFieldAdapter,
                    parent,
                    3
                )

                Field.Type.DATE.value -> DateFieldHolder(this@FormFieldAdapter, parent)

                Field.Type.MULTI_CHECK.value -> MultiCheckFieldHolder(this@FormFieldAdapter, parent)

                Field.Type.RADIO_IMAGE.value -> RadioImageFieldHolder(this@FormFieldAdapter, parent)

                Field.Type.RANGE.value -> RangeFieldViewHolder(this@FormFieldAdapter, parent)

                Field.Type.MULTI_CHECK_IMAGE.value -> MultiCheckImageFieldHolder(this@FormFieldAdapter, parent)

                else -> SimpleFieldHolder(this@FormFieldAdapter, parent, 1)
            }
        }
}
