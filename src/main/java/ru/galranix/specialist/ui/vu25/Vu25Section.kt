/*
 * Groups a list of form fields under one section title.
 */
package ru.galranix.specialist.ui.vu25

data class Vu25Section(val title: String, val fields: List<Vu25Field>)
