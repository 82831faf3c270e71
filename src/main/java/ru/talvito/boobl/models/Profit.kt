/*
 * Distinguishes the Total case from the per-Item case with two constants.
 */
package ru.talvito.boobl.models

enum class Profit {
    Total, Item
}
