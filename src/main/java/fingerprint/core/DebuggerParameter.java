/*
 * Reports debugging signals as a bit mask. Bit 0 (1) is set when the app is built debuggable, and
 * bit 1 (2) when a Java debugger is attached. Bit 2 (4) is set when a keyed line in a text file
 * holds a positive number. For example, a debuggable build with a debugger attached gives 1|2 = 3.
 */
package fingerprint.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import zone.bi.mobile.fingerprint.api.ParameterType;

final class DebuggerParameter extends BaseParameter<Integer>
{
    /**
     * Both strings come from StringDecoder at class load and are used only by hasPositiveEntry.
     */
    private final static String inputFilePath = StringDecoder.decode(new byte[]{});
    private static final String entryKey = StringDecoder.decode(new byte[]{});
    private final Context context;

    DebuggerParameter(final Context context)
    {
        super(
                ParameterType.Debugger
        );
        this.context = context;
    }

    private static boolean isDebuggable(final Context context)
    {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static boolean isDebuggerConnected()
    {
        return Debug.isDebuggerConnected();
    }

    // Finds the first line starting with the key and checks whether its numeric value is positive
    private boolean hasPositiveEntry()
    {
        boolean hasPositiveEntry = false;

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                        new FileInputStream(
                                inputFilePath
                        )
                ), 1024
        ))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {

                // The length check requires at least one character past the key, and the prefix is
                // compared case-insensitively.
                if (line.length() > entryKey.length() &&
                        line.substring(0, entryKey.length()).equalsIgnoreCase(entryKey))
                {
                    // One character after the key is skipped as a separator before trimming; a
                    // line that is exactly one character longer than the key leaves an empty
                    // string, which fails to parse.
                    String valueStr = line.substring(entryKey.length() + 1).trim();
                    // Integer.decode accepts decimal, 0x or # hex, and leading-0 octal values;
                    // anything else throws NumberFormatException.
                    int value = Integer.decode(valueStr);

                    if (value > 0)
                    {
                        hasPositiveEntry = true;
                    }

                    // Only the first matching line counts, whether its value is positive or not.
                    break;
                }
            }
        } catch (IOException | NumberFormatException e)
        {
        }

        // A missing or unreadable file, or an unparsable value, leaves the result false.
        return hasPositiveEntry;
    }

    @Override
    protected Integer compute()
    {
        int flags = 0;

        if (isDebuggable(context))
        {
            flags |= 0b0001;
        }
        if (isDebuggerConnected())
        {
            flags |= 0b0010;
        }
        if (hasPositiveEntry())
        {
            flags |= 0b0100;
        }

        return flags;
    }
}
