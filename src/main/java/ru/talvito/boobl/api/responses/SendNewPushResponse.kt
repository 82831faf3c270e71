/*
 * Holds the reply to sending a push: status, a success flag and an integer time.
 */
package ru.talvito.boobl.api.responses

class SendNewPushResponse(val status: String?, val data: Data?) {

    class Data(val success: Boolean?,
               val time: Int?
               )
}
