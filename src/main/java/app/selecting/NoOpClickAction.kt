/*
 * Supplies one shared function object that accepts a bottom sheet and does nothing.
 */
package app.selecting

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NoOpClickAction : (BottomSheetDialogFragment) -> Unit {
	override fun invoke(popup: BottomSheetDialogFragment) {

	}

	companion object {
		val instance: NoOpClickAction = NoOpClickAction()
	}
}
