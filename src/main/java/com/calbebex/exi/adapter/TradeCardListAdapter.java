/*
 * Binds a list of prepaid cards to rows of an adapter view, each row showing the card's shop name,
 * number and remaining money. The adapter holds the list reference passed to its constructor; the
 * view asks getCount for the row count and then calls getView for each position, which reuses
 * recycled rows through a ViewHolder kept in the row's tag.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.TradeCardBean;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 交易卡
 */

public class TradeCardListAdapter extends BaseAdapter {
    Context context;
    private List<TradeCardBean.CardVO> prepaidCardVOList;

    public TradeCardListAdapter(Context context, List<TradeCardBean.CardVO> prepaidCardVOList) {
        this.context = context;
        this.prepaidCardVOList = prepaidCardVOList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position and never reads
        // the missing list.
        return prepaidCardVOList != null ? prepaidCardVOList.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the card, so callers must look the card up in their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its views are looked up once; a recycled row takes the
        // cached holder from its tag instead.
        if (contentView == null) {
            viewHolder = new ViewHolder();

            contentView = LayoutInflater.from(context).inflate(
                    R.layout.tradecard_item_activity, null);

            viewHolder.trade_card_kind_tv = (TextView) contentView.findViewById(R.id.trade_card_kind_tv);
            viewHolder.trade_card_num_tv = (TextView) contentView.findViewById(R.id.trade_card_num_tv);
            viewHolder.trade_card_money_tv = (TextView) contentView.findViewById(R.id.trade_card_money_tv);
            viewHolder.trade_card_rl = (RelativeLayout) contentView.findViewById(R.id.trade_card_rl);

            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        viewHolder.trade_card_kind_tv.setText(prepaidCardVOList.get(position).shopName);
        // Prefixes the card code, so code 8801 is shown as No.8801.
        viewHolder.trade_card_num_tv.setText("No."+prepaidCardVOList.get(position).code);
        viewHolder.trade_card_money_tv.setText(""+prepaidCardVOList.get(position).remainMoney);

        return contentView;
    }

    class ViewHolder {

        TextView trade_card_kind_tv;
        TextView trade_card_num_tv;
        TextView trade_card_money_tv;
        RelativeLayout trade_card_rl;
    }
}
