/*
 * Maps railway directorate codes to Russian display names, and the ordered list is the only lookup
 * table that label uses.
 */
package ru.galranix.specialist.domain

/**
 * Железнодорожные дирекции: код и русское название.
 */
object RailwayRegions {
    /**
     * Entries are iterated in the order written, and each code appears once, so firstOrNull finds
     * at most one match.
     */
    val all: List<Pair<String, String>> = listOf(
        "october" to "Октябрьская",
        "kaliningrad" to "Калининградская",
        "moscow" to "Московская",
        "gorky" to "Горьковская",
        "northern" to "Северная",
        "north_caucasus" to "Северо-Кавказская",
        "southeast" to "Юго-Восточная",
        "volga" to "Приволжская",
        "kuibyshev" to "Куйбышевская",
        "sverdlovsk" to "Свердловская",
        "south_ural" to "Южно-Уральская",
        "west_siberian" to "Западно-Сибирская",
        "krasnoyarsk" to "Красноярская",
        "east_siberian" to "Восточно-Сибирская",
        "zabaikal" to "Забайкальская",
        "far_east" to "Дальневосточная",
        "crimea" to "Крымская",
        "sakhalin" to "Сахалинская",
        "spb_novokuznetsk" to "СПб–Новокузнецк",
    )

    /**
     * A null code gives "—", and an unknown code such as "abc" is returned unchanged rather than
     * dropped.
     */
    fun label(code: String?): String =
        code?.let { c -> all.firstOrNull { it.first == c }?.second ?: c } ?: "—"
}
