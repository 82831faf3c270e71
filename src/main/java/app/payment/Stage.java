/*
 * Four-state outcome type: Started, Finished, Failed or Cancelled, each with a shared INSTANCE.
 * The constructors are public and equals is not overridden, so a separately built Failed does not
 * equal Failed.INSTANCE; test with instanceof instead.
 */
package app.payment;

public abstract class Stage {

    public Stage() {
    }

    public static final class Finished extends Stage {
        public static final Finished INSTANCE = new Finished();

        public Finished() {
            super();
        }
    }

    public static final class Started extends Stage {
        public static final Started INSTANCE = new Started();

        public Started() {
            super();
        }
    }

    public static final class Failed extends Stage {

        public static final Failed INSTANCE = new Failed();

        public Failed() {
            super();
        }
    }

    public static final class Cancelled extends Stage {
        public static final Stage.Cancelled INSTANCE = new Cancelled();

        public Cancelled() {
            super();
        }
    }
}
