/*
 * Runs the list adapters and ResizeAnimation under Robolectric against the app's real layouts.
 * Each adapter test inflates a row from the application context, binds one item, and checks the
 * row's texts, its image, or the intent its click produces. The support row test pins the default
 * time zone and restores it afterwards, so its date text is fixed. The resize test steps an
 * animation by hand and checks the width at two points in time.
 */
package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import digital.bizapp.showcase.adapter.DemoListAdapter;
import digital.bizapp.showcase.adapter.FriendListAdapter;
import digital.bizapp.showcase.adapter.SupportListAdapter;
import digital.bizapp.showcase.model.DemoListData;
import digital.bizapp.showcase.model.FriendData;
import digital.bizapp.showcase.model.UserMessageListMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AdapterAndAnimationTest {

    /**
     * Robolectric's application context is used to inflate every row and view in these tests.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFriendRowShowsTheFriendAndOpensTheChat() throws Exception {
        Host.registered("friends");
        FriendData friend = new FriendData();
        friend.uid = "g5";
        friend.name = "Ann Lee";
        friend.status = "Online";
        FriendListAdapter adapter = new FriendListAdapter(Collections.singletonList(friend), R.layout.custom_row_friend_list, context);
        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter entry points,
        // and they run the adapter's own create and bind code. A FrameLayout serves as the parent.
        FriendListAdapter.MovieViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Ann Lee", ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Online", ((TextView) holder.itemView.findViewById(R.id.tvAvailable)).getText().toString());
        holder.itemView.findViewById(R.id.rlTotalFriendLay).performClick();
        // The intent read back through Host.next() must carry the friend's uid as its guid extra.
        assertEquals("g5", Host.next().getStringExtra("guid"));
    }

    @Test
    public void aSupportRowShowsTheUtcTimeInTheDeviceZoneAndARowWithoutSenderKeepsNothingOfTheLast() {
        // The default zone is saved here and restored in finally, so later tests see the usual
        // zone.
        TimeZone zone = TimeZone.getDefault();
        // Asia/Dhaka is UTC+6, so 2020-01-02T15:04:05Z becomes 21:04 local time, which shows as
        // "Date 02/01/2020 09:04 PM" in day/month/year order.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        try {
            Gson gson = new Gson();
            List<UserMessageListMessage> rows = Arrays.asList(
                    gson.fromJson("{id:'g1',name:'Refund',created:'2020-01-02T15:04:05.000Z',messageInfo:{sender:'s1'}}", UserMessageListMessage.class),
                    gson.fromJson("{id:'g2',name:'Order',created:'2020-01-03T10:00:00.000Z',messageInfo:{}}", UserMessageListMessage.class));
            SupportListAdapter adapter = new SupportListAdapter(rows, R.layout.custom_row_support_topic, context);
            SupportListAdapter.MovieViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals("Date 02/01/2020 09:04 PM", text(holder.itemView, R.id.tvDate));
            // Rebinding the same holder to the second row checks that no text and no click
            // listener carry over from the first. The three texts joined must be "", so each of
            // them is empty.
            adapter.bindViewHolder(holder, 1);
            assertEquals("", text(holder.itemView, R.id.tvTopicTitle) + text(holder.itemView, R.id.tvByWhom) + text(holder.itemView, R.id.tvDate));
            assertFalse(holder.itemView.findViewById(R.id.rlTotalSupportLay).hasOnClickListeners());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aDemoWithoutAPictureShowsTheAppIcon() {
        // The image is an empty string, so the row should fall back to the launcher icon. The
        // Robolectric shadow reports which resource the drawable was created from.
        DemoListData demo = new Gson().fromJson("{api_url:'http://localhost:8765/demo/cafe/',image:''}", DemoListData.class);
        // Passing null as convertView makes the adapter inflate a new row.
        View row = new DemoListAdapter(context, new ArrayList<>(Collections.singletonList(demo))).getView(0, null, new FrameLayout(context));
        ImageView image = row.findViewById(R.id.ivDemoImage);
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void resizingMovesTheWidthFromStartToTarget() {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        ResizeAnimation animation = new ResizeAnimation(view);
        // Moves the width from 100 to 300, so the full change is 200.
        animation.setParams(100, 300);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        // An animation must be initialized with the view and parent sizes before getTransformation
        // can run.
        animation.initialize(100, 50, 100, 50);
        // A start time of 0 makes the times below count as milliseconds since the start.
        animation.setStartTime(0);
        // With a linear interpolator, 500 of 1000 ms is a fraction of 0.5, so the width becomes
        // 100 + 0.5 × 200 = 200.
        animation.getTransformation(500, new Transformation());
        assertEquals(200, view.getLayoutParams().width);
        // At 1000 ms the fraction reaches 1, so the width ends exactly at the target of 300.
        animation.getTransformation(1000, new Transformation());
        assertEquals(300, view.getLayoutParams().width);
    }
}
