/*
 * Collects annotations for the members of one compiled class into a map keyed by member signature.
 * Factory methods create a collector per property or method. Each collector hands annotations to
 * the loader's r method and publishes its list when visiting ends. Array entries get their own key
 * per index.
 */
package app.proto.loader

import app.proto.loader.h_2
import app.proto.loader.o_2
import app.proto.loader.r_2

class MemberAnnotationCollector(
        val kotlinClassFinder: AbstractAnnotationAndConstantLoader<Any, Any>,
        val annotationsByMember: HashMap<r_2, MutableList<Any>>,
        val kotlinClass: o_2,
        constants: HashMap<r_2, Any?>
) {
    /**
     * Annotations build up in this collector's own list and are stored under its signature only
     * when a() runs on a non-empty list, so members without annotations leave no key.
     */
    open inner class MemberCollector(val signature: r_2) : o_2.c_2 {
        val annotations = arrayListOf<Any>()

        override fun b(
                classId: zh.b_2,
                source: gh.a_2
        ): o_2.a_2? {
            return kotlinClassFinder.r(classId, source, annotations)
        }

        override fun a() {
            if (annotations.isNotEmpty()) {
                annotationsByMember.put(signature, annotations)
            }
        }
    }

    inner class ArrayMemberCollector(signature: r_2) : MemberCollector(signature) {
        fun visitArrayAnnotations(index: Int, classId: zh.b_2, source: gh.a_2): h_2? {
            // With a signature whose a is "x" and index 2, the key is "x@2"; getOrPut reuses the
            // list for that key, so repeated visits to one index add to the same list.
            val signatureForIndex = r_2("${this.signature.a}@$index")

            return kotlinClassFinder.r(classId, source,
                    annotationsByMember.getOrPut(signatureForIndex) { arrayListOf() })
        }
    }

    fun propertyCollector(name: zh.e_2, desc: String): ArrayMemberCollector {
        // Property keys are name.h() directly followed by desc, such as "foo" and "I" giving
        // "fooI", while methodCollector joins them with '#' as "foo#I".
        return ArrayMemberCollector(r_2("${name.h()}$desc"))
    }

    fun methodCollector(name: zh.e_2, desc: String): MemberCollector {
        return MemberCollector(r_2("${name.h()}#$desc"))
    }
}
