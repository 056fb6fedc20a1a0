/*
 * Builds the act PDF path from the request id, so id 42 gives
 * requests/42/tech-condition-act/act.pdf, and passes it with a title.
 */
package ru.galranix.specialist.ui.act

internal class OpenActPdfAction(
    private val onOpenPdf: Function2<String, String, Unit>,
    private val vm: TechActViewModel
) : Function0<Unit> {
    override fun invoke() {
        onOpenPdf.invoke((("requests/" + vm.requestId) + "/tech-condition-act/act.pdf"), "Акт техсостояния")
    }
}
