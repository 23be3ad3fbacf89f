/*
 * Lists saved RecordModel rows newest first and lets the user open, delete or retry one. initDatas
 * loads rows through the ORMLite DAO and wraps each in an ItemRecord in recordItems. Because of
 * that, records and recordItems share indexes and must change together. A long press stores the
 * row in itemPos and slides up a bottom sheet (mask plus bottomView). The sheet's delete and retry
 * actions act on itemPos. Retry closes this screen and passes the row's category and theme to the
 * listener copied from MainActivity.
 */
package com.misaren.lingji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.misaren.lingji.R;
import com.misaren.lingji.adapter.RecordAdapter;
import com.misaren.lingji.beans.RecordModel;
import com.misaren.lingji.control.DbManager;
import com.misaren.lingji.frame.BaseActivity;
import com.misaren.lingji.utils.DateTimeUtils;
import com.misaren.lingji.utils.DialogUtil;
import com.misaren.lingji.view.ItemRecord;
import com.misaren.lingji.widget.TitleView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AnnotateRecordActivity extends BaseActivity implements View.OnClickListener,
        FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {
    private TitleView titleView;
    private RecyclerView rvRecord;
    private RecordAdapter adapter;
    private List<RecordModel> records = new ArrayList<>();
    private List<AbstractFlexibleItem> recordItems = new ArrayList<>();
    private View mask;
    private View bottomView;
    private TextView delete;
    private TextView tryAgain;
    private WeakReference<AnnotateRecordActivity> activity;
    /**
     * Index of the last long-pressed row; delete and tryAgain both act on it.
     */
    private int itemPos = 0;
    /**
     * Copied from MainActivity.listener when data loads, not when retry is pressed.
     */
    public TryListener tryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annotate_record);
        initParams();
        initViews();
        initDatas();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only the back press-down is intercepted: it closes an open sheet, otherwise finishes
        // with the slide-out animation. Key releases and all other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (bottomView.getVisibility() == View.GONE) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            } else {
                hideDialog();
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * item点击
     * 跳转到网页
     *
     * @param position
     * @return
     */
    @Override
    public boolean onItemClick(int position) {
        // With no fromType extra, H5ResultActivity treats this as fromType 0: the page address is
        // built from the id and a share button is shown.
        Intent intent = new Intent(this, H5ResultActivity.class);
        intent.putExtra("divinateNameId", records.get(position).getDivinationId());
        startActivity(intent);
        return false;
    }

    /**
     * 长按弹出删除或者重试
     *
     * @param position
     */
    @Override
    public void onItemLongClick(int position) {
        itemPos = position;
        // Retry is offered only for records not dated today.
        if (!DateTimeUtils.isToday(records.get(itemPos).getDate())) {  //非当日才可重试
            tryAgain.setVisibility(View.VISIBLE);
        } else {
            tryAgain.setVisibility(View.GONE);
        }
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mask:
                hideDialog();
                break;
            case R.id.delete:
                delete();
                break;
            case R.id.try_again:
                tryAgain();
                break;
            default:
                break;
        }
    }

    private void tryAgain() {
        // finish only schedules the close, so records and itemPos are still readable afterwards.
        hideDialog();
        finish();
        overridePendingTransition(0, R.anim.slide_right_out);
        RecordModel recordModel = records.get(itemPos);
        tryListener.onTryListener(recordModel.getCategroyId(), recordModel.getDivinateTheme());

    }

    public interface TryListener {
        void onTryListener(int categroyId, String query);
    }

    private void delete() {
        hideDialog();
        // The sheet closes before the confirmation opens; the row is removed only on confirm.
        DialogUtil.showDialog(this, "", getString(R.string.tx_sure_delete), new DialogUtil.OnDialogListener() {
            @Override
            public void onClickYes() {
                // Removes the row at itemPos, the position of the last long press, from the
                // database, records and recordItems together so the three stay aligned. A
                // SQLException from deleteById leaves both lists unchanged. The record after one
                // that showed its day header takes that header.
                try {
                    Dao<RecordModel, Integer> dao = DbManager.Instance(AnnotateRecordActivity.this).getDao(RecordModel.class);
                    dao.deleteById(records.get(itemPos).getId());
                    records.remove(itemPos);
                    boolean showSection = ((ItemRecord) recordItems.remove(itemPos)).isShowSection();
                    adapter.notifyItemRemoved(itemPos);
                    // False when the last row was removed, so no row inherits the header then.
                    if (showSection && itemPos < recordItems.size()) {
                        ((ItemRecord) recordItems.get(itemPos)).setShowSection(true);
                        adapter.notifyItemChanged(itemPos);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void initParams() {
        activity = new WeakReference<>(this);
    }

    private void initDatas() {
        this.tryListener = MainActivity.listener;  //点击listener,然后进行逻辑操作
        try {
            Dao<RecordModel, Integer> dao = DbManager.Instance(this).getDao(RecordModel.class);
            // Sorted newest first, which the same-day header check relies on. On SQLException
            // records keeps its empty initial list and no rows show.
            records = dao.queryBuilder().orderBy("date", false).query(); //倒叙查询
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A row gets a header unless its day matches the previous row's. Example: two records from
        // one day, then one from an earlier day, give true, false, true.
        for (int i = 0; i < records.size(); i++) {
            ItemRecord recordItem = new ItemRecord(this);
            recordItem.setShowSection(true);
            if (i != 0) {
                RecordModel lastRecord = records.get(i - 1);
                RecordModel currentRecord = records.get(i);
                if (DateTimeUtils.getDayFromSysTime(lastRecord.getDate()).equals(DateTimeUtils.getDayFromSysTime(currentRecord.getDate()))) {
                    recordItem.setShowSection(false);
                }
            }
            recordItem.setRecord(records.get(i));
            recordItems.add(recordItem);
        }
        // Set again now that recordItems is filled, then the whole list redraws.
        rvRecord.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showDialog() {
        mask.setVisibility(View.VISIBLE);
        // The sheet slides in when shown but hides without animation.
        bottomView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        bottomView.setVisibility(View.VISIBLE);
    }

    private void hideDialog() {
        mask.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setHeadBgCol("#333333");
        titleView.setTitle(getString(R.string.divine_record));
        titleView.update();
        mask = findViewById(R.id.mask);
        bottomView = findViewById(R.id.bottom_view);
        delete = (TextView) findViewById(R.id.delete);
        tryAgain = (TextView) findViewById(R.id.try_again);
        mask.setOnClickListener(this);
        delete.setOnClickListener(this);
        tryAgain.setOnClickListener(this);
        adapter = new RecordAdapter(recordItems, this);
        rvRecord = (RecyclerView) findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.setHasFixedSize(false);
        // Returning true lets an item changed by notifyItemChanged rebind in its existing holder
        // instead of animating between two holders.
        rvRecord.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        rvRecord.setAdapter(adapter);
    }
}
