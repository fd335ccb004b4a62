/*
 * Shows a year picker. The "years" and "current_year" arguments fill a YearsAdapter, and a tap
 * reports the chosen year through onYearSelected and then closes the picker. Both arguments are
 * read in onCreate with !!, so the fragment must be created with both of them or it throws there.
 * onYearSelected is a plain field and is not kept in the arguments, so a recreated instance starts
 * with it null, and a tap then only closes the picker.
 */
package yearpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import base.BaseBackFragment
import ui.base.MainBaseFragment

class YearsFragment : MainBaseFragment() {

    override val titleRes: Int = R.string.select_year

    lateinit var years: List<String>
    lateinit var currentYear: String
    var onYearSelected: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().let { bundle ->
            currentYear = bundle.getString("current_year")!!
            // The rows appear in the same order as the array.
            years = bundle.getStringArray("years")!!.toList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_years, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.yearsRecyclerView).apply {
            val layoutManager = LinearLayoutManager(context)
            // Tells RecyclerView that changes to the items do not change the list's own size.
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = YearsAdapter(currentYear) {
                // The selection is reported before the picker closes, while the fragment is still
                // attached.
                onYearSelected?.invoke(it)
                // Close through the parent container if there is one, otherwise through the activity
                (parentFragment as? BaseBackFragment)?.navigateBack() ?: activity?.onBackPressed()
            }
            (view.findViewById<RecyclerView>(R.id.yearsRecyclerView).adapter as YearsAdapter).setItems(years)
        }
    }
}
