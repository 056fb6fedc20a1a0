package ru.galranix.specialist.ui.documents

/** Авто-маска СНИЛС: 123-456-789 01 (не более 11 цифр, прочие символы отбрасываются). */
fun maskSnils(value: String): String {
    // "12a34" gives "1234", and a 13-digit paste keeps only the first 11 digits.
    val d = value.filter { it.isDigit() }.take(11)
    val sb = StringBuilder()
    d.forEachIndexed { i, c ->
        when (i) {
            // Separators go before digits 3, 6 and 9, so partial input like "1234" becomes "123-4"
            // without a trailing dash.
            3, 6 -> sb.append('-')
            9 -> sb.append(' ')
        }
        sb.append(c)
    }
    return sb.toString()
}
