/*
 * Passes the repository's thread list to the UI unchanged as a StateFlow and forwards refresh
 * calls, keeping no state of its own.
 */
package ru.galranix.specialist.ui.messages

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import ru.galranix.specialist.data.repository.MessageThreadItem
import ru.galranix.specialist.data.repository.MessagesRepository

@HiltViewModel
class MessagesViewModel @Inject constructor(
    private val messagesRepository: MessagesRepository,
) : ViewModel() {

    val threads: StateFlow<List<MessageThreadItem>> = messagesRepository.threads

    /**
     * Suspends until the repository's refresh returns. The caller supplies the coroutine scope.
     */
    suspend fun refresh() {
        messagesRepository.refresh()
    }
}
