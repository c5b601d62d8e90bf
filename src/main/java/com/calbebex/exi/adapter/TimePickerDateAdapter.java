package com.calbebex.exi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.view.address.CityInfoBean;
import com.lanrolor.yijia.R;

import java.util.Calendar;
import java.util.List;

/**
 * Lists time slots for a picker. When isToday is set, slots whose hour is not later than the current
 * hour are greyed out and never drawn as selected.
 */
public class TimePickerDateAdapter extends BaseAdapter {
    private List<CityInfoBean> slotList;
    private Context context;

    public TimePickerDateAdapter(Context context, List<CityInfoBean> slotList, boolean isToday) {
        this.context = context;
        this.slotList = slotList;
        this.isToday = isToday;
    }

    @Override
    public int getCount() {
        return slotList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean, so callers index slotList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the highlighted slot. The initial -1 matches no row, so nothing is highlighted
     * until a caller sets it.
     */
    public int selectid = -1;
    private boolean isToday;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.time_adapter_item_layout, null);
            viewholder.checkbox = (TextView) convertView.findViewById(R.id.presonal__washView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The hour is read on every bind, so slots can turn unavailable as rows are redrawn after
        // the clock passes an hour.
        int hour = c.get(Calendar.HOUR_OF_DAY);

        // The first two characters of the item text are the hour of the time slot
        String time = slotList.get(position).region_name.substring(0, 2);
        // region_name must begin with two digits; text starting "09" gives 9. A shorter or
        // non-numeric prefix throws instead of rendering the row.
        int preTime = Integer.parseInt(time);
        if (isToday) {
            // Strictly later only: at 14:xx a slot starting at 14 already counts as past.
            if (preTime > hour) {
                if (selectid == position) {
                    viewholder.checkbox.setBackgroundResource(R.drawable.login_codbt2);
                    viewholder.checkbox.setTextColor(Color.WHITE);
                } else {
                    viewholder.checkbox.setBackgroundResource(R.drawable.shape_time_btn);
                    viewholder.checkbox.setTextColor(Color.BLACK);
                }
            } else {
                // A past slot ignores selectid, so it is never painted as selected.
                viewholder.checkbox.setBackgroundResource(R.drawable.login_codbt1);
                viewholder.checkbox.setTextColor(Color.BLACK);
                viewholder.checkbox.setClickable(false);
            }
        } else {
            // Without isToday every slot is shown as available, whatever the hour.
            if (selectid == position) {
                viewholder.checkbox.setBackgroundResource(R.drawable.login_codbt2);
                viewholder.checkbox.setTextColor(Color.WHITE);
            } else {
                viewholder.checkbox.setBackgroundResource(R.drawable.shape_time_btn);
                viewholder.checkbox.setTextColor(Color.BLACK);
            }
        }

        viewholder.checkbox.setText(slotList.get(position).region_name);
        return convertView;
    }

    class ViewHolder {
        TextView checkbox;
    }
}
