// Stand-in for Anko's sdk27 coroutines onClick (org.jetbrains.anko 0.10 API), written from the app's callers: a plain click listener (no handler body suspends).
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
