package app.gate

/**
 * A simple data class representing a gate with a name and a boolean value.
 * 
 * @property name The name of the gate
 * @property value The boolean value of the gate
 */
data class GateKeeper(val name: String, val value: Boolean)
