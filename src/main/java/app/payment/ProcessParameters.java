/*
 * Five marker parameter types, each with a shared INSTANCE. None overrides equals, so a value
 * matches only itself, and a separately constructed object, which the implicit public constructors
 * allow, never equals its INSTANCE.
 */
package app.payment;

public interface ProcessParameters extends BaseParameter {

    final class AllResponsesParameter implements ProcessParameters {
        public static final AllResponsesParameter INSTANCE = new AllResponsesParameter();
    }

    final class BnplPlanParameter implements ProcessParameters {
        public static final BnplPlanParameter INSTANCE = new BnplPlanParameter();
    }

    final class ListOfCardsParameter implements ProcessParameters {
        public static final ListOfCardsParameter INSTANCE = new ListOfCardsParameter();
    }

    final class MerchantDataParameter implements ProcessParameters {
        public static final MerchantDataParameter INSTANCE = new MerchantDataParameter();
    }

    final class SessionIdParameter implements ProcessParameters {
        public static final SessionIdParameter INSTANCE = new SessionIdParameter();
    }
}
