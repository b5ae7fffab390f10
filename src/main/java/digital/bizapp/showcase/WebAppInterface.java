/*
 * Exposes methods that page script in a WebView can call; only methods marked @JavascriptInterface
 * are reachable. Most calls log and then do one of three things: forward to the WebViewActivity
 * returned by its static getInstance, start another activity from the context given at
 * construction, or store values through PersistData. showSupportIcon saves the customer id and
 * chat-show mode, which SupportListActivity reads to decide whether its new-topic button works.
 */
package digital.bizapp.showcase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

public class WebAppInterface {

    /**
     * Set once at construction. It shows toasts, starts activities and serves as the PersistData
     * context.
     */
    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    WebAppInterface(Context c) {
        mContext = c;
    }


    /**
     * Show a toast from the web page
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void openExternalBrowser(String url) {
        Log.d(ConstValues.in_app_logs, "external_url: " + url);
        // Sets the shared checkout flag before leaving the app. The URL then opens in whichever
        // app handles ACTION_VIEW for it.
        ConstValues.checkout_opened = true;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(browserIntent);
    }

    @JavascriptInterface
    public void openGoogleMap(String address) {
        Log.d(ConstValues.in_app_logs, "store+_address: " + address);
        WebViewActivity.getInstance().openGoogleMap(address);
    }

    @JavascriptInterface
    public void startScan() {
        Log.d(ConstValues.in_app_logs, "start scan called");
        WebViewActivity.getInstance().startScan();
    }

    @JavascriptInterface
    public void pickProfileImage(String img) {
        Log.d(ConstValues.in_app_logs, "store+_address");
        WebViewActivity.getInstance().marshmallowPermissions(img);
    }

    @JavascriptInterface
    public void backBtnPressResponse(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
        // Always shows the text. Only "Home", in any case, triggers the activity's back handling.
        if (s.equalsIgnoreCase("Home")) {
            WebViewActivity.getInstance().onBackPressed();
        }
    }

    @JavascriptInterface
    public void showSupport() {
        // Does nothing when no WebViewActivity exists.
        if (WebViewActivity.getInstance() != null) {
            WebViewActivity.getInstance().showSupportList();
        }
    }

    @JavascriptInterface
    public void resumeSupport(String guid, String name, String jwt_token) {
        Log.d(ConstValues.in_app_logs, "resumeSupport " + guid + ", " + name);
        if (WebViewActivity.getInstance() != null) {
            WebViewActivity.getInstance().resumeSupport(guid, name, jwt_token);
        }
    }

    @JavascriptInterface
    public void showSupportIcon(String customerID, String chatShow) {
        if (mContext != null) {
            // Both values are saved even when no WebViewActivity exists to refresh its icon.
            PersistData.setStringData(mContext, ConstValues.customer_id, customerID);
            PersistData.setStringData(mContext, ConstValues.chat_show, chatShow);
            if (WebViewActivity.getInstance() != null) {
                WebViewActivity.getInstance().showHideFabIcon();
            }
        }
    }

    @JavascriptInterface
    public void submitTicket(String topic_title, String topic_desc, String module, String post_id, String inquiry_id) {
        Log.d(ConstValues.in_app_logs, "values " + topic_title + ", " + topic_desc + ", id= " + inquiry_id + ", post_id= " + post_id);
        Intent i = new Intent(mContext, StartNewTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topic_title", topic_title);
        bundle.putString("inquiry_id", inquiry_id);
        bundle.putString("topic_desc", topic_desc);
        bundle.putString("module", module);
        bundle.putString("post_id", post_id);
        i.putExtras(bundle);
        mContext.startActivity(i);
    }

    @JavascriptInterface
    public String getDeviceUUID() {
        Log.d("method_called", "uuid_sent " + ConstValues.uuid);
        return ConstValues.uuid;
    }

    @JavascriptInterface
    public void showAndroidVersion(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }
}
