/*
 * Sets up the app process: Hilt injects the fields below, WorkManager builds workers through the
 * injected Hilt factory, Yandex MapKit is configured only when a key is present, and Coil loads
 * images, including SVG, through the injected OkHttp client.
 */
package ru.galranix.specialist

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import com.yandex.mapkit.MapKitFactory
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import javax.inject.Named
import okhttp3.OkHttpClient

@HiltAndroidApp
class GalraNixApp : Hilt_GalraNixApp(), Configuration.Provider, ImageLoaderFactory {

    @Inject lateinit var workerFactory: HiltWorkerFactory
    /**
     * Coil fetches images through this client instead of creating its own.
     */
    @Inject @Named("main") lateinit var authedClient: OkHttpClient

    override fun onCreate() {
        // The generated Hilt base class injects the fields here, so both fields are unusable
        // before this call.
        super.onCreate()
        // Яндекс.Карты инициализируются, только если ключ задан
        val key = BuildConfig.YANDEX_MAPKIT_API_KEY
        if (key.isNotBlank()) {
            MapKitFactory.setApiKey(key)
            MapKitFactory.setLocale("ru_RU")
        }
    }

    /**
     * Builds a new configuration on each access, so it needs workerFactory to be injected first.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    // Coil + SVG: декодер для изображений в формате .svg
    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .okHttpClient(authedClient)
            .components { add(SvgDecoder.Factory()) }
            .build()
}
