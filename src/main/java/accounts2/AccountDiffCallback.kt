/*
 * Compares an old and a new list of personal accounts for DiffUtil: rows match by id, and a
 * matched row counts as changed whenever the two models are not equal.
 */
package accounts2

import account.model.PersonalAccountModel
import androidx.recyclerview.widget.DiffUtil

class AccountDiffCallback(
    private val oldAccounts: ArrayList<PersonalAccountModel>,
    private val newAccounts: List<PersonalAccountModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldAccounts.size

    override fun getNewListSize(): Int = newAccounts.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldAccounts[oldPosition].id == newAccounts[newPosition].id
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldAccounts[oldPosition] == newAccounts[newPosition]
    }
}
