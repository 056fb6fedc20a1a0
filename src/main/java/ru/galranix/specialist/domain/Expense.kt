package ru.galranix.specialist.domain

/** Затрата. */
data class Expense(
    val id: String,
    val transportType: TransportType?,
    val amount: Double,
    val description: String?,
    val receiptUrl: String?,
    val receiptName: String?,
    val status: ExpenseStatus,
    val rejectionReason: String?,
    val decidedAt: String?,
    val createdAt: String?,
) {
    /** Название транспорта; без типа — «Транспорт». */
    val typeLabel: String get() = transportType?.label ?: "Транспорт"

    /** Чек — PDF (по адресу или имени файла). */
    val receiptIsPdf: Boolean
        get() = listOfNotNull(receiptUrl, receiptName).any { it.lowercase().endsWith(".pdf") }

    /** Удалить можно только пока заявка ждёт решения. */
    val canDelete: Boolean get() = status == ExpenseStatus.PENDING
}
