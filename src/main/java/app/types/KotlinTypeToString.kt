/*
 * Function object that renders any AbstractKotlinType through its own toString, for places that
 * expect a type-to-String function.
 */
package app.types

object KotlinTypeToString : Function1<AbstractKotlinType, String> {
    override fun invoke(type: AbstractKotlinType): String {
        return type.toString()
    }
}
