/*
 * Shows the user's support tickets as a paged list fetched from the chat API, and lets the user
 * open a ticket's conversation or start a new topic. Each onResume drops the adapter and lists,
 * then loads the first page. getNewSupportList appends each page it receives. After a successful
 * response it installs a scroll listener that asks for the next page when three things hold: the
 * last row is visible, the server total exceeds the loaded count, and no request's dialog is
 * showing. A static reference to the live activity is exposed through getInstance.
 * showMessageDetails fetches a chat profile for a ticket and opens MessageDetails with it.
 */
package digital.bizapp.showcase;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import digital.bizapp.showcase.Rest.APIClient;
import digital.bizapp.showcase.Rest.ApiInterface;
import digital.bizapp.showcase.adapter.SupportListAdapter;
import digital.bizapp.showcase.model.ChatProfileForMessageResponse;
import digital.bizapp.showcase.model.SupportListData;
import digital.bizapp.showcase.model.UserMessageListMessage;
import digital.bizapp.showcase.model.UserMessageListResponse;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance created before an older one is destroyed stays reachable.
     */
    private static SupportListActivity instance;
    Toolbar toolbar;
    TextView tvNoTicket;
    RecyclerView rvSupportList;
    ArrayList<SupportListData> supportDataArrayList;
    /**
     * Holds every loaded ticket in page order and is handed to the adapter. Its size is the offset
     * sent for the next page, so appending to it and calling notifyDataSetChanged shows the new
     * rows.
     */
    ArrayList<UserMessageListMessage> messageListDataArrayList;
    SupportListAdapter adapter;
    FloatingActionButton fab;
    SharedPreferences localData;
    SharedPreferences.Editor editor;

    private String G_INTERNAL = "";
    private ProgressDialog dialog;

    private LinearLayoutManager mLayoutManager;

    private ApiInterface apiInterface;

    /**
     * The ticket count the server reports for the whole list, refreshed with each page. Paging
     * stops once the list holds this many.
     */
    int total=0;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour can only be set on API 21 and up, and the
        // draws-system-bar-backgrounds flag is needed for it to take effect. An empty stored
        // colour keeps the theme default.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!PersistData.getStringData(SupportListActivity.this,ConstValues.color_code).equals("")) {
                window.setStatusBarColor(Color.parseColor(PersistData.getStringData(SupportListActivity.this, ConstValues.color_code)));
            }
        }
        setContentView(R.layout.activity_support_list);

        instance=this;

        localData = getSharedPreferences("localData", MODE_PRIVATE);
        editor = localData.edit();

        toolbar = findViewById(R.id.toolbar);
        if (!PersistData.getStringData(SupportListActivity.this,ConstValues.color_code).equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(PersistData.getStringData(SupportListActivity.this, ConstValues.color_code)));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Support Tickets");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");

        tvNoTicket=findViewById(R.id.tvNoTicket);

        rvSupportList=findViewById(R.id.rvSupportList);

        rvSupportList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(SupportListActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSupportList.setLayoutManager(mLayoutManager);

        fab = findViewById(R.id.fab);

        // The new-topic button works in two cases: chat is active and shown to "all", or chat is
        // active, shown to "user", and a customer id is stored. Otherwise it is hidden. Example:
        // comet_active true, chat_show "user", customer_id "" gives a hidden button.
        if(PersistData.getBooleanData(SupportListActivity.this,ConstValues.comet_active) && PersistData.getStringData(SupportListActivity.this,ConstValues.chat_show).equals("all")){
            fab.setOnClickListener(this);
        }else if(PersistData.getBooleanData(SupportListActivity.this,ConstValues.comet_active) && PersistData.getStringData(SupportListActivity.this,ConstValues.chat_show).equals("user")){
            if(!PersistData.getStringData(SupportListActivity.this,ConstValues.customer_id).equals("")){
                fab.setOnClickListener(this);
            }else
                fab.setVisibility(View.GONE);
        }else
            fab.setVisibility(View.GONE);

    }

    /**
     * Requests one page and appends it to the list. The offset is the current list size, so after
     * two pages of 10 the third call sends "20". The dialog shown here also marks a request as in
     * flight for the scroll listener, so every path of the callback dismisses it.
     */
    private void getNewSupportList() {
        dialog.show();

        // The chat client is rebuilt on each call. The request carries the basic params, the
        // stored JWT as a Bearer header, and the offset.
        apiInterface = APIClient.getChatClient(SupportListActivity.this).create(ApiInterface.class);
        Call<UserMessageListResponse> call = apiInterface.getMessageList(ConstValues.basicParams(SupportListActivity.this),"Bearer "+PersistData.getStringData(SupportListActivity.this,ConstValues.user_jwt_token),String.valueOf(messageListDataArrayList.size()));
        call.enqueue(new Callback<UserMessageListResponse>() {
            @Override
            public void onResponse(Call<UserMessageListResponse> call, Response<UserMessageListResponse> response) {
                Log.d(ConstValues.in_app_logs, "support_list "+response.message());
                if (response.body() != null) {
                    if (response.body().getData() != null) {
                        if (!response.body().getData().getMessages().isEmpty()) {
                            Log.d(ConstValues.in_app_logs, "support_list "+response.body().getData().getMessages().get(0));
                        }
                        total=response.body().getData().getTotal();
                        messageListDataArrayList.addAll(response.body().getData().getMessages());
                        // Retrofit on Android delivers callbacks on the main thread by default, in
                        // which case runOnUiThread runs the block at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Only a list that is still empty after this page shows the "no
                                // ticket" text.
                                if(messageListDataArrayList.size()>0){
                                    // A later page goes into the adapter already shown, so the
                                    // list keeps its scroll position.
                                    if (adapter == null) {
                                        adapter = new SupportListAdapter(messageListDataArrayList, R.layout.custom_row_support_topic, SupportListActivity.this);
                                        rvSupportList.setAdapter(adapter);
                                    } else
                                        adapter.notifyDataSetChanged();
                                    rvSupportList.setVisibility(View.VISIBLE);
                                    tvNoTicket.setVisibility(View.GONE);

                                }else{
                                    tvNoTicket.setVisibility(View.VISIBLE);
                                    rvSupportList.setVisibility(View.GONE);
                                }

                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }

                                // One listener at a time, and no new page while one is loading
                                // (the progress dialog shows for as long as a request runs).
                                rvSupportList.clearOnScrollListeners();
                                rvSupportList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        LinearLayoutManager linearLayout = (LinearLayoutManager) recyclerView.getLayoutManager();
                                        int totalItemCount = linearLayout.getItemCount();
                                        int lastVisible = linearLayout.findLastVisibleItemPosition();

                                        // Example: with 10 items and last visible position 9, 9 +
                                        // 1 >= 10, so the end is reached. The totalItemCount > 0
                                        // check keeps an empty list from triggering a load.
                                        Boolean endHasBeenReached = lastVisible + 1 >= totalItemCount;
                                        if (totalItemCount > 0 && endHasBeenReached) {
                                            //you have reached to the bottom of your recycler view
                                            Log.d("rv_bottom_reached", "bottom reached " + lastVisible + ", " + totalItemCount);
                                            // Example: total 25, loaded 20, dialog hidden, so the
                                            // next page is requested with offset 20. At 25 loaded
                                            // no further call is made.
                                            if(total>messageListDataArrayList.size() && !dialog.isShowing()){
                                                Log.d("rv_bottom_reached", "api called");
                                                getNewSupportList();
                                            }
                                        }
                                    }
                                });
                            }
                        });

                    } else {
                        // When the body has no data, rows already shown stay visible. The
                        // placeholder replaces only an empty list.
                        if (messageListDataArrayList.isEmpty()) {
                            tvNoTicket.setVisibility(View.VISIBLE);
                            rvSupportList.setVisibility(View.GONE);
                        }
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                } else {
                    // An error status yields no body. This branch handles it like missing data:
                    // the list is kept, or the placeholder shows if nothing is loaded yet.
                    if (messageListDataArrayList.isEmpty()) {
                        tvNoTicket.setVisibility(View.VISIBLE);
                        rvSupportList.setVisibility(View.GONE);
                    }
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserMessageListResponse> call, Throwable t) {
                // Only a toast shows and the list is left unchanged. If a later page fails, the
                // listener from an earlier success remains and total still exceeds the loaded
                // count, so scrolling to the bottom again retries.
                Log.d(ConstValues.in_app_logs, "support_list failed "+t.getMessage());
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(SupportListActivity.this, getString(R.string.in_app_error_message), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Returns null before any onCreate and after the current activity's onDestroy.
     */
    public static SupportListActivity getInstance(){
        return  instance;
    }

    /**
     * Looks up the chat profile for the ticket id and stored customer id, using the main client
     * rather than the chat client. On success it opens MessageDetails with the ticket name, the
     * returned gid (as both group_id and guid) and the returned JWT. A failure is only logged.
     */
    public void showMessageDetails(UserMessageListMessage supportListData){
        apiInterface = APIClient.getClient(this).create(ApiInterface.class);
        Call<ChatProfileForMessageResponse> call = apiInterface.getChatProfileForMessagePost(ConstValues.basicParams(SupportListActivity.this),supportListData.getId(), PersistData.getStringData(this,ConstValues.customer_id));
        call.enqueue(new Callback<ChatProfileForMessageResponse>() {
            @Override
            public void onResponse(Call<ChatProfileForMessageResponse> call, Response<ChatProfileForMessageResponse> response) {
                // An error status gives no body, and an unknown ticket no data: nothing opens.
                if (response.body() == null || response.body().getData() == null)
                    return;
                Log.d(ConstValues.in_app_logs, "getChatProfileForMessagePost " + response.body().getData().getGid());

                Intent intent = new Intent(SupportListActivity.this, MessageDetails.class);
                Bundle bundle = new Bundle();
                bundle.putString("group_name", supportListData.getName());
                bundle.putString("group_id", response.body().getData().getGid());
                bundle.putString("guid", response.body().getData().getGid());
                bundle.putString("jwt_token", response.body().getData().getJwtToken());
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void onFailure(Call<ChatProfileForMessageResponse> call, Throwable t) {
                Log.d(ConstValues.in_app_logs, "getChatProfileForMessagePost error " + t.getMessage());

            }
        });
    }

    /**
     * This listener is registered on the button only when onCreate allows chat for this user.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fab:
                Intent i = new Intent(SupportListActivity.this, StartNewTopicActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void subscribeCometChat(){
        Log.d("coomm_subscribe", "called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }

    /**
     * Runs on first display and on every return, for example after creating a topic, so the list
     * reloads from offset 0. The adapter is reset to null so the first page binds a new adapter to
     * the new list rather than the old one. current_activity records this screen as the one in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PersistData.setStringData(SupportListActivity.this,ConstValues.current_activity,"SupportList");
        adapter=null;
        supportDataArrayList=new ArrayList<>();
        messageListDataArrayList=new ArrayList<>();
        getNewSupportList();
    }
}
