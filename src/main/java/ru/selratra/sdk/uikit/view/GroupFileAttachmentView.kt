/*
 * Shows attached files as a horizontally scrolling row backed by a RecyclerView whose adapter
 * keeps its own copy of the list. Callers push a new list through set, and the adapter diffs it
 * against the previous contents, first by id and then by equality, so only changed rows are
 * inserted, removed or rebound. Row taps reach onClick and delete actions reach onDelete. Both are
 * looked up when the action fires, so reassigning them also affects rows already on screen, while
 * theme is read only when a row is bound.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.ui.listeners.DisallowInterceptTouchListener
import attachments.AttachedFile
import theme.ColorScheme
import theme.LightColors

class GroupFileAttachmentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var onDelete: (AttachedFile) -> Unit = {}
    var onClick: (AttachedFile) -> Unit = {}
    val recyclerView: RecyclerView
    /**
     * Wrapping onClick in a lambda makes the adapter read the property on each tap instead of
     * capturing the value it had during construction.
     */
    val adapter = GroupAttachmentsAdapter { onClick.invoke(it) }
    /**
     * Only onBindViewHolder reads this, so changing it does not recolor rows already bound until
     * they are rebound.
     */
    var theme: ColorScheme = LightColors()

    val fileAttachments: List<AttachedFile>
        get() = adapter.files

	val fileAttachmentsIds: List<Long>
		get() = adapter.files.map { it.id }

    init {
        val inflater = LayoutInflater.from(context)
        recyclerView = inflater.inflate(R.layout.view_file_attachments, this, true)
            .findViewById(R.id.listRV)
        recyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL
            , false
        )
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(DisallowInterceptTouchListener())
    }

    /**
     * An empty list removes every row; the diff decides which rows animate.
     */
    fun set(files: List<AttachedFile>) {
		adapter.replaceFiles(files)
    }

    inner class GroupAttachmentsAdapter(val onFileAction: (AttachedFile) -> Unit) :
        RecyclerView.Adapter<GroupAttachmentsAdapter.FileAttachmentHolder>() {
        val files = ArrayList<AttachedFile>()

        override fun getItemCount(): Int {
            return files.size
        }

        override fun onBindViewHolder(holder: FileAttachmentHolder, position: Int) {
            val file = files[position]
            // The delete callback forwards whatever FileAttachmentView passes, while the action
            // callback ignores its argument and always reports the file bound at this position.
            holder.attachmentView.bind(
                file
				, theme
				, { onDelete.invoke(it) }
				, { onFileAction.invoke(file) }
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileAttachmentHolder {
            val holder = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_file_attachment, parent, false)
            return FileAttachmentHolder(holder)
        }

        inner class FileAttachmentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val attachmentView: FileAttachmentView =
                itemView.findViewById(R.id.fileAttachmentFAV)
        }

        fun replaceFiles(list: List<AttachedFile>) {
            // The old contents must be copied before files is cleared in place; otherwise the diff
            // would compare the new list with itself and dispatch no changes. Example: old [id 1,
            // id 2] and new [id 2, id 3] give a removal of 1, an insertion of 3, and a rebind of 2
            // only if its two instances are not equal.
            val oldFiles = ArrayList<AttachedFile>()
            oldFiles.addAll(this.files)
            this.files.clear()
            this.files.addAll(list)
            DiffUtil.calculateDiff(FileDiffCallback(oldFiles, this.files)).dispatchUpdatesTo(this)
        }

        inner class FileDiffCallback(
            private val oldList: List<AttachedFile>,
            private val newList: List<AttachedFile>
        ) : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].id == newList[newItemPosition].id
            }

            override fun getOldListSize() = oldList.size

            override fun getNewListSize() = newList.size

            /**
             * Called only for pairs already matched by id; uses AttachedFile's equals, and false
             * makes DiffUtil rebind that row.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

        }
    }

}
