/*
 * Client block nested in PoaDataDto: name, INN, KPP, director position and name, and legal
 * address, each nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class PoaClientDto(
    val name:              String?,
    val inn:               String?,
    val kpp:               String?,
    val directorPosition:  String?,
    val directorFullName:  String?,
    val legalAddress:      String?
)
