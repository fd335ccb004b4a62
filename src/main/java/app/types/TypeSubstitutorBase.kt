/*
 * Base for substitutions that look a type up by its constructor: replaceType forwards to
 * substitutionFor, which subclasses implement. The companion builds a substitution from a
 * constructor and its arguments, either as a map keyed by parameter constructors or as a
 * positional pairing of parameters and arguments.
 */
package app.types

abstract class TypeSubstitutorBase() : TypeSubstitution() {
    abstract fun substitutionFor(key: TypeConstructorKey): TypeProjection?

    companion object {
        fun fromType(type: AbstractKotlinType): TypeSubstitution {
            return fromConstructor(type.getConstructor(), type.getArguments())
        }

        fun fromConstructor(typeConstructor: TypeConstructorKey, arguments: List<TypeProjection>): TypeSubstitution {
            val parameters = typeConstructor.getParameters()
            // A reified first parameter selects the map-based substitution
            if (parameters.firstOrNull()?.isReified() == true) {
                // zip pairs parameters with arguments by position and stops at the shorter list,
                // so with 2 parameters and 1 argument only the first parameter is mapped.
                return MapTypeSubstitution(
                    typeConstructor.getParameters().map { it.getTypeConstructor() }.zip(arguments).toMap(),
                    false
                )
            } else {
                return ParameterSubstitution(parameters.toTypedArray(), arguments.toTypedArray(), false)
            }
        }
    }

    final override fun replaceType(type: AbstractKotlinType): TypeProjection? {
        return substitutionFor(type.getConstructor())
    }
}
