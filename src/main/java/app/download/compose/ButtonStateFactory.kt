/*
 * Returns a new J0 for each call and ignores the lambda's argument.
 */
package app.download.compose

import Q.J0
import Q.k0_2

internal val ButtonStateFactory: (k0_2) -> J0 = {
    J0()
}
