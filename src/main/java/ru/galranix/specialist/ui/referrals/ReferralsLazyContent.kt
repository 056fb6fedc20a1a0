/*
 * Fills a LazyListScope with the referrals rows. A header is always added, then an error row if
 * the UI state holds one. With no data it adds a loading row when loading and stops. With no link
 * it adds a no-phone row and stops. Otherwise it adds invite, stats, invited rows or a
 * placeholder, rewards only if any, and a footnote.
 */
package ru.galranix.specialist.ui.referrals

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class ReferralsLazyContent(
    private val data: Referrals?,
    private val state: State<ReferralsUiState>,
    private val vm: ReferralsViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(key = "header") { ReferralsHeaderItem(data) }

        // Error and loading are read from state.value during this call, so the rows match the
        // state at the moment the list is built.
        val err = state.value.error
        if (err != null) {
            lazyColumn.item(key = "error") { ReferralsErrorItem(err, vm) }
        }

        val d = data
        if (d == null) {
            if (state.value.loading) {
                lazyColumn.item(key = "loading") {
                    ReferralsScreenContent.loadingSection()
                }
            }
            return@invoke
        }

        val link = d.link
        if (link == null) {
            lazyColumn.item(key = "no-phone") { ReferralsScreenContent.noPhoneSection() }
            return@invoke
        }

        lazyColumn.item(key = "invite") { ReferralsInviteItem(link, d) }
        lazyColumn.item(key = "stats") { ReferralsStatsItem(d) }
        lazyColumn.item(key = "invited-title") { ReferralsScreenContent.invitedHeaderItem() }

        // An empty invited list still gets its title, followed by one placeholder row.
        if (d.invited.isEmpty()) {
            lazyColumn.item(key = "invited-empty") { ReferralsScreenContent.invitedEmptyItem() }
        } else {
            lazyColumn.items(
                count = d.invited.size,
                key = ReferralsInvitedKey(d),
                itemContent = { ReferralsInvitedItem(d)(this, it) },
            )
        }

        if (d.rewards.isNotEmpty()) {
            lazyColumn.item(key = "rewards-title") { ReferralsScreenContent.rewardsHeaderItem() }
            lazyColumn.items(
                count = d.rewards.size,
                key = ReferralsRewardKey(d),
                itemContent = { ReferralsRewardItem(d)(this, it) },
            )
        }

        lazyColumn.item(key = "footnote") { ReferralsScreenContent.footnoteItem() }
    }
}
