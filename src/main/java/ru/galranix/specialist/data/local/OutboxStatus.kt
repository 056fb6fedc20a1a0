/*
 * String values for OutboxEntity.status; new outbox rows start as PENDING.
 */
package ru.galranix.specialist.data.local

object OutboxStatus {
    const val PENDING = "PENDING"
    const val FAILED = "FAILED"
    const val REJECTED = "REJECTED"
}
