/*
 * Declares a reporter that sends payloads per screen, flushes, clears its stored cookies and
 * formats a status string. Its payloads form a small hierarchy of session, action and error kinds.
 */
package app.payment;

import androidx.annotation.NonNull;

public interface ReporterApi {

    void send(@NonNull String screen, @NonNull Payload payload);

    void flush();

    /** Clears the cookies the SDK keeps. */
    void clear();

    @NonNull
    String formatStatus(boolean isEnough);

    /**
     * Each concrete payload below has no fields and exposes one shared instance, so callers can
     * pass that instead of building new ones.
     */
    interface Payload {

        interface SessionPayload extends Payload {

            final class SessionStart implements SessionPayload {
                public static final SessionStart instance = new SessionStart();
            }

            final class SessionEnd implements SessionPayload {
                public static final SessionEnd instance = new SessionEnd();
            }
        }

        interface ActionPayload extends Payload {

            final class ActionTap implements ActionPayload {

                public static final ActionTap instance = new ActionTap();
            }
        }

        interface ErrorPayload extends Payload {

            final class ErrorDetail implements ErrorPayload {

                public static final ErrorDetail instance = new ErrorDetail();
            }
        }
    }
}
