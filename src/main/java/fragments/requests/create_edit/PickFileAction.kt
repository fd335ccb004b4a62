/*
 * Opens the file picker as a child fragment in the current theme and sends the chosen URI to
 * FileSelectedHandler.
 */
package fragments.requests.create_edit

import app.selecting.FileSelectingFragment

class PickFileAction(
    private val f: RequestCreateEditFragment
) : () -> Unit {
    override fun invoke() {
        FileSelectingFragment.show(f.childFragmentManager, f.currentTheme, FileSelectedHandler(f))
    }
}
