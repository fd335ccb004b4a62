/*
 * One-argument function that writes the Field it receives into the shared target reference,
 * overwriting earlier values.
 */
package app.realestate

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SetFieldValue4(@JvmField val target: Ref.ObjectRef<RealEstateCreatingState.Field>) :
    Lambda<Unit>(1), Function1<RealEstateCreatingState.Field, Unit> {
    override fun invoke(p1: RealEstateCreatingState.Field) {
        target.element = p1
    }
}
