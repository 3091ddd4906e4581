/*
 * Supplies frame thumbnails from drawables named frame_s0, frame_s1 and so on, up to the count in
 * the number_of_frames string resource. Each thumbnail is loaded through the ImageLoader singleton
 * with memory and disc caching turned off. A tap on an item's image is forwarded with its position
 * to the listener given to the constructor. That listener is kept in a static field shared by
 * every instance.
 */
package com.bramerel.blender.template.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bramerel.blender.template.R;

public class ItemsAdapterRecycle extends RecyclerView.Adapter<ItemsAdapterRecycle.ViewHolder>
        implements View.OnClickListener {

    Context context;
    ImageLoaderConfiguration config;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Because this field is static, the listener of the most recently constructed adapter receives
     * clicks from every ViewHolder.
     */
    private static RecyclerViewClickListener itemListener;

    public LayoutInflater mInflater;

    public ItemsAdapterRecycle(Context c, RecyclerViewClickListener itemListener) {
        context = c;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ItemsAdapterRecycle.itemListener = itemListener;

        // Re-initialises the global ImageLoader singleton with default settings; the display
        // options here disable both caches and apply EXIF orientation.
        config = new ImageLoaderConfiguration.Builder(context).build();
        options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false).considerExifParams(true)
                .build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int identif = context.getResources().getIdentifier("frame_s" + String.valueOf(position),
                "drawable", context.getPackageName());
        Log.v("IMAGE_TEST_REC", String.valueOf(identif));
        imageLoader.displayImage("drawable://" + identif, holder.picture, options);
    }

    @Override
    public int getItemCount() {
        // The item count comes from a string resource and throws NumberFormatException if it is
        // not an integer.
        return Integer.parseInt(context.getString(R.string.number_of_frames));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.list_item_image);
            picture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Reports the position returned by getPosition at click time, not the position
            // captured when the holder was bound.
            itemListener.recyclerViewListClicked(v, this.getPosition());
        }
    }

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    @Override
    public void onClick(View v) {

    }
}
