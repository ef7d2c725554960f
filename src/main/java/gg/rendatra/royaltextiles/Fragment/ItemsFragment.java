package gg.rendatra.royaltextiles.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import gg.rendatra.royaltextiles.Adapter.AutoCompleteAdapter;
import gg.rendatra.royaltextiles.Model.Items;
import gg.rendatra.royaltextiles.R;
import gg.rendatra.royaltextiles.Utility.FragmentCaller;

import java.util.ArrayList;

/**
 * The list of several search hits, its rows as in the suggestions. Tapping one opens its colours.
 */
public class ItemsFragment extends Fragment {

    AppCompatActivity activity;
    ArrayList<Items> items;

    // The system rebuilds a restored fragment through this constructor, with the hits kept in
    // its arguments.
    public ItemsFragment() {
    }

    public ItemsFragment(AppCompatActivity activity, ArrayList<Items> items) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("items", items);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        items = (ArrayList<Items>) getArguments().getSerializable("items");
        ListView list = new ListView(activity);
        list.setAdapter(new AutoCompleteAdapter(activity, R.layout.simple_dropdown_item_2line, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new FragmentCaller().
                        callReplace(activity, new ItemsWithColorsFragment(activity, items.get(position)));
            }
        });
        return list;
    }
}
