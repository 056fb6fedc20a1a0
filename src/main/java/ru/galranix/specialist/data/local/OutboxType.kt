/*
 * String values stored in OutboxEntity.type, naming which kind of outbox row it is.
 */
package ru.galranix.specialist.data.local

object OutboxType {
    const val UPLOAD_MEDIA = "UPLOAD_MEDIA"
    const val START = "START"
    const val FINISH = "FINISH"
    const val CLAIM = "CLAIM"
    const val RELEASE = "RELEASE"
}
