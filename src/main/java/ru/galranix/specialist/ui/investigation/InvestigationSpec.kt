/*
 * Builds one ordered, read-only list of form sections for the investigation act, evaluated once as
 * a top-level property. Each InvSection pairs a slug id and a Russian title with an ordered field
 * list. Each InvField gives a key, a label, an InvFieldType and, as named arguments, an optional
 * placeholder or, for ENUM fields, a list of InvOption pairs. Fields appear exactly in the order
 * written, so moving a line reorders the form. Sections that generate fields in loops use
 * buildList and the rest use listOf. Key prefixes group answers and need not match the section id.
 */
package ru.galranix.specialist.ui.investigation

/**
 * Разделы формы «Расследование» с полями.
 *
 * answerKey — путь к значению через точку: "weather.timeOfDay",
 * "wheelset.geometry.distanceBetweenInnerSurfacesMm".
 */
val INVESTIGATION_SECTIONS: List<InvSection> = listOf(
    // ── 1. ВЧДР ────────────────────────────────────────────────────────────
    InvSection("vchdr", "ВЧДР", listOf(
        InvField("vchdrName", "Наименование ВЧДР", InvFieldType.TEXT),
        InvField("vchdrCode", "Номер клеймения ВЧДР", InvFieldType.TEXT),
        InvField("compiledAt", "Дата составления акта", InvFieldType.DATE)
    )),

    // ── 2. Отцепка ─────────────────────────────────────────────────────────
    InvSection("otcepka", "Отцепка", buildList {
        // This builder only chains plain add calls with no loop, so listOf would give the same
        // list in the same order.
        add(InvField("detachmentDate", "Дата отцепки", InvFieldType.DATE))
        // The date above is typed DATE, but the time is TEXT, so it is a free string whose only
        // format cue here is the HH:MM placeholder.
        add(InvField("detachmentTime", "Время отцепки", InvFieldType.TEXT, placeholder = "HH:MM"))
        add(InvField("trainNumber", "Номер поезда", InvFieldType.TEXT))
        add(InvField("wagonOwnerName", "Собственник вагона", InvFieldType.TEXT))
        // The two strings of each InvOption differ here: a Latin code and Russian text. Several
        // later enums repeat one Russian string twice instead. Code that compares answers must
        // therefore use the exact first-argument strings of that particular field.
        add(InvField("detectedBy", "Неисправность выявлена", InvFieldType.ENUM,
            options = listOf(InvOption("osmotrshchik", "Осмотрщик вагонов"), InvOption("ktsm", "Напольный прибор (КТСМ)"))
        ))
    }),

    // ── 3. Прибор и показания ──────────────────────────────────────────────
    InvSection("pribor-i-pokazaniya", "Прибор и показания", listOf(
        InvField("kilometerFromDevice", "Расстояние от прибора, км", InvFieldType.NUMBER),
        InvField("deviceStation", "Номер прибора", InvFieldType.TEXT, placeholder = "цифры"),
        InvField("deviceTemperatureC", "Температура, °C", InvFieldType.NUMBER)
    )),

    // ── 4. Метеоусловия ─────────────────────────────────────────────────────
    InvSection("meteousloviya", "Метеоусловия", listOf(
        InvField("weather.airTemperatureC", "Температура воздуха, °C", InvFieldType.NUMBER),
        InvField("weather.timeOfDay", "Время суток", InvFieldType.ENUM, options = listOf(
            InvOption("day", "день"),
            InvOption("night", "ночь")
        )),
        InvField("weather.condition", "Условия", InvFieldType.ENUM, options = listOf(
            InvOption("clear", "ясно"),
            InvOption("cloudy", "пасмурно"),
            InvOption("rain", "дождь"),
            InvOption("snow", "снег")
        ))
    )),

    // ── 5. Вагон (вкл. 4 вида ремонта) ──────────────────────────────────────
    InvSection("vagon", "Вагон", buildList {
        // Every key in this section starts with "wagon.", while the section id is "vagon". The id
        // and the key paths are independent, so renaming one leaves the other unchanged.
        add(InvField("wagon.type", "Тип", InvFieldType.TEXT))
        add(InvField("wagon.tareTons", "Тара, т", InvFieldType.NUMBER))
        // Only two values exist, loaded and empty; the options offer no third or unknown state.
        add(InvField("wagon.loadedState", "Состояние", InvFieldType.ENUM, options = listOf(
            InvOption("loaded", "гружёный"),
            InvOption("empty", "порожний")
        )))
        // Cargo name and weight are listed whatever loaded state is chosen; nothing in this list
        // ties them to the empty option.
        add(InvField("wagon.cargoName", "Наименование груза", InvFieldType.TEXT))
        add(InvField("wagon.cargoWeightTons", "Вес груза, т", InvFieldType.NUMBER))
        // builtDate uses the DATE type, unlike the repair dates generated below, which are
        // month/year TEXT.
        add(InvField("wagon.builtDate", "Дата постройки", InvFieldType.DATE))
        add(InvField("wagon.builtPlace", "Изготовитель", InvFieldType.TEXT))
        // builtMark pairs with builtPlace in the same way that place and mark pair inside each
        // repair group below.
        add(InvField("wagon.builtMark", "Номер клеймения изготовителя", InvFieldType.TEXT))
        // Both mileage fields are NUMBER and carry the kilometre unit only in the key suffix and
        // the label.
        add(InvField("wagon.mileageFromPtoKm", "Пробег от ПТО, км", InvFieldType.NUMBER))
        add(InvField("wagon.mileageFromRepairKm", "Пробег от последнего ремонта, км", InvFieldType.NUMBER))
        // The fixed part of the section ends here; the fields produced by the loop below are
        // appended after it.
        add(InvField("wagon.assignedDepot", "Станция приписки", InvFieldType.TEXT))
        // 4 вида ремонта — дата/пункт/клеймение каждый.
        val repairs = listOf(
            "lastKr" to "Капитальный ремонт",
            "lastDr" to "Деповской ремонт",
            "lastTor" to "Текущий отцепочный ремонт",
            "lastPto" to "Техобслуживание (ПТО)"
        )
        // Destructures each Pair into key and title and appends three fields per repair kind. The
        // four pairs therefore yield twelve fields, grouped per kind: lastKr date, place and mark,
        // then lastDr, and so on. For "lastKr" to "Капитальный ремонт", the first key is
        // "wagon.lastKr.date" and its label is "Капитальный ремонт — дата (месяц/год)". Adding a
        // pair to repairs adds three fields, and renaming a key changes three answer paths at
        // once.
        for ((key, title) in repairs) {
            // Month and year are collected as TEXT, not DATE; the Cyrillic placeholder ММ.ГГГГ is
            // the only format cue.
            add(InvField("wagon.$key.date", "$title — дата (месяц/год)", InvFieldType.TEXT, placeholder = "ММ.ГГГГ"))
            add(InvField("wagon.$key.place", "$title — пункт", InvFieldType.TEXT))
            // The mark holds the stamp number of the repair point, giving each repair kind the
            // same date, place and mark triple.
            add(InvField("wagon.$key.mark", "$title — номер клеймения", InvFieldType.TEXT))
        }
    }),

    // ── 6. Тележка ──────────────────────────────────────────────────────────
    InvSection("telezhka", "Тележка", listOf(
        InvField("bogie.type", "Тип", InvFieldType.ENUM, options = listOf(
            InvOption("18-100", "18-100"),
            InvOption("18-101", "18-101"),
            InvOption("18-102", "18-102"),
            InvOption("18-109", "18-109"),
            InvOption("18-115", "18-115"),
            InvOption("18-120", "18-120"),
            InvOption("18-131", "18-131"),
            InvOption("18-142", "18-142"),
            InvOption("18-194", "18-194"),
            InvOption("18-522", "18-522"),
            InvOption("18-552", "18-552"),
            InvOption("18-552\u0410", "18-552\u0410"),
            InvOption("18-578", "18-578"),
            InvOption("18-755", "18-755"),
            InvOption("18-7020", "18-7020"),
            InvOption("18-9770", "18-9770"),
            InvOption("18-9771", "18-9771"),
            InvOption("18-9800", "18-9800"),
            InvOption("18-9810", "18-9810"),
            InvOption("18-9829", "18-9829"),
            InvOption("18-9836", "18-9836"),
            InvOption("18-9855", "18-9855"),
            InvOption("18-9875", "18-9875"),
            InvOption("18-9889", "18-9889"),
            InvOption("18-9890", "18-9890"),
            InvOption("18-9891", "18-9891"),
            InvOption("18-9944", "18-9944")
        )),
        InvField("bogie.springsState", "Рессоры/пружины", InvFieldType.TEXT),
        InvField("bogie.slidersState", "Состояние скользунов", InvFieldType.ENUM, options = listOf(
            InvOption("задраны", "задраны"), InvOption("чистые", "чистые")
        )),
        InvField("bogie.sliderClearanceMm", "Зазор в скользунах, мм", InvFieldType.NUMBER),
        InvField("bogie.baseRightMm", "База, прав.", InvFieldType.NUMBER),
        InvField("bogie.baseLeftMm", "База, лев.", InvFieldType.NUMBER),
        InvField("bogie.axleBoxClearancesAlong", "Зазоры в буксовых проёмах — вдоль вагона, мм", InvFieldType.NUMBER),
        InvField("bogie.axleBoxClearancesAcross", "Зазоры в буксовых проёмах — поперёк вагона, мм", InvFieldType.NUMBER)
    )),

    // ── 7. Колёсная пара ────────────────────────────────────────────────────
    InvSection("kolesnaya-para", "Колёсная пара", buildList {
        // The wheelset type codes are Cyrillic strings, used unchanged as both InvOption
        // arguments, so the option code itself contains Cyrillic letters.
        add(InvField("wheelset.type", "Тип КП", InvFieldType.ENUM, options = listOf(
            InvOption("РУ1Ш", "РУ1Ш"),
            InvOption("РУ1", "РУ1"),
            InvOption("РВ2Ш", "РВ2Ш")
        )))
        add(InvField("wheelset.number", "Номер КП", InvFieldType.TEXT))
        // Formation, certification and turning each pair a month/year TEXT field with a code TEXT
        // field, always in that order.
        add(InvField("wheelset.formationDate", "Формирование (месяц/год)", InvFieldType.TEXT, placeholder = "ММ.ГГГГ"))
        add(InvField("wheelset.formationCode", "Код формирования", InvFieldType.TEXT))
        add(InvField("wheelset.certificationDate", "Освидетельствование (месяц/год)", InvFieldType.TEXT, placeholder = "ММ.ГГГГ"))
        add(InvField("wheelset.certificationCode", "Код освидетельствования", InvFieldType.TEXT))
        add(InvField("wheelset.lastTurningDate", "Обточка поверхности катания (месяц/год)", InvFieldType.TEXT, placeholder = "ММ.ГГГГ"))
        add(InvField("wheelset.lastTurningCode", "Код обточки", InvFieldType.TEXT))
        // wheelset.geometry.*
        add(InvField("wheelset.geometry.distanceBetweenInnerSurfacesMm", "Расстояние между внутренними поверхностями ободов, мм", InvFieldType.NUMBER))
        // Left and Right in these keys do not mean physical sides. Per the labels, every Left key
        // is the wheel on the side of the faulty unit and every Right key is the opposite wheel,
        // and the same holds for rim, flange and diameter below. Keep this mapping when adding
        // fields.
        add(InvField("wheelset.geometry.rollLeft", "Прокат — колесо со стороны неиспр. узла", InvFieldType.NUMBER))
        add(InvField("wheelset.geometry.rollRight", "Прокат — противоположное колесо", InvFieldType.NUMBER))
        add(InvField("wheelset.geometry.rimThicknessLeft", "Толщина обода — неиспр. сторона", InvFieldType.NUMBER))
        add(InvField("wheelset.geometry.rimThicknessRight", "Толщина обода — противоположное", InvFieldType.NUMBER))
        add(InvField("wheelset.geometry.flangeThicknessLeft", "Толщина гребня — неиспр. сторона", InvFieldType.NUMBER))
        add(InvField("wheelset.geometry.flangeThicknessRight", "Толщина гребня — противоположное", InvFieldType.NUMBER))
        // Only the diameter keys and distanceBetweenInnerSurfacesMm carry the Mm suffix. The roll,
        // rim and flange keys have none, although they are NUMBER fields too.
        add(InvField("wheelset.geometry.diameterLeftMm", "Диаметр по кругу катания — неиспр. сторона", InvFieldType.NUMBER))
        add(InvField("wheelset.geometry.diameterRightMm", "Диаметр по кругу катания — противоположное", InvFieldType.NUMBER))
        // wheelset.surfaceDefects.*
        for ((defect, title) in listOf(
            "unevenRoll" to "Неравномерный прокат",
            "chips" to "Выщербины",
            "sliders" to "Ползуны",
            "builtUp" to "Навар",
            "other" to "Прочие"
        )) {
            // Runs once per defect pair and produces five ENUM fields, for example the key
            // "wheelset.surfaceDefects.chips" with the label "Выщербины". The label is the bare
            // title with no section prefix. Both option strings here are the Russian words да and
            // нет, whereas the bearingAssessment fields use yes and no as codes, so the same
            // answer is spelled differently in the two places.
            add(InvField("wheelset.surfaceDefects.$defect", title, InvFieldType.ENUM, options = listOf(
                InvOption("да", "да"), InvOption("нет", "нет")
            )))
        }
    }),

    // ── 8. Виброконтроль ────────────────────────────────────────────────────
    InvSection("vibrokontrol", "Виброконтроль", listOf(
        InvField("vibrationControl.installationType", "Тип установки", InvFieldType.TEXT),
        InvField("vibrationControl.madeYear", "Год изготовления", InvFieldType.NUMBER),
        InvField("vibrationControl.verificationDate", "Дата поверки", InvFieldType.DATE),
        InvField("vibrationControl.resultLeft", "Результат, лев.", InvFieldType.ENUM, options = listOf(
            InvOption("fit", "годен"), InvOption("reject", "брак")
        )),
        InvField("vibrationControl.resultRight", "Результат, прав.", InvFieldType.ENUM, options = listOf(
            InvOption("fit", "годен"), InvOption("reject", "брак")
        )),
        InvField("vibrationControl.bearingNumberLeft", "№ подш. лев.", InvFieldType.TEXT),
        InvField("vibrationControl.bearingNumberRight", "№ подш. прав.", InvFieldType.TEXT)
    )),

    // ── 9. Буксовый узел и его оценка ───────────────────────────────────────
    InvSection("buksovyy-uzel", "Буксовый узел", listOf(
        InvField("bearing.manufacturer", "Производитель", InvFieldType.ENUM, options = listOf(
            InvOption("SKF", "SKF"),
            InvOption("TIMKEN", "TIMKEN"),
            InvOption("EPK-BRENCO", "EPK-BRENCO"),
            InvOption("ЕПК", "ЕПК"),
            InvOption("ВПЗ", "ВПЗ")
        )),
        InvField("bearing.housingState", "Состояние корпуса", InvFieldType.ENUM, options = listOf(
            InvOption("Норма", "Норма"),
            InvOption("Удовлетворительно", "Удовлетворительно"),
            InvOption("Брак", "Брак")
        )),
        InvField("bearing.topTemperatureC", "Темп. верха корпуса, °C", InvFieldType.NUMBER),
        InvField("bearing.criticalTemperatureC", "Критическая темп., °C", InvFieldType.NUMBER)
    )),

    InvSection("ocenka-buksovogo-uzla", "Оценка буксового узла", listOf(
        InvField("bearingAssessment.freeRotation", "Свободное вращение", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.jolts", "Толчки", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.jamming", "Заедание", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.noise", "Посторонний шум, скрежет", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.greaseSpray", "Выброс смазки на диск и обод (перегрев)", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.freshGreaseLeak", "Свежий выброс смазки на кожух", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.housingShift", "Сдвиг корпуса буксы", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.boltsBroken", "Обрыв болтов торцевого крепления", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.waterIce", "Вода или лёд в корпусе буксы", InvFieldType.ENUM, options = listOf(InvOption("yes", "да"), InvOption("no", "нет"))),
        InvField("bearingAssessment.axialPlayMm", "Осевой зазор в подшипнике, мм", InvFieldType.TEXT),
        InvField("bearingAssessment.bolts", "Болты М20×60 и М12 (число и состояние)", InvFieldType.TEXT),
        InvField("bearingAssessment.capState", "Торцевое крепление (усилие затяжки)", InvFieldType.ENUM, options = listOf(
            InvOption("Норма", "Норма"), InvOption("Удовлетворительно", "Удовлетворительно"), InvOption("Брак", "Брак")
        )),
        InvField("bearingAssessment.lidsSealsState", "Крышки и уплотнения (прокладка, кольцо)", InvFieldType.ENUM, options = listOf(
            InvOption("Норма", "Норма"), InvOption("Удовлетворительно", "Удовлетворительно"), InvOption("Брак", "Брак")
        )),
        InvField("bearingAssessment.labyrinthState", "Лабиринтная часть корпуса и лабиринт", InvFieldType.ENUM, options = listOf(
            InvOption("Норма", "Норма"), InvOption("Удовлетворительно", "Удовлетворительно"), InvOption("Брак", "Брак")
        ))
    )),

    // ── 10-11. Решение и заключение комиссии ─────────────────────────────────
    InvSection("reshenie", "Решение", listOf(
        InvField("decisionText", "Решение (раздел 16)", InvFieldType.TEXTAREA),
        InvField("decisionCauseText", "Причина / комиссионное заключение", InvFieldType.TEXTAREA)
    )),

    InvSection("zaklyuchenie-komissii", "Заключение комиссии", listOf(
        InvField("commissionConclusion", "Заключение комиссии", InvFieldType.TEXTAREA)
    )),

    // ── 12. Отказавший узел (ВУ-41М) ────────────────────────────────────────
    InvSection("otkazavshiy-uzel", "Отказавший узел (для ВУ-41М)", buildList {
        // This section mixes two key roots: failedUnit. for the unit itself and vu41m. for the
        // representative call and the act copy. A single section can therefore feed two separate
        // answer groups.
        add(InvField("failedUnit.name", "Наименование", InvFieldType.TEXT))
        add(InvField("failedUnit.number", "Номер", InvFieldType.TEXT))
        add(InvField("failedUnit.manufacturer", "Изготовитель", InvFieldType.TEXT))
        // madeDate is a DATE field, while the call date further down is TEXT with a day-level
        // placeholder.
        add(InvField("failedUnit.madeDate", "Дата изготовления", InvFieldType.DATE))
        add(InvField("failedUnit.defectCharacter", "Характер дефекта", InvFieldType.TEXTAREA))
        add(InvField("failedUnit.defectCode", "Код дефекта", InvFieldType.TEXT))
        // The call document kind has exactly two codes, letter and telegram, both Latin with
        // Russian labels.
        add(InvField("vu41m.callDocKind", "Вызов представителя — документ", InvFieldType.ENUM, options = listOf(
            InvOption("letter", "Письмо"), InvOption("telegram", "Телеграмма")
        )))
        add(InvField("vu41m.callDocNumber", "Вызов — № документа", InvFieldType.TEXT))
        // Unlike the DATE fields, this date is TEXT with the full day placeholder ДД.ММ.ГГГГ, so
        // it arrives as a plain string.
        add(InvField("vu41m.callDocDate", "Вызов — дата", InvFieldType.TEXT, placeholder = "ДД.ММ.ГГГГ"))
        add(InvField("vu41m.businessTripCertificate", "Командировочное удостоверение", InvFieldType.TEXT))
        add(InvField("vu41m.registrationRoad", "Приписка — дорога", InvFieldType.TEXT))
        // A single free-text field holds both the receipt date and the representative's name, as
        // its placeholder says; they are not split into separate keys.
        add(InvField("vu41m.copyReceivedBy", "Один экземпляр акта получил", InvFieldType.TEXT, placeholder = "дата, ФИО представителя"))
        // The special opinion closes the section, and its label marks it as optional.
        add(InvField("vu41m.specialOpinion", "Особое мнение (если имеется)", InvFieldType.TEXTAREA))
    }),

    // ── 13. Последний ремонт ────────────────────────────────────────────────
    InvSection("posledniy-remont", "Последний ремонт", listOf(
        InvField("lastRepair.date", "Дата", InvFieldType.DATE),
        InvField("lastRepair.place", "Место", InvFieldType.TEXT),
        InvField("lastRepair.placeCode", "Номер клеймения места ремонта", InvFieldType.TEXT),
        InvField("lastRepair.repairKind", "Вид ремонта", InvFieldType.ENUM, options = listOf(
            InvOption("КР", "КР — капитальный"),
            InvOption("ДР", "ДР — деповской"),
            InvOption("ТОР", "ТОР — текущий отцепочный")
        )),
        InvField("lastRepair.mileageSinceKm", "Пробег с ремонта, км", InvFieldType.NUMBER)
    )),

    // ── 14. Телеграмма ───────────────────────────────────────────────────────
    InvSection("telegramma", "Телеграмма", listOf(
        InvField("telegram.fromVchde", "От ВЧДЭ", InvFieldType.TEXT),
        InvField("telegram.outgoingNumber", "Исх. №", InvFieldType.TEXT),
        InvField("telegram.eventTime", "Время события", InvFieldType.TEXT, placeholder = "HH:MM"),
        InvField("telegram.bodyText", "Доп. текст", InvFieldType.TEXTAREA)
    ))
)
