// Stand-in for the NPAW/Youbora SDK's EmptyDeserializedObjectException, which Maven does not
// serve: thrown when JSON decodes to null where an object was required.
package com.npaw.core.util.extensions

class EmptyDeserializedObjectException : Exception("The JSON decoded to null")
