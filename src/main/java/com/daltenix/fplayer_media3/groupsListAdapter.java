/*
 * Shows channel groups as list rows and marks one chosen row with a white background;
 * setHighlightedPosition picks the row and redraws the list.
 */
package com.daltenix.fplayer_media3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class groupsListAdapter extends ArrayAdapter<groupItem> {

    Context context;
    int resource;
    List<groupItem> groupsList;

    /**
     * -1 means no row is marked, since no position is negative.
     */
    private int highlightedPosition =-1;


    public groupsListAdapter(Context c, int r, List<groupItem> obj){
        super(c,r,obj);
        context = c;
        resource = r;
        groupsList = obj;
    }

    public View getView(int position, View convertView, ViewGroup parent){

        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(resource, null, false);
        }

        TextView item_group_title =  convertView.findViewById(R.id.item_group_title);
        groupItem group = groupsList.get(position);
        item_group_title.setText(group.getGroupTitle());

        // Both branches set the background because rows are recycled; without the else a reused
        // row would stay white.
        if(position == highlightedPosition){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public void setHighlightedPosition(int position){
        highlightedPosition = position;
        // Redraws the visible rows so the old mark is cleared and the new one shown.
        notifyDataSetChanged();
    }
}
