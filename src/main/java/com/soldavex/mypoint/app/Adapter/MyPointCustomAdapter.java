/*
 * Supplies list rows for a customer's point history, one row for each
 * MypointCustomerAdapterDataHolder in a Vector. getView inflates a new row from one of two
 * layouts, chosen by whether the position is even or odd. It fills in the date, point and shop
 * name from the holder. It then gives the row's LinearLayout a rounded rectangle background and a
 * timeline icon, both chosen by the holder's type. The Vector is kept by reference, so getCount
 * and getView read whatever the caller has stored in it at the time of the call.
 */
package com.soldavex.mypoint.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldavex.mypoint.app.AdapterDataHolder.MypointCustomerAdapterDataHolder;
import com.soldavex.mypoint.app.R;

import java.util.Vector;

public class MyPointCustomAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    /**
     * Every element must be a MypointCustomerAdapterDataHolder, because getView casts without
     * checking and any other type throws ClassCastException.
     */
    Vector vector;
    Context context;

    public MyPointCustomAdapter(Context context,Vector vector){
        this.context =context;
        this.vector = vector;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vector.size();
    }

    @Override
    public Object getItem(int position) {
        return vector.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the index, so a row's id changes when elements are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View row;
        // A new drawable is made on each call, so no two rows share one background instance.
        GradientDrawable gradientDrawable = new GradientDrawable();
        LinearLayout linearLayout;
        ImageView imageView_timeline;
        TextView textView_date;
        TextView textView_point;
        TextView textView_shop_name;
        // even and odd rows alternate between two layouts
        if(position%2==0){
            // Position 4 gives 4%2==0 and the view1 layout. Position 3 gives 1 and the view2
            // layout, whose view ids end in 2 instead of 1.
            row = layoutInflater.inflate(R.layout.my_point_custom_view1,null);
            linearLayout = row.findViewById(R.id.linearLayout_mypoint_view_1);
            imageView_timeline = row.findViewById(R.id.imageView_timelineimg1);
            textView_date = row.findViewById(R.id.textView_date1);
            textView_point = row.findViewById(R.id.textView_point1);
            textView_shop_name = row.findViewById(R.id.textView_shop_name1);

        }else{
            row = layoutInflater.inflate(R.layout.my_point_custom_view2,null);
            linearLayout = row.findViewById(R.id.linearLayout_mypoint_view_2);
            imageView_timeline = row.findViewById(R.id.imageView_timelineimg2);
            textView_date = row.findViewById(R.id.textView_date2);
            textView_point = row.findViewById(R.id.textView_point2);
            textView_shop_name = row.findViewById(R.id.textView_shop_name2);
        }

        MypointCustomerAdapterDataHolder adapterDataHolder = (MypointCustomerAdapterDataHolder)vector.get(position);

        // This bitmap is replaced below when setImageResource applies the type icon.
        imageView_timeline.setImageBitmap(adapterDataHolder.getBitmap());
        textView_date.setText(adapterDataHolder.getDate());
        textView_point.setText(adapterDataHolder.getPoint());
        textView_shop_name.setText(adapterDataHolder.getShopname());

        // Only the exact string "0" takes the pay branch. "1", "00" or any other value takes the
        // earn branch, and a null type throws NullPointerException here.
        if(adapterDataHolder.getType().equals("0")){

            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor("#c8f56d74"));
            // A stroke width of 0 draws no visible border, so only the fill and the corners show.
            gradientDrawable.setStroke(0, Color.WHITE);
            // The radius of 5 is in pixels, not dp, so the corners look smaller on denser screens.
            gradientDrawable.setCornerRadius(5);
            linearLayout.setBackground(gradientDrawable);
            imageView_timeline.setImageResource(R.drawable.pay);

        }else{
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor("#ba3b66c8"));
            gradientDrawable.setStroke(0, Color.WHITE);
            gradientDrawable.setCornerRadius(5);
            linearLayout.setBackground(gradientDrawable);
            imageView_timeline.setImageResource(R.drawable.earn);
        }



        return row;
    }
}
