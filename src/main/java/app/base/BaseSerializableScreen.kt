/*
 * Serializable counterpart of the parcelable screen base: subclasses build their fragment in
 * createScreen and start with priority 1 and empty extras.
 */
package app.base

import android.os.Bundle
import app.navigation.FragmentScreenImpl
import router.Screen
import java.io.Serializable

abstract class BaseSerializableScreen: Screen, Serializable {
    abstract fun createScreen(): FragmentScreenImpl
    override val priority: Int = 1
    override var extras: Bundle = Bundle(0)
}
