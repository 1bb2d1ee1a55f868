@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cast.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

// Builds the enum serializer under its serial name from the enum's values.
object ProtectionSystemsSupplier : () -> KSerializer<ProtectionSystem> {
    /**
     * Returns a new serializer on each call; element names come from ProtectionSystem.values() in
     * declaration order.
     */
    override fun invoke(): KSerializer<ProtectionSystem> =
        createSimpleEnumSerializer("mobile.ui.cast.model.CAFContentProtectionSystem", ProtectionSystem.values())
}
