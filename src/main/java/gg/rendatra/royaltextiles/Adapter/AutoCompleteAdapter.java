package gg.rendatra.royaltextiles.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import gg.rendatra.royaltextiles.Model.Items;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows with an item's name and code. The filter matches the typed text against both, ignoring
 * case, and publishes its matches into the list that the adapter was built with, so that a
 * position in the drop-down is a position in that list.
 */
public class AutoCompleteAdapter extends ArrayAdapter<Items> {
    private final int layout;
    private final ArrayList<Items> all;

    public AutoCompleteAdapter(Context context, int layout, ArrayList<Items> items) {
        super(context, layout, items);
        this.layout = layout;
        this.all = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Items item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getCode());
        return row;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence typed) {
            ArrayList<Items> found = new ArrayList<>();
            String text = typed == null ? "" : typed.toString().toLowerCase(Locale.ROOT);
            for (Items item : all) {
                if (contains(item.getName(), text) || contains(item.getCode(), text)) {
                    found.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence typed, FilterResults results) {
            setNotifyOnChange(false);
            clear();
            addAll((ArrayList<Items>) results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object result) {
            return ((Items) result).getName();
        }
    };

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }
}
