package app.types

import bh.TypeParameter

internal class ParameterSubstitution(
    private val parameters: Array<TypeParameter>,
    private val arguments: Array<TypeProjection>,
    override val isApproximateContravariant: Boolean,
) : TypeSubstitution() {
    override val isEmpty: Boolean
        get() = arguments.isEmpty()

    override fun getSubstitution(originalType: AbstractKotlinType): TypeProjection? {
        val declarationDescriptor = originalType.constructor.declarationDescriptor
        // Only type parameters are substituted; any other classifier, or none, returns null.
        val typeParameterDescriptor = declarationDescriptor as? TypeParameter ?: return null

        // An index past the known parameters, or one holding a different parameter, also returns
        // null.
        val position = typeParameterDescriptor.index

        // Only substitute when the index points at the very same parameter
        return if (position >= parameters.size || parameters[position] !== typeParameterDescriptor) null
        else arguments[position]
    }
}
