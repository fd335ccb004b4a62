/*
 * Reads constant values of properties from compiled classes and returns them on request. Each
 * class is scanned once through a storage function built from storageManager, which fills maps
 * keyed by member signature via MemberAnnotationCollector and keeps them in a ConstantStorage. The
 * lookups d and f both go through loadConstantFromMember, which locates the class, builds the
 * member's signature, reads the cached map and may rewrap the constant for the expected type.
 */
package app.proto.loader

import mi.f0_2
import app.proto.loader.d
import app.proto.loader.j_2
import app.proto.loader.o_2
import app.proto.loader.q_2
import app.proto.loader.r_2

abstract class AbstractAnnotationAndConstantLoader<A : Any, C : Any>(
        storageManager: pi.c_2,
        kotlinClassFinder: gh.d
) : d<A, AbstractAnnotationAndConstantLoader.ConstantStorage<out A, out C>>(kotlinClassFinder), mi.d<A, C> {

    class ConstantStorage<A, C>(
            annotations: Map<r_2, List<A>>,
            propertyConstants: Map<r_2, C?>,
            getterConstants: Map<r_2, C?>
    ) : d.a_2<A>() {
        val annotations: Map<r_2, List<A>>
        val propertyConstants: Map<r_2, C?>
        val getterConstants: Map<r_2, C?>

        init {
            this.annotations = annotations
            this.propertyConstants = propertyConstants
            this.getterConstants = getterConstants
        }
    }

    /**
     * The function from storageManager.c is invoked per o_2 in loadConstantFromMember; this lambda
     * supplies the value stored for each class.
     */
    val storage: pi.g_2<o_2, ConstantStorage<A, C>> = storageManager.c { kotlinClass: o_2 ->
        val annotations = hashMapOf<r_2, MutableList<Any>>()
        val propertyConstants = hashMapOf<r_2, Any?>()
        val getterConstants = hashMapOf<r_2, Any?>()

        // Visiting the class passes the collector the annotations map and propertyConstants, and
        // getterConstants is not passed to it.
        kotlinClass.b(MemberAnnotationCollector(this as AbstractAnnotationAndConstantLoader<Any, Any>, annotations, kotlinClass, propertyConstants))

        // The maps are filled as Any and cast back to the loader's type parameters, and this cast
        // is not checked at runtime.
        ConstantStorage(annotations, propertyConstants, getterConstants) as ConstantStorage<A, C>
    }

    /**
     * Property lookups read propertyConstants, and f reads getterConstants under the
     * PROPERTY_GETTER kind.
     */
    override fun d(container: f0_2, proto: uh.m, expectedType: qi.b0_2): C? {
        return loadConstantFromMember(container, proto, mi.c_2.PROPERTY, expectedType) { storage, signature ->
            storage.propertyConstants[signature]
        }
    }

    override fun f(container: f0_2, proto: uh.m, expectedType: qi.b0_2): C? {
        return loadConstantFromMember(container, proto, mi.c_2.PROPERTY_GETTER, expectedType) { storage, signature ->
            storage.getterConstants[signature]
        }
    }

    fun loadConstantFromMember(
            container: f0_2,
            proto: uh.m,
            kind: mi.c_2,
            expectedType: qi.b0_2,
            getConstant: (ConstantStorage<out A, out C>, r_2) -> C?
    ): C? {
        // The class comes from o first; if that gives null, a container of type f0_2.a_2 whose c
        // is a q_2 supplies b, and otherwise the lookup returns null.
        val kotlinClass = o(container, true, true,
                wh.b_2.A.c(proto.s), yh.h_2.d(proto)
        ) ?: ((container as? f0_2.a_2)?.c as? q_2)?.b ?: return null

        val version = kotlinClass.a().b
        // The version check on j_2.e's three fields is passed into signature building, and a null
        // signature ends the lookup with null.
        val jvmSignature = d.n(proto, container.a, container.b, kind,
                version.a(j_2.e.b, j_2.e.c, j_2.e.d))
                ?: return null

        // storage.invoke yields the class's ConstantStorage, and getConstant picks the map; a
        // member without an entry gives null.
        var result: Any = getConstant.invoke(storage.invoke(kotlinClass), jvmSignature) ?: return null

        if (yg.r_2.a(expectedType)) {
            // When the check on expectedType holds, ei.d values are converted with toByte, ei.t_2
            // with toShort, and ei.l_2 and ei.r_2 keep their value, each rewrapped in ei.v; any
            // other constant is returned as it is.
            result = when (val constant = result as ei.g_2<*>) {
                is ei.d -> ei.v(constant.a.toByte())
                is ei.t_2 -> ei.v(constant.a.toShort())
                is ei.l_2 -> ei.v(constant.a)
                is ei.r_2 -> ei.v(constant.a)
                else -> constant
            }
        }

        return result as C
    }
}
