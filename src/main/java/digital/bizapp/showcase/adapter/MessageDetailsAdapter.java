/*
 * Shows a chat thread as text bubbles, one per message, on one side for the support team and on
 * the other for the user. Each bind shows one bubble and hides the other, sizes the visible bubble
 * from ConstValues.width, and writes the message time. Image views are hidden for every row, so
 * only text is shown.
 */
package digital.bizapp.showcase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import digital.bizapp.showcase.R;
import digital.bizapp.showcase.model.MessageData;
import digital.bizapp.showcase.utils.ConstValues;

import java.util.List;

public class MessageDetailsAdapter extends RecyclerView.Adapter<MessageDetailsAdapter.MovieViewHolder> {
    private List<MessageData> messageDataList;
    private int rowLayout;
    private Context context;

    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView senderText, receiverText, tvSenderTime, tvReceiverTime, messageShowDate;
        ImageView ivSenderImage, ivImageReceiver, ivImageSender;
        RelativeLayout rlSenderTextOption, rlReceiverTextOption;
        public MovieViewHolder(View v) {
            super(v);

            senderText = v.findViewById(R.id.senderText);
            receiverText = v.findViewById(R.id.receiverText);
            tvSenderTime = v.findViewById(R.id.tvSenderTime);
            tvReceiverTime = v.findViewById(R.id.tvReceiverTime);
            messageShowDate = v.findViewById(R.id.messageShowDate);

            ivSenderImage = v.findViewById(R.id.ivSenderImage);
            ivImageReceiver = v.findViewById(R.id.ivImageReceiver);
            ivImageSender = v.findViewById(R.id.ivImageSender);
            rlSenderTextOption = v.findViewById(R.id.rlSenderTextOption);
            rlReceiverTextOption = v.findViewById(R.id.rlReceiverTextOption);
        }
    }

    public MessageDetailsAdapter(List<MessageData> messageDataList, int rowLayout, Context context) {
        this.messageDataList = messageDataList;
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
        // A message with a null user type fails on the check below, so every message must carry
        // one.
        final MessageData messageData = messageDataList.get(position);

        // Matches "support team" in any letter case, such as "Support Team"; any other value,
        // empty included, goes to the receiver side.
        if(messageData.getUserType().equalsIgnoreCase("support team")) {
            // Html.fromHtml renders the message as HTML, so tags in the text shape its look
            // instead of showing as raw text.
            holder.senderText.setText(Html.fromHtml(messageData.getText()));
            holder.senderText.setVisibility(View.VISIBLE);
            holder.receiverText.setVisibility(View.GONE);
            holder.ivSenderImage.setVisibility(View.VISIBLE);

            holder.rlReceiverTextOption.setVisibility(View.GONE);
            holder.rlSenderTextOption.setVisibility(View.VISIBLE);
            // Bubble width is half of ConstValues.width plus 70; for a width of 1080 that is 540 +
            // 70 = 610. The layout params are changed in place, so the new width applies at the
            // next layout pass.
            holder.rlSenderTextOption.getLayoutParams().width = ConstValues.width/2 + 70;
        } else {
            // Both branches set the visibility of every bubble view, so a recycled row keeps
            // nothing of the side it showed before.
            holder.receiverText.setText(Html.fromHtml(messageData.getText()));

            holder.receiverText.setVisibility(View.VISIBLE);
            holder.senderText.setVisibility(View.GONE);
            holder.ivSenderImage.setVisibility(View.GONE);
            holder.rlReceiverTextOption.setVisibility(View.VISIBLE);
            holder.rlSenderTextOption.setVisibility(View.GONE);
            holder.rlReceiverTextOption.getLayoutParams().width = ConstValues.width/2 + 70;
        }

        // The time is set outside the branch, so both sides show it in the same view.
        holder.messageShowDate.setText(messageData.getTime());

        // Both image views are hidden on every bind, whichever side the message takes.
        holder.ivImageSender.setVisibility(View.GONE);
        holder.ivImageReceiver.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return messageDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
