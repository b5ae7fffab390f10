/*
 * Hosts the chosen demo's web page in a WebView, with JavaScript on and a WebAppInterface exposed
 * to the page as "Android", plus a floating support button. A static instance lets code outside
 * the activity reach it through getInstance. Actions the page triggers, such as scanning a QR
 * code, picking a profile image, opening a map or resuming a ticket chat, start other activities.
 * Scan and image results return to onActivityResult, which posts them to the API and reports the
 * server's message through showServerMessage. The support button first fetches and stores the chat
 * token and only then opens SupportListActivity. onResume reloads the page once after a checkout
 * flagged in ConstValues.
 */
package digital.bizapp.showcase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.Rest.ApiInterface;
import digital.bizapp.showcase.model.ChatProfileResponse;
import digital.bizapp.showcase.model.CommonResponse;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen of the chosen demo: its web page, with WebAppInterface as the page's bridge, and the
 * support button. The bridge calls come on the page's own thread.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * These request codes tell the results apart in onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_SCAN = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_STORAGE = 3;

    /**
     * Set in onCreate to the newest activity; getInstance returns null until one has been created.
     */
    private static WebViewActivity instance;
    WebView webView;
    FloatingActionButton fab;
    ApiInterface apiInterface;
    /**
     * Kept across the permission prompt and the image picker, so the value passed to
     * marshmallowPermissions is still there when the upload is built.
     */
    private String img = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!PersistData.getStringData(this, ConstValues.color_code).equals(""))
                window.setStatusBarColor(Color.parseColor(PersistData.getStringData(this, ConstValues.color_code)));
        }
        setContentView(R.layout.activity_web_view);

        instance = this;

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupportList();
            }
        });
        // The button starts hidden or shown by the stored flags. showHideFabIcon can be called
        // again later to refresh it.
        showHideFabIcon();

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page reaches the bridge as window.Android. From API 17 on, only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        // A tapped push's url wins over the demo's home page.
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras. An empty url falls back to home_url.
        String url = extras.getString("url", "");
        webView.loadUrl(url.equals("") ? extras.getString("home_url", "") : url);
        String message = extras.getString("message", "");
        if (!message.equals(""))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public static WebViewActivity getInstance() {
        return instance;
    }

    /**
     * Shows the support button by the rule of SupportListActivity's add button.
     */
    public void showHideFabIcon() {
        // Shown only when comet_active is true and chat_show is "all", or chat_show is "user" with
        // a non-empty customer_id. For example, "user" with customer_id "" hides it.
        final boolean show = PersistData.getBooleanData(this, ConstValues.comet_active)
                && (PersistData.getStringData(this, ConstValues.chat_show).equals("all")
                || (PersistData.getStringData(this, ConstValues.chat_show).equals("user")
                && !PersistData.getStringData(this, ConstValues.customer_id).equals("")));
        // The view change is posted to the UI thread because this method may be called from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fab.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Fetches the user's chat token, which SupportListActivity sends, then opens the ticket list.
     */
    public void showSupportList() {
        apiInterface = APIClient.getClient(this).create(ApiInterface.class);
        Call<ChatProfileResponse> call = apiInterface.getChatProfileInfo(ConstValues.basicParams(this));
        call.enqueue(new Callback<ChatProfileResponse>() {
            @Override
            public void onResponse(Call<ChatProfileResponse> call, Response<ChatProfileResponse> response) {
                // The token is stored before SupportListActivity starts, so that screen can read
                // it from the shared preferences.
                if (response.body() != null && response.body().getData() != null) {
                    PersistData.setStringData(WebViewActivity.this, ConstValues.user_jwt_token,
                            response.body().getData().getJwtToken());
                    startActivity(new Intent(WebViewActivity.this, SupportListActivity.class));
                } else {
                    Toast.makeText(WebViewActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ChatProfileResponse> call, Throwable t) {
                Log.d(ConstValues.in_app_logs, "getChatProfileInfo error " + t.getMessage());
                Toast.makeText(WebViewActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens MessageDetails for an existing ticket, passing guid under both group_id and guid. No
     * f_msg or post_id is passed, so both read as "" there and nothing is sent on the first load.
     */
    public void resumeSupport(String guid, String name, String jwt_token) {
        Intent intent = new Intent(WebViewActivity.this, MessageDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("group_name", name);
        bundle.putString("group_id", guid);
        bundle.putString("guid", guid);
        bundle.putString("jwt_token", jwt_token);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openGoogleMap(String address) {
        // Uri.encode percent-encodes the address, so "1 Main St" becomes geo:0,0?q=1%20Main%20St.
        // startActivity throws ActivityNotFoundException when no app can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    /**
     * Asks a QR scanner app for a code; onActivityResult earns its points.
     */
    public void startScan() {
        // This is the scanner app's action; the decoded text comes back in the SCAN_RESULT extra.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        startActivityForResult(intent, REQUEST_SCAN);
    }

    /**
     * Lets the user pick a new profile image, once reading storage is allowed; img goes up with it.
     */
    public void marshmallowPermissions(String img) {
        // Saved first, because the picker may open only after the permission reply arrives.
        this.img = img;
        // Runtime permission checks exist only from API 23 on; below that, the permission is
        // granted at install.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult; a denial leads to nothing further.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so checking the first result is enough. A cancelled
        // request gives an empty array, and the length check covers that.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            pickImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or pick, or a result without data, does nothing.
        if (resultCode != RESULT_OK || data == null)
            return;
        apiInterface = APIClient.getClient(this).create(ApiInterface.class);
        if (requestCode == REQUEST_SCAN) {
            // Sends the scanned text with the stored customer_id. The page is not reloaded
            // afterwards.
            apiInterface.earnPoint(ConstValues.basicParams(this), data.getStringExtra("SCAN_RESULT"),
                    PersistData.getStringData(this, ConstValues.customer_id)).enqueue(showServerMessage(false));
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                // Copies the chosen image into memory in 8 KB chunks until read returns -1.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    image.write(buffer, 0, n);
                in.close();
                Map<String, String> params = ConstValues.basicParams(this);
                // Adds the saved img value to the usual request parameters.
                params.put("img", img);
                MultipartBody.Part part = MultipartBody.Part.createFormData("image", "profile_image",
                        RequestBody.create(MediaType.parse("image/*"), image.toByteArray()));
                // With reload set, the page refreshes after the upload so it can show the new
                // photo.
                apiInterface.updateProfilePhoto(params, part).enqueue(showServerMessage(true));
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the server's answer, then reloads the page when asked to.
     */
    private Callback<CommonResponse> showServerMessage(final boolean reload) {
        return new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Any reply body counts: its message is shown whatever its code is, and the page
                // is reloaded if asked.
                if (response.body() != null) {
                    Toast.makeText(WebViewActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    if (reload)
                        webView.reload();
                } else {
                    Toast.makeText(WebViewActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(WebViewActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The page may ask for this from its own thread; the WebView is only touched on the UI one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Back first walks the page's history, and leaves the activity only when there is
                // none left.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    WebViewActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records under current_activity that this screen is in front.
        PersistData.setStringData(this, ConstValues.current_activity, "WebView");
        // Back from a checkout in the browser: the page reloads to show its outcome.
        if (ConstValues.checkout_opened) {
            // The flag is reset before reloading, so a single checkout causes only one reload.
            ConstValues.checkout_opened = false;
            webView.reload();
        }
    }
}
