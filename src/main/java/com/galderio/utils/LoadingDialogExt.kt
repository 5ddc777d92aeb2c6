@file:JvmName("LoadingDialogKt")

package com.galderio.utils

import android.content.Context
import androidx.fragment.app.Fragment

// Context extension
fun Context.showLoading(msg: String = "Please wait..."): LoadingDialog =
    LoadingDialog.show(this, msg)

// Fragment extension
fun Fragment.showLoading(msg: String = "Please wait..."): LoadingDialog =
    LoadingDialog.show(requireContext(), msg)
