/*
 * Wraps DocsUseCase.equalTypes as a two-argument Boolean function value bound to one DocsUseCase,
 * which FunctionReference keeps as its receiver.
 */
package types.check

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import app.types.AbstractKotlinType

@Suppress("UNCHECKED_CAST")
class EqualTypesReference(docs: DocsUseCase) : FunctionReference(2, docs), (AbstractKotlinType, AbstractKotlinType) -> Boolean {
    override fun getOwner(): KDeclarationContainer = DocsUseCase::class as KDeclarationContainer
    override fun getSignature(): String = "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"
    override val name: String get() = "equalTypes"
    override fun invoke(p0: AbstractKotlinType, p1: AbstractKotlinType): Boolean {
        // Passes both types to the bound instance and returns its answer unchanged.
        return (receiver as DocsUseCase).equalTypes(p0, p1)
    }
}
