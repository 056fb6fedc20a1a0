/*
 * Fills the VU-25 form of request ТВ-0990 on screen with the act package's helpers, then checks
 * through standInAct what the save stored on the backend. One test adds a damage row and follows
 * its sum. The other enters a badly shaped time and expects the form to refuse the save.
 */
package ru.galranix.specialist.ui.vu25

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.act.fill
import ru.galranix.specialist.ui.act.openForm
import ru.galranix.specialist.ui.act.standInAct
import ru.galranix.specialist.ui.act.tap

/** The VU-25 form of the seeded accepted request ТВ-0990. */
@Config(qualifiers = "h1400dp")
class Vu25ScreenTest : AppTest() {

    @Test
    fun aDamageRowIsAddedAndSavedWithItsSum() {
        openForm("ТВ-0990", "ВУ-25")
        tap("Повреждение")
        tap("Добавить повреждение")
        fill("Наименование узла / детали", "Крышка люка")
        fill("Кол-во", "2")
        fill("Цена за ед., ₽", "12500")
        // Quantity 2 × 12500 ₽ gives 25 000 ₽, shown with a space between the thousands. The same
        // 25000 is stored both as the row's sum and as the form's total.
        waitFor("25 000 ₽")
        tap("Сохранить бланк")
        waitFor("Сохранено")
        val vu25 = standInAct("r-0990")["vu25"].asJsonObject
        val row = vu25["damages"].asJsonArray.single().asJsonObject
        assertEquals("Крышка люка", row["item"].asString)
        assertEquals(25000.0, row["sum"].asDouble, 0.0)
        assertEquals(25000.0, vu25["totalSum"].asDouble, 0.0)
    }

    @Test
    fun aTimeInTheWrongShapeIsRefusedBeforeSending() {
        openForm("ТВ-0990", "ВУ-25")
        fill("Перевозчик", "ОАО РЖД")
        // "25" has no colon and no minutes, so it fails the hh:mm check.
        fill("Время", "25")
        tap("Сохранить бланк")
        waitFor("«Время» — время в формате чч:мм")
        // The carrier filled in before the failed save is absent on the backend, so nothing was
        // sent.
        assertEquals(false, standInAct("r-0990")["vu25"].asJsonObject.has("carrier"))
    }
}
