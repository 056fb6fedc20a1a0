/*
 * Declares the whole editable form as an ordered list of titled sections, each holding field
 * descriptors, plus a flat list of the same fields. Sections group inputs for display, while the
 * flat list serves code that needs every field regardless of grouping. Field order in both lists
 * follows declaration order here, so moving an entry changes where it appears.
 */
package ru.galranix.specialist.ui.vu25

/**
 * Six sections with 48 fields in total. Calls with positional arguments follow the Vu25Field
 * parameter order: key, label, type, half, hint. For example, ("compiledDate", "Дата составления",
 * DATE, true, "дд.мм.гггг") gives a half-width date input with that hint. Fields that set only key
 * and label default to full-width, editable TEXT. Only "station" is marked readOnly.
 * "acceptedFromRepairAt" stays TEXT even though its hint shows a date and time, so no date or time
 * input type applies to it.
 */
val VU25_SECTIONS: List<Vu25Section> = listOf(
    Vu25Section(
        title = "Шапка бланка",
        fields = listOf(
            Vu25Field("station", "Станция", half = true, readOnly = true),
            Vu25Field("stationCode", "Код станции", half = true),
            Vu25Field("carrier", "Перевозчик"),
            Vu25Field("carrierCode", "Код перевозчика", half = true),
            Vu25Field("compiledDate", "Дата составления", Vu25FieldType.DATE, true, "дд.мм.гггг"),
            Vu25Field("compiledTime", "Время", Vu25FieldType.TIME, true, "чч:мм"),
            Vu25Field("wagonNumber", "№ вагона", half = true),
            Vu25Field("ownerState", "Собственник", half = true, hint = "гос-во"),
            Vu25Field("ownerCode", "Код собственника", half = true),
            Vu25Field("builtYear", "Год постройки", Vu25FieldType.MONTH_YEAR, true, "мм.гггг"),
            Vu25Field("repairEnterprise", "Предприятие ремонта"),
            Vu25Field("repairEnterpriseCode", "Код предприятия", half = true),
            Vu25Field("lastPlannedRepairDate", "Дата планового ремонта", Vu25FieldType.DATE, true, "дд.мм.гггг"),
            Vu25Field("lastPlannedRepairKind", "Вид планового ремонта", half = true, hint = "ДР / КР / ТР"),
            Vu25Field("mileageAccumulated", "Пробег накопленный", Vu25FieldType.NUMBER, true),
            Vu25Field("mileageSinceKr", "Пробег после капитального", Vu25FieldType.NUMBER, true),
            Vu25Field("mileageInterRepair", "Пробег межремонтный", Vu25FieldType.NUMBER, true),
        ),
    ),
    Vu25Section(
        title = "Повреждение",
        fields = listOf(
            Vu25Field("damageReason", "Причина повреждения"),
            Vu25Field("damagedAtTrack", "Повреждён на (станция/путь)"),
            Vu25Field("damagedAtEnterprise", "Предприятие (где повреждён)"),
            Vu25Field("culpritEnterprise", "Виновник (предприятие)"),
            Vu25Field("restorationCost", "Стоимость восстановления", Vu25FieldType.NUMBER, true),
        ),
    ),
    Vu25Section(
        title = "Заключение и вид ремонта",
        fields = listOf(
            Vu25Field("extraData", "Доп. данные"),
            Vu25Field("wagonSubjectTo", "…или исключение (текст)"),
        ),
    ),
    Vu25Section(
        title = "Подписи",
        fields = listOf(
            Vu25Field("carrierSignerPosition", "Перевозчик — должность"),
            Vu25Field("carrierSignerName", "Перевозчик — ФИО"),
            Vu25Field("carrierSigner2Position", "Доп. подпись * — должность"),
            Vu25Field("carrierSigner2Name", "Доп. подпись * — ФИО"),
            Vu25Field("carrierSigner3Position", "Доп. подпись ** — должность"),
            Vu25Field("carrierSigner3Name", "Доп. подпись ** — ФИО"),
            Vu25Field("culpritRepPosition", "Виновник — должность"),
            Vu25Field("culpritRepName", "Виновник — ФИО"),
        ),
    ),
    Vu25Section(
        title = "Направление на ремонт",
        fields = listOf(
            Vu25Field("repairToFactory", "Завод (депо)"),
            Vu25Field("repairToFactoryRailway", "Ж.д. станции"),
            Vu25Field("repairToIndustryEnterprise", "Предприятие промышленности"),
            Vu25Field("repairToWagonDepot", "Вагонное депо"),
            Vu25Field("repairDirection", "Направление"),
            Vu25Field("finalCarrierSignerName", "Перевозчик (итог) — ФИО"),
            Vu25Field("finalCarrierSignerPosition", "Перевозчик (итог) — должность"),
            Vu25Field("acceptedFromRepairAt", "Принят из ремонта", half = true, hint = "дд.мм.гггг чч:мм"),
            Vu25Field("vu16RecordNumber", "№ записи в книге ВУ-16", half = true),
        ),
    ),
    Vu25Section(
        title = "Приложение (доп. повреждения от крушения/схода)",
        fields = listOf(
            Vu25Field("additionalDamages", "Доп. повреждения (по строке)"),
            Vu25Field("mainAdditionalDamage", "Основное доп. повреждение"),
            Vu25Field("mainAdditionalDamageCode", "Код", half = true),
            Vu25Field("appendixConclusion", "Заключение комиссии"),
            Vu25Field("appendixSignerName", "Подпись перевозчика — ФИО"),
            Vu25Field("appendixSignerPosition", "Подпись перевозчика — должность"),
            Vu25Field("recoveryTrainChiefName", "Нач. восстановит. поезда — ФИО"),
        ),
    ),
)

/**
 * Concatenates the sections' fields in order, header fields first and appendix fields last, and
 * builds the list once at initialization. Kotlin initializes top-level properties in one file in
 * textual order. This declaration must therefore stay below VU25_SECTIONS, or flatMap would run on
 * an uninitialized null value.
 */
val VU25_ALL_FIELDS: List<Vu25Field> = VU25_SECTIONS.flatMap { it.fields }
