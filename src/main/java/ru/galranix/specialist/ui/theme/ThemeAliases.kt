/*
 * Each alias is a top-level property with only a getter, so every read forwards to the capitalised
 * value and keeps no copy; its type is inferred from that value.
 */
package ru.galranix.specialist.ui.theme

// Lower-case spellings of the theme colours and type, under which most screens import them. They
// sit in a file of their own: on the JVM, tvPrimary and TvPrimary both get the getter getTvPrimary.
val tvPrimary get() = TvPrimary
val tvPrimaryDark get() = TvPrimaryDark
val tvGreen get() = TvGreen
val tvAmber get() = TvAmber
val tvAmberDark get() = TvAmberDark
val tvBlue get() = TvBlue
val tvBackground get() = TvBackground
val tvPanel get() = TvPanel
val tvPanelAlt get() = TvPanelAlt
val tvBorder get() = TvBorder
val tvText get() = TvText
val tvTextStrong get() = TvTextStrong
val tvDim get() = TvDim
val tvRed get() = TvRed
val tvTypography get() = TvTypography
