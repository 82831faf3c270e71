/*
 * Robolectric tests that drive the fingerprint collector through the factory from
 * FingerprintApiImpl, mostly one parameter type per collection, and check the value stored in the
 * returned map under the type's name. The collect helper builds a Parameters settings object
 * naming the wanted types and passes ready::add as the callback, so the ready list gathers the
 * types reported ready during a test. Device state is arranged beforehand through Robolectric:
 * secure settings, application flags, granted or denied permissions, phone-state broadcasts and
 * the audio mode. One test calls PhoneCallParameter directly to check how long a known call
 * direction is kept.
 */
package fingerprint.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;
import zone.bi.mobile.fingerprint.api.GpsCachingPeriod;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter;
import zone.bi.mobile.fingerprint.api.patch.ParameterPatch;
import zone.bi.mobile.fingerprint.api.serialize.BaseSerializer;
import zone.bi.mobile.fingerprint.api.serialize.JsonStringSerializer;
import zone.bi.mobile.fingerprint.api.serialize.model.SerializableHashMap;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

// The package stands apart from the shop: a plain Application hosts it
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintSdkFactoryTest {

    /**
     * JUnit builds a new instance of the class for each test method, so the factory and the ready
     * list below start fresh in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FingerprintSdkFactory factory = new FingerprintApiImpl(app).getFingerprintSdkFactory();
    private final List<ParameterType> ready = new ArrayList<>();

    private SerializableHashMap collect(ParameterType type) {
        // The same ready list is the callback for every collection in a test, so it keeps
        // gathering across repeated collect calls.
        return factory.collect(new Parameters(type), ready::add);
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Broadcasts are delivered on the main looper, so it is idled before returning; otherwise
        // the following collection would run before any receiver saw the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accessibilityServicesAreReadFromSecureSettings() {
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.reader/.Service");

        // AccessibilityServices is read back as a nested map with an enabled flag and, when
        // enabled, the packages string.
        Map<?, ?> enabled = (Map<?, ?>) collect(ParameterType.AccessibilityServices).get("AccessibilityServices");
        assertEquals(true, enabled.get("enabled"));
        assertEquals("com.reader/.Service", enabled.get("packages"));

        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        Map<?, ?> disabled = (Map<?, ?>) collect(ParameterType.AccessibilityServices).get("AccessibilityServices");
        assertEquals(false, disabled.get("enabled"));
        // The services string set above is still in secure settings here, so the missing packages
        // key shows the string is left out once the enabled flag reads 0.
        assertFalse(disabled.containsKey("packages"));
    }

    @Test
    public void agentAppInfoIsLabelVersionAndAbi() throws Exception {
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;

        // Expected value is the three parts joined by single spaces, for example a label, its
        // versionName and an ABI such as x86_64 give "label 1.0 x86_64".
        assertEquals(label + " " + version + " " + Build.CPU_ABI,
                collect(ParameterType.AgentAppInfo).get("AgentAppInfo"));
    }

    @Test
    public void asynchronousParametersReportReadyOnceComputedAndStayOutWithoutAValue() {
        // No Play services here: the AppSet ids' answer has not come, so they are not ready yet;
        // the hash's algorithm name is blank in the tree
        SerializableHashMap values = factory.collect(new Parameters(ParameterType.AppSetIdScopeApp,
                ParameterType.AppSetIdScopeDeveloper, ParameterType.ApplicationMD5), ready::add);

        // EnumSet.copyOf compares as a set, ignoring order and repeats; it throws
        // IllegalArgumentException on an empty list, so a run where nothing became ready fails
        // with that exception rather than an assertion message.
        assertEquals(EnumSet.of(ParameterType.ApplicationMD5), EnumSet.copyOf(ready));
        // None of the three types adds an entry to the map, including ApplicationMD5, which is
        // reported ready.
        assertTrue(values.isEmpty());
    }

    @Test
    public void debuggerFlagsAreABitmask() {
        ApplicationInfo info = app.getApplicationInfo();
        // The flag is changed on the application's own ApplicationInfo object, so the test relies
        // on the collector reading the flags from that same object.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // With only FLAG_DEBUGGABLE set, the test expects the lowest bit alone, value 1; clearing
        // it gives 0.
        assertEquals(0b0001, collect(ParameterType.Debugger).get("Debugger"));

        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(0, collect(ParameterType.Debugger).get("Debugger"));
    }

    @Test
    public void phoneCallDirectionFollowsCallBroadcasts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted and no call broadcast yet, no direction is known and 0 is
        // expected.
        assertEquals(0, collect(ParameterType.PhoneCallDirection).get("PhoneCallDirection"));

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // An off-hook state with no ringing before it is expected to read as direction 2.
        assertEquals(2, collect(ParameterType.PhoneCallDirection).get("PhoneCallDirection"));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Ringing followed by off-hook is expected to read as direction 1, replacing the earlier
        // 2.
        assertEquals(1, collect(ParameterType.PhoneCallDirection).get("PhoneCallDirection"));
    }

    @Test
    public void callBroadcastsAreIgnoredWithoutPhoneStatePermission() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // A first collection runs before the broadcast, so the off-hook state below arrives after
        // the parameter has already been used once.
        collect(ParameterType.PhoneCallDirection);

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(0, collect(ParameterType.PhoneCallDirection).get("PhoneCallDirection"));

        // A call the audio mode shows, with no direction known, counts as incoming
        ((AudioManager) app.getSystemService(AudioManager.class)).setMode(AudioManager.MODE_IN_CALL);
        // Direction 1 here comes from the audio mode alone, since the denied permission kept the
        // off-hook broadcast from counting.
        assertEquals(1, collect(ParameterType.PhoneCallDirection).get("PhoneCallDirection"));
    }

    @Test
    public void callDirectionExpiresAfterFifteenMinutes() {
        PhoneCallParameter parameter = new PhoneCallParameter(app);
        long now = System.currentTimeMillis();

        parameter.onOutgoingCallEnded(new Date(now), new Date(now - TimeUnit.MINUTES.toMillis(14)));
        // With the second date 14 minutes before now, the direction is still 2; at 16 minutes it
        // falls back to 0, so the cutoff lies between the two.
        assertEquals(Integer.valueOf(2), parameter.compute());

        parameter.onOutgoingCallEnded(new Date(now), new Date(now - TimeUnit.MINUTES.toMillis(16)));
        assertEquals(Integer.valueOf(0), parameter.compute());
    }

    private static final class Parameters extends FingerprintSettings<String> {
        private final Set<ParameterType> types;

        Parameters(ParameterType... types) {
            // EnumSet.copyOf on a list throws IllegalArgumentException when it is empty, so
            // Parameters needs at least one type.
            this.types = EnumSet.copyOf(Arrays.asList(types));
        }

        @Override public GpsCachingPeriod getGpsCachingPeriod() { return GpsCachingPeriod.TWO_DAYS; }
        @Override public Set<ParameterType> getParameterTypes() { return types; }
        @Override public ParameterPatch[] getPatchArray() { return null; }
        @Override public ExternalParameter<?>[] getExternalParameterArray() { return null; }
        @Override public boolean useRsaApplicationKey() { return true; }
        @Override public boolean addReportSignature() { return false; }
        @Override public BaseSerializer<String> getSerializer() { return new JsonStringSerializer(""); }
    }
}
