package com.daltenix.fplayer_media3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

public class channelsListAdapter extends ArrayAdapter<channelItem> {

    Context context;
    int resource;
    List<channelItem> channelsList;

    public channelsListAdapter(Context c, int r, List<channelItem> obj){
        super(c,r,obj);
        context = c;
        resource = r;
        channelsList = obj;
    }

    public View getView(int position, View convertView, ViewGroup parent){

        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null root, the layout_width and layout_height attributes of the row's root
            // are ignored.
            convertView = inflater.inflate(resource, null, false);
        }


        ImageView item_channel_image =  convertView.findViewById(R.id.item_channel_image);
        TextView item_channel_title =  convertView.findViewById(R.id.item_channel_title);
        TextView item_channel_program =  convertView.findViewById(R.id.item_channel_program);

        channelItem channel =  channelsList.get(position);

        // Rows are recycled, so the default logo is set on every bind. Otherwise a channel without
        // an image would show the logo of the row's previous channel, also when that channel's logo
        // arrives later: a loading logo is shown only on a row whose tag is still its URL.
        item_channel_image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_logo2));
        item_channel_image.setTag(null);
        if(!Objects.equals(channel.image_url, "")) {
            // Skipped for an empty URL, which keeps the default logo.
            new ImageLoader(context).DisplayImage(channel.image_url, item_channel_image);
        }
        String channel_title  = channel.getChannelTitle();
        // the favourites group shows titles without the star label
        if (MainActivity.current_group_index != 1)
            channel_title = channel.getFavLabel()+channel_title;

        item_channel_title.setText(channel_title);
        item_channel_program.setText(channel.getChannelTvg());

        return convertView;
    }
}
