/*
 * Supplies one list row for each TopRanker in a Vector, showing the ranker's name, value and
 * image. getView inflates a new row on every call, casts the element at that position, and draws
 * its image scaled to a fixed size.
 */
package com.soldavex.mypoint.app.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavex.mypoint.app.AdapterDataHolder.TopRanker;
import com.soldavex.mypoint.app.R;

import java.util.Vector;

public class TopRankersAdapter extends BaseAdapter{

    LayoutInflater layoutInflater;
    Vector vector;
    Context context;

    public TopRankersAdapter(Context context,Vector vector){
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
        return vector.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = layoutInflater.inflate(R.layout.toprankadapterview,null);
        TextView rankername = row.findViewById(R.id.textView_rankername);
        TextView rankervalue = row.findViewById(R.id.textView_ranker_value);
        ImageView imageView = row.findViewById(R.id.imageView_rank);

        // Elements must be TopRanker instances, or this cast throws ClassCastException.
        TopRanker topRanker = (TopRanker)vector.get(position);
        rankername.setText(topRanker.getName());
        rankervalue.setText(topRanker.getValue());
        // The image is scaled to exactly 80 by 80 pixels whatever its source aspect ratio, so
        // non-square images are stretched. Passing false turns off bilinear filtering.
        Bitmap b = Bitmap.createScaledBitmap(topRanker.getImage(),80,80,false);
        imageView.setImageBitmap(b);

        return row;
    }
}
