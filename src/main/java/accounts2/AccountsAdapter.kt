/*
 * Shows personal accounts in a RecyclerView list, each row showing the account number and address
 * plus a selection mark and a menu-loading spinner. New lists are diffed against the current items
 * before replacing them, so only rows that moved or changed are updated. A row click is handed to
 * ClickHandler together with code 11, this adapter and the row's holder.
 */
package accounts2

import account.model.PersonalAccountModel
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import app.list.ClickHandler
import imageload.ViewUtils

class AccountsAdapter(val onItemClick: (PersonalAccountModel) -> Unit) :
    BaseListAdapter<PersonalAccountModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AccountViewHolder(ViewUtils.inflate(parent, R.layout.item_list_account))
    }

    override fun setItems(itemsList: List<PersonalAccountModel>) {

        // найти разницу
        val diffCallback = AccountDiffCallback(items, itemsList)
        // The callback holds the items list itself, not a copy, so the diff has to be calculated
        // before items is cleared; clearing first would leave an empty old list and every row
        // would look new.
        val d2 = DiffUtil.calculateDiff(diffCallback)

        // Items are swapped before the updates are dispatched, so rows rebound by the
        // notifications already read the new models.
        items.clear()
        items.addAll(itemsList)

        // ускоренно обновить вьюшки
        d2.dispatchUpdatesTo(this)
    }

    inner class AccountViewHolder(view: View) :
        BaseListAdapter.BaseViewHolder<PersonalAccountModel>(view) {

        init {
            // Set once when the holder is created; later binds only change the displayed fields.
            view.setOnClickListener(ClickHandler(11, this@AccountsAdapter, this))
        }

        override fun bind(position: Int, model: PersonalAccountModel) {

            val itemView = itemView
            // Views are looked up on every bind, and visibility follows the model flags each time,
            // so a reused row never keeps an old state.
            val selectedImageView = itemView.findViewById<ImageView>(R.id.selectedImageView)
            ViewUtils.setVisible(selectedImageView, model.isSelected)

            val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
            ViewUtils.setVisible(progressBar, model.isLoadingMenu)

            val accountNumberTextView =
                itemView.findViewById<TextView>(R.id.accountNumberTextView)
            accountNumberTextView.text = model.account

            val accountAddressTextView = itemView.findViewById<TextView>(R.id.accountAddressTextView)
            accountAddressTextView.text = model.address
        }
    }
}
