/*
 * Function object that forwards a Uri and an optional File to ExpensesViewModel.attachPhoto,
 * passing a null file through as is.
 */
package ru.galranix.specialist.ui.expenses

import android.net.Uri
import java.io.File

internal class AttachPhoto(
    private val viewModel: ExpensesViewModel,
) : (Uri, File?) -> Unit {
    override fun invoke(uri: Uri, file: File?) = viewModel.attachPhoto(uri, file)
}
