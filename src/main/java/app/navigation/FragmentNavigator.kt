package app.navigation

import android.content.ActivityNotFoundException
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.BaseActivity
import router.Back
import router.BackTo
import router.Command
import router.Forward

/**
 * Class [FragmentNavigator] is responsible for describing fragment navigator
 * @param _activity [BaseActivity]
 */
class FragmentNavigator(private val _activity: BaseActivity) {

    /**
     * Container id
     */
    private val _containerId: Int

    /**
     * Fragment manager
     */
    private val _fragmentManager: FragmentManager

    /**
     * Fragment factory
     */
    private val _fragmentFactory: FragmentFactory

    /**
     * Back stack names
     */
    private val _backStackNames: MutableList<String>

    /**
     * Class initializer
     */
    init {
        _containerId = R.id.container_content
        _fragmentManager = _activity.supportFragmentManager
        _fragmentFactory = _fragmentManager.fragmentFactory
        _backStackNames = mutableListOf()
    }

    /**
     * Execute command
     * @param command [Command]
     */
    fun executeCommand(command: Command) {
        when (command) {
            is Back -> back()
            is BackTo -> backTo()
            is Forward -> forward(command)
        }
    }

    /**
     * Execute commands
     * @param commands [Array] of [Command]
     */
    fun executeCommands(commands: Array<out Command>) {
        // Pending transactions run first so the back stack count read below is current.
        _fragmentManager.executePendingTransactions()
        _backStackNames.clear()
        // Rebuilds the name list from the manager's back stack; an entry without a name throws
        // here.
        for (i in 0 until _fragmentManager.backStackEntryCount) _backStackNames.add(_fragmentManager.getBackStackEntryAt(i).name!!)
        for (i in commands) {
            try {
                executeCommand(i)
            } catch (e: RuntimeException) {
                throw e
            }
        }
    }

    /**
     * Show screen
     * @param screen [FragmentScreen]
     * @param addToBackStack [Boolean]
     */
    fun showScreen(screen: FragmentScreen, addToBackStack: Boolean) {
        val fragment = screen.createFragment(_fragmentFactory)
        val transaction = _fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        // Looks up the fragment currently in the container
        _fragmentManager.findFragmentById(_containerId)
        // The screen's own flag picks the operation: true replaces the container's fragment, false
        // adds on top of it.
        if (screen.addToBackStack) transaction.replace(_containerId, fragment, screen.screenKey) else transaction.add(_containerId, fragment, screen.screenKey)
        if (addToBackStack) {
            transaction.addToBackStack(screen.screenKey)
            // Keeps the name list in step with every entry pushed here.
            _backStackNames.add(screen.screenKey)
        }
        transaction.commit()
    }

    /**
     * Back: pops the top entry, or finishes the activity when the stack is empty
     */
    private fun back() {
        if (_backStackNames.isNotEmpty()) {
            _fragmentManager.popBackStack()
            _backStackNames.removeAt(_backStackNames.lastIndex)
        } else {
            _activity.finish()
        }
    }

    /**
     * Back to
     */
    private fun backTo() {
        _backStackNames.clear()
        // Null with the inclusive flag pops every back stack entry.
        _fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Forward
     * @param command [Command]
     */
    private fun forward(command: Command) {
        when (val screen = (command as Forward).screen) {
            is ActivityScreen -> {
                try {
                    _activity.startActivity(screen.createIntent(), screen.createExtras())
                } catch (e: ActivityNotFoundException) {
                    // No activity can handle the intent
                }
                // The current activity finishes even when no activity could be started.
                _activity.finish()
            }
            is FragmentScreen -> {
                // With a non-empty stack, the top entry is popped and the new screen pushed in its
                // place. On an empty stack it is shown without a back stack entry.
                if (_backStackNames.isNotEmpty()) {
                    _fragmentManager.popBackStack()
                    _backStackNames.removeAt(_backStackNames.lastIndex)
                    showScreen(screen, true)
                } else {
                    showScreen(screen, false)
                }
            }
        }
    }
}
