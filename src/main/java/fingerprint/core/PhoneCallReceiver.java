/*
 * Reports call events to a listener by comparing each new phone state with the previous one. The
 * previous state, the call start time and the incoming flag are kept between broadcasts, so the
 * events depend on the order in which broadcasts arrive.
 */
package fingerprint.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.Date;

// Turns the phone-state broadcasts into call events: ringing, answered, missed, started and ended
final class PhoneCallReceiver extends BroadcastReceiver
{

	private final Listener listener;
	/**
	 * Because it starts at idle, a first idle broadcast reports nothing.
	 */
	private String lastState = TelephonyManager.EXTRA_STATE_IDLE;
	private Date callStartDate;
	private boolean isIncoming;

	PhoneCallReceiver(final Listener listener)
	{
		this.listener = listener;
	}

	static IntentFilter createIntentFilter()
	{
		return new IntentFilter(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED
		);
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String state = intent.getStringExtra(
				TelephonyManager.EXTRA_STATE
		);

		// Repeats of the current state are dropped, so each change fires only once.
		if (state == null || state.equals(lastState))
		{
			return;
		}

		final Date now = new Date();

		// Example: ringing, then off-hook, then idle yields ringing, answered and incoming ended.
		// Off-hook, then idle yields outgoing started and outgoing ended.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state))
		{
			isIncoming = true;
			callStartDate = now;
			listener.onIncomingCallRinging(now);
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
		{
			// Off the hook without ringing first is a call this phone makes
			isIncoming = TelephonyManager.EXTRA_STATE_RINGING.equals(lastState);
			// Reset on answer, so an incoming call's end is measured from pickup, not from the
			// first ring.
			callStartDate = now;
			if (isIncoming)
			{
				listener.onIncomingCallAnswered(now);
			} else
			{
				listener.onOutgoingCallStarted(now);
			}
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState))
		{
			// Idle right after ringing: callStartDate still holds the time of the ring.
			listener.onMissedCall(callStartDate);
		} else if (isIncoming)
		{
			listener.onIncomingCallEnded(callStartDate, now);
		} else
		{
			listener.onOutgoingCallEnded(callStartDate, now);
		}

		// Updated last, so every branch above compares against the previous state.
		lastState = state;
	}

	interface Listener
	{

		void onIncomingCallRinging(Date date);

		void onIncomingCallAnswered(Date date);

		void onOutgoingCallStarted(Date date);

		void onMissedCall(Date date);

		void onOutgoingCallEnded(Date callStartedDate, Date date);

		void onIncomingCallEnded(Date callStartedDate, Date date);
	}
}
