/*
 * Binds a list of AmountModel records to a RecyclerView, one row per record, or shows a single
 * placeholder row when the list is empty after SetData(true). Each row's look is chosen by status:
 * 3 greys the date and amount and shows errorinfo with a note that the balance was returned and a
 * new withdrawal is needed; 1 colours the amount with color_shop_act; any other status appends a
 * pending-payment suffix to the amount. The caller owns the list and notifies the adapter after
 * changing it.
 */
package com.obvitix.lib_shop.view.mine.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.model.AmountModel;

import java.util.ArrayList;

public class AmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ItemType {
        CENTER, NULL
    }
    private ArrayList<AmountModel> list;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * While this is false, an empty list gives a count of zero, so no placeholder appears before
     * data has loaded.
     */
    private boolean isload = false;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AmountAdapter(Context context, ArrayList<AmountModel> mData, boolean isload) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        list = mData;
        this.isload = isload;
    }

    public void SetData(boolean isload){
        this.isload = isload;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types are the enum ordinals, CENTER 0 and NULL 1, matching what getItemViewType
        // returns.
        if (viewType == ItemType.NULL.ordinal()) {
            return new RecyclerViewHolder_Null(mInflater.inflate(R.layout.shop_listview_amount_null, viewGroup, false));
        } else if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder_Item(mInflater.inflate(R.layout.shop_listview_amount_item, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder_Null) {

        } else if (holder instanceof RecyclerViewHolder_Item) {
            RecyclerViewHolder_Item newHolder = (RecyclerViewHolder_Item) holder;
            // Only the first ten characters of datetime are shown; a shorter string throws
            // StringIndexOutOfBoundsException.
            newHolder.txtcreatedate.setText(list.get(position).datetime.substring(0,10));
            if(list.get(position).status == 3){
                newHolder.txtcreatedate.setTextColor(Color.parseColor("#bbbbbb"));
            }else{
                newHolder.txtcreatedate.setTextColor(Color.parseColor("#838383"));
            }

            if(list.get(position).status == 3){
                newHolder.txtmsginfo.setText(list.get(position).errorinfo+",余额已退回,请重新提现");
                newHolder.txtmsginfo.setVisibility(View.VISIBLE);
            }else{
                newHolder.txtmsginfo.setVisibility(View.GONE);
            }

            // amount is in hundredths, so 1999 gives 19.99 and the text ¥19.99. String.format uses
            // the default locale, so the decimal separator follows that locale.
            String amount = "¥"+String.format("%.2f",list.get(position).amount * 0.01);
            // Statuses 1 and 3 keep the bare amount; any other status adds the pending-payment
            // suffix, giving for example ¥19.99(待打款).
            if(list.get(position).status == 1 || list.get(position).status == 3){

            }else{
                amount+="(待打款)";
            }
            newHolder.txtamount.setText(amount);

            if(list.get(position).status == 1){
                newHolder.txtamount.setTextColor(ContextCompat.getColor(context, R.color.color_shop_act));
            }else if(list.get(position).status == 3){
                newHolder.txtamount.setTextColor(Color.parseColor("#bbbbbb"));
            } else{
                newHolder.txtamount.setTextColor(ContextCompat.getColor(context, R.color.word_1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // With isload true and no records the count is 1, and that single position gets the NULL
        // type.
        int number = list.size();
        if (isload && number == 0) {
            number = 1;
        }
        return number;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list size, not the position, so a non-empty list never yields a
        // placeholder row.
        if (list.size() == 0) {
            return ItemType.NULL.ordinal();
        }
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder_Null extends RecyclerView.ViewHolder {
        LinearLayout vieworderempty;
        public RecyclerViewHolder_Null(View itemView) {
            super(itemView);
            vieworderempty = itemView.findViewById(R.id.vieworderempty);
        }
    }

    public static class RecyclerViewHolder_Item extends RecyclerView.ViewHolder {
        TextView txtcreatedate;
        TextView txtmsginfo;
        TextView txtamount;

        public RecyclerViewHolder_Item(View itemView) {
            super(itemView);
            txtcreatedate = itemView.findViewById(R.id.txtcreatedate);
            txtamount = itemView.findViewById(R.id.txtamount);
            txtmsginfo = itemView.findViewById(R.id.txtmsginfo);
        }
    }
}
