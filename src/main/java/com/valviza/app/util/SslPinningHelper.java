/*
 * Answers a web view's SSL error by opening a separate HTTPS connection to the same URL that
 * trusts only one X.509 certificate read from the app's assets. A completed handshake means
 * proceed, and anything else means cancel. checkPinnedCertificate runs the blocking check on a new
 * thread and posts the verdict back through a main-looper Handler, so each call answers the
 * SslErrorHandler once. No state is shared, and passThroughBuilder is independent of the check.
 */
package com.valviza.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

/**
 * Decides web view SSL errors against a certificate bundled in the assets, and prepares the OkHttp
 * builders used for images.
 */
public final class SslPinningHelper {

    private SslPinningHelper() {
    }

    /**
     * Connects to url trusting only the certificate in the asset certName. The page goes on
     * (handler.proceed) when that handshake succeeds; any failure, including a missing asset,
     * cancels it. The check runs off the main thread; the handler is answered on the main thread.
     */
    public static void checkPinnedCertificate(final Context context, final SslErrorHandler handler, final String url, final String certName) {
        // Bound to the main looper, so the post below reaches the main thread whichever thread
        // calls this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The connection is blocking network I/O, which Android refuses on the main
                // thread; that is why a new thread is used.
                final boolean trusted = isServedWithCertificate(context, url, certName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (trusted) {
                            handler.proceed();
                        } else {
                            handler.cancel();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * True only when a TLS handshake with url completes using a trust store whose sole entry is
     * the asset certificate. Every exception (missing asset, unreadable certificate, connection or
     * handshake failure, a non-HTTPS URL failing the cast) is logged and becomes false.
     */
    private static boolean isServedWithCertificate(Context context, String url, String certName) {
        HttpsURLConnection connection = null;
        try (InputStream certInput = context.getAssets().open(certName)) {
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(certInput);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initialises an empty key store; setCertificateEntry
            // throws on a store that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("pinned", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            // connect() performs the handshake, which fails unless the server's chain verifies
            // against the single entry; no request body is read.
            connection.connect();
            return true;
        } catch (Exception e) {
            ErrorLogger.logException(SslPinningHelper.class, e);
            return false;
        } finally {
            // Runs on both outcomes; connection is still null if the failure came before
            // openConnection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns the builder as it is: no pins are set on the image client.
     */
    public static OkHttpClient.Builder passThroughBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
