/*
 * Shows the chat of one support ticket in a bottom-anchored list and lets the user add to it. Each
 * onResume fetches messages from the chat server, using the number already shown as the offset,
 * and appends them to messageDataList, the same list the adapter displays. A message goes to the
 * API through sendMessage, either typed by the user or the pending f_msg after the first load.
 * After a successful send the input is cleared and the conversation is loaded again, so the new
 * message arrives through the same append path. A message counts as "user" when its sender equals
 * the stored socket_uid.
 */
package digital.bizapp.showcase;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.Rest.ApiInterface;
import digital.bizapp.showcase.adapter.MessageDetailsAdapter;
import digital.bizapp.showcase.model.CommonResponse;
import digital.bizapp.showcase.model.ConversationListMessages;
import digital.bizapp.showcase.model.ConversationListResponse;
import digital.bizapp.showcase.model.MessageData;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat of one support ticket: its conversation from the chat server, and the user's messages
 * sent through the API.
 */
public class MessageDetails extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    RecyclerView rvMessages;
    EditText etMessage;
    TextView tvSend;
    /**
     * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged is
     * how rows appear. The list is never cleared, and its size is the offset for the next fetch:
     * with 5 messages shown, the request asks for messages from "5" on.
     */
    ArrayList<MessageData> messageDataList = new ArrayList<>();
    MessageDetailsAdapter adapter;
    ApiInterface apiInterface;
    /**
     * Filled from the intent extras in onCreate; a missing key reads as "". f_msg is emptied once
     * it has been handed to sendMessage, so it goes out at most once per screen.
     */
    String guid = "", jwt_token = "", f_msg = "", post_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21 on. A stored color_code that Color.parseColor
        // cannot read makes it throw IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!PersistData.getStringData(this, ConstValues.color_code).equals(""))
                window.setStatusBarColor(Color.parseColor(PersistData.getStringData(this, ConstValues.color_code)));
        }
        setContentView(R.layout.activity_message_details);

        // Callers must start this screen with extras, because getExtras() is dereferenced right
        // away.
        Bundle extras = getIntent().getExtras();
        guid = extras.getString("guid", "");
        jwt_token = extras.getString("jwt_token", "");
        f_msg = extras.getString("f_msg", "");
        post_id = extras.getString("post_id", "");

        toolbar = findViewById(R.id.toolbar);
        if (!PersistData.getStringData(this, ConstValues.color_code).equals(""))
            toolbar.setBackgroundColor(Color.parseColor(PersistData.getStringData(this, ConstValues.color_code)));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(extras.getString("group_name", ""));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rvMessages = findViewById(R.id.rvMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list pinned to the bottom, where the newest messages
        // are.
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        adapter = new MessageDetailsAdapter(messageDataList, R.layout.custom_row_message, this);
        rvMessages.setAdapter(adapter);

        etMessage = findViewById(R.id.etMessage);
        tvSend = findViewById(R.id.tvSend);
        tvSend.setOnClickListener(this);
    }

    /**
     * Adds the messages after those already shown; a new ticket's description then goes out as its
     * opening message.
     */
    private void loadConversation() {
        // The conversation comes from the chat server client, while sendMessage posts through the
        // main API client with another base URL.
        apiInterface = APIClient.getChatClient(this).create(ApiInterface.class);
        // The offset is the count already listed, so only later messages come back. The chat token
        // goes as a Bearer credential.
        Call<ConversationListResponse> call = apiInterface.getConversationList(ConstValues.basicParams(this),
                String.valueOf(messageDataList.size()), guid, "Bearer " + jwt_token);
        call.enqueue(new Callback<ConversationListResponse>() {
            @Override
            public void onResponse(Call<ConversationListResponse> call, Response<ConversationListResponse> response) {
                // A reply with no body or no data shows the error and returns early, so a pending
                // f_msg waits for a later load.
                if (response.body() == null || response.body().getData() == null) {
                    Toast.makeText(MessageDetails.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
                    return;
                }
                String socketUid = PersistData.getStringData(MessageDetails.this, ConstValues.socket_uid);
                // Each message is labelled by comparing its sender with the stored socket_uid, and
                // becomes a MessageData holding the text's data and the time.
                for (ConversationListMessages message : response.body().getData().getMessages()) {
                    messageDataList.add(new MessageData(socketUid.equals(message.getSender()) ? "user" : "support team",
                            message.getText().getData(), message.getTime()));
                }
                adapter.notifyDataSetChanged();
                // The first message goes out only after the existing conversation has loaded.
                // f_msg is cleared as soon as the send is started, so a later onResume does not
                // post it again even if that send fails.
                if (!f_msg.equals("")) {
                    sendMessage(f_msg);
                    f_msg = "";
                }
            }

            @Override
            public void onFailure(Call<ConversationListResponse> call, Throwable t) {
                Log.d(ConstValues.in_app_logs, "getConversationList error " + t.getMessage());
                Toast.makeText(MessageDetails.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the message on the ticket, then loads it back with whatever else came meanwhile.
     */
    private void sendMessage(String message) {
        // A blank or all-whitespace message returns silently with no toast. The check trims, but
        // the text that is sent keeps its spaces.
        if (message.trim().isEmpty())
            return;
        apiInterface = APIClient.getClient(this).create(ApiInterface.class);
        // Posts the text as type "text", with the current epoch milliseconds as a string, the
        // stored socket_uid as the sender and the ticket's post_id.
        Call<CommonResponse> call = apiInterface.supportActivity(ConstValues.basicParams(this), guid, message, "text",
                String.valueOf(System.currentTimeMillis()), PersistData.getStringData(this, ConstValues.socket_uid), post_id);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Success needs a body whose code is 200. Any other reply keeps the typed text in
                // the box and shows the error.
                if (response.body() != null && response.body().getCode() == 200) {
                    etMessage.setText("");
                    // Reloading appends the sent message and anything else newer than the current
                    // count.
                    loadConversation();
                } else {
                    Toast.makeText(MessageDetails.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(MessageDetails.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        sendMessage(etMessage.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the event is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records under current_activity that this screen is in front.
        PersistData.setStringData(this, ConstValues.current_activity, "MessageDetails");
        // Runs on the first show too, since onResume follows onCreate. That is how the initial
        // conversation loads.
        loadConversation();
    }
}
