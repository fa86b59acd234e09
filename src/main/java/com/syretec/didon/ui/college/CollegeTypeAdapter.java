/*
 * Adapter for college categories. convert loads each CollegeType's cover image URL into the
 * item_college_vedio layout through the holder, using the context passed to the constructor.
 */
package com.syretec.didon.ui.college;

import android.content.Context;
import android.view.View;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.CollegeType;

public class CollegeTypeAdapter extends CommonAdapter<CollegeType> implements View.OnClickListener {

    public CollegeTypeAdapter(Context context) {
        super(context, R.layout.item_college_vedio);
    }

    @Override
    public void convert(ViewHolder holder, CollegeType college) {
        holder.setNormalImageUrl(getActivity() , R.id.college_vedio_cover, college.getCategoryCover());
    }

    /**
     * Returns the context given to the constructor, which CommonAdapter keeps as mContext.
     */
    public Context getActivity() {
        return mContext;
    }

    @Override
    public void onClick(View v) {

    }
}
