/*
 * Returns the status from the current SDK instance's status source, or -1 while that instance is
 * not ready.
 */
package fingerprint.core;

public final class PhoneStateProvider implements StatusProvider
{

    @Override
    public int getStatus()
    {
        final SdkInstance sdk = (SdkInstance) SdkInstanceHolder.get();

        return sdk.isReady()
                ? sdk
                .getStatusSource()
                .getStatus()
                : -1;
    }
}
