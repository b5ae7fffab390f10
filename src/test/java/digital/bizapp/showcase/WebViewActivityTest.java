/*
 * Runs WebViewActivity under Robolectric and drives its JavaScript bridge, the WebAppInterface the
 * activity registers under the name "Android", the way a page would. It then checks the visible
 * effects: loaded URLs, toasts, started intents, WebView back and reload calls, and stored
 * preferences. Each test opens the activity through open and reaches the bridge through the
 * WebView's shadow. Tests whose result comes back from the backend wait on a condition with
 * Host.idleUntil instead of asserting right after the call.
 */
package digital.bizapp.showcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import backend.StubBackend;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Uses the default port of StubBackend.main and its demo/ID/home page path, here for the demo
     * id shop.
     */
    static final String HOME = "http://localhost:8765/demo/shop/home";
    Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through its lifecycle up to resumed, so the page load and the
     * bridge registration have happened when this returns; an empty url lets the activity fall
     * back to home_url.
     */
    ActivityController<WebViewActivity> open(String url, String message) {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("home_url", HOME)
                .putExtra("url", url).putExtra("message", message);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    WebAppInterface bridge(WebViewActivity activity) {
        // The cast ties the test to the bridge's type: if the activity registered another object
        // under "Android", this throws ClassCastException.
        return (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    @Test
    public void homePageLoadsAndItsBridgeActs() throws Exception {
        // The device UUID the bridge reports later is this string, as checked below.
        Host.registered("web-home");
        ActivityController<WebViewActivity> controller = open("", "");
        WebViewActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        // With an empty url extra the activity loads home_url.
        assertEquals(HOME, web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        WebAppInterface bridge = bridge(activity);

        bridge.showToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        bridge.showAndroidVersion("Version 2");
        assertEquals("Version 2", ShadowToast.getTextOfLatestToast());
        assertEquals("web-home", bridge.getDeviceUUID());

        bridge.openGoogleMap("10 Main Street");
        // The address goes into a geo: query with each space encoded as %20, so "10 Main Street"
        // becomes "geo:0,0?q=10%20Main%20Street".
        assertEquals(Uri.parse("geo:0,0?q=10%20Main%20Street"), Host.next().getData());

        bridge.openExternalBrowser("https://pay.example/checkout");
        Intent browser = Host.next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://pay.example/checkout"), browser.getData());
        // Coming back after the external browser reloads the page exactly once and leaves the
        // checkout flag cleared.
        controller.pause().resume();
        assertEquals(1, web.getReloadInvocations());
        assertFalse(ConstValues.checkout_opened);

        // When the WebView has history, a back response steps back in it. Otherwise it finishes
        // the activity.
        web.setCanGoBack(true);
        bridge.backBtnPressResponse("Home");
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        bridge.backBtnPressResponse("Home");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushUrlWinsOverTheHomePageAndItsMessageShows() throws Exception {
        // No device is registered here; only the URL and message extras matter.
        Host.start("web-push");
        WebViewActivity activity = open("http://localhost:8765/demo/shop/offer", "Half price today").get();
        assertEquals("http://localhost:8765/demo/shop/offer", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Half price today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningAQrCodeEarnsItsPoints() throws Exception {
        StubBackend.Device device = Host.registered("web-scan");
        WebViewActivity activity = open("", "").get();
        // startScan hands off to a ZXing scan intent for a result; the test plays the scanner by
        // returning SCAN_RESULT "QR-1".
        bridge(activity).startScan();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-1"));
        // Both conditions are needed, because the points are credited by the backend before the
        // reply's toast appears.
        Host.idleUntil(() -> device.points > 0 && ShadowToast.shownToastCount() > 0);
        // StubBackend awards POINTS_PER_CODE, which is 10, per unused code; a first code gives 10
        // points and the message "You earned 10 points, 10 in all".
        assertEquals(10, device.points);
        assertEquals("You earned 10 points, 10 in all", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPhotoIsUploadedOnceReadingStorageIsAllowed() throws Exception {
        StubBackend.Device device = Host.registered("web-photo");
        WebViewActivity activity = open("", "").get();
        bridge(activity).pickProfileImage("profile");
        // Robolectric records the permission request both as a requested permission and as an
        // activity started for result with the REQUEST_PERMISSIONS action. The null check that
        // follows proves no picker starts before the grant.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // Delivers the grant by hand with request code 3; only after it does the activity start
        // the image picker.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The zero and 0xff bytes make assertArrayEquals catch any byte that the upload changes on
        // its way to device.photo.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), photo);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A reload of the page is taken as the sign that the upload reply has arrived.
        Host.idleUntil(() -> shadowOf(activity.webView).getReloadInvocations() > 0);
        assertArrayEquals(photo, device.photo);
        assertEquals("Profile photo updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePageOpensSupport() throws Exception {
        StubBackend.Device device = Host.registered("web-support");
        // Set before open so the activity starts with support enabled.
        PersistData.setBooleanData(context, ConstValues.comet_active, true);
        WebViewActivity activity = open("", "").get();
        WebAppInterface bridge = bridge(activity);
        bridge.showSupportIcon(device.customerId, "user");
        // Without this annotation a page's JavaScript could not call the method.
        assertTrue(WebAppInterface.class.getMethod("showSupportIcon", String.class, String.class)
                .isAnnotationPresent(JavascriptInterface.class));
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals(device.customerId, PersistData.getStringData(context, ConstValues.customer_id));

        bridge.showSupport();
        // Opening the support list also stores the device's JWT under user_jwt_token.
        assertEquals(SupportListActivity.class.getName(), Host.next().getComponent().getClassName());
        assertEquals(device.jwt, PersistData.getStringData(context, ConstValues.user_jwt_token));

        // The ticket id is passed on as both guid and group_id.
        bridge.resumeSupport("g7", "Order question", "jwt-7");
        Intent chat = Host.next();
        assertEquals(MessageDetails.class.getName(), chat.getComponent().getClassName());
        assertEquals("g7", chat.getStringExtra("guid"));
        assertEquals("g7", chat.getStringExtra("group_id"));
        assertEquals("Order question", chat.getStringExtra("group_name"));
        assertEquals("jwt-7", chat.getStringExtra("jwt_token"));
    }

    @Test
    public void theSupportButtonsFollowOneRule() throws Exception {
        Host.start("web-rule");
        // Each row is comet_active, display mode, customer id and the expected button visibility.
        // An inactive comet_active hides the button, "all" shows it even without a customer id,
        // "user" needs a non-empty customer id, and "none" hides it. For example, {true, "user",
        // ""} gives GONE.
        Object[][] cases = {
                {false, "all", "1001", View.GONE},
                {true, "all", "", View.VISIBLE},
                {true, "user", "", View.GONE},
                {true, "user", "1001", View.VISIBLE},
                {true, "none", "1001", View.GONE}};
        WebViewActivity web = open("", "").get();
        for (Object[] c : cases) {
            PersistData.setBooleanData(context, ConstValues.comet_active, (Boolean) c[0]);
            bridge(web).showSupportIcon((String) c[2], (String) c[1]);
            assertEquals(c[1] + " " + c[2], c[3], web.fab.getVisibility());
            // A freshly created SupportListActivity must reach the same visibility, so its button
            // follows what showSupportIcon stored rather than the web activity's state.
            SupportListActivity list = Robolectric.buildActivity(SupportListActivity.class).create().get();
            assertEquals(c[1] + " " + c[2], c[3], list.fab.getVisibility());
        }
    }
}
