/*
 * Holds whether an action is in progress and its error text, if any.
 */
package ru.galranix.specialist.ui.request

data class DetailActionState(val loading: Boolean = false, val error: String? = null)
