/*
 * Supplies a fixed set of grid cells, each inflated from a layout that holds a text view and an
 * image view. Recycled cells are reused through a ViewHolder stored in the view tag.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.CameraDetailBean;
import com.lanrolor.yijia.R;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {


    private Context context;


    private List<CameraDetailBean> cameraList;

    public MyGridViewAdapter(Context context,
                             List<CameraDetailBean> cameraList) {

        this.context = context;

        this.cameraList = cameraList;

    }

    @Override
    public int getCount() {
        // The count is fixed at six no matter how big cameraList is.
        return 6;
    }

    @Override
    public Object getItem(int position) {

        // Returns the index, so getItem(2) is 2 rather than a CameraDetailBean.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View viewcontent, ViewGroup parent) {
        // Only inflates the cell and stores its holder. No data from cameraList is bound here, so
        // every cell shows what the layout defines.
        if (viewcontent == null) {
           final ViewHolder Holder = new ViewHolder();
            viewcontent = LayoutInflater.from(context).inflate(
                    R.layout.gridview_list_item_layout, null);
            Holder.presonal__washView = (TextView) viewcontent
                    .findViewById(R.id.presonal__washView);
            Holder.cloth_iv = (ImageView) viewcontent
                    .findViewById(R.id.personal_setting_IVwashView);


            // Keeps the looked-up views on the cell so the else branch can fetch them from the
            // tag.
            viewcontent.setTag(Holder);
        } else {

            final ViewHolder Holder = (ViewHolder) viewcontent.getTag();
        }


        return viewcontent;
    }

    /**
     * Holds the cell's text and image views; getView fills these fields once per inflated cell and
     * sets no content on the views.
     */
    class ViewHolder {

        TextView presonal__washView;
        ImageView cloth_iv;
    }


}
