/*
 * Fills a list of demos, showing each demo's image and falling back to the launcher icon. It
 * inflates its own row layout and looks views up on every call, reusing only the recycled row
 * view.
 */
package digital.bizapp.showcase.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import digital.bizapp.showcase.R;
import digital.bizapp.showcase.model.DemoListData;
import digital.bizapp.showcase.utils.ConstValues;

import java.util.ArrayList;
import java.util.List;

public class DemoListAdapter extends ArrayAdapter<DemoListData> {

    private Context mContext;
    private List<DemoListData> demoListDataArrayList = new ArrayList<>();

    public DemoListAdapter(@NonNull Context context, ArrayList<DemoListData> list) {
        // A layout resource of 0 works only because getView is overridden and inflates
        // custom_row_demo_list itself; the base getView would need a real resource.
        super(context, 0 , list);
        mContext = context;
        // Keeps the same list instance passed to super, so get(position) here reads the data that
        // the base class's getCount counts.
        demoListDataArrayList = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses the recycled row when one is given, so the layout is inflated only for new rows.
        View listItem = convertView;
        if(listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.custom_row_demo_list,parent,false);

        DemoListData currentDemo = demoListDataArrayList.get(position);
        ImageView ivDemoImage = listItem.findViewById(R.id.ivDemoImage);

        Log.d(ConstValues.in_app_logs, "adapter url= "+ currentDemo.getApiUrl());
        Log.d(ConstValues.in_app_logs, "adapter image url= "+ currentDemo.getImage());

        // If the image fails to load, the launcher icon is shown; a demo with a null or blank URL
        // shows it at once, as Picasso takes no blank path.
        if (currentDemo.getImage() == null || currentDemo.getImage().trim().isEmpty())
            ivDemoImage.setImageResource(R.mipmap.ic_launcher);
        else
            Picasso.with(mContext).load(currentDemo.getImage()
            ).error(R.mipmap.ic_launcher)
                    .into(ivDemoImage);

        return listItem;
    }
}
