/*
 * A titled vertical list that inflates a title TextView and a RecyclerView but sets no layout
 * manager or adapter itself. The owner configures recyclerView and installs a
 * FileAttachmentsAdapter, as GroupFilesAttachmentsWithAddingView does. Delete actions in rows go
 * to this view's onDelete, which is read at tap time, and row taps go to the adapter's own
 * onClick.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import attachments.AttachedFile
import theme.ColorScheme
import theme.LightColors
import utils.ViewUtils

class GroupFilesAttachmentsView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    val titleView: TextView
    val recyclerView: RecyclerView
    var onDelete: (AttachedFile) -> Unit = {}

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_lisable_with_title, this, true)
        titleView = findViewById(R.id.titleTV)
        recyclerView = findViewById(R.id.listRV)
    }


    /**
     * Holds the list it is given and has no update method, so showing different files means
     * installing a new adapter.
     */
    inner class FileAttachmentsAdapter(
        val files: ArrayList<AttachedFile>
        , private val onClick: (AttachedFile) -> Unit
    ) : RecyclerView.Adapter<FileAttachmentsAdapter.AttachmentHolder>() {
        var theme: ColorScheme = LightColors()

        override fun getItemCount(): Int {
            return files.size
        }

        override fun onBindViewHolder(holder: AttachmentHolder, position: Int) {
            val file = files[position]
            val attachmentView = holder.attachmentView
            // Padding and margins are set again on every bind because holders are recycled: 16
            // start and end padding and an 8 top margin, with bottom 0.
            ViewUtils.setPaddings(attachmentView.container, 16, 0, 16, 0)
            ViewUtils.setMargins(
                attachmentView.container,
                0, 8, bottom = 0
            )
            // Both callbacks ignore the argument from FileAttachmentView and report the file bound
            // at this position.
            attachmentView.bind(
                file, theme, { onDelete.invoke(file) }
                , { onClick.invoke(file) }
            )
            // The container background follows the adapter theme's background color, resolved with
            // this view's context.
            attachmentView.setContainerFileBackgroundColor(theme.background(context))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_file_attachment_2, parent, false)
            return AttachmentHolder(view)
        }

        inner class AttachmentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val attachmentView: FileAttachmentView = itemView.findViewById(R.id.fileFV)
        }

    }

}
