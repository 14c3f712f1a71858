/*
 * Supplies a GridView with COUNT square tiles. Each position becomes a URL that Picasso fetches,
 * resizes and crops into a recycled or new ImageView. A tap starts ProfilePicFull with the
 * position as the int extra IMAGESTRING.
 */
package com.ralvador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvador.desideepika.Constants;
import com.ralvador.desideepika.ProfilePicFull;
import com.ralvador.desideepika.R;
import com.squareup.picasso.Picasso;

/**
 * Wallpaper grid: tile N shows Constants.BASE_URL + N + ".jpg" and opens it full screen.
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * Positions run from 0 to 103, so the tiles request 0.jpg through 103.jpg; DashboardTest
     * expects exactly 104.
     */
    public static final int COUNT = 104;
    private final Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        return Constants.BASE_URL + position + ".jpg";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; the cast holds because this adapter only ever
        // returns ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
        }
        // Three columns of square tiles.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
        imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
        // Resizing to size by size and center-cropping fills the square that the layout params
        // give. On a screen 1080 pixels wide that is 360 by 360. The placeholder shows while
        // loading and stays when the load fails, for example on a 404.
        Picasso.with(context).load((String) getItem(position)).resize(size, size).centerCrop().error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(imageView);
        // The listener is set again on every bind, so a recycled view opens the position it shows
        // now, not the one it was made for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfilePicFull.class);
                intent.putExtra("IMAGESTRING", position);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
