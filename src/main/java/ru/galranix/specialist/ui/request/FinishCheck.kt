/*
 * Holds a readiness check's result and derives whether finishing is allowed.
 */
package ru.galranix.specialist.ui.request

data class FinishCheck(
        val loading: Boolean = true,
        val ready: Boolean? = null,
        val reasons: List<String> = emptyList(),
        val pendingMedia: Int = 0,
        val pendingForms: Int = 0,
        val introAllowed: Boolean = false
) {
    /**
     * False while media or forms are pending or ready is still null; e.g. ready=false,
     * introAllowed=true, no pending items gives true.
     */
    val canFinish: Boolean
        get() =
                pendingMedia == 0 &&
                        pendingForms == 0 &&
                        ready != null &&
                        (ready || introAllowed)
}
