/*
 * Two-state status type: Idle or Active. The constructors are public and equals is not overridden,
 * so test a status with instanceof rather than by comparing it to INSTANCE.
 */
package app.payment;

public abstract class PaymentStatus {

    public PaymentStatus() {
    }

    public static final class Idle extends PaymentStatus {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super();
        }
    }

    public static final class Active extends PaymentStatus {
        public static final Active INSTANCE = new Active();

        public Active() {
            super();
        }
    }
}
