/*
 * Opens an investigation PDF through onOpenPdf, passing a request path and a title.
 */
package ru.galranix.specialist.ui.investigation

internal class OpenPdfAction(
    private val onOpenPdf: (String, String) -> Unit,
    private val vm: InvestigationViewModel,
    private val slug: String,
    private val title: String,
) : () -> Unit {

    override fun invoke() {
        // For requestId 42 and slug act, the path is requests/42/detachment-investigation/act.pdf.
        onOpenPdf(
            "requests/${vm.requestId}/detachment-investigation/$slug.pdf",
            title,
        )
    }
}
