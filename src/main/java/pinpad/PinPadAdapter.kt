/*
 * PinPadAdapter shows a list of keys in a RecyclerView. The keys form a shared mutable list whose
 * size and positions drive every callback. For each position, getItemViewType reads the key's
 * layout ID, and onCreateViewHolder turns that number into the matching holder class.
 * onBindViewHolder then fills the holder and wires clicks to an optional listener. KeyDiffCallback
 * compares an old and a new key list by equality, so a caller can diff them after changing keys.
 */
package pinpad

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.selratra.sdk.uikit.pinpad.model.DigitKey
import ru.selratra.sdk.uikit.pinpad.model.EmptyKey
import ru.selratra.sdk.uikit.pinpad.model.IconKey
import ru.selratra.sdk.uikit.pinpad.model.Key
import ru.selratra.sdk.uikit.pinpad.model.TextKey

/**
 * The adapter keeps the list it is given rather than a copy. Changes made elsewhere show up on the
 * next bind or count, unless notify calls go missing.
 */
class PinPadAdapter(
    private val context: Context,
    val keys: MutableList<Key>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is optional, and a click with no listener set does nothing.
     */
    var listener: OnKeyClickListener? = null

    override fun getItemCount(): Int {
        return keys.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the key's layout ID, and only the numbers handled in onCreateViewHolder
        // pick a specific holder.
        return keys[position].type.layoutId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pinPadViewHolder = holder as PinPadViewHolder
        val key = keys[position]
        pinPadViewHolder.bind(key)
        if (key.isClickable) {
            // The listener is read when the click happens, so setting it after binding still
            // works.
            pinPadViewHolder.itemView.setOnClickListener { listener?.onKeyClick(key) }
        }
    }

    /**
     * The cast to RecyclerView throws if the parent is any other ViewGroup.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val result: RecyclerView.ViewHolder?
        // View types: 0 digit, -2 icon, -1 text, -3 empty
        result = when (type) {
            0 -> {
                DigitKey.DigitViewHolder(context, parent as RecyclerView)
            }

            -2 -> {
                IconKey.IconViewHolder(context, parent as RecyclerView)
            }

            -1 -> {
                TextKey.TextViewHolder(context, parent as RecyclerView)
            }

            -3 -> {
                EmptyKey.EmptyViewHolder(context, parent as RecyclerView)
            }

            else -> {
                EmptyKey.EmptyViewHolder(context, parent as RecyclerView)
            }
        }
        return result
    }

    interface OnKeyClickListener {
        fun onKeyClick(key: Key)
    }

    /**
     * KeyDiffCallback compares an old and a new list of keys. Both checks use equality, so a
     * changed key counts as a different item and is reported as a removal plus an insertion, not
     * as an update.
     */
    class KeyDiffCallback(
        private val oldList: List<Key>,
        private val newList: List<Key>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    /**
     * The holder inflates its layout against the parent with attachToRoot false, which is the form
     * RecyclerView needs, since it attaches item views itself.
     */
    open class PinPadViewHolder(layoutId: Int, context: Context, parent: RecyclerView) :
        RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {

        /**
         * The default bind does nothing, and subclasses override it to show the key.
         */
        open fun bind(item: Key) {
        }
    }
}
