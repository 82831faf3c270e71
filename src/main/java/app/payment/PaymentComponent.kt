/*
 * Lets code reach any payment screen's views through a generic ViewBinding.
 */
package app.payment

import androidx.viewbinding.ViewBinding

/** A payment screen and the view binding that holds its views. */
interface PaymentComponent {
    val binding: ViewBinding
}
