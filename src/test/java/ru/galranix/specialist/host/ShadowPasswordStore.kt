package ru.galranix.specialist.host

import android.content.Context
import android.credentials.CreateCredentialException
import android.credentials.CreateCredentialRequest
import android.credentials.CreateCredentialResponse
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * A stand-in of the phone's password store for the host (the start command and the tests): a shadow of the
 * framework's credential service, which Robolectric gives no behaviour, answering as a phone whose only provider
 * is its password store. It keeps the passwords the app saves, in memory; a request for a password gets the
 * saved one, as if the user picked it, or the framework's "no credential". It prints each save and each pick.
 * Registered in robolectric.properties; HostRule empties it before each test.
 */
@Implements(CredentialManager::class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class ShadowPasswordStore {

    @Implementation
    protected fun createCredential(
        context: Context, request: CreateCredentialRequest, cancellationSignal: CancellationSignal?,
        executor: Executor, callback: OutcomeReceiver<CreateCredentialResponse, CreateCredentialException>,
    ) {
        if (request.type != Credential.TYPE_PASSWORD_CREDENTIAL) {
            executor.execute { callback.onError(CreateCredentialException(CreateCredentialException.TYPE_NO_CREATE_OPTIONS, "only passwords are kept")) }
            return
        }
        val id = request.credentialData.getString(KEY_ID)!!
        saved.remove(id)
        saved[id] = request.credentialData.getString(KEY_PASSWORD)!!
        println("password store: saved for $id")
        executor.execute { callback.onResult(CreateCredentialResponse(Bundle())) }
    }

    @Implementation
    protected fun getCredential(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?,
        executor: Executor, callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val last = saved.entries.lastOrNull()
            ?.takeIf { request.credentialOptions.any { it.type == Credential.TYPE_PASSWORD_CREDENTIAL } }
        if (last == null) {
            println("password store: none saved")
            executor.execute { callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no password saved")) }
            return
        }
        println("password store: picked ${last.key}")
        val data = Bundle().apply {
            putString(KEY_ID, last.key)
            putString(KEY_PASSWORD, last.value)
        }
        executor.execute { callback.onResult(GetCredentialResponse(Credential(Credential.TYPE_PASSWORD_CREDENTIAL, data))) }
    }

    companion object {
        /** The keys under which androidx.credentials puts a password's id and password in the bundles. */
        private const val KEY_ID = "androidx.credentials.BUNDLE_KEY_ID"
        private const val KEY_PASSWORD = "androidx.credentials.BUNDLE_KEY_PASSWORD"

        /** Saved passwords by id, the latest saved last. */
        private val saved = LinkedHashMap<String, String>()

        fun reset() = saved.clear()
    }
}
