/*
 * Callable descriptor that exposes a type parameter's upper bounds as type projections.
 */
package app.metadata

interface TypeParameterUpperBoundSet : CallableDescriptorSet {
    fun getUpperBounds(): Collection<TypeProjectionDescriptorSet>
}
