package ru.galranix.specialist.ui.investigation

/**
 * Reference bound to the view model passed in; the receiver must be an InvestigationViewModel or
 * the cast throws.
 */
internal class AddCommissionReference(`object`: kotlin.Any?) : kotlin.jvm.internal.FunctionReferenceImpl(
    0, `object`, ru.galranix.specialist.ui.investigation.InvestigationViewModel::class.java, "addCommission", "addCommission()V", 0
), () -> kotlin.Unit {

    override fun invoke() {
        (receiver as ru.galranix.specialist.ui.investigation.InvestigationViewModel).addCommission()
    }
}
