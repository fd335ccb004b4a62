package extensions

import androidx.annotation.DimenRes
import app.selratra.ru.selratra.presentation.app.BaseApp

/**
 * A dimension resource id to pixels, read from the application's resources.
 */
fun @receiver:DimenRes Int.dimenToPx(): Int =
    BaseApp.instance.resources.getDimensionPixelSize(this)
