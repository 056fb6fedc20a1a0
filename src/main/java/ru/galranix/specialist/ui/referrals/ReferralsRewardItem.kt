/*
 * Draws one RewardRow for data.rewards at the given index, so the index must be below
 * rewards.size.
 */
package ru.galranix.specialist.ui.referrals

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ReferralsRewardItem(private val data: Referrals) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        RewardRow(data.rewards[index])
    }
}
