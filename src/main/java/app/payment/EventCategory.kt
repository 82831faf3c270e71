package app.payment

/** Category of an analytics event: request sent, good or failed, lifecycle, touch, storage. */
enum class EventCategory { RQ, RQ_GOOD, RQ_FAIL, RS_GOOD, RS_FAIL, LC, TOUCH, ST_SAVE }
