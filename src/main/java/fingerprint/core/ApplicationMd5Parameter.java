/*
 * Digests the installed APK file and exposes the result as a hex string. computeAsync() returns a
 * task that finds the app's source file through PackageManager, streams it through a MessageDigest
 * in 1 KB chunks, hex-encodes the digest and caches it. compute() only returns the cached value
 * and signals not ready until one exists. The callback is notified at the end of each run,
 * including when the file cannot be located.
 */
package fingerprint.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import zone.bi.mobile.fingerprint.api.LazyInitializeParameterCallback;
import zone.bi.mobile.fingerprint.api.ParameterType;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

class ApplicationMd5Parameter
        extends BaseParameter<String>
        implements AsyncParameter<String>, SettingsAware
{

    private final Context context;
    private final ParameterCache cache;
    private final FingerprintSettings<?> settings;

    ApplicationMd5Parameter(final Context context, final ParameterCache cache, final FingerprintSettings<?> settings)
    {
        super(
                ParameterType.ApplicationMD5
        );
        this.context = context;
        this.cache = cache;
        this.settings = settings;
    }

    @Override
    public FingerprintSettings<?> getSettings()
    {
        return settings;
    }

    @Override
    public ParameterCache getCache()
    {
        return cache;
    }

    @Override
    protected String compute()
            throws ParameterUnavailableException, ParameterNotReadyException, ParameterComputeException
    {
        // compute never reads the file itself; a value appears only after the async task has run.
        final String cachedValue = getCachedValue();

        if (cachedValue == null)
        {
            storeValue(null);
            throw new ParameterNotReadyException("cachedValue == null");
        }

        return cachedValue;
    }

    @Override
    public AsyncParameter.Task computeAsync(final LazyInitializeParameterCallback callback)
    {
        return new AsyncParameter.Task()
        {

            @Override
            public void run()
            {
                // sourceDir is the path of the installed base APK; a NameNotFoundException makes
                // this lambda yield null.
                final File sourceFile = runSafely(() -> {
                    String sourceDir;

                    try
                    {
                        sourceDir = context
                                .getPackageManager()
                                .getPackageInfo(
                                        context.getPackageName(),
                                        PackageManager.GET_META_DATA
                                ).applicationInfo.sourceDir;
                    } catch (PackageManager.NameNotFoundException e)
                    {
                        return null;
                    }

                    return new File(sourceDir);
                });

                // Without a file nothing is cached, but the callback still fires, so the caller
                // still hears that this parameter finished.
                if (sourceFile == null)
                {
                    if (callback != null)
                    {
                        callback.onParameterReady(
                                getType()
                        );
                    }
                    return;
                }

				/* ============== CALCULATING APP MD5 HASH =================== */

                String md5 = null;
                // try-with-resources closes the stream on both success and failure.
                try (FileInputStream in = new FileInputStream(sourceFile))
                {
                    final MessageDigest digester = MessageDigest.getInstance("");
                    final byte[] buffer = new byte[1024];
                    // read returns -1 at end of file, which ends the loop.
                    int length = in.read(buffer);

                    while (length > 0)
                    {
                        digester.update(
                                buffer,
                                0,
                                length
                        );
                        length = in.read(buffer);
                    }
                    final byte[] digest = digester.digest();
                    final StringBuilder hexString = new StringBuilder();
                    for (byte aDigest : digest)
                    {
                        // Masking with 0xff maps the signed byte to 0–255; e.g. byte -16 becomes
                        // 240 and prints as "f0" rather than "fffffff0".
                        final StringBuilder builder = new StringBuilder(
                                Integer.toHexString(
                                        0xff & aDigest
                                )
                        );

                        // Pads one-digit values, e.g. 0x07 prints as "7" and becomes "07", so each
                        // byte contributes exactly two lowercase hex characters.
                        while (builder.length() < 2)
                        {
                            builder
                                    .insert(
                                            0,
                                            "0"
                                    );
                        }
                        hexString.append(builder);
                    }
                    md5 = hexString.toString();
                } catch (IOException | NoSuchAlgorithmException e)
                {
                    // ignore
                }

                // A read or algorithm error leaves md5 null, and that null is what gets passed to
                // cacheValue.
                cacheValue(md5);

                if (callback != null)
                {
                    callback.onParameterReady(
                            getType()
                    );
                }
            }
        };
    }
}
