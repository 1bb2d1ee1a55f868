/*
 * Abstract base that calls the i_2 constructor with zero and null arguments and also implements
 * ValueCallback2.
 */
package datasource.http

import callback.ValueCallback2
import kotlin.jvm.internal.i_2

abstract class BaseDataSourceFunction protected constructor() : i_2(0, null, null, null, 0), ValueCallback2 {
    companion object {
        const val NO_FLAGS: Int = 0
    }
}
