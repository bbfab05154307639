/*
 * Shared setup for the router tests. Each subclass instance gets the application context and a
 * CaptureVisionRouter built on it. documentBitmap draws a small test image. initLicense runs
 * licence initialisation against a local LicenseServerStandIn, after first setting the Android ID
 * and the server property that the request needs. The wait flag decides whether the caller blocks
 * on the answer or goes on while the answer is still pending.
 */
package com.talreren.cvr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;

import com.talreren.license.LicenseManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import nativestub.LicenseServerStandIn;

/** A router and test images; continuous capture begins behind the licence initialisation. */
abstract class RouterTestBase {
    static final String TEMPLATE = "DetectDocumentBoundaries_Default";
    final Context context = RuntimeEnvironment.getApplication();
    final CaptureVisionRouter router = new CaptureVisionRouter(context);

    /** White, with a dark block from (2, 1) to (4, 3). */
    static Bitmap documentBitmap(int shade) {
        // At 8 by 6 pixels, the 3 by 3 block (columns 2 to 4, rows 1 to 3) leaves a white border
        // on every side. With shade 0 the block is black, for example.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 1; y <= 3; y++) {
            for (int x = 2; x <= 4; x++) {
                bitmap.setPixel(x, y, Color.rgb(shade, shade, shade));
            }
        }
        return bitmap;
    }

    /** Initialises the licence against the licence server's stand-in, which refuses it. */
    static void initLicense(Context context, int answerDelayMillis, boolean wait) throws Exception {
        // A fixed, non-empty Android ID gives the licence code a device id. LicenseManagerTest
        // shows that with a null ID, initialisation ends with EC_LICENSE_INIT_FAILED instead of
        // the server's refusal.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        LicenseServerStandIn server = new LicenseServerStandIn(answerDelayMillis);
        // Set before initLicense, so the request goes to the local server's loopback URL.
        System.setProperty("talreren.license.server", server.url());
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        // The server is closed inside the callback, only after the answer has arrived, so a
        // delayed answer is still served. done carries the success flag, which is false here
        // because LicenseServerStandIn refuses every licence.
        LicenseManager.initLicense("a-license", context, (isSuccess, error) -> {
            server.close();
            done.complete(isSuccess);
        });
        // With wait false the method returns at once while the delayed answer is still pending, so
        // a caller can start continuous capture during initialisation. done.get throws
        // TimeoutException after 30 seconds.
        if (wait) {
            done.get(30, TimeUnit.SECONDS);
        }
    }
}
