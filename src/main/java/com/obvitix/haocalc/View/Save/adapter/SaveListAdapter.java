/*
 * Reuses HistoryListAdapter for the list of saved archives and keeps its own reference to the same
 * list, so it can write each archive's filename after the inherited binding has run.
 */
package com.obvitix.haocalc.View.Save.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.haocalc.Model.FileModel;
import com.obvitix.haocalc.R;
import com.obvitix.haocalc.View.History.adapter.HistoryListAdapter;

import java.util.List;

/**
 * Lists saved archives by name and row count in listview_save; a tap reports the adapter position
 * to the listener, as in HistoryListAdapter.
 */
public class SaveListAdapter extends HistoryListAdapter {
    private List<FileModel> list;

    public SaveListAdapter(Context context, List<FileModel> list){
        super(context, list);
        this.list = list;
    }

    @Override
    public void SetData(List<FileModel> list){
        super.SetData(list);
        // Both references must change together, or onBindViewHolder would read names from the old
        // list while the parent binds the new one.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_save, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The parent binds first, so the filename set next is what txt_name finally shows.
        super.onBindViewHolder(viewHolder, i);
        ((TextView) viewHolder.itemView.findViewById(R.id.txt_name)).setText(list.get(i).filename);
    }
}
