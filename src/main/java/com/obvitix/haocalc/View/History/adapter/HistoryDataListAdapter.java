/*
 * Renders the lines of one stored calculation as a RecyclerView list with a single row type.
 * Callers hand in a FileDataModel list and may swap it through SetData, which only replaces the
 * reference, so they must then call notifyDataSetChanged. Each bind reads the display settings
 * from ParamData at that moment, so a settings change shows on rows as they are next bound.
 */
package com.obvitix.haocalc.View.History.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.Model.FileDataModel;
import com.obvitix.haocalc.R;
import com.obvitix.haocalc.units.stringUtils;

import java.util.List;

public class HistoryDataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;
    private LayoutInflater mInflater;
    private List<FileDataModel> list;

    public HistoryDataListAdapter(Context context, List<FileDataModel> list){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Replaces the list without notifying; getItemCount and binds use the new list only once the
     * caller tells the adapter the data changed.
     */
    public void SetData(List<FileDataModel> list){
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType always reports CENTER, so this branch is the one taken for every row.
        if (viewType == ItemType.CENTER.ordinal()){
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_history_data, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof  RecyclerViewHolder){

            // Type 1 rows are shown as "formula = result"; any other type shows the formula text
            // alone.
            if(list.get(i).type == 1) {
                String val = list.get(i).formula;
                // The result string is reformatted with the pointval setting before any grouping
                // or unit suffix is added.
                String result = stringUtils.decimalString(list.get(i).result, ParamData.getInstance(context).pointval);

                Boolean isthou = ParamData.getInstance(context).isthou;
                Boolean isunit = ParamData.getInstance(context).isunit;

                // With isthou on, both the formula and the formatted result go through
                // stringUtils.Thousand, while Danwei below still gets the raw result.
                if (isthou) {
                    val = stringUtils.Thousand(val, isthou);
                    result = stringUtils.Thousand(result, isthou);
                }

                // For example formula "2*3" and result "6" become "2*3 = 6", followed by the
                // Danwei text of the raw result when isunit is on.
                val += " = " + result + (isunit ? stringUtils.Danwei(list.get(i).result) : "");
                ((RecyclerViewHolder) viewHolder).txt_val.setText(val);
                ((RecyclerViewHolder) viewHolder).txt_val.setGravity(Gravity.END);
            }else{
                ((RecyclerViewHolder) viewHolder).txt_val.setText(list.get(i).formula);
                // Gravity is set on both branches because view holders are reused; any isfontalign
                // value other than "left" right-aligns.
                if (ParamData.getInstance(context).isfontalign.equals("left")) {
                    //向左对齐
                    ((RecyclerViewHolder) viewHolder).txt_val.setGravity(Gravity.START);
                } else {
                    //向右对齐
                    ((RecyclerViewHolder) viewHolder).txt_val.setGravity(Gravity.END);
                }
            }
        }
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
        TextView txt_val;
        public RecyclerViewHolder(View view) {
            super(view);
            txt_val = view.findViewById(R.id.txt_val);
        }
    }
}
