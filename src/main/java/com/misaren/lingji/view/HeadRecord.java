/*
 * List header item that inflates head_record_list and shows a single image. createViewHolder looks
 * up head_img once per inflated view. bindViewHolder only sets the drawable whose resource id was
 * given through setHeadImgId, so that setter must run before the item is bound.
 */
package com.misaren.lingji.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misaren.lingji.R;
import com.zhy.autolayout.utils.AutoUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class HeadRecord extends AbstractFlexibleItem<HeadRecord.HeadViewHolder> {

    /**
     * Drawable resource id for head_img; it stays 0 until setHeadImgId is called.
     */
    private int headImgId = 0;

    public HeadRecord() {

    }

    public void setHeadImgId(int headImgId) {
        this.headImgId = headImgId;
    }

    @Override
    public boolean equals(Object o) {
        // No header compares equal to anything, not even to itself.
        return false;
    }

    @Override
    public HeadViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new HeadViewHolder((inflater.inflate(getLayoutRes(), parent, false)),adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.head_record_list;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeadViewHolder holder, int position, List payloads) {
       holder.headImg.setImageResource(headImgId);
    }

    final class HeadViewHolder extends FlexibleViewHolder {

        private ImageView headImg;

        public HeadViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Scales the inflated layout to the screen with AutoUtils before head_img is looked
            // up.
            AutoUtils.auto(view);
            headImg = (ImageView) view.findViewById(R.id.head_img);
        }
    }
}
