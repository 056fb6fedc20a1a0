package ru.galranix.specialist.ui.update

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.update.AppUpdate
import ru.galranix.specialist.data.update.UpdateDownload
import ru.galranix.specialist.data.update.UpdateRepository

/**
 * Exposes the [UpdateRepository] flows to composition; [check] is called fire-and-forget
 * and the result surfaces through the same flows.
 */
@HiltViewModel
class AppUpdateViewModel @Inject constructor(
    private val repo: UpdateRepository,
) : ViewModel() {

    /**
     * These are the repository's own flow instances, so any other holder of the same repository
     * sees exactly the same state.
     */
    val available: StateFlow<AppUpdate?> = repo.available
    val download: StateFlow<UpdateDownload> = repo.download
    val dialog: StateFlow<Boolean> = repo.dialog

    /** Checks for a newer release in the background. */
    fun check() {
        // Launched in viewModelScope, so an unfinished check is cancelled when this ViewModel is
        // cleared; nothing is returned here, and results arrive only through the flows above.
        viewModelScope.launch { repo.check() }
    }

    /**
     * Every action below delegates straight to the repository and keeps no state in this
     * ViewModel.
     */
    fun open() = repo.openDialog()
    fun hide() = repo.hideDialog()
    fun later() = repo.postpone()
    fun startDownload() = repo.startDownload()
    fun canInstall(): Boolean = repo.canInstall()
    fun installIntent(file: File): Intent = repo.installIntent(file)
    fun installPermissionIntent(): Intent = repo.installPermissionIntent()
}
