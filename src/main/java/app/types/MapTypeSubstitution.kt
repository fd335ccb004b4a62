/*
 * Substitutes types by looking up each TypeConstructorKey in a fixed map; an absent key or a null
 * value gives no substitution.
 */
package app.types

class MapTypeSubstitution(
    private val substitutionMap: Map<TypeConstructorKey, TypeProjection?>,
    override val isApproximate: Boolean,
) : TypeSubstitutorBase() {

    override val isEmpty: Boolean
        get() = substitutionMap.isEmpty()

    override fun substitutionFor(key: TypeConstructorKey): TypeProjection? = substitutionMap[key]
}
