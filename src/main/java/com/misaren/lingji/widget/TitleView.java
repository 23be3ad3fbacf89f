/*
 * A reusable title bar that inflates head_view into itself and fills the title text, right text,
 * right icon and background colour from fields. The setters only store values, and nothing shows
 * until update() reapplies them. Tapping the back icon or the title finishes the host, so the
 * context must be an Activity. Tapping the right icon calls the registered RightClick.
 */
package com.misaren.lingji.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.lingji.R;

public class TitleView extends RelativeLayout implements View.OnClickListener  {
    private Context context;
    private RelativeLayout headView;
    private TextView title;
    private TextView rightTx;
    private ImageView rightImg;
    private ImageView back;
    private String rightInfo;
    private String titleInfo;
    /**
     * Parsed by Color.parseColor on every setViews, which throws IllegalArgumentException for an
     * unparseable string.
     */
    private String bgCol = "#ffffffff";
    private int rightIcon = 0;
    private RightClick rightClick;

    public TitleView(Context context) {
        super(context);
        this.context = context;
        // initViews must run first because setViews uses the views it finds; at this point the
        // text fields are null and show as empty.
        initViews();
        setViews();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setViews();
    }

    public void setHeadBgCol(String col){
        this.bgCol = col;
    }

    public void setTitle(String content) {
        this.titleInfo = content;
    }

    public void setRightTx(String content) {
        this.rightInfo = content;
    }

    public void setRightIcon(int id) {
        this.rightIcon = id;
    }

    public void setRightClick(RightClick rc) {
        this.rightClick = rc;
    }

    public interface RightClick {
        void onRightClick();
    }

    public void update() {
        setViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns this, so findViewById
        // searches the whole bar.
        headView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.head_view, this)
                .findViewById(R.id.head_view);

        title = (TextView) headView.findViewById(R.id.title);
        rightTx = (TextView) headView.findViewById(R.id.rightTx);
        rightImg = (ImageView) headView.findViewById(R.id.rightImg);
        back = (ImageView) headView.findViewById(R.id.back);
    }

    private void setViews() {
        title.setText(titleInfo);
        rightTx.setText(rightInfo);
        rightImg.setImageResource(rightIcon);

        headView.setBackgroundColor(Color.parseColor(this.bgCol));

        back.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        title.setClickable(true);
        title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
            case R.id.back:
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.rightImg:
                // Falls into default, which only breaks.
                rightClick.onRightClick();
            default:
                break;
        }
    }
}
