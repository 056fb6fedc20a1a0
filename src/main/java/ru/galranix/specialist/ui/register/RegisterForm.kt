/*
 * Holds the whole state of a registration screen as one immutable value: entered personal,
 * contact, referral, passport and address data, consent checkboxes, per-field and general errors,
 * and progress flags for referral checking and submission. Every property has a default, so the
 * no-argument constructor gives an empty, unsubmitted form, and each change is made through copy()
 * as a new instance.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue

/**
 * TextFieldValue properties keep cursor position and selection along with the text, unlike the
 * plain String ones. Because subtypes is a List and regions a Set, equality checks order for
 * subtypes but ignores it for regions.
 */
data class RegisterForm(
    val lastName: String = "",
    val firstName: String = "",
    val middleName: String = "",
    val noMiddleName: Boolean = false,
    val email: String = "",
    val phone: TextFieldValue = TextFieldValue(""),
    val password: String = "",
    /** Реферальный код — телефон пригласившего. */
    val referralPhone: TextFieldValue = TextFieldValue(""),
    val referralName: String? = null,
    val referralError: String? = null,
    val referralChecking: Boolean = false,
    /** Подтипы специалиста (мультивыбор). */
    val subtypes: List<String> = emptyList(),
    /** Регионы (мультивыбор). */
    val regions: Set<String> = emptySet(),
    /** Раскрыта ли доп. часть формы. */
    val extraOpen: Boolean = false,
    val birthDate: TextFieldValue = TextFieldValue(""),
    val inn: TextFieldValue = TextFieldValue(""),
    val passportSeries: TextFieldValue = TextFieldValue(""),
    val passportNumber: TextFieldValue = TextFieldValue(""),
    val passportIssuedBy: String = "",
    val passportIssueDate: TextFieldValue = TextFieldValue(""),
    val passportDeptCode: TextFieldValue = TextFieldValue(""),
    val registrationAddress: String = "",
    val actualAddress: String = "",
    /** "Адрес регистрации совпадает с фактическим". */
    val sameAddress: Boolean = false,
    val education: String = "",
    val workExperience: String = "",
    val acceptTerms: Boolean = false,
    val pdConsent: Boolean = false,
    val rzdDeclaration: Boolean = false,
    /** field-code → message для inline-ошибок. */
    val errors: Map<String, String> = emptyMap(),
    val generalError: String? = null,
    val submitting: Boolean = false,
    val success: Boolean = false,
)
