/*
 * Runs the app's startup. It reads the push-tap extras and acknowledges a tapped push. It then
 * chains asynchronous Retrofit calls that register the device, let the user pick a demo business
 * from a server list, and fetch app settings. It ends by opening WebViewActivity or MessageDetails
 * and finishing itself. The stored "launched" flag chooses the first step: on a first run
 * saveDeviceInfo goes first, and its success sets the flag and loads the demo list, while later
 * runs load the list directly. In both cases, choosing an entry stores its api_url, drops the
 * cached client and calls saveDeviceInfo again, which now goes on to getAppSettings. The push
 * fields, the cached apiInterface and the progress dialog are shared by all the callbacks; several
 * failure paths show an alert whose OK button finishes the activity, while a failed saveDeviceInfo
 * call moves straight to the next screen.
 */
package digital.bizapp.showcase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.Rest.ApiInterface;
import digital.bizapp.showcase.adapter.DemoListAdapter;
import digital.bizapp.showcase.model.AppSettings;
import digital.bizapp.showcase.model.CommonResponse;
import digital.bizapp.showcase.model.DemoListData;
import digital.bizapp.showcase.model.DemoListResponse;
import digital.bizapp.showcase.model.SaveDeviceInfo;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private String name = "TBD_TEST2";
    private String avatarURL = "";
    private String profileURL = "";
    private String role = "";
    private String UID = "400400400";
    private String guestName = "Guest123";
    private String type = "";
    private String url = "";
    private String push_tracking_id = "";
    private String message = "";
    private String G_ID = "";
    private String group_id = "";
    private String group_name = "";
    private String jwt_token = "";
    private Context context;
    ArrayList<DemoListData> demoListDataArrayList;
    /**
     * Cap on demo-list replies that come back without data. demoListTries counts them for the life
     * of this instance and nothing here resets it, so the cap covers every such reply, not each
     * call.
     */
    private static final int DEMO_LIST_TRIES = 3;
    private int demoListTries = 0;
    /**
     * The MainActivity most recently created, assigned in onCreate and returned by getInstance;
     * null until some onCreate has run.
     */
    private static MainActivity instance;

    /**
     * Shown only in the online branch of onCreate, and dismissed by the callback that ends the
     * current request chain.
     */
    private ProgressDialog dialog;
    ImageView ivCenter;
    TextView tvText;

    /**
     * Shared Retrofit interface: most methods build it only when null, getBizAppDemoList always
     * rebuilds it, and the list item click sets it back to null.
     */
    ApiInterface apiInterface;
    SharedPreferences localData;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls have to come before setContentView, because requesting a window
        // feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        ivCenter = findViewById(R.id.ivCenter);
        tvText = findViewById(R.id.tvText);
        ivCenter.setVisibility(View.GONE);
        String timestampStr = "1557894563214";
        Log.d(ConstValues.in_app_logs,"unix_substring "+timestampStr.substring(0,0));

        // Each launch starts with api_url removed from the "localData" preferences. commit writes
        // synchronously, so the removal is stored before any request below is built.
        localData = getSharedPreferences("localData", MODE_PRIVATE);
        editor = localData.edit();
        editor.remove(ConstValues.api_url);
        editor.commit();

        // Published for getInstance, so other classes can call methods such as showMessageDetails
        // or saveDeviceInfoWithToken on this activity.
        instance = this;
        ConstValues.checkout_opened = false;

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");


        // The extras carry push data. Each key defaults to "", so later checks such as type.equals
        // never see null, and a launch without extras leaves every field empty.
        if (getIntent().getExtras() != null) {

            type = getIntent().getExtras().getString("type", "");
            url = getIntent().getExtras().getString("url", "");
            message = getIntent().getExtras().getString("message", "");
            G_ID = getIntent().getExtras().getString("G_ID", "");
            group_id = getIntent().getExtras().getString("group_id", "");
            group_name = getIntent().getExtras().getString("group_name", "");
            jwt_token = getIntent().getExtras().getString("jwt_token", "");
            Log.d(ConstValues.in_app_logs, "MyFirebaseMsgService message: " + message);

            push_tracking_id = getIntent().getExtras().getString("push_tracking_id", "");
            Log.d(ConstValues.in_app_logs, "bundle data tapped push_id: " + push_tracking_id);
            // The acknowledgement is sent only for a non-empty tracking id. It is queued on its
            // own and does not hold up the rest of startup.
            if (!push_tracking_id.equals("")) {
                Log.d(ConstValues.in_app_logs, "tapped push_id: " + push_tracking_id);
                sendTapAckToserver();
            }

        }else
            Log.d(ConstValues.in_app_logs,"bundle data is null");

        Log.d(ConstValues.in_app_logs, "main activity oncreate is called");

        // api_url is emptied again through PersistData; it gets a value only when the user picks
        // an entry in showPopup.
        PersistData.setStringData(MainActivity.this,ConstValues.api_url,"");

        PersistData.setStringData(MainActivity.this,ConstValues.new_launch,"yes");

        // Devices below Android 6.0 (API 23) get only this alert, and OK finishes the activity
        // without any request being made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Not Supported!");
            alertDialog.setMessage("Your device android version is not supported.");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.show();
        } else if (ConstValues.isOnline(MainActivity.this)) {

            // "launched" is set true only in saveDeviceInfo's success path, after the first device
            // registration. Until then startup registers the device before loading the demo list.
            if (PersistData.getBooleanData(MainActivity.this, "launched")){

                Log.d(ConstValues.in_app_logs, "app_launched first "+PersistData.getBooleanData(MainActivity.this, "launched") );
                getBizAppDemoList();
            } else {
                saveDeviceInfo();
            }

            // The dialog is shown after the request is queued. Retrofit delivers Android callbacks
            // on the main thread, which is still running onCreate, so no callback can dismiss it
            // before it is shown.
            if (dialog != null) {
                dialog.show();
            }
            new CountDownTimer(4000, 100) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                }

            }.start();

        } else {
            // Any exception while building or showing the offline alert is swallowed, leaving the
            // activity open with no dialog.
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Connectivity error");
                alertDialog.setMessage("Internet not available, Check your internet connectivity and try again");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                // Not cancelable, so only OK closes it, and OK finishes the activity.
                alertDialog.setCancelable(false);
                alertDialog.show();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Reports the tapped push_tracking_id to the server and only logs the result; nothing in
     * startup waits on it.
     */
    private void sendTapAckToserver() {

        // This reuses a cached interface if one already exists; here it is normally null, because
        // onCreate calls this method first.
        if (apiInterface == null)
            apiInterface = APIClient.getClient(MainActivity.this).create(ApiInterface.class);

        // The shared basic parameters get one more entry, the tracking id read from the intent
        // extras.
        Map<String, String> params = ConstValues.basicParams(MainActivity.this);
        params.put("push_tracking_id", push_tracking_id);

        Call<CommonResponse> call = apiInterface.pushTapped(params);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                // A non-2xx reply gives a null body, so only a body's code is logged.
                if (response.body() != null)
                    Log.d(ConstValues.in_app_logs, "tapped push_id: " + push_tracking_id + ", " + response.body().getCode());

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A failed acknowledgement is only logged and is not retried.
                Log.d(ConstValues.in_app_logs, "tapped push_id: " + push_tracking_id + ", " + "failed");
            }
        });

    }

    /**
     * Loads the demo businesses and shows them in a popup. It retries itself on replies without
     * data, and it is the step that leads to the user choosing an api_url.
     */
    private void getBizAppDemoList() {

        // A fresh list on each call, so a retry starts empty and items are added only from a reply
        // that has data.
        demoListDataArrayList = new ArrayList<>();
        // Unlike the other methods, this one always builds a new interface instead of reusing the
        // cached one.
        apiInterface = APIClient.getClient(MainActivity.this).create(ApiInterface.class);

        /**get all business demo list**/
        Call<DemoListResponse> getDemoList = apiInterface.getBizAppDemoList(ConstValues.basicParams(
                MainActivity.this));
        getDemoList.enqueue(new Callback<DemoListResponse>() {
            @Override
            public void onResponse(Call<DemoListResponse> call, Response<DemoListResponse> response) {

                // A null body or null data is retried, up to DEMO_LIST_TRIES requests in all; then
                // it is shown as a failure.
                if (response.body()==null || response.body().getData()==null){
                    // The pre-increment counts the reply just received. With a cap of 3, the first
                    // two empty replies (counter 1, then 2) retry, and the third (counter 3) goes
                    // to onFailure with a made-up Throwable.
                    if (++demoListTries < DEMO_LIST_TRIES)
                        getBizAppDemoList();
                    else
                        onFailure(call, new Throwable("no demo list in the reply"));
                }else{

                    // The dialog is dismissed only once data has arrived, so it stays up across
                    // retries.
                    demoListDataArrayList.addAll(response.body().getData());
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    showPopup();
                }
            }


            @Override
            public void onFailure(Call<DemoListResponse> call, Throwable t) {
                // Network errors and exhausted retries both end here, in an alert whose OK
                // finishes the activity.
                Log.d(ConstValues.in_app_logs, "response " + t.getMessage());

                if (dialog != null) {
                    dialog.dismiss();
                }

                final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle("Unable to serve!");
                alertDialog.setMessage("There might be internet or server issue. Check and try again later.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            }
        });

    }

    /**
     * Shows the demo list in a dialog that can't be cancelled, so the user has to pick an entry
     * for startup to go on.
     */
    private void showPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Choose one business model");

        // this is set the view from XML inside AlertDialog
        View alertCustomdialog = getLayoutInflater().inflate(R.layout.popup_demo_list, null);
        // disallow cancel of AlertDialog on click of back button and outside touch

        builder.setView(alertCustomdialog);
        // The dialog is shown before the list's adapter is set; inflating the view first lets
        // lvDemo be looked up from the same view the dialog uses.
        final AlertDialog demoListDialog = builder.create();
        demoListDialog.setCancelable(false);
        demoListDialog.show();

        ListView lvDemoList = alertCustomdialog.findViewById(R.id.lvDemo);

        // adapter
        DemoListAdapter adapter = new DemoListAdapter(MainActivity.this,
                demoListDataArrayList);
        lvDemoList.setAdapter(adapter);
        lvDemoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry's api URL becomes the stored api_url that was emptied in
                // onCreate.
                PersistData.setStringData(MainActivity.this,ConstValues.api_url,demoListDataArrayList.get(position).getApiUrl());
                // Clearing the cached interface and APIClient.retrofit means saveDeviceInfo goes
                // through APIClient.getClient again, instead of reusing the interface built before
                // api_url was chosen.
                apiInterface = null;
                APIClient.retrofit = null;
                demoListDialog.dismiss();
                saveDeviceInfo();
            }
        });

    }


    /**
     * Registers the device, stores the ids and support details from the reply, then either loads
     * the demo list (first run) or fetches app settings.
     */
    private void saveDeviceInfo() {

        // Scales tvText about its centre to 1.8 times its width and 2 times its height over 1300
        // ms; setFillAfter keeps it at the final size.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.8f, 1f, 2f,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1300);
        anim.setFillAfter(true);
        tvText.startAnimation(anim);

        if (apiInterface == null)
            apiInterface = APIClient.getClient(MainActivity.this).create(ApiInterface.class);

        Call<SaveDeviceInfo> call = apiInterface.saveDeviceInfo(ConstValues.basicParams(
                MainActivity.this), "yes");

        // basicParams is called a second time only for this log line, so the logged map is built
        // apart from the one sent.
        Log.d(ConstValues.in_app_logs, "save device success param " + ConstValues.basicParams(MainActivity.this).toString());

        call.enqueue(new Callback<SaveDeviceInfo>() {
            @Override
            public void onResponse(Call<SaveDeviceInfo> call, Response<SaveDeviceInfo> response) {

                // Only a 2xx reply takes this path. Any other status shows the alert below, and a
                // network error reaches onFailure.
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        Log.d(ConstValues.in_app_logs, "save device success "+(response.body().getData() != null ? response.body().getData().getCustomerId() : null));

                        if (response.body().getData() != null) {

                            // Each value is stored only when present, so a missing field keeps
                            // whatever was saved earlier.
                            if (response.body().getData().getCustomerId() != null) {
                                Log.d(ConstValues.in_app_logs, "save device success customer" + response.body().getData().getCustomerId());
                                PersistData.setStringData(MainActivity.this, ConstValues.customer_id,
                                        response.body().getData().getCustomerId());
                            }

                            if (response.body().getData().getCometUid() != null) {
                                Log.d(ConstValues.in_app_logs, "comet_uid" + response.body().getData().getCometUid());
                                PersistData.setStringData(MainActivity.this, ConstValues.comet_uid,
                                        response.body().getData().getCometUid());
                            }

                            if (response.body().getData().getSocket_io_uid() != null) {
                                Log.d(ConstValues.in_app_logs, "socket_uid" + response.body().getData().getSocket_io_uid());
                                PersistData.setStringData(MainActivity.this, ConstValues.socket_uid,
                                        response.body().getData().getSocket_io_uid());
                            }

                            // The comet uid is stored under two keys, comet_uid and "c_id".
                            if (response.body().getData().getCometUid() != null) {
                                PersistData.setStringData(MainActivity.this, "c_id",
                                        response.body().getData().getCometUid());
                            }

                            if (response.body().getData().getSupport_name() != null) {
                                Log.d(ConstValues.in_app_logs, "support_name "+ response.body().getData().getSupport_name());
                                PersistData.setStringData(MainActivity.this, ConstValues.support_name,
                                        response.body().getData().getSupport_name());
                            }

                            if (response.body().getData().getSupport_email() != null) {
                                PersistData.setStringData(MainActivity.this, ConstValues.support_email,
                                        response.body().getData().getSupport_email());
                            }

                            if (response.body().getData().getSupport_phone() != null) {
                                PersistData.setStringData(MainActivity.this, ConstValues.support_phone,
                                        response.body().getData().getSupport_phone());
                            }
                        }

                    }

                    // The progress dialog is closed here, before the chain goes on, so later steps
                    // don't dismiss it again.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // On a first run the flag is still false, so this call sets it and loads the
                    // demo list; the call made after an entry is picked then sees it true and
                    // fetches app settings.
                    if (PersistData.getBooleanData(MainActivity.this,"launched")){

                    /** get app settings **/
                        getAppSettings();

                    }else {

                        PersistData.setBooleanData(MainActivity.this, "launched", true);

                        getBizAppDemoList();

                    }

                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                    alertDialog.setTitle("Unable to serve!");
                    alertDialog.setMessage("There might be internet or server issue. Check and " +
                            "try again later.");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<SaveDeviceInfo> call, Throwable t) {
                // A failed request doesn't stop startup: it goes straight to the next screen,
                // without the home_url that getAppSettings would supply.
                Log.d(ConstValues.in_app_logs, "save device success error "+t.getMessage());

                Intent intent = null;
                Bundle bundle = new Bundle();
                // A "support_message" push opens its chat; anything else opens the web page.
                if (type.equals("support_message")) {
                    intent = new Intent(MainActivity.this, MessageDetails.class);
                    bundle.putString("group_id", group_id);
                    bundle.putString("group_name", group_name);
                    bundle.putString("guid", group_id);
                    bundle.putString("G_ID", G_ID);
                    bundle.putString("jwt_token", jwt_token);

                } else {

                    intent = new Intent(MainActivity.this, WebViewActivity.class);
                    bundle.putString("url", url);
                    bundle.putString("message", message);
                }
                // finish removes this activity, so back from the next screen doesn't return to
                // startup.
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    public static MainActivity getInstance(){
        return instance;
    }

    /**
     * Opens MessageDetails with only a guid and, unlike the startup hand-offs, leaves this
     * activity running.
     */
    public void showMessageDetails(String guid) {
        Intent intent = new Intent(MainActivity.this, MessageDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("guid", guid);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**save device info with fcm token**/
    public void saveDeviceInfoWithToken(String fcm_token) {

        if (apiInterface == null)
            apiInterface = APIClient.getClient(MainActivity.this).create(ApiInterface.class);

        Call<SaveDeviceInfo> call = apiInterface.saveDeviceInfoWithToken(ConstValues.basicParams(
                MainActivity.this), fcm_token);
        call.enqueue(new Callback<SaveDeviceInfo>() {
            @Override
            public void onResponse(Call<SaveDeviceInfo> call, Response<SaveDeviceInfo> response) {

                // A non-2xx reply has a null body, so such replies are ignored the same way
                // failures are.
                if (response.body() != null) {
                    if (response.body().getData() != null) {
                        Log.d(ConstValues.in_app_logs, "save device success" + response.body().getData().getCustomerId());

                        if (response.body().getData().getCustomerId() != null) {
                            PersistData.setStringData(MainActivity.this, ConstValues.customer_id,
                                    response.body().getData().getCustomerId());
                        }
                        if (response.body().getData().getCometUid() != null) {
                            PersistData.setStringData(MainActivity.this, ConstValues.comet_uid,
                                    response.body().getData().getCometUid());
                        }
                        // As in saveDeviceInfo, the comet uid is stored under both comet_uid and
                        // "c_id".
                        if (response.body().getData().getCometUid() != null) {
                            PersistData.setStringData(MainActivity.this, "c_id",
                                    response.body().getData().getCometUid());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<SaveDeviceInfo> call, Throwable t) {
            }
        });
    }


    /** get app settings like url and chat info **/
    private void getAppSettings() {

        if (apiInterface == null)
            apiInterface = APIClient.getClient(MainActivity.this).create(ApiInterface.class);

        Call<AppSettings> call = apiInterface.getAppSettings(ConstValues.basicParams(
                MainActivity.this));


        call.enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {

                // No body, or a body with null data, only shows a toast.
                if (response.body() != null) {

                    if (response.body().getData() != null) {

                        // These values are written as returned, without the per-field null checks
                        // used in saveDeviceInfo.
                        PersistData.setBooleanData(MainActivity.this, ConstValues.comet_active,
                                response.body().getData().getCometActive());
                        PersistData.setStringData(MainActivity.this, ConstValues.chat_show,
                                response.body().getData().getChatShow());

                        PersistData.setStringData(MainActivity.this, ConstValues.comet_api_key,
                                response.body().getData().getCometApiKey());
                        PersistData.setStringData(MainActivity.this, ConstValues.comet_license_key,
                                response.body().getData().getCometLicenseKey());
                        PersistData.setStringData(MainActivity.this,ConstValues.color_code,response.body().getData().getColor_code());

                        Intent intent = null;
                        Bundle bundle = new Bundle();
                        Log.d(ConstValues.in_app_logs, "app settings success2 "+response.body().getData().getCometLicenseKey());
                        Log.d(ConstValues.in_app_logs, "app settings success2 "+response.body().getData().getColor_code());
                        Log.d(ConstValues.in_app_logs, "home url" + " "+response.body().getData().getAppHome());
                        Log.d(ConstValues.in_app_logs, "api url" + " "+response.body().getData().getApi_url());

                        // As in saveDeviceInfo's failure path, a support_message push opens its
                        // chat.
                        if (type.equals("support_message")) {
                            intent = new Intent(MainActivity.this, MessageDetails.class);
                            bundle.putString("group_id", group_id);
                            bundle.putString("group_name", group_name);
                            bundle.putString("guid", group_id);
                            bundle.putString("G_ID", G_ID);
                            bundle.putString("jwt_token", jwt_token);

                        } else {

                            intent = new Intent(MainActivity.this, WebViewActivity.class);
                            // home_url comes from the settings reply, while url and message come
                            // from the push extras, which are "" for a normal launch.
                            bundle.putString("home_url", response.body().getData().getAppHome());
                            bundle.putString("url", url);
                            bundle.putString("message", message);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing here ends startup, so the activity isn't left behind the
                        // opened screen.
                        finish();

                    } else
                        Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {

                // No dismiss is needed here, because saveDeviceInfo closed the progress dialog
                // before calling this method.
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        MainActivity.this).create();
                alertDialog.setTitle("Unable to serve!");
                alertDialog.setMessage("There might be internet or server issue. Check and " +
                        "try again later.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground records this activity's name under current_activity.
        PersistData.setStringData(MainActivity.this, ConstValues.current_activity,"MainActivity");
    }
}
