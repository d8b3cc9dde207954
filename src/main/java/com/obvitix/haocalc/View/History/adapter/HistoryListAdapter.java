/*
 * Lists history entries, one row per FileModel showing its time and its num count, and reports row
 * taps by position. The owner registers an OnItemClickListener and keeps the list the positions
 * refer to; SetData only swaps the reference, so the owner must also call notifyDataSetChanged.
 */
package com.obvitix.haocalc.View.History.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.haocalc.Model.FileModel;
import com.obvitix.haocalc.R;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;
    private LayoutInflater mInflater;
    private List<FileModel> list;

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public interface OnItemClickListener{
        /**
         * Receives the adapter position of the tapped row, an index into the list given to this
         * adapter.
         */
        void onitemClick(int i);
    }

    public HistoryListAdapter(Context context, List<FileModel> list){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void SetData(List<FileModel> list){
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()){
            // getItemViewType always reports CENTER, so every row is inflated here.
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_history, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RecyclerViewHolder){
            ((RecyclerViewHolder) viewHolder).txt_name.setText(list.get(i).time);
            ((RecyclerViewHolder) viewHolder).txt_val.setText(String.valueOf(list.get(i).num));
        }

        // A new listener is set on every bind, replacing the one a reused view held, so the
        // reported index is the position this view was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after binding still receives taps.
                if (listener != null){
                    listener.onitemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public enum ItemType {
        CENTER;
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name,txt_val;
        public RecyclerViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            txt_val = view.findViewById(R.id.txt_val);
        }
    }
}
