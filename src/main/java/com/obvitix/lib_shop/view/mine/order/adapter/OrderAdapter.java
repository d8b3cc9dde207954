/*
 * Binds OrderModel rows to a RecyclerView for the order list fragment, or shows a single
 * placeholder row when the list is empty after SetData(true). Each row shows the creation time,
 * status name and goods name, an icon chosen from the channel text, a cashback line built from
 * fanxian, and a thumbnail loaded with Glide. A row tap reports the holder's current adapter
 * position to the registered OnItemClickListener, which the fragment uses to index the same list
 * it passed in.
 */
package com.obvitix.lib_shop.view.mine.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvitix.baselib.assembly.glide.GlideRoundTransform;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.model.OrderModel;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ItemType {
        CENTER, NULL
    }
    private ArrayList<OrderModel> list;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Starts as the constructor argument. The fragment passes false and switches it on after its
     * first successful response, so the empty placeholder appears only once loading has finished.
     */
    private boolean isload = false;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OrderAdapter(Context context, ArrayList<OrderModel> mData, boolean isload) {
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
        if (viewType == ItemType.NULL.ordinal()) {
            return new RecyclerViewHolder_Null(mInflater.inflate(R.layout.shop_listview_order_null, viewGroup, false));
        } else if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder_Item(mInflater.inflate(R.layout.shop_listview_order_item, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder_Null) {

        } else if (holder instanceof RecyclerViewHolder_Item) {
            RecyclerViewHolder_Item newHolder = (RecyclerViewHolder_Item) holder;
            // The creation time is shown as received, after a fixed order-time prefix.
            newHolder.txtcreatedate.setText("下单时间："+list.get(position).createdate);
            newHolder.txtorderstatusname.setText(list.get(position).statusname);
            newHolder.txtgoodbame.setText(list.get(position).goodname);
            // Channel text picks the platform icon; an unmatched channel clears it, so a recycled
            // view does not keep the previous icon.
            if(list.get(position).channel.equals("拼多多")){
                newHolder.imgchannel.setImageResource(R.mipmap.shop_icon_pinduoduo_fang);
            }else if(list.get(position).channel.equals("淘宝")){
                newHolder.imgchannel.setImageResource(R.mipmap.shop_icon_taobao_fang);
            }else if(list.get(position).channel.equals("京东")){
                newHolder.imgchannel.setImageResource(R.mipmap.shop_icon_jingdong_fang);
            }else if(list.get(position).channel.equals("美团")){
                newHolder.imgchannel.setImageResource(R.mipmap.shop_icon_meituan_fang);
            }else if(list.get(position).channel.equals("饿了么")){
                newHolder.imgchannel.setImageResource(R.mipmap.shop_icon_eleme_fang);
            }else{
                newHolder.imgchannel.setImageDrawable(null);
            }

            //退货单不显示返现金额
            if(list.get(position).ordererror == 1){
                newHolder.txtfanxian.setText("");
            }else{
                // orderaccount 1 picks the arrived prefix, and anything else the expected prefix.
                // fanxian is in hundredths, so 250 with orderaccount 0 gives 预计返2.50元.
                newHolder.txtfanxian.setText((list.get(position).orderaccount == 1 ? "已到账" : "预计返")+String.format("%.2f",(double)list.get(position).fanxian * 0.01)+"元");
            }

            // Caches both the source and the transformed image on disk and skips the fade-in. The
            // image is set on every bind, so a recycled row's old picture is replaced.
            Glide.with(context)
                    .load(list.get(position).propic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context, 0)))
                    .into(newHolder.imgpro);
            // A new listener is attached on each bind. getAdapterPosition is read at tap time, so
            // rows inserted above are taken into account, and it returns RecyclerView.NO_POSITION
            // (-1) for a row being removed.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int number = list.size();
        // One placeholder row appears only when loading has finished and the list is empty;
        // otherwise the count equals the list size.
        if (isload && number == 0) {
            number = 1;
        }
        return number;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: an empty list makes every requested row the placeholder, and
        // getItemCount limits that to one.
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

    /**
     * Holds view references looked up once per inflated row, so onBindViewHolder does not search
     * the layout again on each bind.
     */
    public static class RecyclerViewHolder_Item extends RecyclerView.ViewHolder {
        TextView txtcreatedate;
        TextView txtorderstatusname;
        TextView txtgoodbame;
        ImageView imgpro;
        ImageView imgchannel;
        TextView txtfanxian;

        public RecyclerViewHolder_Item(View itemView) {
            super(itemView);
            txtcreatedate = itemView.findViewById(R.id.txtcreatedate);
            txtorderstatusname = itemView.findViewById(R.id.txtorderstatusname);
            txtgoodbame = itemView.findViewById(R.id.txtgoodbame);
            imgpro = itemView.findViewById(R.id.imgpro);
            imgchannel = itemView.findViewById(R.id.imgchannel);
            txtfanxian = itemView.findViewById(R.id.txtfanxian);
        }
    }
}
