/*
 * Returns true only for types whose constructor is a CapturedTypeConstructor, and can be passed as
 * a plain function.
 */
package app.typing

import app.types.ConcreteKotlinType
import di.CapturedTypeConstructor

/**
 * @suppress
 */
object TypeCheckPredicate : (ConcreteKotlinType) -> Boolean {
    override fun invoke(type: ConcreteKotlinType) = type.constructor is CapturedTypeConstructor
}
