// Stand-in for Anko 0.10 (org.jetbrains.anko.support.v4): startActivity<T>() from a support Fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
