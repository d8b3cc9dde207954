/*
 * Turns a list of product records into search-result rows in a RecyclerView, showing title, coupon
 * badge, price, shop name, sales and thumbnail. Every position reports the single CENTER view
 * type, so each row is built by RecyclerViewHolder_Item. onBindViewHolder reads money fields as
 * whole cents and divides by 100 for display. It picks coupon and rebate text by the item's
 * channeltype and the static ShopConfig flags. Row clicks go to the registered OnItemClickListener
 * with the row's current adapter position.
 */
package com.obvitix.lib_shop.view.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvitix.baselib.assembly.glide.GlideRoundTransform;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.model.ProductModel;

import java.util.ArrayList;

public class ProductSearchProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        CENTER
    }

    /**
     * Receives the adapter position of a tapped row; the click handler reads the listener field
     * when the tap happens, so a listener set after binding is still used.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private LayoutInflater mInflater;
    private ArrayList<ProductModel> list;
    private Context context;

    public ProductSearchProductAdapter(Context context, ArrayList<ProductModel> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Only swaps the list reference and makes no notify call, so rows on screen keep their old
     * content until the adapter is notified.
     */
    public void SetData(ArrayList<ProductModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns CENTER's ordinal, so this branch inflates every row.
        if (viewType == ProductSearchProductAdapter.ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder_Item(mInflater.inflate(R.layout.shop_listview_search_product_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder_Item) {
            RecyclerViewHolder_Item holder_cell = (RecyclerViewHolder_Item) holder;

            holder_cell.txtpro.setText(list.get(position).goods_name);
            if (list.get(position).has_coupon) {
                holder_cell.txtquan.setVisibility(View.VISIBLE);
                // Jingdong coupons keep up to two decimals but drop trailing zeros: 1200 cents
                // gives "12.00" and then "12", 1250 gives "12.50" and then "12.5", and 1234 stays
                // "12.34".
                if (list.get(position).channeltype.equals("jingdong")) {
                    String coupon = String.format("%.2f", (double) list.get(position).coupon_discount * 0.01);
                    String[] coup = coupon.split("[.]");
                    // Only splits into two parts when the default locale formats with a dot.
                    // Otherwise the formatted string is used unchanged.
                    if (coup.length == 2) {
                        if (coup[1].equals("00")) {
                            coupon = coup[0];
                        } else if (coup[1].substring(1).equals("0")) {
                            coupon = coup[0] + "." + coup[1].substring(0, 1);
                        }
                        holder_cell.txtquan.setText(coupon + "元券");
                    } else {
                        holder_cell.txtquan.setText(coupon + "元券");
                    }
                } else {
                    // Other channels round the coupon to whole yuan, e.g. 1000 cents gives "10元券".
                    holder_cell.txtquan.setText(String.format("%.0f", (double) list.get(position).coupon_discount * 0.01) + "元券");
                }
                holder_cell.txtquanname.setText("券后 ¥");
                // The price shown is after the coupon: 10000 minus 2000 cents gives "80.00".
                holder_cell.txtamount.setText(String.format("%.2f", (double) (list.get(position).min_group_price - list.get(position).coupon_discount) * 0.01));
                holder_cell.txtrefamount.setVisibility(View.VISIBLE);
                // The struck reference line joins cannel with the price before the coupon, e.g.
                // 10000 cents gives "¥100.00".
                holder_cell.txtrefamount.setText(list.get(position).cannel + " ¥" + String.format("%.2f", (double) list.get(position).min_group_price * 0.01));
            } else {
                holder_cell.txtquan.setVisibility(View.GONE);
                holder_cell.txtquanname.setText("¥");
                holder_cell.txtrefamount.setVisibility(View.GONE);
                holder_cell.txtamount.setText(String.format("%.2f", (double) list.get(position).min_group_price * 0.01));
            }
            holder_cell.txtmallname.setText(list.get(position).mall_name);
            // Taobao items need both ShopConfig.isamount and ShopConfig.isamount_tb to show the
            // rebate. Every other channel needs only isamount.
            if (list.get(position).channeltype.equals("taobao")) {
                if (ShopConfig.isamount && ShopConfig.isamount_tb) {
                    holder_cell.txtfanxian.setVisibility(View.VISIBLE);
                    // The rebate base is the price minus any coupon. For 10000 cents with a 2000
                    // coupon, price1 is 8000.
                    long price1 = list.get(position).min_group_price;//商品价格（单位：分）
                    if (list.get(position).has_coupon) {
                        price1 = price1 - list.get(position).coupon_discount;
                    }
                    if (list.get(position).channeltype.equals("pinduoduo")) {
                        holder_cell.txtfanxian.setText("预计返" + String.format("%.2f", (double) price1 * 0.01 * list.get(position).promotion_rate * 0.001 * 0.4) + "元");
                    } else if (list.get(position).channeltype.equals("taobao")) {
                        // With price1 8000 and promotion_rate 500, this gives 80 × 500 × 0.0001 ×
                        // 0.4 = 1.60, shown as "预计返1.60元".
                        holder_cell.txtfanxian.setText("预计返" + String.format("%.2f", (double) price1 * 0.01 * list.get(position).promotion_rate * 0.0001 * 0.4) + "元");
                    } else if (list.get(position).channeltype.equals("jingdong")) {
                        holder_cell.txtfanxian.setText("预计返" + String.format("%.2f", (double) list.get(position).promotion_amount * 0.01 * 0.4) + "元");
                    }
                } else {
                    holder_cell.txtfanxian.setVisibility(View.GONE);
                }
            } else {
                if (ShopConfig.isamount) {
                    holder_cell.txtfanxian.setVisibility(View.VISIBLE);
                    long price1 = list.get(position).min_group_price;//商品价格（单位：分）
                    if (list.get(position).has_coupon) {
                        price1 = price1 - list.get(position).coupon_discount;
                    }
                    if (list.get(position).channeltype.equals("pinduoduo")) {
                        // Pinduoduo scales promotion_rate by 0.001 rather than 0.0001. With price1
                        // 8000 and rate 50, this gives 80 × 0.05 × 0.4 = 1.60.
                        holder_cell.txtfanxian.setText("预计返" + String.format("%.2f", (double) price1 * 0.01 * list.get(position).promotion_rate * 0.001 * 0.4) + "元");
                    } else if (list.get(position).channeltype.equals("taobao")) {
                        holder_cell.txtfanxian.setText("预计返" + String.format("%.2f", (double) price1 * 0.01 * list.get(position).promotion_rate * 0.0001 * 0.4) + "元");
                    } else if (list.get(position).channeltype.equals("jingdong")) {
                        // Jingdong ignores the price and rate and takes 40% of promotion_amount in
                        // cents, so 500 gives "2.00".
                        holder_cell.txtfanxian.setText("预计返" + String.format("%.2f", (double) list.get(position).promotion_amount * 0.01 * 0.4) + "元");
                    }
                } else {
                    holder_cell.txtfanxian.setVisibility(View.GONE);
                }
            }
            holder_cell.txtnum.setText("已售" + list.get(position).sales_tip);
            // Glide caches both the source and the transformed image on disk and skips the
            // fade-in, so recycled rows show cached thumbnails at once.
            Glide.with(context)
                    .load(list.get(position).goods_thumbnail_url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context, 0)))
                    .into(holder_cell.head_url);

            // getAdapterPosition is read at click time rather than capturing position, so a row
            // that moved after binding reports where it is now.
            holder_cell.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ProductSearchProductAdapter.ItemType.CENTER.ordinal();
    }

    /**
     * Caches the row's child views once at creation so binding needs no repeated lookups.
     */
    public static class RecyclerViewHolder_Item extends RecyclerView.ViewHolder {

        ImageView head_url;//图片
        TextView txtpro;//标题
        TextView txtquan;//券
        TextView txtnum;//销量
        TextView txtmallname;//店铺名
        TextView txtamount;
        TextView txtquanname;
        TextView txtrefamount;
        TextView txtfanxian;//返现

        public RecyclerViewHolder_Item(View itemView) {
            super(itemView);
            head_url = itemView.findViewById(R.id.head_url);
            txtpro = itemView.findViewById(R.id.txtpro);
            txtquan = itemView.findViewById(R.id.txtquan);
            txtmallname = itemView.findViewById(R.id.txtmallname);
            txtquanname = itemView.findViewById(R.id.txtquanname);
            txtamount = itemView.findViewById(R.id.txtamount);
            txtrefamount = itemView.findViewById(R.id.txtrefamount);
            txtfanxian = itemView.findViewById(R.id.txtfanxian);
            txtnum = itemView.findViewById(R.id.txtnum);
        }
    }
}
