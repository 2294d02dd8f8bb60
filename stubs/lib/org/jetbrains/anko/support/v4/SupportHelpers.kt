// Stand-in for Anko's support.v4 helpers (org.jetbrains.anko 0.10 API, on androidx Fragment), written from the app's callers: startActivity, toast, runOnUiThread.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

fun Fragment.toast(message: CharSequence): Toast =
    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).apply { show() }

inline fun Fragment.runOnUiThread(crossinline f: () -> Unit) {
    activity?.runOnUiThread { f() }
}
