package ru.galranix.specialist.ui.documents

/** onValueChange для поля СНИЛС: записывает значение в VM.fields через onEdit. */
class SnilsEditHandler(
    private val onEdit: ((DocFields) -> DocFields) -> Unit,
) : (String) -> Unit {
    override fun invoke(v: String) {
        // Only the snils field changes; the caller decides when the new DocFields is stored.
        onEdit(SnilsUpdate(v))
    }
}
