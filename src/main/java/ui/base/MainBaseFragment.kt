/*
 * Base for screens hosted in a BaseContainerFragment: it tracks whether its view exists, reapplies
 * the activity theme on every resume, and rewrites the MainActivity toolbar for the screen.
 * updateToolbar sets the title, hides the torch, delete and edit controls, shows either the book
 * button or the back arrow, and shows or hides the app bar.
 */
package ui.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import com.google.android.material.appbar.AppBarLayout
import app.main.actions.MainActivityClickListener
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment

/**
 * Базовый фрагмент экранов внутри [BaseContainerFragment], обновляющий тулбар [MainActivity].
 */
abstract class MainBaseFragment : BaseThemeFragment(), ToolbarUpdatable {
    /**
     * True from onActivityCreated until onDestroyView, that is, while the fragment's view exists.
     */
    var isActive = false
        private set

    private val hasAppBar = true

    /** Видимость appBarLayout для этого экрана. */
    open fun showsAppBar() = hasAppBar

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActive = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isActive = false
    }

    /**
     * Final, so subclasses cannot skip resolving the theme again; they react through
     * onThemeApplied.
     */
    final override fun onResume() {
        super.onResume()
        currentTheme = resolveActivityTheme()
        onThemeApplied(currentTheme)
    }

    override fun updateToolbar() {
        // Does nothing when the host is any other activity.
        val mainActivity = activity as? MainActivity ?: return

        titleRes.takeIf { it != 0 }?.let {
            mainActivity.findViewById<TextView>(R.id.main_toolbar_title).text = mainActivity.getString(it)
        }

        mainActivity.setTorchVisible(false)
        MainActivity.hideDeleteButton(mainActivity)
        MainActivity.hideEditButton(mainActivity)

        /* На корневом экране контейнера вместо стрелки «назад» показывается кнопка справочника. */
        if ((parentFragment as BaseContainerFragment).backStack.size == 1) {
            // The check above needs the parent fragment to be a BaseContainerFragment; otherwise
            // the cast throws.
            mainActivity.findViewById<ImageView>(R.id.main_toolbar_action).apply {
                setImageResource(R.drawable.ic_book)
                setOnClickListener(MainActivityClickListener(mainActivity))
            }
        } else {
            mainActivity.makeNavigationButtonArrow()
        }

        mainActivity.findViewById<AppBarLayout>(R.id.appBarLayout).let {
            // showsAppBar returns true unless a subclass overrides it, so the bar is visible by
            // default.
            it.visibility = if (showsAppBar()) View.VISIBLE else View.GONE
        }
    }

    /** Строковый ресурс заголовка тулбара; `0` оставляет заголовок без изменений. */
    open val titleRes: Int
        get() = 0
}
