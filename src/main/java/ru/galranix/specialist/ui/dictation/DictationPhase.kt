package ru.galranix.specialist.ui.dictation

/** Фазы голосового диктования. IDLE — ожидание, RECORDING — запись, WORKING — обработка. */
enum class DictationPhase { IDLE, RECORDING, WORKING }
