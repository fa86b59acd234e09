/*
 * BaseAdapter for a GridView that shows each BeanPhoto as a thumbnail with a delete button. While
 * fewer than max photos are held, it adds a trailing add tile. ViewHolder.onClick routes taps:
 * delete removes the photo, redraws and notifies the OnDelectListener; the add tile forwards to
 * the GridView's own item click listener; a thumbnail opens PhotoActivity. setUpData attaches a
 * url to an existing photo matched by its file path.
 */
package com.syretec.didon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.syretec.didon.R;
import com.syretec.didon.domain.BeanPhoto;
import com.syretec.didon.ui.web.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class GPhotoAdapter extends BaseAdapter {


    /**
     * The backing list is shared by reference: setData stores the caller's list and getData
     * returns it, so outside changes appear on the next redraw.
     */
    List<BeanPhoto> datas = new ArrayList<BeanPhoto>();
    OnDelectListener onDelectListener;

    public void setData(List<BeanPhoto> datas) {
        this.datas = datas;
    }

    /**
     * Linear scan that sets url on the first photo whose filePath equals the argument. Later
     * duplicates are untouched, a miss changes nothing, and no redraw is requested. filePath must
     * be non-null because equals is called on it.
     */
    public void setUpData(String filePath, String url) {

        for (int i = 0; i < datas.size(); i++) {

            if (filePath.equals(datas.get(i).filePath)) {
                datas.get(i).url = url;
                break;
            }
        }
    }

    public void addData(BeanPhoto datas) {
        this.datas.add(datas);
    }

    /**
     * Photo limit, 8 by default; getCount and setImage both compare the list size against it to
     * decide whether the add tile exists.
     */
    int max = 8;
    private Context context;

    public GPhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * One cell per photo plus the add tile, capped at max: with max 8, three photos give 4 cells
     * and eight photos give 8, with no add tile.
     */
    @Override
    public int getCount() {

        if (datas == null) {
            return 1;
        } else if (datas.size() == max) {
            return max;
        } else {
            return datas.size() + 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexes datas directly, so callers must not pass the add-tile position, which equals
     * datas.size().
     */
    @Override
    public BeanPhoto getItem(int position) {
        return datas.get(position);
    }


    /**
     * Each inflated view gets one ViewHolder, stored as its tag and reused on recycling; setImage
     * then rebinds it to the new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_gv_photo, null);
            holder = new ViewHolder(convertView, parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setImage(position);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {
        AdapterView.OnItemClickListener onItemClickListener;
        ImageView image;
        ImageView ivDel;
        TextView tvAddPic;

        ViewHolder(View convertView, ViewGroup parent) {
            // The listener is read once when the holder is created, so a listener set on the
            // GridView later is not seen by existing holders; the cast requires the parent to be a
            // GridView.
            onItemClickListener = ((GridView) parent).getOnItemClickListener();
            image = (ImageView) convertView.findViewById(R.id.image);
            ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            ivDel.setOnClickListener(this);
            tvAddPic = (TextView) convertView.findViewById(R.id.tvAddPic);
            tvAddPic.setOnClickListener(this);
        }

        /**
         * The add tile is the cell at index datas.size() while under max. It removes the delete
         * tag and the image click handler, so a recycled view cannot delete or open its previous
         * photo. Photo cells load the URI centre-cropped, tag ivDel with the BeanPhoto for
         * removal, and store the URI under R.id.image for opening.
         */
        public void setImage(int position) {


            if (position == datas.size() && datas.size() < max) {
                tvAddPic.setVisibility(View.VISIBLE);
                tvAddPic.setTag(position);
                // Clearing cancels any pending load for this recycled view's previous photo, which
                // could otherwise land after the drawable is nulled.
                Glide.with(context).clear(image);
                image.setImageDrawable(null);
                ivDel.setTag(null);
                image.setOnClickListener(null);
            } else {
                tvAddPic.setVisibility(View.GONE);
                String path = datas.get(position).getUri();
                Glide.with(context).load(path).centerCrop().into(image);
                ivDel.setTag(datas.get(position));
                image.setOnClickListener(this);
                image.setTag(R.id.image, path);
            }

        }

        @Override
        public void onClick(View v) {

            // remove matches the tagged BeanPhoto by equals and returns false for the add tile's
            // null tag. The listener runs only after a real removal and after
            // notifyDataSetChanged, so it sees the shortened list.
            if (v.getId() == R.id.ivDel) {
                if (datas.remove(v.getTag())) {
                    notifyDataSetChanged();
                    if (onDelectListener != null) {
                        onDelectListener.delect((BeanPhoto) v.getTag());
                    }
                }

            } else if (v.getId() == R.id.tvAddPic) {

                // The tag holds the add-tile position, for example 3 with three photos; the
                // AdapterView argument is null, so the GridView's listener must not rely on its
                // parent parameter.
                int p = (int) v.getTag();

                onItemClickListener.onItemClick(null, v.getRootView(), p, getItemId(p));
            } else {

                // Only the thumbnail image reaches this branch, because it is the third view using
                // this listener; its URI was stored under R.id.image by setImage.
                String path = (String) v.getTag(R.id.image);
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra(PhotoActivity.IMAGE_URL, path);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Does not redraw by itself; the new limit applies from the next notifyDataSetChanged or
     * layout pass.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public List<BeanPhoto> getData() {
        return datas;
    }

    public void setDelectListener(OnDelectListener listener) {
        onDelectListener = listener;
    }

    /**
     * Called with the removed photo after it has left the list and the grid has been told to
     * redraw.
     */
    public interface OnDelectListener {
        void delect(BeanPhoto item);
    }
}
