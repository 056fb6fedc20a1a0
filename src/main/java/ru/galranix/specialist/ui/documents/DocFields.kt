/*
 * Holds the questionnaire fields as plain strings that all default to empty. The companion factory
 * fills a copy from a profile DTO, turning nulls into empty strings and reordering ISO dates into
 * day-first dotted form.
 */
package ru.galranix.specialist.ui.documents

import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto

/**
 * Входные поля анкеты: персональные данные исполнителя и тексты образования.
 * Даты хранятся в формате dd.MM.yyyy.
 */
data class DocFields(
    val birthDate: String = "",          // dd.MM.yyyy
    val passportSeries: String = "",
    val passportNumber: String = "",
    val passportIssuedBy: String = "",
    val passportIssueDate: String = "",  // dd.MM.yyyy
    val passportDeptCode: String = "",
    val registrationAddress: String = "",
    val inn: String = "",
    val snils: String = "",
    val profileEducation: String = "",
    val extraEducation: String = "",
) {
    companion object {
        /** Предзаполнение из профиля. */
        fun of(p: SpecialistProfileDto): DocFields = DocFields(
            birthDate = isoToRu(p.dateOfBirth),
            passportSeries = p.passportSeries.orEmpty(),
            passportNumber = p.passportNumber.orEmpty(),
            passportIssuedBy = p.passportIssuedBy.orEmpty(),
            passportIssueDate = isoToRu(p.passportIssueDate),
            passportDeptCode = p.passportDeptCode.orEmpty(),
            registrationAddress = p.registrationAddress.orEmpty(),
            inn = p.inn.orEmpty(),
            snils = p.snils.orEmpty(),
            profileEducation = p.profileEducation.orEmpty(),
            extraEducation = p.extraEducation.orEmpty(),
        )

        // yyyy-MM-dd[...] -> dd.MM.yyyy; иначе пустая строка
        private fun isoToRu(iso: String?): String {
            // Null or blank input gives an empty string instead of failing.
            if (iso.isNullOrBlank()) return ""
            // Only the first ten characters are split on hyphens, so a time suffix is dropped:
            // "1990-05-17T00:00" becomes ["1990","05","17"].
            val d = iso.take(10).split('-')
            // Three parts are reversed into "17.05.1990"; any other part count gives an empty
            // string, and the parts are never checked as numbers.
            return if (d.size == 3) "${d[2]}.${d[1]}.${d[0]}" else ""
        }
    }
}
