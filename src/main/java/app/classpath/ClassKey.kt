/*
 * Pairs a class with the loader reference it was found through and derives its class-file resource
 * path; equality and hashing use only the class.
 */
package app.classpath

import app.fragment.helpers.FragmentUtils
import metadata.ClassLoaderRef

internal class ClassKey(@JvmField val clazz: Class<*>, @JvmField val origin: ClassLoaderRef) {
    val classFilePath: String get() {
        // A name such as a.b.C becomes a/b/C.class.
        val pathSegment = clazz.name.replace('.', '/')
        return "$pathSegment.class"
    }

    override fun equals(other: Any?): Boolean {
        return other is ClassKey && clazz == other.clazz
    }

    override fun hashCode(): Int {
        return clazz.hashCode()
    }

    override fun toString(): String {
        val builder = StringBuilder()
        FragmentUtils.appendClassNameAndSuffix(ClassKey::class.java, builder, ": ")
        return builder.append(clazz).toString()
    }
}
