/*
 * Turns a pickup point's work time into display text: for post offices the schedule is split into
 * lines, and for other types the trimmed text is returned unchanged. The schedule getter
 * recomputes from the wrapped pickup on every read.
 */
package ru.talvito.boobl.models

import ru.talvito.boobl.api.responses.OrderingResponse

class pickupPointWorkTime(_pickup: OrderingResponse.Pickup) {
    val pickup: OrderingResponse.Pickup = _pickup

    val schedule: String get() {
        val isPost = pickup.TYPE == "POSTOFFICE"
        // A null WORK_TIME becomes an empty string, so the post path loops over nothing and
        // returns empty text.
        val workTime = (pickup.WORK_TIME ?: "").trim()
        return if(isPost) getPostSchedule(workTime) else workTime
    }

    // Breaks the post office schedule into lines at commas placed between letters or digits
    private fun getPostSchedule(schedule : String) : String{
        var str = ""
        for (i in schedule.indices) {
            var char = schedule[i]
            // Skipping the first and last characters keeps the i-1 and i+1 checks in bounds; for
            // example, "9-18,Sat" gets a line break, while ", Sat" keeps its comma because the
            // space fails the check.
            if(i!=0 && i!=schedule.lastIndex ) {
                if(char == ',' && checkSymBefore(schedule, i) && checkSymAfter(schedule, i)) {
                    char = '\n'
                }
            }
            str+=char
        }

        return str
    }

    private fun checkSymBefore(schedule: String, i: Int) : Boolean{
        return schedule[i-1].isDigit() || schedule[i-1].isLetter()
    }
    private fun checkSymAfter(schedule: String, i: Int) : Boolean{
        return schedule[i+1].isDigit() || schedule[i+1].isLetter()
    }
}
