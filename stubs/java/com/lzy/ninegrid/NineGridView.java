// Stand-in for NineGridView's NineGridView: a ViewGroup showing up to 9 thumbnails in a grid through the global image loader.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Square cells, a third of the width each (minus the gaps), 3 per row; 4 pictures are shown 2 per
 * row. Only the first 9 pictures are shown; a tap hands the index and the whole list to the
 * adapter. Thumbnails are loaded by the loader set with setImageLoader, or with Glide when none is
 * set.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    /** Used while no loader is set: loads with Glide, the app's image library. */
    private static final ImageLoader GLIDE_LOADER = new ImageLoader() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    private static ImageLoader imageLoader;

    private final int gridSpacing;
    private final List<ImageView> imageViews = new ArrayList<>();
    private NineGridViewAdapter adapter;
    private int shownCount;
    private int columnCount;
    private int rowCount;
    private int cellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        // Falls back to Glide when no loader is set, whereas the library's getImageLoader returns
        // the stored loader as is, which is null until setImageLoader is called.
        return imageLoader != null ? imageLoader : GLIDE_LOADER;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> infos = adapter == null ? new ArrayList<ImageInfo>() : adapter.getImageInfo();
        shownCount = Math.min(infos.size(), MAX_COUNT);
        // A single picture gets one ordinary square cell here, whereas the library gives a lone
        // picture its own, larger size.
        columnCount = shownCount == 4 ? 2 : Math.min(shownCount, 3);
        rowCount = columnCount == 0 ? 0 : (shownCount + columnCount - 1) / columnCount;
        removeAllViews();
        for (int i = 0; i < shownCount; i++) {
            ImageView imageView = imageViewAt(i);
            addView(imageView);
            display(imageView, infos.get(i).getThumbnailUrl());
        }
        requestLayout();
    }

    public NineGridViewAdapter getAdapter() {
        return adapter;
    }

    private ImageView imageViewAt(final int index) {
        while (imageViews.size() <= index) {
            final int position = imageViews.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onImageItemClick(getContext(), NineGridView.this, position, adapter.getImageInfo());
                    }
                }
            });
            imageViews.add(imageView);
        }
        return imageViews.get(index);
    }

    private void display(ImageView imageView, String url) {
        getImageLoader().onDisplayImage(getContext(), imageView, url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int available = width - getPaddingLeft() - getPaddingRight();
        cellSize = Math.max(0, (available - gridSpacing * 2) / 3);
        if (shownCount > 0) {
            height = cellSize * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + column * (cellSize + gridSpacing);
            int top = getPaddingTop() + row * (cellSize + gridSpacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
