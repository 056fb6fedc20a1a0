/*
 * Acts as the framework's CredentialManager on the host, keeping saved passwords in a static map
 * shared by every manager instance. createCredential stores a password bundle's id and password.
 * getCredential either fails at once or opens one pending offer, which stays open until pick or
 * dismiss answers it on the caller's executor. Tests read the offer through offered, and HostRule
 * calls reset before each test so nothing leaks between tests.
 */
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
 * is its password store. It keeps the passwords the app saves, in memory. A request for a password gets the
 * framework's "no credential" when none is saved; else the picker offers the saved accounts and waits until the user
 * [pick]s one or [dismiss]es it. It prints each save, offer and pick.
 * Registered in robolectric.properties; HostRule empties it before each test.
 */
@Implements(CredentialManager::class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class ShadowPasswordStore {

    /**
     * Requests that are not passwords fail with TYPE_NO_CREATE_OPTIONS. A password request
     * replaces any earlier password for the same id and answers with an empty bundle.
     */
    @Implementation
    protected fun createCredential(
        context: Context, request: CreateCredentialRequest, cancellationSignal: CancellationSignal?,
        executor: Executor, callback: OutcomeReceiver<CreateCredentialResponse, CreateCredentialException>,
    ) {
        if (request.type != Credential.TYPE_PASSWORD_CREDENTIAL) {
            executor.execute { callback.onError(CreateCredentialException(CreateCredentialException.TYPE_NO_CREATE_OPTIONS, "only passwords are kept")) }
            return
        }
        // The !! throws if the bundle has no id, and the same holds for the password below.
        val id = request.credentialData.getString(KEY_ID)!!
        // Removing first moves a re-saved id to the end, since re-putting a key in a LinkedHashMap
        // keeps its old place. With a and b saved, saving a again gives the order b, a, and the
        // picker lists a first.
        saved.remove(id)
        saved[id] = request.credentialData.getString(KEY_PASSWORD)!!
        println("password store: saved for $id")
        executor.execute { callback.onResult(CreateCredentialResponse(Bundle())) }
    }

    /**
     * Answers at once with TYPE_NO_CREDENTIAL when nothing is saved or no option asks for a
     * password. Otherwise it leaves the request open as the current offer.
     */
    @Implementation
    protected fun getCredential(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?,
        executor: Executor, callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        if (saved.isEmpty() || request.credentialOptions.none { it.type == Credential.TYPE_PASSWORD_CREDENTIAL }) {
            println("password store: none saved")
            executor.execute { callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no password saved")) }
            return
        }
        println("password store: the picker offers ${saved.keys.reversed().joinToString()} (click one, or back)")
        // A new request replaces an open offer without answering the old callback.
        val open = Offer(executor, callback)
        offer = open
        // Cancelling clears the offer only while it is still this request's, so a later request's
        // picker survives an earlier cancel.
        cancellationSignal?.setOnCancelListener { if (offer === open) offer = null }
    }

    /** The picker's open request: its answer is given on [executor]. */
    private class Offer(val executor: Executor, val callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>)

    /**
     * State lives in the companion, not the shadow instance, so every CredentialManager and the
     * test code see one store.
     */
    companion object {
        /** The keys under which androidx.credentials puts a password's id and password in the bundles. */
        private const val KEY_ID = "androidx.credentials.BUNDLE_KEY_ID"
        private const val KEY_PASSWORD = "androidx.credentials.BUNDLE_KEY_PASSWORD"

        /** Saved passwords by id, the latest saved last. */
        private val saved = LinkedHashMap<String, String>()

        /** The picker shown over the app, until the user answers it. */
        private var offer: Offer? = null

        /** The accounts the open picker offers, the latest saved first; empty when no picker is shown. */
        fun offered(): List<String> = if (offer == null) emptyList() else saved.keys.reversed()

        /** The user picks [id] in the open picker: the app gets its password. */
        fun pick(id: String) {
            // Does nothing when no picker is open. The offer is cleared before answering, so a
            // second pick is ignored.
            val open = offer ?: return
            offer = null
            println("password store: picked $id")
            val data = Bundle().apply {
                putString(KEY_ID, id)
                // getValue throws NoSuchElementException for an id that was never saved, and by
                // then the offer is already cleared.
                putString(KEY_PASSWORD, saved.getValue(id))
            }
            open.executor.execute { open.callback.onResult(GetCredentialResponse(Credential(Credential.TYPE_PASSWORD_CREDENTIAL, data))) }
        }

        /** The user dismisses the open picker: the app's request is cancelled. */
        fun dismiss() {
            val open = offer ?: return
            offer = null
            println("password store: the picker was dismissed")
            open.executor.execute { open.callback.onError(GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "dismissed")) }
        }

        /**
         * Drops the open offer without answering its callback.
         */
        fun reset() {
            saved.clear()
            offer = null
        }
    }
}
