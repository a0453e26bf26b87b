/*
 * A custom frame that inflates discovery_item_layout into itself. When it is created from XML, it
 * also applies a background image and a title read from the DiscoveryItemView styleable
 * attributes. initView must run before initStyle, because initStyle writes into the views that
 * initView looks up.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;

public class DiscoveryItemView extends FrameLayout {

    /**
     * Without attributes only the layout is inflated; no image or title is applied.
     */
    public DiscoveryItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initStyle(context, attrs, 0);
    }

    public DiscoveryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initStyle(context, attrs, defStyleAttr);
    }

    private Context mContext;
    private View mDiscoveryItemView;
    private RelativeLayout itemLayout;
    private TextView itemTitle;

    private String mItemTitle;
    private Drawable mItenImgDrawable;

    private void initStyle(Context context, AttributeSet attributeSet, int defAttr){
        // defAttr is passed as the default style attribute, and the TypedArray is recycled once
        // both values have been read.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.DiscoveryItemView, defAttr, 0);
        mItenImgDrawable = ta.getDrawable(R.styleable.DiscoveryItemView_discoveryItemImage);
        mItemTitle = ta.getString(R.styleable.DiscoveryItemView_discoveryItemTitle);
        ta.recycle();
        // Either value may be null when its attribute is absent from the XML.
        itemLayout.setBackgroundDrawable(mItenImgDrawable);
        itemTitle.setText(mItemTitle);
    }

    private void initView(Context context){
        // With attachToRoot true the inflater returns this view itself, so the lookups below
        // search the children just added.
        mDiscoveryItemView = LayoutInflater.from(context).inflate(R.layout.discovery_item_layout, this, true);
        itemLayout = mDiscoveryItemView.findViewById(R.id.item_content);
        itemTitle = mDiscoveryItemView.findViewById(R.id.item_title);
    }
}
