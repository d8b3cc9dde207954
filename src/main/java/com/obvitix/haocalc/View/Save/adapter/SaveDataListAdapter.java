/*
 * Reuses HistoryDataListAdapter's data and binding for a saved archive's lines and changes only
 * the row layout.
 */
package com.obvitix.haocalc.View.Save.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.haocalc.Model.FileDataModel;
import com.obvitix.haocalc.R;
import com.obvitix.haocalc.View.History.adapter.HistoryDataListAdapter;

import java.util.List;

/**
 * Shows one saved archive's lines in listview_save_data, rendered as HistoryDataListAdapter does.
 */
public class SaveDataListAdapter extends HistoryDataListAdapter {

    public SaveDataListAdapter(Context context, List<FileDataModel> list){
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the inflated layout differs, so listview_save_data has to contain the views that
        // the inherited binding looks up; attaching is left to the RecyclerView (false).
        return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_save_data, viewGroup, false));
    }
}
