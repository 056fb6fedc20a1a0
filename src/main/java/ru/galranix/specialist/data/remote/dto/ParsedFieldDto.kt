/*
 * Parsed field with key, label, display text and an optional raw JSON value.
 */
package ru.galranix.specialist.data.remote.dto

import com.google.gson.JsonElement

data class ParsedFieldDto(
    val key:     String?,
    val label:   String?,
    val display: String?,
    val value:   JsonElement? = null
)
