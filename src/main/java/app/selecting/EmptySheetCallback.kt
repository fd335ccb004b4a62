/*
 * Callback that takes a bottom sheet fragment and does nothing with it.
 */
package app.selecting

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

val EmptySheetCallback: (BottomSheetDialogFragment) -> Unit = {}
