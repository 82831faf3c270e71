package ru.talvito.boobl.api.responses

/**
 * Every property is nullable, so a payload that omits any key still builds an instance and callers
 * must handle null at each level.
 */
class OrderDetailResponse(
    val status: String?,
    val data: Data?,
    val errors: List<Errors>?
) {
    /**
     * The key for cheques is spelled ckecks; a payload must use that exact spelling or the list
     * stays null.
     */
    data class Data(
        val orderInfo: OrderInfo?,
        val deliveryInfo: DeliveryInfo?,
        val paymentInfo: PaymentInfo?,
        val basket: List<Cart>?,
        val ckecks: List<Cheque>?,        
        val recipient: List<Recipient>?,       
    ) {
        /**
         * Prices are Double, so totals may carry rounding error before display.
         */
        data class OrderInfo(
            val orderId: Long?,
            val dateOrder: Long?,
            val statusList: List<Status>?,
            val status: String?,
            val base_price: Double?,
            val price_delivery: Double?,
            val quantity: Int?,
            val price: Double?,
            val discount_price: Double?,
            val canCancel: Boolean?,
            val list_actions_discount: List<OrderDetailAction>?,
            val sbrBonus: String?
        ) {
            data class Status(
                val id: String?,
                val name: String?                
            )
            /**
             * price is a Float while the other prices here are Double, so a sum across both types
             * needs a conversion.
             */
            data class OrderDetailAction(
                val price: Float?,
                val name: String?,
            )
        }
        /**
         * schedule is the only non-null property here, so code reading it may skip a null check,
         * but a payload without it breaks that assumption.
         */
        data class DeliveryInfo(
            val deliveryTrakingCode: String?,
            val deliveryDate: String?,             
            val deliveryPoint: String?, 
            val deliveryName: String?,
            val deliveryAddress: String?,
            val deliveryShelfLife: String?,            
            val schedule: List<String>,   
            val deliveryId: Int?,
            val deliveryDescription: String?,
            val additionalAddress: String?
            
        )
        data class PaymentInfo(
            val isPaid: Boolean?,            
            val paymentStatus: String?,
            val paymentMethod: List<PaymentMethod>?
        ) {
            /**
             * paid is a String rather than a Boolean, so comparing it with isPaid needs an
             * explicit conversion.
             */
            data class PaymentMethod(
                val id: String?,
                val pay_system_name: String?,
                val pay_system_code: String?,
                val pay_system_code_real: String?,
                val paid: String?,
                val payment_link: String?,
                val send_sber_pay_push: Push?,
                val payment_status_style: String?
            )
        }
        data class Cart(                
            val code: Code?,
            val xml_code: String?,
            val product_id: String?,
            val name: String?,
            val size: String?,
            val quantity: Int?,
            val base_price: Double?,
            val price: Double?,
            val discount_price: Double?,
            val src: String?,
            val catalog_section: String?,
            val section_level_2: String?,
            val section_level_3: String?,
            val brand: String?
        ) {
            data class Code(
                val action: String?,
                val link: String?,
                val product_code: String?                
            )
        }
        data class Cheque(
            val url: String?,
            val type: String?
        )
        data class Recipient(
            val name: String?,
            val value: String?
        )
        /**
         * Push sits under Data although only PaymentMethod refers to it.
         */
        data class Push(
            val status: Boolean?,
            val time: Int?
        )                        
    }
}
