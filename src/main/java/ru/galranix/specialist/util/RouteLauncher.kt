/*
 * Builds a priority list of view URIs for a route to a coordinate and opens the first one an
 * installed app can handle. uris formats the coordinates and the title. open walks that list in
 * order and returns the target that started, or NONE.
 */
package ru.galranix.specialist.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URLEncoder
import java.util.Locale

/** Запуск маршрута по станции в сторонних приложениях. */
object RouteLauncher {

    enum class Target { NAVIGATOR, YANDEX_MAPS, MAPS, BROWSER, NONE }

    /** Список Intent-URI по приоритету. */
    fun uris(lat: Double, lng: Double, name: String): List<Pair<Target, String>> {
        // Six decimals with Locale.US keep a dot as the separator on every device locale: 55.7
        // gives "55.700000".
        val dLat = lat.coord(); val dLng = lng.coord()
        val title = name.trim().ifEmpty { "Станция" }
            .replace("(", " ").replace(")", " ").trim()
        return listOf(
            Target.NAVIGATOR to
                "yandexnavi://build_route_on_map?lat_to=$dLat&lon_to=$dLng",
            Target.YANDEX_MAPS to
                "yandexmaps://maps.yandex.ru/?rtext=~$dLat,$dLng&rtt=auto",
            Target.MAPS to
                "geo:$dLat,$dLng?q=${enc("$dLat,$dLng($title)")}",
            Target.BROWSER to
                "https://yandex.ru/maps/?rtext=~$dLat,$dLng&rtt=auto",
        )
    }

    /** Открывает первый доступный маршрут по приоритету. Возвращает, что открылось. */
    fun open(context: Context, lat: Double, lng: Double, name: String): Target {
        val pm = context.packageManager
        for ((target, uri) in uris(lat, lng, name)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Non-browser targets that no activity resolves are skipped, while the browser entry
            // is always attempted.
            if (target != Target.BROWSER && intent.resolveActivity(pm) == null) continue
            try {
                // If starting fails with either caught exception, the loop moves on to the next
                // target.
                context.startActivity(intent)
                return target
            } catch (_: ActivityNotFoundException) {
            } catch (_: SecurityException) {
            }
        }
        return Target.NONE
    }

    private fun enc(s: String): String =
        URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    private fun Double.coord(): String = "%.6f".format(Locale.US, this)
}
