package ru.galranix.specialist.ui.vu25

enum class Vu25FieldType {
    TEXT,
    /**
     * Hint strings in the field list show the expected format.
     */
    DATE,
    /** Numeric input (mileage, cost). */
    NUMBER,
    /** Time-of-day (чч:мм), used for the compilation time. */
    TIME,
    /** Month + year (мм.гггг), used for the build year field. */
    MONTH_YEAR
}
