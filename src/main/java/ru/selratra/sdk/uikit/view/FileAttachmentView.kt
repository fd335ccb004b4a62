/*
 * A removable attachment row: bind fills the name, description and extension icon from an
 * AttachedFile, wires click and remove callbacks and colors everything from the given theme.
 * setBackground and setContainerFileBackgroundColor later override the container background.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import app.selratra.ru.selratra.kvs.R
import attachments.AttachedFile
import compat.ColorResources
import theme.ColorScheme
import theme.DarkColors

class FileAttachmentView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr, 0) {

	@Suppress("unused")
	companion object {
		const val DEFAULT_FLAGS = 0
	}

	/**
	 * With attachToRoot true, inflate returns this view itself, so root is this view.
	 */
	private val root: View = LayoutInflater.from(context).inflate(R.layout.view_file_attachemnt, this, true)

	val container: ViewGroup = root.findViewById(R.id.containerFileVG)

	val icon: FileIconView = root.findViewById(R.id.iconFI)

	val nameView: TextView = root.findViewById(R.id.nameTV)

	val description1View: TextView = root.findViewById(R.id.desc1TV)

	val description2View: TextView = root.findViewById(R.id.desc2TV)

	val removeButton: ImageButton = root.findViewById(R.id.removeIB)

	/**
	 * Inside with(file), bare names resolve against the file first, hence the explicit
	 * this@FileAttachmentView qualifiers.
	 */
	fun bind(
		file: AttachedFile,
		theme: ColorScheme,
		removeListener: ((AttachedFile) -> Unit)?,
		clickListener: ((AttachedFile) -> Unit)?
	) = with(file) {
		nameView.text = name
		description1View.text = description

		val dotIndex = name.lastIndexOf(".")
		val extension = (if (dotIndex >= 0) name.substring(dotIndex) else "")
			.ifEmpty { MimeTypeMap.getFileExtensionFromUrl(url) }
		// Dots are stripped, so the icon gets "pdf" rather than ".pdf". Passing null hides the
		// icon's own remove button, and this row's removeButton is shown instead.
		icon.bindExtension(extension.replace(".", ""), null)

		this@FileAttachmentView.container.setOnClickListener { clickListener?.invoke(file) }
		removeButton.visibility = View.VISIBLE
		removeButton.setOnClickListener { removeListener?.invoke(file) ?: Unit }
		// Must follow bindExtension, because the icon picks its color from the stored extension.
		icon.applyTheme(theme)
		val iconDefault = theme.accent(context)
		val defaultColor = theme.textSecondary(context)
		this@FileAttachmentView.nameView.setTextColor(iconDefault)
		this@FileAttachmentView.description1View.setTextColor(defaultColor)
		this@FileAttachmentView.description2View.setTextColor(defaultColor)
		// This replaces any color set earlier through the setters below.
		container.setBackgroundResource(if (theme is DarkColors) R.drawable.background_file_attachment_dark else R.drawable.background_file_attachment)
	}

	/**
	 * Takes a color resource id and resolves it; the next method takes an already resolved color.
	 */
	fun setBackground(@ColorRes color: Int) {
		val c = ColorResources.getColor(context, color)
		container.setBackgroundColor(c)
	}

	fun setContainerFileBackgroundColor(@ColorInt color: Int) {
		container.setBackgroundColor(color)
	}

}
