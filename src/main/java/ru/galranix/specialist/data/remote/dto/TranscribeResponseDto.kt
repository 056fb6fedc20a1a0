/*
 * Wraps a single text field, which may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class TranscribeResponseDto(val text: String?)
