/*
 * Maps each CapturedTypeConstructor key to its projection. When isNotTrivial holds, the projection
 * becomes an out-projection of its type. Every other key yields null.
 */
package app.typing

import app.types.TypeConstructorKey
import app.types.TypeProjection
import app.types.TypeProjectionImpl
import app.types.TypeSubstitutorBase
import app.types.Variance
import di.CapturedTypeConstructor

class CapturedTypeProjector : TypeSubstitutorBase() {
    override fun substitutionFor(key: TypeConstructorKey): TypeProjection? {
        return when (key) {
            is CapturedTypeConstructor -> {
                if (key.projection.isNotTrivial())
                    TypeProjectionImpl(key.projection.type, Variance.OUT_VARIANCE)
                else key.projection
            }
            else -> null
        }
    }
}
