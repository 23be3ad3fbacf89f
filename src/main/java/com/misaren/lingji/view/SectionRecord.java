/*
 * List item that inflates section_record_list as a date section row. Its holder looks up day_tx
 * and year_month_tx once when created. bindViewHolder writes nothing to them, so each row shows
 * whatever the layout itself defines.
 */
package com.misaren.lingji.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaren.lingji.R;
import com.zhy.autolayout.utils.AutoUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class SectionRecord extends AbstractFlexibleItem<SectionRecord.SectionViewHolder> {


    public SectionRecord( ) {

    }

    @Override
    public boolean equals(Object o) {
        // Always false, so no section equals another section or itself.
        return false;
    }

    @Override
    public SectionViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new SectionViewHolder((inflater.inflate(getLayoutRes(), parent, false)),adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.section_record_list;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, SectionViewHolder holder, int position, List payloads) {
    }

    final class SectionViewHolder extends FlexibleViewHolder {

        //日期索引
        private TextView dayTx,yearMonth;

        public SectionViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Scales the inflated layout to the screen with AutoUtils before the text views are
            // looked up.
            AutoUtils.auto(view);
            dayTx = (TextView) view.findViewById(R.id.day_tx);
            yearMonth = (TextView) view.findViewById(R.id.year_month_tx);
        }
    }
}
