/*
 * Binds a list of product records to a RecyclerView, with one card per record showing the title,
 * coupon, price, estimated rebate, tag, sales count and thumbnail. Money fields are integers in
 * hundredths and are scaled by 0.01 for display. Every position uses the single CENTER view type,
 * so onCreateViewHolder always builds a RecyclerViewHolder_Item and onBindViewHolder fills it from
 * the record at that position. Taps on a card go to the listener set through
 * setOnItemClickListener, if there is one.
 */
package com.obvitix.lib_shop.view.home.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvitix.baselib.assembly.glide.GlideRoundTransform;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.model.ProductModel;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * CENTER is the only member, and its ordinal 0 is the view type of every row.
     */
    public enum ItemType {
        CENTER
    }

    /**
     * The list must be non-null, since getItemCount reads its size directly.
     */
    private ArrayList<ProductModel> list;

    private LayoutInflater mInflater;
    private Context context;

    private ProductAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(ProductAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public ProductAdapter(Context context, ArrayList<ProductModel> data) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = data;
    }

    /**
     * This only swaps the reference. The caller must notify the adapter, for example with
     * notifyDataSetChanged, for the new rows to appear.
     */
    public void SetData(ArrayList<ProductModel> data) {
        list = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ProductAdapter.ItemType.CENTER.ordinal())
            return new ProductAdapter.RecyclerViewHolder_Item(
                    mInflater.inflate(R.layout.shop_listview_product_item,
                            parent, false));

        // This is reached only for a type other than CENTER, which getItemViewType never returns.
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder base, final int position) {
        if (base instanceof ProductAdapter.RecyclerViewHolder_Item) {
            final ProductAdapter.RecyclerViewHolder_Item holder = (ProductAdapter.RecyclerViewHolder_Item) base;
            holder.txtpro.setText(list.get(position).goods_name);//标题
            // With a coupon, the card shows the coupon badge, the price after the coupon and the
            // original price. Without one, it shows only the original price.
            if (list.get(position).has_coupon) {//优惠券
                holder.txtquan.setVisibility(View.VISIBLE);
                // channeltype must be non-null here and in the rebate checks below, because equals
                // is called on it.
                if (list.get(position).channeltype.equals("jingdong")) {
                    // drop trailing zeros of the amount
                    String amount = String.format("%.2f", list.get(position).coupon_discount * 0.01);
                    // For example, coupon_discount 500 formats as 5.00 and becomes 5, 550 gives
                    // 5.50 and becomes 5.5, and 555 stays 5.55. String.format uses the default
                    // locale, so where the decimal separator is a comma the split yields one part
                    // and the amount is shown as formatted.
                    String[] split = amount.split("[.]");
                    if (split.length == 2) {
                        if (split[1].equals("00")) {
                            amount = split[0];
                        } else if (split[1].substring(1).equals("0")) {
                            amount = split[0] + "." + split[1].substring(0, 1);
                        }
                        holder.txtquan.setText(amount +"元券");
                    } else {
                        holder.txtquan.setText(amount+"元券");
                    }
                } else {
                    // Other channels show whole units, so 1000 appears as 10元券.
                    holder.txtquan.setText(String.format("%.0f", list.get(position).coupon_discount * 0.01)+"元券");
                }
                holder.txtquanname.setText("券后 ¥");
                // This is the price after the coupon. For example, min_group_price 2990 and
                // coupon_discount 500 give 24.90.
                holder.txtamount.setText(String.format("%.2f", (list.get(position).min_group_price - list.get(position).coupon_discount) * 0.01));

                holder.txtrefamount.setVisibility(View.VISIBLE);
                holder.txtrefamount.setText("¥" + String.format("%.2f", list.get(position).min_group_price * 0.01));
            } else {
                holder.txtquan.setVisibility(View.GONE);
                holder.txtquanname.setText("¥");
                holder.txtamount.setText(String.format("%.2f", + list.get(position).min_group_price * 0.01));
                holder.txtrefamount.setVisibility(View.GONE);
            }
            // Taobao items need both ShopConfig.isamount and isamount_tb to show the rebate, while
            // every other channel needs only isamount.
            if (list.get(position).channeltype.equals("taobao")) {
                if (ShopConfig.isamount&&ShopConfig.isamount_tb) {//省钱赚
                    holder.txtfanxian.setVisibility(View.VISIBLE);
                    long actual = list.get(position).min_group_price;
                    if (list.get(position).has_coupon) {
                        actual = actual - list.get(position).coupon_discount;
                    }
                    if (list.get(position).channeltype.equals("pinduoduo"))
                        holder.txtfanxian.setText("预计返" + String.format("%.2f", 0.01 * actual * list.get(position).promotion_rate * 0.001 * 0.40) + "元");
                    else if (list.get(position).channeltype.equals("jingdong")) {
                        holder.txtfanxian.setText("预计返" + String.format("%.2f", 0.01 * list.get(position).promotion_amount * 0.40) + "元");
                    } else if (list.get(position).channeltype.equals("taobao")) {
                        // The Taobao rebate is 40% of the price times promotion_rate/10000. For
                        // example, actual 2490 and rate 500 give 24.90 × 0.05 × 0.40 = 0.498,
                        // which is shown as 0.50.
                        holder.txtfanxian.setText("预计返" + String.format("%.2f", 0.01 * actual * list.get(position).promotion_rate * 0.0001 * 0.40) + "元");
                    }
                } else {
                    holder.txtfanxian.setVisibility(View.GONE);
                }
            } else {
                if (ShopConfig.isamount) {//省钱赚
                    holder.txtfanxian.setVisibility(View.VISIBLE);

                    // actual is the price after the coupon in hundredths, and it is the base for
                    // the rate-based rebates.
                    long actual = list.get(position).min_group_price;
                    if (list.get(position).has_coupon) {
                        actual = actual - list.get(position).coupon_discount;
                    }

                    // Pinduoduo scales the rate by 1/1000. For example, actual 2490 and
                    // promotion_rate 100 give 24.90 × 0.1 × 0.40 = 0.996, which is shown as 1.00.
                    if (list.get(position).channeltype.equals("pinduoduo"))
                        holder.txtfanxian.setText("预计返" + String.format("%.2f", 0.01 * actual * list.get(position).promotion_rate * 0.001 * 0.40) + "元");
                    else if (list.get(position).channeltype.equals("jingdong")) {
                        // Jingdong uses the fixed promotion_amount instead of the price. For
                        // example, 250 gives 2.50 × 0.40 = 1.00.
                        holder.txtfanxian.setText("预计返" + String.format("%.2f", 0.01 * list.get(position).promotion_amount * 0.40) + "元");
                    } else if (list.get(position).channeltype.equals("taobao")) {
                        holder.txtfanxian.setText("预计返" + String.format("%.2f", 0.01 * actual * list.get(position).promotion_rate * 0.0001 * 0.40) + "元");
                    }
                } else {
                    holder.txtfanxian.setVisibility(View.GONE);
                }
            }
            holder.txtcannel.setText(list.get(position).cannel);//标签
            holder.txtnum.setText("已售" + list.get(position).sales_tip);


            // Both the source and the transformed images are cached on disk, and dontAnimate skips
            // the fade, so a recycled row swaps its picture immediately.
            Glide.with(context).load(list.get(position).goods_thumbnail_url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context, 0)))
                    .into(holder.head_url);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time so that it reflects later inserts or
                    // removals. It can be RecyclerView.NO_POSITION while the row is being removed.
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
        return ProductAdapter.ItemType.CENTER.ordinal();
    }

    /**
     * Looks up the row's child views once, so that binding does not repeat findViewById.
     */
    public static class RecyclerViewHolder_Item extends RecyclerView.ViewHolder {

        ImageView head_url;
        TextView txtpro;
        TextView txtquanname;
        TextView txtquan;
        TextView txtcannel;
        TextView txtnum;
        TextView txtamount;
        TextView txtrefamount;
        TextView txtfanxian;

        public RecyclerViewHolder_Item(View view) {
            super(view);
            head_url = view.findViewById(R.id.head_url);
            txtpro=view.findViewById(R.id.txtpro);
            txtquanname=view.findViewById(R.id.txtquanname);
            txtquan = view.findViewById(R.id.txtquan);
            txtcannel = view.findViewById(R.id.txtcannel);
            txtnum = view.findViewById(R.id.txtnum);
            txtamount = view.findViewById(R.id.txtamount);
            txtrefamount = view.findViewById(R.id.txtrefamount);
            txtfanxian = view.findViewById(R.id.txtfanxian);
        }
    }
}
