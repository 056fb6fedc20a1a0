/*
 * Builds two font families from variable font resources and the Typography that GalraNixTheme
 * passes to MaterialTheme. Each helper makes one Font entry per weight, all pointing at the same
 * resource. FontFamily then picks the entry whose weight matches a TextStyle's fontWeight, so
 * every weight a style asks for must be listed. Styles not set here keep Material's defaults.
 */
@file:JvmName("TypeKt")

package ru.galranix.specialist.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ru.galranix.specialist.R

// Вариативные шрифты: один файл на семейство, веса задаются через variationSettings.
val Onest = FontFamily(onest(400), onest(500), onest(600), onest(700), onest(800))
/**
 * Has no 800 entry; the styles using it request only W500 and W600, both present.
 */
val IbmPlexSans = FontFamily(ibmPlex(400), ibmPlex(500), ibmPlex(600), ibmPlex(700))

/**
 * Типографика приложения.
 *  • Onest: [titleLarge] (26/32), [titleMedium] (21/27), [labelLarge] (18/22).
 *  • IBM Plex Sans: [bodyLarge] (18/25), [bodyMedium] (16/22), [labelSmall] (14/18).
 */
val TvTypography = Typography(
    titleLarge = TextStyle(
        fontFamily = Onest,
        fontWeight = FontWeight.W800,
        fontSize = 26.sp,
        lineHeight = 32.sp,
    ),
    titleMedium = TextStyle(
        fontFamily = Onest,
        fontWeight = FontWeight.W700,
        fontSize = 21.sp,
        lineHeight = 27.sp,
    ),
    bodyLarge = TextStyle(
        fontFamily = IbmPlexSans,
        fontWeight = FontWeight.W500,
        fontSize = 18.sp,
        lineHeight = 25.sp,
    ),
    bodyMedium = TextStyle(
        fontFamily = IbmPlexSans,
        fontWeight = FontWeight.W500,
        fontSize = 16.sp,
        lineHeight = 22.sp,
    ),
    labelLarge = TextStyle(
        fontFamily = Onest,
        fontWeight = FontWeight.W600,
        fontSize = 18.sp,
        lineHeight = 22.sp,
    ),
    labelSmall = TextStyle(
        fontFamily = IbmPlexSans,
        fontWeight = FontWeight.W600,
        fontSize = 14.sp,
        lineHeight = 18.sp,
    ),
)

/**
 * The declared weight lets FontFamily match this entry, while the variation setting moves the
 * font's weight axis to the same value, so 700 yields bold glyphs.
 */
@OptIn(ExperimentalTextApi::class)
private fun onest(weight: Int) = Font(
    resId = R.font.onest,
    weight = FontWeight(weight),
    variationSettings = FontVariation.Settings(FontVariation.weight(weight)),
)

/**
 * Same as onest but for the ibm_plex_sans resource; FontWeight rejects weights outside 1..1000.
 */
@OptIn(ExperimentalTextApi::class)
private fun ibmPlex(weight: Int) = Font(
    resId = R.font.ibm_plex_sans,
    weight = FontWeight(weight),
    variationSettings = FontVariation.Settings(FontVariation.weight(weight)),
)
