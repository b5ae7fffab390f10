package digital.bizapp.showcase;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import digital.bizapp.showcase.adapter.FriendListAdapter;
import digital.bizapp.showcase.model.FriendData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdapterAndAnimationTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFriendRowShowsTheFriendAndOpensTheChat() throws Exception {
        Host.registered("friends");
        FriendData friend = new FriendData();
        friend.uid = "g5";
        friend.name = "Ann Lee";
        friend.status = "Online";
        FriendListAdapter adapter = new FriendListAdapter(Collections.singletonList(friend), R.layout.custom_row_friend_list, context);
        FriendListAdapter.MovieViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Ann Lee", ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Online", ((TextView) holder.itemView.findViewById(R.id.tvAvailable)).getText().toString());
        holder.itemView.findViewById(R.id.rlTotalFriendLay).performClick();
        assertEquals("g5", Host.next().getStringExtra("guid"));
    }

    @Test
    public void resizingMovesTheWidthFromStartToTarget() {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        ResizeAnimation animation = new ResizeAnimation(view);
        animation.setParams(100, 300);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.initialize(100, 50, 100, 50);
        animation.setStartTime(0);
        animation.getTransformation(500, new Transformation());
        assertEquals(200, view.getLayoutParams().width);
        animation.getTransformation(1000, new Transformation());
        assertEquals(300, view.getLayoutParams().width);
    }
}
