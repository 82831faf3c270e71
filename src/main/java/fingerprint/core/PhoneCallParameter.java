/*
 * Reports the current or recent phone-call direction as 0 (none), 1 (incoming) or 2 (outgoing). A
 * PhoneCallReceiver, registered only when READ_PHONE_STATE is granted, calls the listener methods,
 * which record the last direction and time. compute() polls the AudioManager mode and prefers a
 * live call mode. Otherwise it keeps reporting the last recorded direction until 15 minutes after
 * the last event. register() replaces any earlier receiver, and unregister() removes it.
 */
package fingerprint.core;

import android.content.Context;
import android.media.AudioManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.ParameterType;

class PhoneCallParameter
        extends BaseParameter<Integer>
        implements Registrable, PhoneCallReceiver.Listener
{

    private static final long CALL_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(
            15
    );

    private final Context context;

    private PhoneCallReceiver receiver;
    /**
     * Only ever set to 1 or 2 and never reset to 0, so expiry is decided by lastCallDate alone.
     */
    private int callState = 0;
    /**
     * Time of the last call event, or of the last compute that saw an active call mode; null until
     * either happens.
     */
    private Date lastCallDate;

    PhoneCallParameter(final Context context)
    {
        super(
                ParameterType.PhoneCallDirection
        );
        this.context = context;
    }

    // 0 - no call, 1 - incoming (also when the direction is unknown), 2 - outgoing
    private int queryCallState()
    {
        final AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE
        );
        int newState = 0;

        if (audioManager == null)
        {
            return newState;
        }

        switch (audioManager.getMode())
        {
            case AudioManager.MODE_RINGTONE:
                newState = 1;
                break;
            case AudioManager.MODE_IN_CALL:
            case AudioManager.MODE_IN_COMMUNICATION:
            case AudioManager.MODE_CALL_SCREENING:
                // With phone-state permission and a recorded direction, the receiver's direction
                // wins; otherwise an active call is assumed incoming.
                if (PermissionChecker.isGranted(
                        context,
                        AppPermission.READ_PHONE_STATE.getPermissionName()
                ) && callState != 0)
                {
                    newState = callState;
                } else
                {
                    newState = 1;
                }
                break;
        }

        return newState;
    }

    private boolean isCallStateExpired()
    {
        // Expired once more than 15 minutes have passed since lastCallDate; e.g. an event at time
        // t stops counting after t + 900000 ms. A null date never expires.
        return (lastCallDate != null) &&
                ((lastCallDate.getTime() + CALL_TIMEOUT_MS) < System.currentTimeMillis());
    }

    @Override
    public void register()
    {
        if (PermissionChecker.isGranted(
                context,
                AppPermission.READ_PHONE_STATE.getPermissionName()
        ))
        {
            // An earlier receiver is removed first, so repeated register() calls never leave two
            // receivers attached.
            if (receiver != null)
            {
                unregister();
            }

            receiver = new PhoneCallReceiver(
                    this
            );
            context.registerReceiver(
                    receiver,
                    PhoneCallReceiver
                            .createIntentFilter()
            );
        }
    }

    @Override
    public void unregister()
    {
        if (receiver != null)
        {
            context.unregisterReceiver(
                    receiver
            );
        }

        receiver = null;
    }

    @Override
    public void onIncomingCallRinging(final Date date)
    {
        lastCallDate = date;
        callState = 1;
    }

    @Override
    public void onIncomingCallAnswered(final Date date)
    {
        lastCallDate = date;
        callState = 1;
    }

    @Override
    public void onOutgoingCallStarted(final Date date)
    {
        lastCallDate = date;
        callState = 2;
    }

    @Override
    public void onMissedCall(final Date date)
    {
        lastCallDate = date;
        callState = 1;
    }

    @Override
    public void onOutgoingCallEnded(final Date callStartedDate, final Date date)
    {
        // Both end callbacks stamp the end time, so the 15-minute window starts when the call ends
        // rather than when it began.
        lastCallDate = date;
        callState = 2;
    }

    @Override
    public void onIncomingCallEnded(final Date callStartedDate, final Date date)
    {
        lastCallDate = date;
        callState = 1;
    }

    @Override
    protected Integer compute()
    {
        int newState = queryCallState();

        if (newState != 0)
        {
            // An active call mode refreshes the timestamp, so the window keeps sliding while the
            // call lasts.
            lastCallDate = new Date();
        } else if (isCallStateExpired())
        {
            newState = 0;
        } else
        {
            // Idle audio within the window reports the last recorded direction; e.g. an outgoing
            // call that ended 5 minutes ago still yields 2.
            newState = callState;
        }

        if (newState != 0)
        {
            callState = newState;
        }

        return newState;
    }
}
