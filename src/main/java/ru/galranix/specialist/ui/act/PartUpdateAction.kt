/*
 * Binds one part index; each call hands the edited part to the view model's updatePart.
 */
package ru.galranix.specialist.ui.act

import ru.galranix.specialist.data.remote.dto.ActPartDto

internal class PartUpdateAction(
    private val vm: TechActViewModel,
    private val index: Int
) : Function1<ActPartDto, Unit> {
    override fun invoke(it: ActPartDto) {
        vm.updatePart(index, it)
    }
}
