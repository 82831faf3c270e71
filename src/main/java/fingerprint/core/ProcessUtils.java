/*
 * Ends a process only while it is still running. exitValue throws IllegalThreadStateException for
 * a live process, and only then is destroy called, with any failure there ignored. A null process
 * is a no-op.
 */
package fingerprint.core;

final class ProcessUtils
{

    static void destroyProcess(final Process process)
    {
        if (process == null) return;

        try
        {
            process.exitValue();
        } catch (IllegalThreadStateException e)
        {
            try
            {
                process.destroy();
            } catch (Throwable ignored)
            {
                // ignore
            }
        }
    }
}
