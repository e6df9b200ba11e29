/*
 * Robolectric tests drive InstallActivity end to end against a MockWebServer that
 * DownloadListRequest is pointed at. Helpers read the results: logo and screenshot colours from
 * one bitmap pixel, analytics from EventReporter's log lines with the newest first, and started
 * activities, services and the latest dialog from shadows. Each launch queues one reply, and work
 * posted from other threads is reached by polling the main looper.
 */
package app.install.splash;

import static app.core.config.keyboard.constants.KeyboardPackages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.drawable.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.*;
import android.view.*;
import android.widget.*;
import app.base.analytics.EventReporter;
import app.privacy.PrivacyDialog;
import app.theme.common.util.privacy.PrivacyFlags;
import app.theme.ui.request.DownloadListRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qisi.plugin.R;
import com.qisi.plugin.manager.*;
import com.qisi.plugin.service.KeyboardInstallNotificationService;
import com.qisi.plugin.view.SplashInstallView;
import com.smartcross.app.model.PushMsgContentSmartCrossList;
import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Pixel colours of the bundled logo images, compared with color().
     */
    static final int ORBIT_BLUE = 0xFF1E88E5;
    static final int NOVA_PURPLE = 0xFF8E24AA;
    static final int EMOJI_YELLOW = 0xFFFDD835;
    /**
     * One server per test, started in startServer and shut down in stopServer.
     */
    final MockWebServer server = new MockWebServer();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array, so lambdas can count callback runs.
     */
    final int[] calls = {0};
    /**
     * Reply served to the next launch; "{}" carries no download list.
     */
    String reply = "{}";

    @Before
    public void startServer() throws Exception {
        server.start();
        // server.url("/") ends in a slash, as Retrofit's base URL requires.
        DownloadListRequest.baseUrl = server.url("/").toString();
        PrivacyFlags.agreed = true;
        // Re-enables reporting whatever an earlier test left in the static flags.
        EventReporter.onPrivacyAccepted();
    }

    @After
    public void stopServer() throws Exception {
        if (dialog() != null) {
            dialog().dismiss();
        }
        server.shutdown();
    }

    ActivityController<InstallActivity> launch(Intent intent) {
        // One reply per launch, queued before setup() so the request made while the activity
        // starts finds an answer.
        server.enqueue(new MockResponse().setBody(reply));
        return Robolectric.buildActivity(InstallActivity.class, intent).setup();
    }

    Activity launchPush() {
        // A file: URI to the res drawables, relative to the working directory, so the view's URL
        // loader reads local PNGs.
        String dir = new File("src/main/res/drawable").toURI().toString();
        String json = "{\"smart_cross_id\":7,\"title\":\"Neon\",\"icon\":\"" + dir + "img_nova_logo.png\","
                + "\"impression_screenshot_url\":\"" + dir + "theme_keyboard_theme_prompt_emoji_logo.png\"}";
        return launch(new Intent(app, InstallActivity.class).putExtra(InstallActivity.EXTRA_PUSH_CONTENT,
                new Gson().fromJson(json, PushMsgContentSmartCrossList.class))).get();
    }

    static String list(String pkg) {
        // list(NOVA) gives
        // {"data":{"downloadList":["com.example.keyboard.nova","com.example.keyboard.orbit"]}};
        // ORBIT is always appended last.
        return "{\"data\":{\"downloadList\":[\"" + pkg + "\",\"" + ORBIT + "\"]}}";
    }

    static SplashInstallView screen(Activity a) {
        // The inflated SplashInstallView is the content frame's only child.
        return (SplashInstallView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about 5 s; on timeout it returns
        // quietly and the asserts that follow fail instead.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleFrames(int millis) {
        // millis 200 runs 21 steps, t = 0..200, moving the clock 210 ms.
        for (int t = 0; t <= millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static int color(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // Pixel (1,1) of the image; 0 means no drawable yet, which the await loops read as not
        // loaded.
        return d == null ? 0 : ((BitmapDrawable) d).getBitmap().getPixel(1, 1);
    }

    static String description(Activity a) {
        return ((TextView) a.findViewById(R.id.description)).getText().toString();
    }

    String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Every store or link launch must carry exactly NEW_TASK; the data URI is returned.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        return intent.getDataString();
    }

    static List<String> events() {
        List<String> events = ShadowLog.getLogsForTag("EventReporter").stream().map(l -> l.msg).collect(Collectors.toList());
        // ShadowLog keeps the oldest first, so reversing puts the newest event at index 0.
        Collections.reverse(events);
        return events;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static Spanned terms() {
        return (Spanned) ((TextView) dialog().findViewById(R.id.text_view_policy)).getText();
    }

    static void back(int action) {
        // Only the action varies; the key is always back.
        dialog().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    /** The README's start too: serves -DdownloadList=pkg,pkg and prints the screen. */
    @Test
    public void launchShowsSplashAndPrivacyDialog() throws Exception {
        String list = System.getProperty("downloadList", "");
        if (!list.isEmpty()) {
            // "a,b" becomes a","b, so list() serves ["a","b",ORBIT].
            reply = list(list.replace(",", "\",\""));
        }
        Activity a = launch(null).get();
        String first = description(a);
        // With no property the wait ends at once; with one, it waits for the reply to rewrite the
        // description.
        await(() -> list.isEmpty() || !first.equals(description(a)));
        // & 0xFFFFFF drops the alpha, so 0xFF1E88E5 prints as #1E88E5.
        System.out.printf("logo: #%06X%ndescription: %s%nprivacy dialog: %s%n", color(a, R.id.logo) & 0xFFFFFF,
                description(a), terms());
        assertTrue(dialog().isShowing());
        // The Orbit defaults are checked only when no list was served.
        if (list.isEmpty()) {
            assertEquals(ORBIT_BLUE, color(a, R.id.logo));
            assertEquals(a.getString(R.string.desc_install), description(a));
        }
    }

    @Test
    public void firstRunOutsideEuShowsLinkedTermsUntilAnswered() {
        Activity a = launch(null).get();
        // "Privacy Policy" is 14 characters, so end is the index just past the phrase, where the
        // first clickable span must end.
        int end = terms().toString().indexOf("Privacy Policy") + 14;
        assertEquals(end, terms().getSpanEnd(terms().getSpans(0, end, ClickableSpan.class)[0]));
        assertEquals(0xFF1B9AE7, terms().getSpans(0, end, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.btn_disagree).getVisibility());
        assertTrue(events().contains("privacy_pop pop_show"));
        Dialog first = dialog();
        // A second show while the first dialog is up must run the callback at once.
        PrivacyDialog.show(a, () -> calls[0]++);
        assertEquals(1, calls[0]);
        first.findViewById(R.id.btn_agree).performClick();
        // After agreeing, a relaunch must open no new dialog, so the latest is still the first.
        launch(null);
        assertSame(first, dialog());
    }

    /**
     * Under a French locale the dialog must be the EU kind: no disagree button and an
     * eu_privacy_pop event.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void euLocaleShowsAgreeOnlyAndBackKeepsItUnlessSimIsElsewhere() {
        launch(null);
        assertEquals(View.GONE, dialog().findViewById(R.id.btn_disagree).getVisibility());
        assertTrue(events().contains("eu_privacy_pop pop_show"));
        back(KeyEvent.ACTION_DOWN);
        // A back press is logged but must leave the dialog showing.
        back(KeyEvent.ACTION_UP);
        assertTrue(events().contains("privacy_pop back_click"));
        assertTrue(dialog().isShowing());
        // A SIM country outside the EU must override the French locale.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        assertFalse(PrivacyDialog.isEuRegion(app));
    }

    @Test
    public void everyAnswerSavesConsentDismissesAndRunsCallbackOnce() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // 0 stands for answering with the back key instead of a button.
        for (int button : new int[]{R.id.btn_agree, R.id.btn_disagree, 0}) {
            // Each round resets stored consent, the flag and the counter, so the dialog shows
            // again.
            prefs.edit().clear().commit();
            PrivacyFlags.agreed = false;
            calls[0] = 0;
            PrivacyDialog.show(a, () -> calls[0]++);
            if (button == 0) {
                back(KeyEvent.ACTION_DOWN);
            } else {
                dialog().findViewById(button).performClick();
            }
            // await also idles the main looper, so posted work runs before the checks.
            await(() -> calls[0] > 0);
            boolean agreed = button == R.id.btn_agree;
            assertEquals(agreed, PrivacyFlags.agreed);
            assertEquals(a.getString(agreed ? R.string.keyboard_toast : R.string.keyboard_later),
                    ShadowToast.getTextOfLatestToast());
            // isAgree must be true after any answer, disagree and back included, while
            // PrivacyFlags.agreed follows the button.
            assertTrue(prefs.getBoolean("isAgree", false));
            assertEquals(1, calls[0]);
        }
    }

    @Test
    public void privacyWordsOpenPrivacyUrl() {
        launch(null);
        // The span is clicked with a null view; the privacy page must open in a new task.
        terms().getSpans(0, terms().length(), ClickableSpan.class)[0].onClick(null);
        assertEquals("https://www.keyboard-theme.example/privacy_emoji_theme_keyboard.html", nextStarted());
    }

    @Test
    public void eventsStopAfterDisagree() {
        Activity a = launch(null).get();
        dialog().findViewById(R.id.btn_disagree).performClick();
        // After disagreeing, this click must log nothing, leaving the disagree event newest.
        screen(a).performClick();
        assertEquals("privacy_pop no_button_click", events().get(0));
    }

    @Test
    public void splashAnimationRunsPausesAndResumes() {
        // With the choreographer paused, animation frames advance only as idleFrames moves the
        // clock.
        ShadowChoreographer.setPaused(true);
        ActivityController<InstallActivity> c = launch(null);
        View logo = c.get().findViewById(R.id.logo);
        float angle = logo.getRotation();
        idleFrames(200);
        assertNotEquals(angle, logo.getRotation(), 0.01);
        // Pausing must freeze the angle for the next 200 ms; resuming must move it again.
        angle = c.pause().get().findViewById(R.id.logo).getRotation();
        idleFrames(200);
        assertEquals(angle, logo.getRotation(), 0);
        c.resume();
        idleFrames(200);
        assertNotEquals(angle, logo.getRotation(), 0.01);
    }

    @Test
    public void downloadListPicksChannelLogoAndDescription() throws Exception {
        // Nova listed first must switch logo and text to Nova and send taps to Nova's store page.
        reply = list(NOVA);
        Activity a = launch(null).get();
        await(() -> color(a, R.id.logo) == NOVA_PURPLE);
        assertEquals("Open Nova Keyboard to use this theme", description(a));
        screen(a).performClick();
        assertEquals("market://details?id=" + NOVA, nextStarted());
    }

    @Test
    public void emptyRepliesChangeNothingAndOtherChannelsHaveTheirLogo() {
        Activity a = launch(null).get();
        // Calls the callback directly with parsed replies, one case after another on the same
        // screen.
        SplashDownloadListCallback callback = new SplashDownloadListCallback(new SplashInstallPresenter(screen(a), a));
        // Each case holds a reply, the expected logo pixel and the expected name; an unknown
        // package gives the Emoji branding, and null, "{}" and an empty data object must leave the
        // Emoji screen as it was.
        Object[][] cases = {{list(ORBIT), ORBIT_BLUE, "Orbit"}, {list("other.keyboard"), EMOJI_YELLOW, "Emoji"},
                {null, EMOJI_YELLOW, "Emoji"}, {"{}", EMOJI_YELLOW, "Emoji"}, {"{\"data\":{}}", EMOJI_YELLOW, "Emoji"}};
        for (Object[] c : cases) {
            // Gson returns null for a null string, so the third case reaches the callback as a
            // null body.
            callback.onSuccess(null, new Gson().fromJson((String) c[0], new TypeToken<
                    com.qisi.plugin.request.model.ResultData<com.kikatech.theme.core.config.model.DownloadList>>() { }.getType()));
            assertEquals(c[1], color(a, R.id.logo));
            assertEquals("Open " + c[2] + " Keyboard to use this theme", description(a));
        }
        // The last real list, from the second case, must stay saved, so the resolver returns its
        // first entry.
        assertEquals("other.keyboard", KeyboardPackageResolver.resolve(a));
    }

    @Test
    public void clickAndInstallActionOpenStoreAndReportCounts() {
        Activity a = launch(null).get();
        // A screen tap logs click with count 1 and a screenshot tap logs install with count 2, so
        // both actions share one counter; both open Orbit's page.
        screen(a).performClick();
        assertEquals("market://details?id=" + ORBIT, nextStarted());
        assertTrue(events().get(0).matches("splash_install click item \\{.*splash_install_click_count=1.*"));
        a.findViewById(R.id.screenshot).performClick();
        assertEquals("market://details?id=" + ORBIT, nextStarted());
        assertTrue(events().get(0).matches("splash_install install item \\{.*splash_install_click_count=2.*"));
    }

    @Test
    public void eachResumeIsCountedForTheNextClick() {
        ActivityController<InstallActivity> c = launch(null);
        // setup() resumed once; this resume is the second.
        c.pause().resume();
        // Runs work posted to the main looper before the click reads the count.
        shadowOf(Looper.getMainLooper()).idle();
        screen(c.get()).performClick();
        assertTrue(events().get(0).contains("splash_install_resume_count=2"));
    }

    @Test
    public void leavingRemindsOnlyWhileKeyboardIsMissing() {
        PackageInfo info = new PackageInfo();
        info.packageName = ORBIT;
        // With Orbit installed, leaving the screen must start no service.
        shadowOf(app.getPackageManager()).installPackage(info);
        launch(null).pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app.getPackageManager()).removePackage(ORBIT);
        launch(null).pause().stop().destroy();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records startService, so the service is built and run by hand.
        Robolectric.buildService(KeyboardInstallNotificationService.class, started).create().startCommand(0, 1);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Tapping the reminder must reopen InstallActivity.
        assertEquals(InstallActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushContentFillsScreen() throws Exception {
        Activity a = launchPush();
        // Both images load on worker threads; 0 means one is not set yet.
        await(() -> color(a, R.id.logo) != 0 && color(a, R.id.screenshot) != 0);
        // The logo comes from img_nova_logo, the screenshot from the emoji PNG named in
        // launchPush.
        assertEquals(NOVA_PURPLE, color(a, R.id.logo));
        assertEquals(EMOJI_YELLOW, color(a, R.id.screenshot));
        assertEquals(a.getString(R.string.desc_install_push), description(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cta).getVisibility());
        assertEquals(0xFF263238, ((ColorDrawable) screen(a).getBackground()).getColor());
        // The show event must carry push id 7.
        assertTrue(events().stream().anyMatch(e -> e.matches("push show tech \\{.*push_id=7.*")));
    }

    @Test
    public void pushClickAndCtaReportAndInstallResolvedKeyboard() {
        Activity a = launchPush();
        // The screen and the CTA must each log a click with id 7 and title Neon and open Orbit's
        // page, the resolver's fallback, since "{}" saves no list.
        for (View v : new View[]{screen(a), a.findViewById(R.id.cta)}) {
            v.performClick();
            assertTrue(events().get(0).matches("push click tech \\{(?=.*push_id=7)(?=.*app=Neon).*"));
            assertEquals("market://details?id=" + ORBIT, nextStarted());
        }
    }
}
