/*
 * Shows friends as rows holding name and status. A tap on a row hands the friend's uid to
 * MainActivity's showMessageDetails. The row layout id comes from the caller and must contain
 * tvName, tvAvailable and rlTotalFriendLay, or binding fails on a null view.
 */
package digital.bizapp.showcase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import digital.bizapp.showcase.MainActivity;
import digital.bizapp.showcase.R;
import digital.bizapp.showcase.model.FriendData;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.MovieViewHolder> {
    private List<FriendData> friendDataList;
    private int rowLayout;
    private Context context;

    public static class MovieViewHolder extends RecyclerView.ViewHolder{
        TextView tvName, tvAvailable;
        RelativeLayout rlTotalFriendLay;
        public MovieViewHolder(View v){
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvAvailable = v.findViewById(R.id.tvAvailable);
            rlTotalFriendLay = v.findViewById(R.id.rlTotalFriendLay);
        }
    }

    public FriendListAdapter(List<FriendData> friendDataList, int rowLayout, Context context) {
        this.friendDataList = friendDataList;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the row unattached, since RecyclerView adds the view to its parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        // Final so the click listener below can capture this row's friend.
        final FriendData friendData = friendDataList.get(position);
        holder.tvName.setText(friendData.name);
        holder.tvAvailable.setText(friendData.status);
        // A new listener is set on every bind, replacing any earlier one, so a recycled row opens
        // the friend it now shows.
        holder.rlTotalFriendLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is routed through MainActivity.getInstance(), so it works only while
                // that call returns an activity.
                MainActivity.getInstance().showMessageDetails(friendData.uid);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return friendDataList.size();
    }
}
