package gg.rendatra.royaltextiles.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gg.rendatra.royaltextiles.Model.ItemsColors;
import gg.rendatra.royaltextiles.R;

import java.util.ArrayList;

/**
 * One row a colour of the item, with the colour's name and code.
 */
public class ColorAdapter extends ArrayAdapter<ItemsColors> {

    public ColorAdapter(Activity activity, ArrayList<ItemsColors> colors) {
        super(activity, R.layout.color_row, colors);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.color_row, parent, false);
        ItemsColors color = getItem(position);
        ((TextView) row.findViewById(R.id.color_name)).setText(color.getName());
        ((TextView) row.findViewById(R.id.color_code)).setText(color.getCode());
        return row;
    }
}
