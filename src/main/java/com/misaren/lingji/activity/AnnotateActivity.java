/*
 * Shows 64 labeled entries in an eight-column grid. guideDivinationArrays sets their order and
 * getDivinationNames supplies their text. initViews builds the adapter over yModels, then initData
 * fills that list and notifies it. Tapping the image opens H5ResultActivity as the guide page.
 */
package com.misaren.lingji.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.misaren.lingji.R;
import com.misaren.lingji.adapter.YaoAdapter;
import com.misaren.lingji.beans.YaoModel;
import com.misaren.lingji.control.Constants;
import com.misaren.lingji.frame.BaseActivity;
import com.misaren.lingji.utils.DensityUtil;
import com.misaren.lingji.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class AnnotateActivity extends BaseActivity implements View.OnClickListener {
    private TitleView headView;
    private ImageView yiImg;

    private RecyclerView rvYao;
    private List<YaoModel> yModels = new ArrayList<>();
    private YaoAdapter yAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annotate);
        initViews();
        // Must follow initViews, because initData notifies yAdapter, which initViews creates.
        initData();
    }

    private void initData() {
        int[] yaos = Constants.guideDivinationArrays();
        // Position i shows name index 64 - yaos[i], so each value must lie in 1..64: 64 maps to
        // index 0, 1 to index 63.
        for (int i = 0; i < 64; i++) {
            String name = Constants.getDivinationNames(this)[64 - yaos[i]];
            YaoModel yaoModel = new YaoModel();
            yaoModel.setyId(i);
            // Drops the last character of each name for the grid label.
            yaoModel.setyName(name.substring(0, name.length() - 1));
            yModels.add(yaoModel);
        }
        yAdapter.notifyDataSetChanged();
    }


    private void initViews() {
        headView = (TitleView) findViewById(R.id.head_view);
        headView.setHeadBgCol("#333333");
        headView.setTitle(getString(R.string.annotate));
        headView.update();
        yiImg = (ImageView) findViewById(R.id.yi);
        yiImg.setOnClickListener(this);
        rvYao = (RecyclerView) findViewById(R.id.rv_yao);
        rvYao.setLayoutManager(new GridLayoutManager(this, 8));
        rvYao.addItemDecoration(new SpaceItemDecoration(5));
        yAdapter = new YaoAdapter(this, yModels);
        rvYao.setAdapter(yAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only yiImg uses this listener, so v is not checked. With fromType 1 and no
        // divinateNameId, H5ResultActivity loads the url extra under its guide title.
        Intent intent = new Intent(this, H5ResultActivity.class);
        intent.putExtra("fromType", 1);
        intent.putExtra("url", "http://site.example/aboutus/易经导读");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, 0);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            // Converted from dp to pixels once, not on every layout pass.
            this.mSpace = DensityUtil.dip2px(AnnotateActivity.this, space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = mSpace;
        }
    }
}
