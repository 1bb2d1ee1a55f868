/*
 * Adapts a JavaElementType to the JavaElement interface without changing it; toString prints the
 * wrapper's class name, ": ", then the element.
 */
package app.classpath

import app.fragment.helpers.FragmentUtils
import elements.JavaElementType
import sources.JavaElement

class JavaElementWrapper(@JvmField val javaElement: JavaElementType) : JavaElement {
    override fun toString(): String {
        val builder = StringBuilder()
        FragmentUtils.appendClassNameAndSuffix(JavaElementWrapper::class.java, builder, ": ")
        return builder.append(javaElement).toString()
    }

}
