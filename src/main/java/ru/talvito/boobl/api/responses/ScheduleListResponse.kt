/*
 * Holds a schedule reply: an acceptEcom flag and a list of workTime strings.
 */
package ru.talvito.boobl.api.responses

class ScheduleListResponse(
    val acceptEcom: Boolean?,
    val workTime : List<String>?
)
