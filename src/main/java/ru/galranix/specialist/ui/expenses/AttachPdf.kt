/*
 * Wraps ExpensesViewModel.attachPdf as a (Uri) -> Unit function object, forwarding each Uri
 * unchanged.
 */
package ru.galranix.specialist.ui.expenses

import android.net.Uri

internal class AttachPdf(
    private val viewModel: ExpensesViewModel,
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) = viewModel.attachPdf(uri)
}
