/*
 * Small holders for an optional value and process-wide state. j4_2 has an absent case (the single
 * i4_2.p) and a present case (k4_2). v3_2.a keeps an optional of overrides, and two atomic flags
 * record whether flags and overrides were read.
 */
package com.google.android.gms.internal.measurement

import androidx.collection.ArrayMap

/**
 * A supplier of a value; a is asked for it.
 */
interface l4_2 {
    fun a(): Any?
}

/**
 * A value that may be absent: b tells whether it is there, a gives it.
 */
abstract class j4_2 {
    abstract fun b(): Boolean

    abstract fun a(): Any?
}

/**
 * The absent value; [p] is its one instance.
 */
class i4_2 private constructor() : j4_2() {
    override fun b(): Boolean = false

    /**
     * Reading an absent value always throws, so callers must check b() first.
     */
    override fun a(): Any? = throw IllegalStateException("Optional.get() cannot be called on an absent value")

    companion object {
        // @JvmField makes p a plain static field for Java callers, with no getter.
        @JvmField
        val p: i4_2 = i4_2()
    }
}

/**
 * A present value.
 */
class k4_2(private val value: Any) : j4_2() {
    override fun b(): Boolean = true

    override fun a(): Any = value
}

/**
 * Flag overrides read from the overrides file: flag values by flag name, by package.
 */
class s3_2(val overrides: ArrayMap<String, ArrayMap<String, String>>)

/**
 * The overrides once they were looked for, kept for the life of the process.
 */
class v3_2 {
    companion object {
        /**
         * Starts null, which is told apart from i4_2.p, the absent result. It is one mutable
         * static shared by the whole process.
         */
        @JvmField
        var a: j4_2? = null
    }
}

/**
 * Whether flag values were read in this process.
 */
class g4_2 {
    companion object {
        /**
         * Atomic, so one thread can compareAndSet it from false to true exactly once.
         */
        @JvmField
        val f = java.util.concurrent.atomic.AtomicBoolean(false)
    }
}

/**
 * Whether the overrides file was read in this process.
 */
class n3_2 {
    companion object {
        /**
         * Starts false for every new process.
         */
        @JvmField
        val a = java.util.concurrent.atomic.AtomicBoolean(false)
    }
}
