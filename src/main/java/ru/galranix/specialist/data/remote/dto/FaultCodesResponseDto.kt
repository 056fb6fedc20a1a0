/*
 * Gson maps the JSON key "codes" onto the nullable list of fault codes.
 */
package ru.galranix.specialist.data.remote.dto

import com.google.gson.annotations.SerializedName

data class FaultCodesResponseDto(
    @SerializedName("codes") val codes: List<FaultCodeDto>?,
)
