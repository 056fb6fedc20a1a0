package ru.galranix.specialist.ui.investigation

/**
 * Bound reference to save on the given view model; cast fails on other receivers.
 */
internal class SaveReference(`object`: kotlin.Any?) : kotlin.jvm.internal.FunctionReferenceImpl(
    0, `object`, ru.galranix.specialist.ui.investigation.InvestigationViewModel::class.java, "save", "save()V", 0
), () -> kotlin.Unit {

    override fun invoke() {
        (receiver as ru.galranix.specialist.ui.investigation.InvestigationViewModel).save()
    }
}
