/*
 * Binds a list of RecordDataModel records to a RecyclerView, one TextView row each. Type 1 records
 * show "formula = result" in white, end-aligned; the result is formatted to the ParamData decimal
 * setting, with optional thousands separators and an optional unit suffix. Other records show only
 * the formula, aligned and coloured from the ParamData settings. Text size is reapplied on every
 * bind from the holder's stored layout size times MainActivity.fontScale. The adapter reads the
 * caller's list directly, so changes to it, or a SetData swap, need a notify call from the caller
 * before the rows reflect them.
 */
package com.obvitix.haocalc;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.Model.RecordDataModel;
import com.obvitix.haocalc.units.stringUtils;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private List<RecordDataModel> list;
    private Context context;


    /**
     * The only view type; getItemViewType returns its ordinal for every position, so every row
     * inflates listview_record_data.
     */
    public enum ItemType {
        CENTER,
    }

    public MainAdapter(Context context, List<RecordDataModel> list) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void SetData(List<RecordDataModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MainAdapter.ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_record_data, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MainAdapter.RecyclerViewHolder) {
            // 字号: the layout's size scaled by the font size setting.
            ((RecyclerViewHolder) viewHolder).txt_val.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((RecyclerViewHolder) viewHolder).textsize * MainActivity.fontScale(context));
            // Settings are read from ParamData on every bind, so a settings change shows up as
            // rows are rebound.
            if (this.list.get(i).type == 1) {
                String demo = this.list.get(i).formula;
                // The raw result is formatted with the pointval setting before any separators are
                // added.
                String result = stringUtils.decimalString(this.list.get(i).result, ParamData.getInstance(context).pointval);

                Boolean isthousep = ParamData.getInstance(context).isthou;
                Boolean isunit = ParamData.getInstance(context).isunit;
                // Separators are applied to the formula and the result alike, so both sides of "="
                // match.
                if (isthousep) {
                    demo = stringUtils.Thousand(demo, isthousep);
                    result = stringUtils.Thousand(result, isthousep);
                }

                // The unit suffix is derived from the raw result, not the formatted string, and is
                // appended after the separators.
                String contnet = demo + " = " + result + (isunit ? stringUtils.Danwei(this.list.get(i).result) : "");

                ((RecyclerViewHolder) viewHolder).txt_val.setText(contnet);

                ((RecyclerViewHolder) viewHolder).txt_val.setGravity(Gravity.END);
                ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ((RecyclerViewHolder) viewHolder).txt_val.setText(this.list.get(i).formula);

                /*文字位置*/
                if (ParamData.getInstance(context).isfontalign.equals("left")) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setGravity(Gravity.START);
                } else {
                    ((RecyclerViewHolder) viewHolder).txt_val.setGravity(Gravity.END);
                }

                // Theme values 1 to 13 each pick a fixed colour. Any other value sets none, so the
                // row keeps the colour its view already had, which on a recycled view may be the
                // white of a type 1 row.
                int themecolor = ParamData.getInstance(context).theme;

                if (themecolor == 1) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#52E3AB"));/*青色*/
                } else if (themecolor == 2) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#F2B632"));/*明黄*/
                } else if (themecolor == 3) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#EEC269"));/*柔和黄*/
                } else if (themecolor == 4) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#CC708B"));/*梅红*/
                } else if (themecolor == 5) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#6785CA"));/*宝石蓝*/
                } else if (themecolor == 6) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#81BF90"));/*翡翠绿*/
                } else if (themecolor == 7) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#A7D977"));/*草绿*/
                } else if (themecolor == 8) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#898E9A"));/*生铁灰*/
                } else if (themecolor == 9) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#8E6DBC"));/*紫罗兰*/
                } else if (themecolor == 10) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#E59A60"));/*烟灰粉*/
                } else if (themecolor == 11) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#C8A8A8"));/*粉橡红*/
                } else if (themecolor == 12) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#58868D"));/*灰蓝*/
                } else if (themecolor == 13) {
                    ((RecyclerViewHolder) viewHolder).txt_val.setTextColor(Color.parseColor("#F6A02E"));/*橙黄*/
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null from construction on, since the count is read from it
        // directly.
        return this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }


    /**
     * Holds the row's TextView and that view's text size from the layout, in pixels.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txt_val;
        float textsize;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txt_val = itemView.findViewById(R.id.txt_val);
            // Captured once, before any scaling, so each bind multiplies the layout size rather
            // than the last scaled one: 48 px at a scale of 1.2 gives 57.6 px every time instead
            // of growing.
            textsize = txt_val.getTextSize();
        }

    }
}
