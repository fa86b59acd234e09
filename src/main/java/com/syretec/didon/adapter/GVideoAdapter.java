/*
 * Shows video entries in a GridView, followed by one "add" cell while fewer than max entries
 * exist. The entry list is shared with callers through setData and getData; neither setter
 * refreshes the grid. Each cell's ViewHolder picks the thumbnail or the add button in setImage and
 * handles all three taps. A thumbnail tap plays the video, the delete button removes its entry and
 * then notifies OnDelectListener, and the add cell is forwarded to the grid's own item click
 * listener.
 */
package com.syretec.didon.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.syretec.didon.domain.BeanVideo;
import com.syretec.didon.ui.custom.video.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class GVideoAdapter extends BaseAdapter {


    private Context context;

    /**
     * Shared with callers: setData adopts their list and getData returns it, so changes on either
     * side show after notifyDataSetChanged.
     */
    List<BeanVideo> datas=new ArrayList<>();

    /**
     * Cap on entries; once the list reaches it, the add cell is no longer counted.
     */
    int max=6;

    OnDelectListener onDelectListener;

    public void setData(List<BeanVideo> list){
        datas=list;
    }

    public void addData(BeanVideo info){
        datas.add(info);
    }

    public GVideoAdapter(Context context) {
        this.context = context;
    }



    /**
     * One extra cell is counted for the add button until the cap is reached: with max 6, three
     * videos give 4 cells and six videos give 6.
     */
    @Override
    public int getCount() {

        if(datas==null){
            return 1;
        }

        if(datas.size()==max){
            return max;
        }

        return datas.size()+1;
    }

    @Override
    public BeanVideo getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_gv_vedio, null);
            viewHolder = new ViewHolder(view, viewGroup);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.setImage(i);
        return view;
    }

    public void setMax(int max){
        this.max=max;
    }

    class ViewHolder implements View.OnClickListener{

        AdapterView.OnItemClickListener onItemClickListener;

        ImageView image,ivDel;

        TextView tvAddPic;

        ViewHolder(View view, ViewGroup viewGroup) {
            // The parent is cast to GridView, so the adapter works only inside one. The grid's
            // item click listener is read once here, so it must be set before the first cell is
            // built.
            GridView gv = (GridView) viewGroup;
            onItemClickListener = gv.getOnItemClickListener();

            image = (ImageView) view.findViewById(R.id.image);
            ivDel=(ImageView)view.findViewById(R.id.ivDel);
            ivDel.setOnClickListener(this);
            tvAddPic=(TextView) view.findViewById(R.id.tvAddPic);
            tvAddPic.setOnClickListener(this);
        }

        public void setImage(int position) {

            // The cell at index datas.size() is the add cell. Its image click is cleared so that a
            // recycled thumbnail cell does not start playback.
            if(position==datas.size()&&datas.size()<max){
                tvAddPic.setVisibility(View.VISIBLE);
                tvAddPic.setTag(position);
                image.setOnClickListener(null);
            }else {
                tvAddPic.setVisibility(View.GONE);

                BeanVideo info = datas.get(position);
                String imgPath="";
                // The thumbnail prefers the remote URL and falls back to the local path.
                if (TextUtils.isEmpty(info.getImgUrl())) {
                    imgPath =info.getImgPath();
                } else {
                    imgPath =info.getImgUrl();
                }


                ((RequestBuilder) Glide.with(context).
                        load(imgPath)
                        .centerCrop())
                        .into(image);

                // The delete button carries the entry itself, which both delete and playback read
                // back in onClick.
                ivDel.setTag(datas.get(position));
                image.setOnClickListener(this);
                image.setTag(R.id.image,imgPath);

            }



        }

        @Override
        public void onClick(View v) {

            // The tagged entry is removed and the grid refreshed before the listener gets the
            // tagged item.
            if(v.getId()==R.id.ivDel){
                if(datas.size()>0) {
                    // Removal is by object, so the first entry equal to the tagged one is dropped.
                    datas.remove((BeanVideo) v.getTag());
                    notifyDataSetChanged();
                    if(onDelectListener!=null){
                        onDelectListener.delect((BeanVideo)v.getTag());
                    }
                }
            }else if(v.getId()==R.id.tvAddPic){

                // The add cell's tag is its position. That position is forwarded with a null
                // parent and the root view, and its id equals the position.
                int pos= (int) v.getTag();

                onItemClickListener.onItemClick(null,v.getRootView(),pos,getItemId(pos));

            }else{

                // Playback takes the tapped cell's entry (its delete button's item) and prefers the
                // local video path over the URL, the reverse of the thumbnail order.
                String videoUrl="";
                if(datas.size()>0){
                    BeanVideo info = (BeanVideo) ivDel.getTag();
                    if (TextUtils.isEmpty(info.getVideoPath())) {
                        videoUrl =info.getVideoUrl();
                    } else {
                        videoUrl =info.getVideoPath();
                    }
                }else{
                    return;
                }

                VideoPlayActivity.play(v.getContext(),videoUrl);
            }
        }
    }

    public List<BeanVideo> getData(){
        return datas;
    }

    public void setDelectListener(OnDelectListener onDelectListener){
        this.onDelectListener=onDelectListener;
    }

    public interface OnDelectListener{
        void delect(BeanVideo info);
    }
}
