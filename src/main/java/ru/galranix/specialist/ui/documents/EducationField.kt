/*
 * Two education field kinds, PROFILE and EXTRA, with no behaviour.
 */
package ru.galranix.specialist.ui.documents

enum class EducationField { PROFILE, EXTRA }
