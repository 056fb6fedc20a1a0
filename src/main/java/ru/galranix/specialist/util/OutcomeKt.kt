/*
 * Chainable Outcome callbacks: each runs its block only for the matching variant and returns the
 * receiver unchanged.
 */
@file:JvmName("OutcomeKt")

package ru.galranix.specialist.util

inline fun <T> Outcome<T>.onSuccess(block: (T) -> Unit): Outcome<T> {
    if (this is Outcome.Success) block(data)
    return this
}

inline fun <T> Outcome<T>.onFailure(block: (String) -> Unit): Outcome<T> {
    if (this is Outcome.Failure) block(message)
    return this
}
