/*
 * Defines the app colors as 0xAARRGGBB literals for Compose Color; the first byte is alpha, so
 * 0xFF means fully opaque. ThemeKt maps many of them into its color scheme.
 */
@file:JvmName("ColorKt")

package ru.galranix.specialist.ui.theme

import androidx.compose.ui.graphics.Color

// Фирменная палитра приложения.
val TvPrimary = Color(0xFF2F9E44)
val TvPrimaryDark = Color(0xFF21772F)
val TvPrimaryDeep = Color(0xFF163F1D)
val TvGreen = Color(0xFF1F9D57)
val TvAmber = Color(0xFFD97A0B)
val TvAmberDark = Color(0xFFB86407)
val TvAmberSoft = Color(0xFFFBEEDE)
val TvYellow = Color(0xFFFBC02D)
val TvSlate = Color(0xFF263238)
val TvBlue = Color(0xFF2563C9)
val TvBackground = Color(0xFFE9EDF0)
val TvPanel = Color(0xFFFFFFFF)
val TvPanelAlt = Color(0xFFF3F6F8)
val TvBorder = Color(0xFFE4E9ED)
val TvBorderStrong = Color(0xFFB4C1C9)
val TvText = Color(0xFF10191F)
val TvTextStrong = Color(0xFF52636C)
val TvDim = Color(0xFF8A99A1)
val TvRed = Color(0xFFD23B3B)
/**
 * Alpha 0x99 is 153 of 255, about 60% opaque black.
 */
val TvScrim = Color(0x99000000)
