/*
 * Plain holder for a label's id, text, type and hex string values.
 */
package ru.talvito.boobl.models

class ActionLabel (
        val id: String,
        val text: String,
        val type: String,
        val hex: String
)
