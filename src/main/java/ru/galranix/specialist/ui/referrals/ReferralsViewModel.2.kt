package ru.galranix.specialist.ui.referrals

import kotlin.math.roundToInt
import ru.galranix.specialist.data.remote.dto.ReferralsDto

/**
 * Null maps to 0 and other values round half up, so 2.5 becomes 3 and -2.5 becomes -2. roundToInt
 * throws on NaN.
 */
private fun Double?.roundToIntOrZero(): Int = this?.roundToInt() ?: 0

/**
 * Blank code or link becomes null. Missing numbers become 0. A missing id falls back to the item's
 * list position: the third invited entry without an id gets "invited-2". These ids are unique only
 * within one list.
 */
fun ReferralsDto.toModel(): Referrals = Referrals(
    code = code?.takeIf { it.isNotBlank() },
    link = link?.takeIf { it.isNotBlank() },
    termsFixedAmount = terms?.fixedAmount.roundToIntOrZero(),
    termsPercent = terms?.percent.roundToIntOrZero(),
    termsFirstDeals = terms?.firstDeals.roundToIntOrZero(),
    termsMonths = terms?.months.roundToIntOrZero(),
    totalEarned = totalAmount.roundToIntOrZero(),
    invited = invited.orEmpty().mapIndexed { index, dto ->
        Invited(
            id = dto.id ?: "invited-$index",
            fullName = dto.fullName.orEmpty(),
            registeredAt = dto.registeredAt.orEmpty(),
            stage = dto.stage ?: "registered",
            requests = dto.requests.roundToIntOrZero(),
            amount = dto.amount.roundToIntOrZero(),
        )
    },
    receivedRewards = rewards.orEmpty().mapIndexed { index, dto ->
        Reward(
            id = dto.id ?: "reward-$index",
            kind = dto.kind ?: "deal",
            referredName = dto.referredName.orEmpty(),
            requestNumber = dto.requestNumber.orEmpty(),
            baseAmount = dto.baseAmount.roundToIntOrZero(),
            percent = dto.percent.roundToIntOrZero(),
            amount = dto.amount.roundToIntOrZero(),
            createdAt = dto.createdAt.orEmpty(),
        )
    },
)
