/*
 * List row that shows one RecordModel: time, weekday, location, theme, name, description, day and
 * year-month, category name, and a bar figure drawn by DivinateImgView. The holder finds all child
 * views once. bindViewHolder fills them on every bind from the record and the Context, hides the
 * bottom line on the adapter's last row, and shows or hides the date section by isShowSection.
 * Clicks on the row and its again-button, and long clicks on the row, go to FlexibleViewHolder's
 * handling.
 */
package com.misaren.lingji.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaren.lingji.R;
import com.misaren.lingji.beans.RecordModel;
import com.misaren.lingji.control.Constants;
import com.misaren.lingji.utils.DateTimeUtils;
import com.misaren.lingji.widget.DivinateImgView;
import com.zhy.autolayout.utils.AutoUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ItemRecord extends AbstractFlexibleItem<ItemRecord.RecordViewHolder> {

    /**
     * Source of localized strings for the weekday and day text; the holder's constructor
     * overwrites it with the inflated view's context.
     */
    private Context context;
    private RecordModel record;
    // 是否显示右侧日期索引
    private boolean isShowSection;

    public boolean isShowSection() {
        return isShowSection;
    }

    public void setShowSection(boolean showSection) {
        isShowSection = showSection;
    }

    public RecordModel getRecord() {
        return record;
    }

    /**
     * Must be set before the item is bound, since bindViewHolder reads every field from it.
     */
    public void setRecord(RecordModel recordBean) {
        this.record = recordBean;
    }

    @Override
    public boolean equals(Object o) {
        // Always false, so no row compares equal to another row or to itself.
        return false;
    }

    public ItemRecord(Context context) {
 this.context =context;
    }

    @Override
    public RecordViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new RecordViewHolder((inflater.inflate(getLayoutRes(), parent, false)), adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_annotate_record;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecordViewHolder holder, int position, List payloads) {
        holder.timeClock.setText(DateTimeUtils.getHMFromSysTime(record.getDate()));
        holder.week.setText(DateTimeUtils.getWeekFromSysTime(context,record.getDate()));
        holder.location.setText(record.getLocation());
        holder.themeName.setText(record.getDivinateTheme());
        holder.annotateName.setText(record.getDivinationName());
        holder.annotateDesc.setText(record.getDivinationDesc());
        // 设置日和年月
        holder.dayTx.setText(DateTimeUtils.getDayFromSysTime(record.getDate())
                +context.getString(R.string.day));
        holder.yearMonthTx.setText(DateTimeUtils.getYMFromSysTime(record.getDate()));

        // 图片象征样子
        holder.divinateImgView.setBinary(record.getDivinationBinary());

        // The category id indexes Constants.categroyNames directly, so it must lie between 0 and
        // the array length minus 1.
        holder.categroyName.setText(Constants.categroyNames()[record.getCategroyId()]);

        // Only the last adapter position hides the bottom line, e.g. position 4 when there are 5
        // items; the VISIBLE branch resets holders recycled from that last row.
        if(position == adapter.getItemCount() -1){
            holder.endLine.setVisibility(View.INVISIBLE);
        }else{
            holder.endLine.setVisibility(View.VISIBLE);
        }
        // GONE removes the date section from the layout instead of leaving blank space; both
        // branches are needed because holders are reused.
        if(isShowSection){
            holder.sectionView.setVisibility(View.VISIBLE);
        }else{
            holder.sectionView.setVisibility(View.GONE);
        }
    }

    final class RecordViewHolder extends FlexibleViewHolder implements View.OnLongClickListener {

        private TextView timeClock, week, location;
        private TextView annotateName, annotateDesc;
        //旧有的占卜事件从新归再开新事件
        private TextView annotateAgain;
        // 日期 年月
        private TextView dayTx,yearMonthTx;
        private TextView themeName;

        // 显示画面
        private View recordItem;

        //日期索引
        private  View sectionView  ;
        private TextView categroyName;

        // 象征图
        private DivinateImgView divinateImgView;
        private TextView endLine;
        public RecordViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            AutoUtils.autoSize(view);
            // This writes the enclosing item's context field, replacing the one passed to the
            // ItemRecord constructor.
            context = view.getContext();
            timeClock = (TextView) view.findViewById(R.id.time_clock_tx);
            week = (TextView) view.findViewById(R.id.week_day_tx);
            location = (TextView) view.findViewById(R.id.location_tx);
            annotateName = (TextView) view.findViewById(R.id.annotate_name);
            annotateDesc = (TextView) view.findViewById(R.id.annotate_desc);
            annotateAgain = (TextView) view.findViewById(R.id.divine_again);
            dayTx = (TextView) view.findViewById(R.id.day_tx);
            yearMonthTx = (TextView) view.findViewById(R.id.year_month_tx);
            themeName = (TextView) view.findViewById(R.id.annotate_theme_name);
            recordItem = view.findViewById(R.id.item_view);
            sectionView = view.findViewById(R.id.section_view);
            categroyName = (TextView) view.findViewById(R.id.categroy_name);
            divinateImgView = (DivinateImgView) view.findViewById(R.id.divinate_img);
            endLine = (TextView)view.findViewById(R.id.line_end);

            // Both views report clicks, and item_view long clicks, to this holder, which passes
            // them on to FlexibleViewHolder's own handling.
            annotateAgain.setOnClickListener(this);
            recordItem.setOnClickListener(this);
            recordItem.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

        }
    }


}
