package ru.galranix.specialist.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.capture.LocationProvider
import ru.galranix.specialist.capture.MockLocationProvider
import ru.galranix.specialist.capture.RealLocationProvider
import ru.galranix.specialist.data.dictation.SpeechRecorder

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** BuildConfig.USE_MOCK_CAPTURE подменяет геолокацию фиксированной точкой. */
    @Provides
    @Singleton
    fun locationProvider(@ApplicationContext context: Context): LocationProvider =
        if (BuildConfig.USE_MOCK_CAPTURE) MockLocationProvider() else RealLocationProvider(context)

    /** Новый рекордер на каждый запрос. */
    @Provides
    fun speechRecorder(@ApplicationContext context: Context): SpeechRecorder = SpeechRecorder(context)
}
