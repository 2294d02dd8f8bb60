package com.dorromex.qibaitong.ui.fragment

import android.Manifest

/**
 * A top-level array, shared across the package, that holds only the record-audio permission.
 */
var permission = arrayOf(Manifest.permission.RECORD_AUDIO)
