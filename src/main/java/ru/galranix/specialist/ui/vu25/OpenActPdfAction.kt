/*
 * Asks onOpenPdf to show the request's act PDF, with a path built from vm.requestId and a fixed
 * title.
 */
package ru.galranix.specialist.ui.vu25

internal class OpenActPdfAction(
    val onOpenPdf: (String, String) -> Unit,
    val vm: Vu25ViewModel,
) : () -> Unit {
    override fun invoke() {
        onOpenPdf("requests/${vm.requestId}/tech-condition-act/vu25.pdf", "Акт ВУ-25")
    }
}
