package com.galderio.ui.dashboard

import com.galderio.utils.TokenManager

/**
 * Reads balancesHidden when it runs, not when it is launched.
 */
internal suspend fun persistBalancesHidden(tokenMgr: TokenManager, fragment: DashboardFragment) {
    tokenMgr.saveBalancesHidden(fragment.balancesHidden)
}
