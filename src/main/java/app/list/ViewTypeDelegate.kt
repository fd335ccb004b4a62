package app.list

import app.pincode.adapter.AdapterDelegate
import app.pincode.adapter.DisplayItem

/**
 * A delegate of CompositeDelegateAdapter: creates and binds the rows of one view type.
 */
typealias ViewTypeDelegate = AdapterDelegate<*, DisplayItem>
