package digital.bizapp.showcase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import digital.bizapp.showcase.R;
import digital.bizapp.showcase.SupportListActivity;
import digital.bizapp.showcase.model.UserMessageListMessage;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists support conversations, labels who sent the last message, and opens the details screen on
 * tap.
 */
public class SupportListAdapter extends RecyclerView.Adapter<SupportListAdapter.MovieViewHolder> {
    private List<UserMessageListMessage> supportDataList;
    private int rowLayout;
    private Context context;

    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicTitle, tvByWhom, tvDate;
        RelativeLayout rlTotalSupportLay;

        public MovieViewHolder(View v) {
            super(v);

            tvTopicTitle = v.findViewById(R.id.tvTopicTitle);
            tvByWhom = v.findViewById(R.id.tvByWhom);
            tvDate = v.findViewById(R.id.tvDate);
            rlTotalSupportLay = v.findViewById(R.id.rlTotalSupportLay);
        }
    }

    public SupportListAdapter(List<UserMessageListMessage> supportDataList, int rowLayout, Context context) {
        this.supportDataList = supportDataList;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        final UserMessageListMessage supportListData = supportDataList.get(position);


        // Rows whose last message has no sender id are left blank, with no click handler, so a
        // recycled view keeps nothing of an earlier item.
        if(supportListData.getMessageInfo().getSenderId() != null) {
            holder.tvTopicTitle.setText(supportListData.getName());
            Log.d("support_list_id_user", supportListData.getMessageInfo().getSenderId());
            Log.d("support_list_id_user_a", PersistData.getStringData(context, ConstValues.socket_uid));

            // The last message counts as "Self" only when its sender matches the stored
            // socket_uid exactly.
            if (supportListData.getMessageInfo().getSenderId().equals(PersistData.getStringData(context, ConstValues.socket_uid))) {
                holder.tvByWhom.setText("Self");
            } else {
                holder.tvByWhom.setText("Support team");
            }

            // Formatters are built per bind because SimpleDateFormat is not thread-safe. The
            // input is UTC, with a trailing 'Z'; it is shown in the device zone.
            DateFormat dtf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
            // Example: "2020-01-02T15:04:05.000Z" is shown as "Date 02/01/2020 03:04 PM" in UTC.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                date = df.parse(supportListData.getCreated());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // When parsing fails, the date is left blank, so a recycled row shows no old date.
            if (date != null) {
                String formattedDate = dtf.format(date);
                holder.tvDate.setText("Date " + formattedDate);
            } else
                holder.tvDate.setText("");

            holder.rlTotalSupportLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on the static SupportListActivity instance being alive.
                    SupportListActivity.getInstance().showMessageDetails(supportListData);
                }
            });
        } else {
            holder.tvTopicTitle.setText("");
            holder.tvByWhom.setText("");
            holder.tvDate.setText("");
            holder.rlTotalSupportLay.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return supportDataList.size();
    }
}
