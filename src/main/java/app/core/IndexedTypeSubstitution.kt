/*
 * Maps a type parameter to the argument at the same index, with the nullability answer fixed at
 * construction.
 */
package app.core

import app.descriptors.TypeParameter

class IndexedTypeSubstitution(
    private val parameters:Array<TypeParameter>,
    private val arguments:Array<ImaAdsComponents>,
    private val allowsNull:Boolean
):TypeSubstitution(){
    override fun isEmpty():Boolean = arguments.isEmpty()

    override fun isNullable():Boolean = allowsNull

    override operator fun get(key:AdConfig):ImaAdsComponents?{
        val by=key.constructor.declarationDescriptor as? TypeParameter?:return null
        val currentIdx=by.index
        // A hit needs both an in-range index and a matching name; e.g. a key parameter at index 1
        // named T returns arguments[1] only if parameters[1] is also named T, otherwise null.
        return if(currentIdx<parameters.size&&parameters[currentIdx].name==by.name)arguments[currentIdx]else null
    }
}
