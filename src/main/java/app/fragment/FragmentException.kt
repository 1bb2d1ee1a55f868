package app.fragment

import androidx.fragment.app.Fragment

/**
 * Runtime failure tied to the [Fragment] in which it occurred.
 */
abstract class FragmentException(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)
