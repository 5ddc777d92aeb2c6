package com.galderio.ui.dashboard

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to Observer<Any?>. Null values reach the lambda unchanged.
 */
internal class DashboardFragmentObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
