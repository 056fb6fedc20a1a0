/*
 * Wraps ChatViewModel.removePhoto as a callback that takes no arguments.
 */
package ru.galranix.specialist.ui.chat

internal class RemovePhotoAction(
    private val receiver: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.removePhoto()
    }
}
