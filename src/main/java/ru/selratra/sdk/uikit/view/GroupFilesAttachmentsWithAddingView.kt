/*
 * Combines an "add file" row with a GroupFilesAttachmentsView that lists AttachedFile2 items after
 * converting them to AttachedFile. Each bindFiles call rebuilds everything: it converts the list,
 * installs a new layout manager and adapter, wires deletion to a local copy that triggers a
 * rebind, and then fills in the add row. applyTheme restyles only the add row, so the list keeps
 * the theme from the last bindFiles call.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.selratra.ru.selratra.kvs.R
import attachments.AttachedFile
import attachments.AttachedFile2
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

class GroupFilesAttachmentsWithAddingView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val addFileView: FileView
    private val groupView: GroupFilesAttachmentsView

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_files_attachments_with_adding, this, true)
        addFileView = findViewById(R.id.addFileFV)
        groupView = findViewById(R.id.groupFilesGFV)
    }

    fun bindFiles(
        list: List<AttachedFile2>,
        fileAddingDescription: FileAddingDescription,
        theme: ColorScheme,
        onDelete: (AttachedFile2) -> Unit,
        onAdd: () -> Unit
    ) {
        // The working copy means deletions never mutate the caller's list; the delete handler
        // below shrinks this copy and rebinds from it.
        val mfiles = ArrayList(list)
        val convertedFiles = mfiles.mapTo(ArrayList(mfiles.size)) {
            val size = Formatter.formatFileSize(groupView.context, it.size)
            // A non-null title wins; otherwise the description is the size formatted for display,
            // such as a kilobyte value for 2048.
            val description = it.title ?: size
            // Names without a dot have no extension of their own
            val dotIndex = it.name.lastIndexOf(".")
            // The extension keeps its dot: "report.pdf" gives ".pdf" and "a.tar.gz" gives ".gz",
            // while "file." gives "." and so skips the fallback.
            var extension = if (dotIndex >= 0) it.name.substring(dotIndex) else ""
            if (extension.isEmpty()) {
                // Only names with no dot reach this; the extension taken from filename carries no
                // leading dot and may be empty.
                extension = MimeTypeMap.getFileExtensionFromUrl(it.filename)
            }
            AttachedFile(it.id, it.name, description, extension, "")
        }
        // Row taps are wired to this no-op, so tapping a listed file does nothing.
        val onClick: (AttachedFile) -> Unit = {}
        with(groupView) {
            this.onDelete = {
                it.let {
                    // A lookup by id that finds nothing, for example a repeated tap after removal,
                    // does nothing; with duplicate ids only the first match is removed.
                    val foundIndex = mfiles.indexOfFirst { f -> f.id == it.id }
                    if (foundIndex != -1) {
                        val file = mfiles.get(foundIndex)
                        mfiles.remove(file)
                        // The list is rebound with the shrunken copy before the caller is told,
                        // and the rebind copies it again and installs a fresh handler.
                        bindFiles(mfiles, fileAddingDescription, theme, onDelete, onAdd)
                        onDelete.invoke(file)
                    }
                }
            }
            // Only the list hides when empty; the add row stays visible.
            visibility = when {
                convertedFiles.isEmpty() -> View.GONE
                else -> View.VISIBLE
            }
            titleView.visibility = View.GONE
            titleView.text = ""
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter =
                FileAttachmentsAdapter(
                    ArrayList(convertedFiles), { onClick.invoke(it) }
                )
                    .apply { this.theme = theme }
        }
        // Only DarkColors gets the dark icon; every other ColorScheme gets the default one.
        val iconResId = when (theme) {
            is DarkColors -> R.drawable.ic_file_add_dark
            else -> R.drawable.ic_file_add
        }
        val addAction = { onAdd.invoke() }
		with(addFileView) {
			nameView.text = fileAddingDescription.title
			with(description2View) {
				val description = fileAddingDescription.description
				text = description
				visibility = View.VISIBLE
			}
			// The add row shows only the second description line, filled from
			// fileAddingDescription.
			description1View.visibility = View.GONE
			viewFileIcon.iconView.setImageResource(iconResId)
			container.setOnClickListener { addAction.invoke() }
		}
    }

    data class FileAddingDescription(
        val title: String,
        val description: String,
        val colorResId: Int? = null,
        val theme: ColorScheme = LightColors()
    )

    fun applyTheme(theme: ColorScheme) {
		with(addFileView) {
			applyTheme(theme)
			viewFileIcon.iconView.setImageResource(
				when (theme) {
					is DarkColors -> R.drawable.ic_file_add_dark
					else -> R.drawable.ic_file_add
				}
			)
		}
    }

}
