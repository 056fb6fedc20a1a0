package ru.galranix.specialist.di

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.AuthInterceptor
import ru.galranix.specialist.data.remote.RefreshApi
import ru.galranix.specialist.data.remote.TokenAuthenticator

/**
 * Сеть: основной клиент (Bearer + обновление токена) для [ApiService], отдельный клиент без них
 * для [RefreshApi] и клиент загрузки обновлений приложения.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun gson(): Gson = Gson()

    /** Тела запросов не пишутся в лог: в них пароли и токены. */
    @Provides
    fun logging(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    @Singleton
    @Named("main")
    fun mainClient(
        auth: AuthInterceptor,
        authenticator: TokenAuthenticator,
        logging: HttpLoggingInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(auth)
        .authenticator(authenticator)
        .addInterceptor(logging)
        .build()

    @Provides
    @Singleton
    @Named("main")
    fun mainRetrofit(@Named("main") client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun apiService(@Named("main") retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    @Provides
    @Singleton
    @Named("refresh")
    fun refreshClient(logging: HttpLoggingInterceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(logging)
        .build()

    @Provides
    @Singleton
    @Named("refresh")
    fun refreshRetrofit(@Named("refresh") client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun refreshApi(@Named("refresh") retrofit: Retrofit): RefreshApi = retrofit.create(RefreshApi::class.java)

    /** Файлы обновлений приходят по абсолютным адресам, без токена. */
    @Provides
    @Singleton
    @Named("updates")
    fun updatesClient(): OkHttpClient = OkHttpClient.Builder().build()
}
