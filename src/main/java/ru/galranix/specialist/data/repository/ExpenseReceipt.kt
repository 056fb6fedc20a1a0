package ru.galranix.specialist.data.repository

import java.io.File

/** Приложенный чек: файл, его MIME-тип и имя. */
data class ExpenseReceipt(val file: File, val mimeType: String, val name: String)
