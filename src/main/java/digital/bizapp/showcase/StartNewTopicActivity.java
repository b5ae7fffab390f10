/*
 * Runs a two-step "get in touch" form and turns it into a support ticket. onCreate fills the topic
 * fields from intent extras and the contact fields from persisted support data, then shows only
 * the topic panel. The first valid tap on tvSubmit switches to the contact panel and sets
 * getting_user_info; the next valid tap sends everything through generateTicket. On a "success"
 * response, generateTicket opens MessageDetails with the returned ids and token and closes this
 * screen. The back button walks the same steps in reverse, and the static instance gives other
 * code access to the live activity.
 */
package digital.bizapp.showcase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.Rest.ApiInterface;
import digital.bizapp.showcase.model.Generate;
import digital.bizapp.showcase.model.GenerateTicketSocketResponse;
import digital.bizapp.showcase.model.UpdateGroupID;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartNewTopicActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etTopicTitle, etNewTopic,etName,etEmail,etPhone;
    TextView tvSubmit;
    Animation hide,show;
    private ProgressDialog dialog;
    RelativeLayout rlMain,rlUserInfo,rlQueryInfo;
    SharedPreferences localData;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    /**
     * Points at the most recently created activity and is set back to null in onDestroy, so
     * readers must expect null.
     */
    private static StartNewTopicActivity instance;
    /**
     * post_id starts as "0", but it is replaced whenever extras exist. Bundle.getString without a
     * default returns null for a missing key, so post_id can become null.
     */
    String GUID = "", UID = "", G_INTERNAL = "",inquiry_id="",module="",post_id="0";
    ApiInterface apiInterface;
    /**
     * getting_user_info is true while the contact panel is showing. call_api is recomputed on
     * every tap by the validation chain in onClick.
     */
    boolean callChatDetails = false;boolean call_api=true,getting_user_info = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colouring uses Window.setStatusBarColor, which exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // An empty stored colour means none was saved, so the system colour is kept. The same
            // check guards the toolbar below.
            if(!PersistData.getStringData(this,ConstValues.color_code).equals(""))
                window.setStatusBarColor(Color.parseColor(PersistData.getStringData(this,ConstValues.color_code)));
        }
        setContentView(R.layout.activity_start_new_topic);

        // The static instance is overwritten by every new StartNewTopicActivity and is cleared
        // when this one is destroyed.
        instance = this;

        toolbar = findViewById(R.id.toolbar);
        if(!PersistData.getStringData(this,ConstValues.color_code).equals(""))
            toolbar.setBackgroundColor(Color.parseColor(PersistData.getStringData(this,ConstValues.color_code)));
        setSupportActionBar(toolbar);

        // One dialog is reused for every request: onClick shows it and the callbacks dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");

        getSupportActionBar().setTitle("Get In Touch");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // "localData" holds the "c_id" value that generateTicketWithCID reads and rewrites.
        localData = getSharedPreferences("localData",MODE_PRIVATE);
        editor = localData.edit();

        rlMain = findViewById(R.id.rlMain);
        rlUserInfo = findViewById(R.id.rlUserInfo);
        rlQueryInfo = findViewById(R.id.rlQueryInfo);
        etNewTopic = findViewById(R.id.etNewTopic);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etTopicTitle = findViewById(R.id.etTopicTitle);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);

        // Both branches load the same intent extras; the stored socket id changes only the cursor
        // placement, at the end of the title once it is set.
        if(localData.contains(ConstValues.socket_uid)){
            if(getIntent().getExtras() != null){
                // Extras may carry HTML markup, which Html.fromHtml turns into styled text. A
                // missing key falls back to "".
                etTopicTitle.setText(Html.fromHtml(getIntent().getExtras().getString("topic_title","")));
                etNewTopic.setText(Html.fromHtml(getIntent().getExtras().getString("topic_desc","")));
                inquiry_id = getIntent().getExtras().getString("inquiry_id","");
                module = getIntent().getExtras().getString("module","");
                post_id = getIntent().getExtras().getString("post_id");
            }
            // A socket id of "" or "0" counts as absent. generateTicket applies the same test
            // before sending socket_io_uid.
            if(!PersistData.getStringData(this,ConstValues.socket_uid).equals("") && !PersistData.getStringData(this,ConstValues.socket_uid).equals("0")){
                etTopicTitle.setSelection(etTopicTitle.getText().toString().length());
            }
        }else {
            if(getIntent().getExtras() != null){
                etTopicTitle.setText(Html.fromHtml(getIntent().getExtras().getString("topic_title","")));
                etNewTopic.setText(Html.fromHtml(getIntent().getExtras().getString("topic_desc","")));
                inquiry_id = getIntent().getExtras().getString("inquiry_id","");
                module = getIntent().getExtras().getString("module","");
                post_id = getIntent().getExtras().getString("post_id");
            }
        }

        // "NEXT" marks the topic step. onClick changes the label to "SUBMIT" on the contact step,
        // and onBackPressed changes it back.
        tvSubmit.setText("NEXT");

        hide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
        show = AnimationUtils.loadAnimation(this, R.anim.view_show);

        // Contact fields are prefilled from persisted support data, so a returning user can
        // usually tap straight through step two.
        etName.setText(PersistData.getStringData(this,ConstValues.support_name));
        etEmail.setText(PersistData.getStringData(this,ConstValues.support_email));
        etPhone.setText(PersistData.getStringData(this,ConstValues.support_phone));

        // Only the topic panel is visible at start, which matches getting_user_info being false.
        rlUserInfo.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older activity's late onDestroy from clearing a newer
        // instance.
        if (instance == this)
            instance = null;
    }

    /**
     * Returns null when no StartNewTopicActivity is alive.
     */
    public static StartNewTopicActivity getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                // Each branch below sets call_api, and only the final else leaves it true for the
                // request.
                call_api = true;

                // An empty title is rejected on both steps, so it is checked before the step flag.
                if (etTopicTitle.getText().toString().length() == 0){
                    Toast.makeText(this, "Please write topic title", Toast.LENGTH_LONG).show();
                    call_api = false;
                }else if(!getting_user_info){
                    // First step done: switch to the contact details form
                    getting_user_info = true;
                    rlQueryInfo.setVisibility(View.GONE);
                    rlUserInfo.setVisibility(View.VISIBLE);
                    rlQueryInfo.startAnimation(hide);
                    rlUserInfo.startAnimation(show);
                    tvSubmit.setText("SUBMIT");
                    etName.requestFocus();
                    call_api = false;

                }else if(etName.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please write your name", Toast.LENGTH_LONG).show();
                    call_api = false;
                }else if((etEmail.getText().toString().isEmpty())) {
                    Toast.makeText(this, "Please write your Email", Toast.LENGTH_LONG).show();
                    call_api = false;
                }else if((etPhone.getText().toString().isEmpty())) {
                    Toast.makeText(this, "Please write your Mobile number", Toast.LENGTH_LONG).show();
                    call_api = false;
                }else if((etPhone.getText().toString().length() != 11 && etPhone.getText().toString().length() != 14)) {
                    Toast.makeText(this, "Please write valid phone number", Toast.LENGTH_LONG).show();
                    call_api = false;
                }else {
                    Log.d("mobile_number_length","length "+etPhone.getText().toString().length());
                    call_api = true;
                }

                // This runs only when the chain above allowed the request, and it re-tests the
                // title just before sending.
                if(call_api)
                if(etTopicTitle.getText().toString().isEmpty()){
                    Toast.makeText(this, "Please write topic title", Toast.LENGTH_LONG).show();
                    call_api = false;
                }else {
                    call_api = true;
                }


                if(call_api){
                    // The dialog is shown before the asynchronous call, and the callbacks in
                    // generateTicket dismiss it on failure or leave the screen on success.
                    if (dialog != null && !dialog.isShowing())
                        dialog.show();

                    generateTicket();
                }
        }
    }

    /**
     * Sends the title, the description, the stored c_id and inquiry_id along with the device id.
     * When the response carries data, it keeps GUID and stores UUID as the new c_id.
     */
    private void generateTicketWithCID() {

        // ANDROID_ID is the per-device identifier from the platform's secure settings, sent as the
        // device field.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("android_idCID", android_id);

        // The Retrofit service is created lazily and shared by all three request methods in this
        // class.
        if (apiInterface == null) {
            apiInterface = APIClient.getClient(this).create(ApiInterface.class);
        }
        Call<Generate> call = apiInterface.generateTicketWithCID(ConstValues.api_key, android_id,
                etTopicTitle.getText().toString(), etNewTopic.getText().toString(),
                localData.getString("c_id",""),inquiry_id);
        call.enqueue(new Callback<Generate>() {
            @Override
            public void onResponse(Call<Generate> call, Response<Generate> response) {
                Log.d("submit_message", "main " + response.toString());
                if (response.body() != null) {

                    Log.d("submit_message", "coomm_response " + response.body().getCode());
                    Log.d("submit_message", "coomm_response " + response.body().getData());
                    Log.d("submit_message", "coomm_response " + response.body().getMessage());
                    if (response.body().getData() != null) {

                        GUID = response.body().getData().getGUID().toString();
                        UID = response.body().getData().getUUID().toString();
                        // commit writes synchronously, so c_id is on disk before any later read of
                        // localData.
                        editor.putString("c_id", UID);
                        editor.commit();
                        Log.d("guid_and_uuid", "coomm_success " + GUID + ", "+UID);

                    } else {
                        if (dialog != null) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                        // Data is null here, so the server's message is shown and the form stays
                        // open.
                        Toast.makeText(StartNewTopicActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {

                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    Toast.makeText(StartNewTopicActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<Generate> call, Throwable t) {
                // Network or parsing failure: the dialog closes and the user stays on the form and
                // can tap again.
                Log.d("submit_message", "error " + t.getMessage());
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                Toast.makeText(StartNewTopicActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the ticket request from ConstValues.basicParams plus the form fields, the inquiry id,
     * the module and the socket id when present. On success it opens MessageDetails.
     */
    private void generateTicket() {

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("android_id",android_id);

        if (apiInterface == null) {
            apiInterface = APIClient.getClient(this).create(ApiInterface.class);
        }

        // The map from basicParams is mutated in place by the puts below.
        Map<String,String> postparam = ConstValues.basicParams(this);
        postparam.put("topic_title",etTopicTitle.getText().toString());
        postparam.put("topic_desc",etNewTopic.getText().toString());
        postparam.put("name",etName.getText().toString());
        postparam.put("email",etEmail.getText().toString());
        postparam.put("phone",etPhone.getText().toString());
        postparam.put("inquiry_id",inquiry_id);

        // socket_io_uid is added only for a real stored id. Otherwise the key is left out of the
        // request entirely.
        if(!PersistData.getStringData(this,ConstValues.socket_uid).equals("") && !PersistData.getStringData(this,ConstValues.socket_uid).equals("0")){
            postparam.put("socket_io_uid",PersistData.getStringData(this,ConstValues.socket_uid));
        }

        postparam.put("topic_module",module);

        Log.d(ConstValues.in_app_logs,"post_id_sending: "+post_id);
        Log.d(ConstValues.in_app_logs,"post_param: "+postparam);

        // post_id travels as its own argument, outside the form map, and may be null when the
        // extras lacked it.
        Call<GenerateTicketSocketResponse> call = apiInterface.generateSupportBySocketIO(postparam,post_id);
        call.enqueue(new Callback<GenerateTicketSocketResponse>() {
            @Override
            public void onResponse(Call<GenerateTicketSocketResponse> call, Response<GenerateTicketSocketResponse> response) {
                Log.d("submit_message", "main " + response.toString());
                if (response.body() != null) {

                    Log.d("submit_message", "coomm_response " + response.body().getCode());
                    Log.d("submit_message", "coomm_response " + response.body().getData());
                    Log.d("submit_message", "coomm_response " + response.body().getMessage());


                    // The type check ignores case, so "Success" and "SUCCESS" both take this
                    // branch.
                    if (response.body().getType().toLowerCase().equals("success")) {
                        GUID = response.body().getData().getGid().toString();
                        UID = response.body().getData().getUid().toString();
                        dialog.dismiss();


                        // MessageDetails receives the topic title as the group name, the returned
                        // gid as guid, and the description as the first message.
                        Intent pi = new Intent(StartNewTopicActivity.this, MessageDetails.class);
                        Bundle b = new Bundle();

                        b.putString("group_name", etTopicTitle.getText().toString());
                        b.putString("group_id", G_INTERNAL);
                        b.putString("guid", GUID);
                        b.putString("f_msg", etNewTopic.getText().toString());
                        b.putString("jwt_token", response.body().getData().getJwtToken());
                        pi.putExtras(b);
                        startActivity(pi);
                        // finish removes the form from the back stack, so going back from the chat
                        // does not return to it.
                        finish();

                    } else {

                        if (dialog != null) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                        Log.d("submit_message", "failed " + response.body().getMessage());
                        Toast.makeText(StartNewTopicActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // With code 1002 the form stays open with its entries intact. Any other
                        // failure code closes the screen after the toast.
                        if(response.body().getCode() != 1002)
                        finish();
                    }



                } else {

                    // A null body comes from a non-2xx reply or an empty body. The generic error
                    // is shown and the form stays open.
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    Toast.makeText(StartNewTopicActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GenerateTicketSocketResponse> call, Throwable t) {
                Log.d("submit_message", "error " + t.getMessage());
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                Toast.makeText(StartNewTopicActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends GUID and G_INTERNAL to the server, then opens MessageDetails whatever the outcome, so
     * both callbacks end the same way.
     */
    private void updateGroupInternalID() {

        if (apiInterface == null) {
            apiInterface = APIClient.getClient(this).create(ApiInterface.class);
        }

        Call<UpdateGroupID> updateID = apiInterface.updateGroupInternalID(ConstValues.api_key, GUID, G_INTERNAL);
        updateID.enqueue(new Callback<UpdateGroupID>() {
            @Override
            public void onResponse(Call<UpdateGroupID> call, Response<UpdateGroupID> response) {
                // The dialog is dismissed before the body is checked, because the screen is left
                // on every path.
                dialog.dismiss();
                if (response.body() != null) {
                    Log.d("submit_message", "coomm_response " + response.body().getCode());
                }
                // Clearing callChatDetails resets that flag before leaving.
                callChatDetails = false;
                Intent pi = new Intent(StartNewTopicActivity.this, MessageDetails.class);
                Bundle b = new Bundle();

                b.putString("group_name", etTopicTitle.getText().toString());
                b.putString("group_id", G_INTERNAL);
                b.putString("guid", GUID);
                // Only the success path forwards post_id. The failure path below omits it.
                b.putString("post_id", post_id);
                b.putString("f_msg", etNewTopic.getText().toString());
                pi.putExtras(b);
                startActivity(pi);
                finish();
            }

            @Override
            public void onFailure(Call<UpdateGroupID> call, Throwable t) {
                // Even a failed update continues into the chat using the GUID already held.
                dialog.dismiss();
                Intent pi = new Intent(StartNewTopicActivity.this, MessageDetails.class);
                Bundle b = new Bundle();

                b.putString("group_name", etTopicTitle.getText().toString());
                b.putString("group_id", G_INTERNAL);
                b.putString("guid", GUID);
                b.putString("f_msg", etNewTopic.getText().toString());
                pi.putExtras(b);
                startActivity(pi);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen at once, unlike the back button, which first
        // steps back from the contact panel.
        if (id == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On the contact step, back returns to the topic panel and keeps whatever was typed in
        // both panels.
        if(getting_user_info) {
            rlUserInfo.setVisibility(View.GONE);
            rlQueryInfo.setVisibility(View.VISIBLE);
            rlQueryInfo.startAnimation(show);
            rlUserInfo.startAnimation(hide);
            tvSubmit.setText("NEXT");
            getting_user_info = false;
            etNewTopic.requestFocus();
        }else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores "StartTopic" as the current screen name on every resume, so other code reading
        // current_activity sees this screen while it is in front.
        PersistData.setStringData(this,ConstValues.current_activity,"StartTopic");
    }


}
