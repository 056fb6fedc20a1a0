/*
 * Wraps ChatViewModel.attach as a (Uri, File?) -> Unit callback and passes both arguments through
 * unchanged.
 */
package ru.galranix.specialist.ui.chat

import android.net.Uri

import java.io.File

internal class AttachFileAction(
    private val receiver: ChatViewModel,
) : (Uri, File?) -> Unit {
    override fun invoke(uri: Uri, deleteSource: File?) {
        receiver.attach(uri, deleteSource)
    }
}
