/*
 * Carries the dictation availability flag as a nullable Boolean, so callers must handle null.
 */
package ru.galranix.specialist.data.remote.dto

data class DictationStatusDto(
    val available: Boolean?,
)
