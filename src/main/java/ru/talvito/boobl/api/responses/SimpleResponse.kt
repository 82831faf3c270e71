/*
 * Holds a single nullable status string, which nothing here checks or changes.
 */
package ru.talvito.boobl.api.responses

class SimpleResponse(val status: String?)
