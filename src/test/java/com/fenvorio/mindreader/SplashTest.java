/*
 * Launches the Splash activity under Robolectric in a German locale, which the stubbed consent
 * lookup treats as inside the EEA, and checks the consent dialog, how the chosen status is stored
 * and read back, the timed hand-off to MainActivity with an interstitial, and the store links for
 * the ad-free option. Helpers click a dialog button and then drain the main looper, or advance the
 * looper three seconds and read the next started activity. Ad checks read the log line from the
 * InterstitialAd stub, whose extras show whether a non-personalized request was made.
 * Splash.Personalized and Splash.NonPersonalized are static, so they carry over between launches
 * within a test.
 */
package com.fenvorio.mindreader;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class SplashTest {
    /**
     * Resolving the package's launch intent first makes the test fail if the manifest stops naming
     * Splash as the launcher; setup() then runs the activity through create, start and resume.
     */
    private Splash launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenvorio.mindreader");
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    private void choose(int button) {
        // A click runs the stub's listener, which saves the status, and idling the main looper
        // runs whatever that click queued before the test asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent afterSplashTime(Splash splash) {
        // Three seconds is the splash delay these tests expect; if Splash has started nothing by
        // then, getNextStartedActivity returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(splash).getNextStartedActivity();
    }

    private void assertShownAfterSplashTime(Splash splash, String extras) {
        assertEquals(MainActivity.class.getName(), afterSplashTime(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The ad unit id must match the one Splash sets, and "{}" means the request carried no
        // network extras.
        assertEquals("shown ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX extras Bundle[" + extras + "]",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    private void assertFlags(int personalized, int nonPersonalized) {
        assertEquals(personalized, Splash.Personalized);
        assertEquals(nonPersonalized, Splash.NonPersonalized);
    }

    @Test
    public void startShowsSplash() {
        assertTrue(launch().findViewById(android.R.id.content).isShown());
    }

    @Test
    public void consentFormShowsOnLaunchWithItsOptions() {
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The stub puts the privacy URL into the dialog message, so this checks the URL Splash
        // hands to the form builder.
        assertTrue(shadowOf(form).getMessage().toString().contains("https://support.google.com/admob/answer/6128543?hl=en"));
        for (int button : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL}) {
            assertTrue(form.getButton(button).isShown());
        }
        // With no active network the stub form reports a load error; the next activity is read
        // without advancing the clock, so Splash must open MainActivity with no splash delay.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Splash offline = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void savedStatusIsReadOnNextLaunch() {
        launch();
        choose(BUTTON_NEGATIVE);
        // Wrong flag values are set before each relaunch, so the following assert can only pass if
        // launch reads the saved status back.
        Splash.Personalized = 1;
        Splash.NonPersonalized = 0;
        launch();
        assertFlags(0, 1);
        choose(BUTTON_POSITIVE);
        Splash.Personalized = 0;
        launch();
        assertFlags(1, 0);
        // The ad-free choice is saved as UNKNOWN, which must leave both flags at 0 on the next
        // launch.
        choose(BUTTON_NEUTRAL);
        Splash.Personalized = 0;
        launch();
        assertFlags(0, 0);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideEeaOpensMainActivityAfterThreeSeconds() {
        // US is outside the EEA, so no form is built and the ad request carries no extras.
        assertShownAfterSplashTime(launch(), "{}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void insideEeaWaitsForConsent() {
        Splash splash = launch();
        // With no button clicked, the three-second wait must neither start an activity nor finish
        // Splash.
        assertNull(afterSplashTime(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void personalizedChoiceShowsPlainAd() {
        Splash splash = launch();
        choose(BUTTON_POSITIVE);
        assertFlags(1, 0);
        assertShownAfterSplashTime(splash, "{}");
    }

    @Test
    public void nonPersonalizedChoiceShowsNpaAd() {
        Splash splash = launch();
        choose(BUTTON_NEGATIVE);
        assertFlags(0, 1);
        // The stub files extras under the adapter's simple name, so npa=1 there marks a
        // non-personalized request.
        assertShownAfterSplashTime(splash, "{AdMobAdapter=Bundle[{npa=1}]}");
    }

    @Test
    public void adFreeChoiceOpensProStorePage() {
        Splash splash = launch();
        choose(BUTTON_NEUTRAL);
        // Activity checks are off here, so the market URI is recorded as started even though
        // nothing resolves it.
        assertEquals("market://details?id=com.fenvorio.mindreaderpro",
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adFreeChoiceWithoutMarketOpensWebStorePage() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.fenvorio.mindreaderpro"));
        // Only the web URL is registered, and checkActivities(true) makes starting an unresolved
        // intent throw, so the market link fails and Splash must fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Splash splash = launch();
        choose(BUTTON_NEUTRAL);
        assertEquals(web.getData(), shadowOf(splash).getNextStartedActivity().getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backIsIgnored() {
        Splash splash = launch();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void displayInterstitialShowsOnlyLoadedAd() {
        launch();
        // The looper is not advanced, so the timed flow has not shown the ad; the stub clears its
        // loaded request on show, so the second call must log nothing.
        Splash.displayInterstitial();
        Splash.displayInterstitial();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void mainActivityStartsFromSplash() {
        Intent next = afterSplashTime(launch());
        // Checks that MainActivity stays open when started from the intent Splash produced.
        assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
    }
}
