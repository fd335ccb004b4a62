/*
 * Shows a titled, read-only vertical list of files. Each show call sets visibility and the title
 * and installs a fresh FileListAdapter with its own layout manager. Each row shows the file name,
 * a description and an icon chosen from the file extension, and tapping the row reports the file
 * to onClick. applyTheme colors only the title, while row colors come from the theme given to
 * show.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import attachments.AttachedFile
import theme.ColorScheme
import theme.LightColors
import utils.ViewUtils

class GroupFilesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
	val titleView: TextView
	/**
	 * Assigned only in show; reading it before the first show throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var adapter: FileListAdapter
	val recyclerView: RecyclerView

	init {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.view_lisable_with_title, this, true)
		titleView = findViewById(R.id.titleTV)
		recyclerView = findViewById(R.id.listRV)
	}

	fun applyTheme(theme: ColorScheme) {
		titleView.setTextColor(theme.textSecondary(context))
	}

	fun show(
		@StringRes titleResId: Int? = null
		, list: List<AttachedFile>, hideEmpty: Boolean = true
		, theme: ColorScheme = LightColors()
		, onClick: (AttachedFile) -> Unit = {}
	) {
		visibility = when {
			// An empty list stays visible when hideEmpty is false, still showing the title if
			// there is one.
			list.isEmpty() && hideEmpty -> View.GONE
			else -> View.VISIBLE
		}
		// A null resource id gives an empty title, and the title view hides when the title is
		// empty.
		val title = when (titleResId) {
			null -> ""
			else -> context.getString(titleResId) ?: ""
		}
		with(titleView) {
			visibility = when (title.isEmpty()) {
				true -> View.GONE
				else -> View.VISIBLE
			}
			text = title
		}
		adapter = FileListAdapter(list, { onClick.invoke(it) })
			.apply { this.theme = theme }
		recyclerView.layoutManager = LinearLayoutManager(context)
		recyclerView.adapter = adapter
	}

	inner class FileListAdapter(
		private val content: List<AttachedFile>
		, val onClick: (AttachedFile) -> Unit
	) : RecyclerView.Adapter<FileListAdapter.FileHolder>() {
		var theme: ColorScheme = LightColors()

		override fun getItemCount(): Int {
			return content.size
		}

		override fun onBindViewHolder(holder: FileHolder, position: Int) {
			val file = content[position]
			val clickAction: (AttachedFile) -> Unit = { onClick.invoke(file) }
			with(holder.fileView) {
				nameView.text = file.name
				ViewUtils.setText(description1View, file.description)
				// Names without a dot fall back to the extension in the URL
				val dotIndex = file.name.lastIndexOf(".")
				// Example: "photo.JPG" gives ".JPG" and then "JPG"; "readme" falls back to the
				// URL's extension; "file." gives "." (not empty, so no fallback), which becomes ""
				// after every dot is removed.
				val extension = (if (dotIndex >= 0) file.name.substring(dotIndex) else "")
					.let { if (it.isEmpty()) MimeTypeMap.getFileExtensionFromUrl(file.url) else it }
					.replace(".", "")
				viewFileIcon.bindExtension(extension, null)
			}
			with(holder) {
				fileView.container.setOnClickListener { clickAction.invoke(file) }
			}
			// Start and end padding are applied only when the badge defines a space.
			file.badge.space?.let { padding ->
				ViewUtils.setPaddings(
					holder.fileView.container
					, start = padding
					, end = padding
				)
			}
			// The theme is applied last on each bind, after text and icon are set.
			holder.fileView.applyTheme(theme)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileHolder {
			val view = LayoutInflater.from(parent.context).inflate(
				R.layout.item_file
				, parent
				, false
			)
			return FileHolder(view)
		}

		inner class FileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val fileView: FileView = itemView.findViewById(R.id.fileFV)
		}
	}
}
