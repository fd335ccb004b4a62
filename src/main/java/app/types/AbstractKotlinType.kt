/*
 * Base for type representations that fixes identity for all subclasses. The final equals and
 * hashCode use nullability, the constructor and the arguments, and deep equality goes to
 * ButtonUtils.equalTypes on the unwrapped forms. Subclasses supply arguments, attributes,
 * constructor, member scope, nullability, refinement and unwrapping, and annotations are derived
 * from the attributes.
 */
package app.types

import annotation.AnnotatedElement
import annotation.AnnotationList
import buttons.ButtonUtils
import json.JsonUtils
import scopes.TypeMemberScope
import types.check.CollectionUtils
import types.check.TypeRefiner
import typesystem.TypeMarker

abstract class AbstractKotlinType() : AnnotatedElement, TypeMarker {
    // Cached hash code; 0 means it has not been computed yet
    var hashCodeCache = 0

    final override fun getAnnotations(): AnnotationList {
        return TypeAnnotations.create(getAttributes())
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AbstractKotlinType) {
            return false
        }
        // This check runs before the deep comparison, so a nullable type and its non-null
        // counterpart are never equal, whatever their unwrapped forms.
        if (isMarkedNullable() != other.isMarkedNullable()) {
            return false
        }
        return ButtonUtils.equalTypes(CollectionUtils.checker, unwrap(), other.unwrap())
    }

    final override fun hashCode(): Int {
        var cache = this.hashCodeCache
        // A computed hash of exactly 0 looks the same as "not computed", so it is recomputed on
        // every call, giving the same value.
        if (cache != 0) {
            return cache
        }
        // Error types use identity hashing, so distinct error instances hash apart. Otherwise,
        // with a constructor hash of 7, an argument-list hash of 2 and a nullable type, the result
        // is (7*31+2)*31+1 = 6790.
        cache = if (JsonUtils.isError(this)) super.hashCode()
        else (getConstructor().hashCode() * 31 + getArguments().hashCode()) * 31 + (if (isMarkedNullable()) 1 else 0)
        this.hashCodeCache = cache
        return cache
    }

    abstract fun getArguments(): List<TypeProjection>

    abstract fun getAttributes(): TypeAttributes

    abstract fun getConstructor(): TypeConstructorKey

    abstract fun getMemberScope(): TypeMemberScope

    abstract fun isMarkedNullable(): Boolean

    abstract fun refine(kotlinTypeRefiner: TypeRefiner): AbstractKotlinType?

    abstract fun unwrap(): UnwrappedType
}
