/*
 * Base for navigation screens that are both Screen and Parcelable, where subclasses build their
 * fragment in createScreen. The default writeToParcel writes nothing, so a subclass with state
 * must override it, as PaymentScreen does.
 */
package app.base

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.navigation.FragmentScreenImpl
import router.Screen

abstract class BaseParcelableScreen: Screen, Parcelable {
    override val priority: Int = 1
    override var extras: Bundle = Bundle(0)
    abstract fun createScreen(): FragmentScreenImpl
    abstract class NoContentsParcelable: Parcelable {
        override fun describeContents(): Int = -1
    }
    override fun describeContents(): Int = -1
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit
}
