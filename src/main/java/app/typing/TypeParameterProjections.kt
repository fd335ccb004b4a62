/*
 * Holds a type parameter together with its in-projected and out-projected types.
 */
package app.typing

import app.types.AbstractKotlinType
import bh.TypeParameter

internal class TypeParameterProjections(
    val typeParameter: TypeParameter,
    val inProjection: AbstractKotlinType,
    val outProjection: AbstractKotlinType
)
