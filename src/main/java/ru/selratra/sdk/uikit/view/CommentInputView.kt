/*
 * A comment entry bar that inflates its own layout and holds the text field, send button,
 * attachment list and sending spinner. Typing, deleting an attachment and adding one through
 * addFileAttachment all end in updateSendButton. That method enables sending only when the trimmed
 * text is non-blank or at least one attachment id exists. getProgressableSending hands out a
 * callback that swaps the send button for the spinner while a send runs; onStart is expected
 * before end.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.selratra.ru.selratra.kvs.R
import attachments.AttachedFile
import attachments.AttachedFile2
import attachments.SendingProgress
import common.VideoCameraRepository
import common.addTextChangedWatcher
import common.setVisibilityAnimated
import common.setVisibleAnimated
import common.tintIcon
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

class CommentInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

	companion object {
		const val DEFAULT_FLAGS = 0
	}

	/**
	 * Kotlin runs initializers and init blocks in declaration order, so the layout must be
	 * inflated here, before the findViewById property initializers below, or they would find
	 * nothing.
	 */
	init {
		LayoutInflater.from(context).inflate(R.layout.view_comment_input, this, true)
	}

	/**
	 * Read only by updateSendButton to choose the icon colors, so set it before text or
	 * attachments change.
	 */
	var theme: ColorScheme = LightColors()
	var textWatcher: VideoCameraRepository? = null

	val container: ViewGroup = findViewById(R.id.containerInputVG)

	val input: EditText = findViewById(R.id.inputET)

	val sendButton: ImageButton = findViewById(R.id.sendIB)

	val attachmentButton: ImageButton = findViewById(R.id.attachmentIB)

	val sendProgress: ProgressBar = findViewById(R.id.sendProgressPB)

	val fileAttachmentGroup: GroupFileAttachmentView = findViewById(R.id.groupFileAttachmentGFAV)

	val fileAttachmentDivider: View = findViewById(R.id.dividerFileAttachmentView)

	val inputDivider: View = findViewById(R.id.dividerInputView)

	init {
		val commentEditor: CommentEditorView = findViewById(R.id.commentEditorCEV)

		// Starts disabled, and only updateSendButton turns it back on.
		sendButton.isEnabled = false

		textWatcher?.let { watcher ->
			input.removeTextChangedListener(watcher)
		}

		textWatcher = input.addTextChangedWatcher { updateSendButton(it) }
		with(input) {
			isFocusable = true
			isFocusableInTouchMode = true
		}

		// Rechecks after a removal, so deleting the last attachment while the text is blank
		// disables sending again.
		fileAttachmentGroup.onDelete = { updateSendButton(input.text.toString()) }
	}

	fun addFileAttachment(file: AttachedFile2, theme: ColorScheme) {
		fileAttachmentGroup.theme = theme
		// A ready-made sizeText wins; otherwise the byte count is formatted for display.
		val size = file.sizeText ?: Formatter.formatFileSize(fileAttachmentGroup.context, file.size)
		// The extension keeps its dot and is taken after the last one, e.g. "a.tar.gz" gives
		// ".gz". For "README", which has no dot, the extension comes from MimeTypeMap applied to
		// filename.
		val dotIndex = file.name.lastIndexOf(".")
		val extension = (if (dotIndex >= 0) file.name.substring(dotIndex) else "")
			.ifEmpty { MimeTypeMap.getFileExtensionFromUrl(file.filename) }

		val attachedFile = AttachedFile(file.id, file.name, size, extension, "")
		with(fileAttachmentGroup.adapter) {
			// New files go first, and only that one row is announced to the adapter; scrolling to
			// 0 then keeps it in view.
			files.add(0, attachedFile)
			notifyItemRangeInserted(0, 1)
		}
		fileAttachmentGroup.recyclerView.scrollToPosition(0)
		fileAttachmentGroup.setVisibilityAnimated(true, true, 4)
		fileAttachmentDivider.setVisibilityAnimated(true, true, 4)
		updateSendButton(input.text.toString())
	}

	fun setText(value: String) = input.setText(value)

	fun updateSendButton(text: String) {
		// For example, "   " trims to empty, so the button is enabled only if an attachment is
		// present.
		sendButton.isEnabled = text.trim().length > 0 || getFileAttachmentsIds().isNotEmpty()
		sendButton.setImageResource(if (sendButton.isEnabled) R.drawable.ic_send_active else R.drawable.ic_send)
		val color = if (theme is DarkColors) R.color.colorCommentIconSendDark else R.color.colorCommentIconSend
		sendButton.tintIcon(color)
		// When disabled, the theme's default icon color is set after the tint.
		if (!sendButton.isEnabled) sendButton.setColorFilter(theme.iconDefault(context))
	}

	fun getFileAttachments() = fileAttachmentGroup.fileAttachments

	fun getFileAttachmentsIds() = fileAttachmentGroup.fileAttachmentsIds

	/**
	 * Each call builds a new callback. end hides the spinner at once, without animation, before
	 * the button animates back.
	 */
	fun getProgressableSending(): SendingProgress {
		return object : SendingProgress {
			override fun onStart() {
				sendButton.setVisibleAnimated(false, false)
				sendProgress.setVisibleAnimated(true, true)
			}

			override fun end() {
				sendProgress.visibility = View.GONE
				sendButton.setVisibleAnimated(true, true)
			}
		}
	}
}
