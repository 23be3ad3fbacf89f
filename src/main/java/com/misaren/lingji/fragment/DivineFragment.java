/*
 * Runs a six-line divination screen. The user picks one of eight categories from a four-column
 * dropdown grid, types a theme of up to eight characters, and then touches a fingerprint scan
 * view. onFingerListener checks the local record table for the same theme saved today; if there is
 * none, doDivinate slides six bars up and runs them one after another, and each bar draws a random
 * value that prepends a 1 or 0 to binaryResult. After six digits, the shared RecordModel, filled
 * in along the way with category, theme, weather code and location, is completed and inserted, and
 * MainActivity is told the result. The vCategory tag ("0" or "1") and the visibility of the scan
 * view and its hint are shared state that several handlers toggle.
 */
package com.misaren.lingji.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.j256.ormlite.dao.Dao;
import com.misaren.lingji.Api.OkHttpCallBack;
import com.misaren.lingji.Interface.ICallBack;
import com.misaren.lingji.R;
import com.misaren.lingji.activity.H5ResultActivity;
import com.misaren.lingji.activity.MainActivity;
import com.misaren.lingji.beans.CategroyModel;
import com.misaren.lingji.beans.RecordModel;
import com.misaren.lingji.beans.WeatherModel;
import com.misaren.lingji.control.Constants;
import com.misaren.lingji.control.DbManager;
import com.misaren.lingji.frame.BaseFragment;
import com.misaren.lingji.utils.DateTimeUtils;
import com.misaren.lingji.utils.DensityUtil;
import com.misaren.lingji.utils.LocationUtils;
import com.misaren.lingji.utils.MathUtils;
import com.misaren.lingji.utils.MusicPlayerUtils;
import com.misaren.lingji.utils.ObjectAnimatorUtils;
import com.misaren.lingji.utils.ScreenUtils;
import com.misaren.lingji.utils.SharedPrefsUtils;
import com.misaren.lingji.widget.DynamicWaveView;
import com.misaren.lingji.widget.ScanView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能	  ：开始抽卦界面
 */
public class DivineFragment extends BaseFragment implements View.OnClickListener, ScanView.FingerPrintListener {
    /**
     * Codes passed to the host's DivineFragListener; the back button sends BACK_TYPE.
     */
    public static final int BACK_TYPE = 0;
    public static final int FINGER_TYPE = 1;
    private CategroyAdapter adapter;
    private View contentView;
    private ImageView imgBack;
    private View vCategory, vDownCategory;
    private RecyclerView rvCategroy;
    private ImageView btnVoice;
    private ImageView themeFrame;
    private EditText editDivineTheme;
    private ScanView scanView;
    private TextView txCategroyName;
    private boolean isBgMusicOpen;
    /**
     * BASE_RESULT_VIEW_ID, BASE_WAVE_VIEW_ID and BASE_DIVINATE_BG_ID are joined with an index from
     * 0 to 5 and resolved through getIdentifier in initViews, so "wave_view_" plus 2 names the
     * third wave view.
     */
    public static final String BASE_RESULT_VIEW_ID="divinate_result_";
    public static final String BASE_WAVE_VIEW_ID="wave_view_";
    public static final String BASE_DIVINATE_BG_ID="divine_bg_";
    public static final String BASE_CATEGROY_ID="tx_categroy_name_";
    /**
     * Used by both slide animations: a lowered bar sits height*0.5*0.56, that is 0.28 of the
     * screen height, below its resting place.
     */
    private static final double DIVINATE_HEIGHT_PERCENT=0.56;//摇卦背景占全屏高度的比例

    /**
     * One record collects data over the life of the screen: weather, location, category and theme
     * arrive from separate callbacks, and onSaveDb then adds the result and inserts it.
     */
    private RecordModel divineModel;
    private MusicPlayerUtils bgPlayerUtil;
    private List<CategroyModel> categroyModels = new ArrayList<>();
    /**
     * initViews fills these three lists in index order 0 to 5, so index i means the same line in
     * all of them.
     */
    private List<ImageView> divineBgs = new ArrayList<>();
    private List<DynamicWaveView> waveViews = new ArrayList<>();
    private List<TextView> results = new ArrayList<>();
    /**
     * Gains one character per finished line by prepending, so it reaches length 6 exactly when all
     * lines are done; that length is the finish check.
     */
    private String binaryResult = "";//卦值二进制结果
    private int divinatingState=0;//摇卦时的状态,0，未开始，1摇卦中，2摇卦结束
    /**
     * Set in onAttach from the host context.
     */
    private DivineFragListener divineFragListener;

    public interface DivineFragListener{
        void onDivineFragListener(int type);
    }

    /**
     * Reports divinatingState, which doDivinate sets to 1 and the sixth line's callback sets to 2.
     */
    public int getDivinatingState() {
        return divinatingState;
    }

    public void setDivinatingState(int divinatingState) {
        this.divinatingState = divinatingState;
    }

    //空格
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing in pixels, converted once from dp in the constructor.
         */
        int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = DensityUtil.dip2px(getActivity(), space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets a bottom gap, and every cell except those in the fourth column gets
            // a right gap. Position 3 gives (3+1)%4 == 0, so right is 0; position 4 gets mSpace.
            int pos = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = mSpace;//间距
            if ((pos + 1) % 4 != 0) {
                outRect.right = mSpace;
            }else{
                outRect.right=0;
            }
        }
    }

    private class CategroyAdapter extends RecyclerView.Adapter<CategroyAdapter.CategroyHolder> {
        /**
         * The constructor replaces this empty default with the fragment's own list, so the
         * selection flags changed here are the same ones updateRvCategroy reads.
         */
        private List<CategroyModel> categroyModels = new ArrayList<>();
        private Context mContext;

        public CategroyAdapter(Context mContext, List<CategroyModel> categroyModels) {
            this.mContext = mContext;
            this.categroyModels = categroyModels;
        }

        @Override
        public CategroyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategroyHolder(View.inflate(mContext, R.layout.item_categroy, null));
        }

        @Override
        public void onBindViewHolder(final CategroyHolder holder, final int position) {
            // Forces each button to 25dp high on every bind.
            holder.btnCategroy.getLayoutParams().height=DensityUtil.dip2px(mContext,25);
            holder.btnCategroy.setText(categroyModels.get(position).getCategroyName());
            if (categroyModels.get(position).isSelected()) {
                holder.btnCategroy.setBackgroundResource(R.drawable.frame_divine_categroy_selected);
            } else {
                holder.btnCategroy.setBackgroundResource(R.drawable.frame_divine_categroy_normal);
            }
            // A tap clears all selections, marks this item, redraws, writes its id into
            // divineModel and closes the dropdown. It sets the tag to "0" so the next tap on the
            // category view opens it again. The scan view and hint come back only if a theme has
            // been typed.
            holder.btnCategroy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetData();
                    categroyModels.get(position).setSelected(true);
                    adapter.notifyDataSetChanged();
                    divineModel.setCategroyId(categroyModels.get(position).getCategroyId());
                    vDownCategory.setVisibility(View.GONE);
                    vCategory.setTag("0");
                    txCategroyName.setText(categroyModels.get(position).getCategroyName());
                    // Sets the background directly so the tapped button looks selected even before
                    // the redraw.
                    v.setBackgroundResource(R.drawable.frame_divine_categroy_selected);
                    if (editDivineTheme.getText().toString().length()>0){
                        scanView.setVisibility(View.VISIBLE);
                        scanHint.setVisibility(View.VISIBLE);
                    }else{
                        scanView.setVisibility(View.INVISIBLE);
                        scanHint.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        /**
         * Clears every flag so at most one item is selected after a tap.
         */
        private void resetData() {
            for (int i = 0; i < categroyModels.size(); i++) {
                categroyModels.get(i).setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return categroyModels.size();
        }

        public class CategroyHolder extends RecyclerView.ViewHolder {
            private Button btnCategroy;

            public CategroyHolder(View itemView) {
                super(itemView);
                btnCategroy = (Button) itemView.findViewById(R.id.tx_categroy_name);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_divine, container, false);
        // ADJUST_NOTHING stops the keyboard from resizing or panning the layout, so the bar
        // offsets computed from screen height stay in place.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. initDatas creates the categories and divineModel that later steps
        // use. initViews must find the views before initRvCategroy attaches the adapter and
        // updateRvCategroy resizes the dropdown. Listeners go on only after the views exist.
        super.onActivityCreated(savedInstanceState);
        initDatas();
        initWeather();
        initViews();
        initRvCategroy();
        updateRvCategroy();
        initListener();
        initLocationInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement DivineFragListener, otherwise this cast throws
        // ClassCastException on attach.
        divineFragListener=(DivineFragListener)context;
    }

    /**
     * Restores an earlier reading's category and theme for a repeat. The id indexes
     * categroyNames() directly, which matches the ids 0 to 7 set in initDatas. The category picker
     * and the theme field stay locked until resetAllViews, and the scan view appears only for a
     * non-empty theme.
     */
    public void tryAgain(int categroyId,String themeName){
        txCategroyName.setText(Constants.categroyNames()[categroyId]);
        vCategory.setClickable(false);
        editDivineTheme.setText(themeName);
        editDivineTheme.setFocusable(false);
        editDivineTheme.setFocusableInTouchMode(false);
        if (!TextUtils.isEmpty(themeName)) {
            scanHint.setVisibility(View.VISIBLE);
            scanView.setVisibility(View.VISIBLE);
        }
        divineModel.setCategroyId(categroyId);
    }
    private void initRvCategroy() {
        adapter = new CategroyAdapter(getActivity(), categroyModels);
        // Four columns, matching the %4 checks in SpaceItemDecoration and updateRvCategroy.
        rvCategroy.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvCategroy.addItemDecoration(new SpaceItemDecoration(10));
        rvCategroy.setAdapter(adapter);
    }

    public void updateRvCategroy() {
        // Makes the first category the default in the label, the list and divineModel; with an
        // empty list all three are left as they were.
        if (categroyModels.size() > 0) {
            txCategroyName.setText(categroyModels.get(0).getCategroyName());
            categroyModels.get(0).setSelected(true);
            divineModel.setCategroyId(categroyModels.get(0).getCategroyId());
        }
        // Rows = ceil(size/4): 8 items give 2, and 5 items also give 2. The height is 20dp*rows
        // plus (rows*10+40)dp, so 2 rows give 40dp + 60dp = 100dp, converted to pixels.
        int i = 0;
        if (categroyModels.size() % 4 == 0) {
            i = categroyModels.size() / 4;
        } else {
            i = categroyModels.size() / 4 + 1;
        }
        PercentRelativeLayout.LayoutParams params=(PercentRelativeLayout.LayoutParams)vDownCategory.getLayoutParams();
        params.height= DensityUtil.dip2px(getActivity(),20)*i+DensityUtil.dip2px(getActivity(),i*10+40);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches a weather model and keeps only its condition code in divineModel; errors are
     * ignored, leaving the 0 set in initDatas.
     */
    private void initWeather() {
        get(false, false, "weather", "http://qa.app.example/icare-api/config/weather", null, new OkHttpCallBack<WeatherModel>(getContext()) {

            @Override
            public void onError(String code, String msg, Throwable e) {

            }

            @Override
            public void onResponse(WeatherModel data) {
                if (divineModel != null) {
                    divineModel.setWheather(data.getNowModel().getConditionModel().getCode());
                }
            }
        });
    }
    /**
     * 重置所有View
     */
    public void resetAllViews() {
        // Returns the screen to input state. It clears and unlocks the theme, unlocks the
        // category, and empties binaryResult so the next reading counts from length 0. It then
        // hides the scan view, hint and the six result numbers.
        editDivineTheme.setText("");
        editDivineTheme.setFocusable(true);
        editDivineTheme.setFocusableInTouchMode(true);
        vCategory.setClickable(true);
        binaryResult = "";
        if (!binaryResult.equals("")) {
            for (int i = 0; i < 6; i++) {
                moveToBottom(divineBgs.get(i));
            }
        }
        if (scanView.getVisibility() == View.VISIBLE) {
            scanView.setVisibility(View.GONE);
            scanHint.setVisibility(View.GONE);
        }
        for (int i = 0; i < 6; i++) {
            results.get(i).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFingerListener() {
        // If the theme is a duplicate, MainActivity is told to show that, and no reading starts.
        boolean isNoDuplicate=isThemeNoDuplicate();
        ((MainActivity) getActivity()).onFingerPrint(!isNoDuplicate);//设置是否显示为重复的占
        if (isNoDuplicate) {
            doDivinate();//开始占卜
        }
    }

    /**
     * 判断今日同一占卜内容是否重复
     */
    private boolean isThemeNoDuplicate(){
        List<RecordModel> localDatas=new ArrayList<>();
        try {
            Dao<RecordModel,Integer> recordDao= DbManager.Instance(getActivity()).getDao(RecordModel.class);
            localDatas=recordDao.queryBuilder().where().eq("divinateTheme",editDivineTheme.getText().toString()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (localDatas.size()>0){
            for (int i=0;i<localDatas.size();i++){
                RecordModel record=localDatas.get(i);
                // A record with the same theme and a date (in ms) later than today's midnight
                // (DateTimeUtils.getTimesmorning(), in seconds) counts as a duplicate. The query
                // matches the theme only, not the category. No rows, or a failed query, lets the
                // reading go ahead.
                if (record.getDate()>DateTimeUtils.getTimesmorning()*1000L){
                    return false;
                }
            }
        }
        return true;
    }
    public void doDivinate() {
        // Hides the scan view and locks the inputs so the theme and category cannot change
        // mid-reading.
        scanView.setVisibility(View.GONE);
        scanHint.setVisibility(View.GONE);
        vCategory.setClickable(false);
        editDivineTheme.setFocusable(false);
        editDivineTheme.setFocusableInTouchMode(false);
        showAllDivinateViews();
        divinatingState=1;
        // Line i starts at 1000 + 4000*i ms, that is at 1000, 5000 and so on up to 21000. Each
        // line's sequence lasts 4000 ms, so line i shows its result at 5000 + 4000*i and the last
        // one at 25000 ms; no two lines overlap.
        for (int i = 0; i < 6; i++) {
            final int finalI = i;
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A step that comes due after the screen has gone does nothing.
                    if (getView() == null) {
                        return;
                    }
                    startDivinate(finalI);
                }
            }, 1000 + i * 4000);
        }
    }

    /**
     * 初始化地址位置信息
     */
    private void initLocationInfo(){
        // The callback value is cast to BDLocation, and the trimmed address is stored on the
        // record.
        LocationUtils.getLocationInfo(getActivity(), new ICallBack() {
            @Override
            public void doOpt(Object value) {
                BDLocation location=(BDLocation)value;
                String address=location.getAddrStr();
                /**
                 * 去掉国家和省份以减少字符串长度
                 */
                String info=address.replace(location.getCountry(),"").replace(location.getProvince(),"");
                divineModel.setLocation(info);
            }
        });
    }

    /**
     * 开始摇卦动作
     */
    private void startDivinate(final int i) {
        // Each line's sequence runs like this: the bar fades out over 1000 ms while the wave
        // rises. After 3000 ms the wave falls with a 1000 ms delay, and 1000 ms after that the
        // random result is drawn.
        ObjectAnimatorUtils.alphaAnim(divineBgs.get(i),1000,1f,0f);
        waveViews.get(i).setType(DynamicWaveView.UP_TYPE);
        waveViews.get(i).setDelay(true);
        waveViews.get(i).setStart(true);
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                waveViews.get(i).setDelay(true);
                waveViews.get(i).setDelayTimes(1000);
                waveViews.get(i).setType(DynamicWaveView.DOWM_TYPE);
                waveViews.get(i).setStart(true);

                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        double rate = Math.random();
                        if (rate > 0.5) {
                            //阳卦
                            divineBgs.get(i).setBackgroundResource(R.drawable.yang_divinate);
                            binaryResult = String.valueOf(1) + binaryResult;//从上到下从左到右展示效果
                        } else {
                            //阴卦
                            divineBgs.get(i).setBackgroundResource(R.drawable.yin_divinate);
                            binaryResult = String.valueOf(0) + binaryResult;
                        }
                        results.get(i).setText(String.valueOf((int) (rate * 100)));
                        results.get(i).setVisibility(View.VISIBLE);
                        ObjectAnimatorUtils.alphaAnim(divineBgs.get(i),1000,0f,1f);
                        // The record is saved before MainActivity is notified, so it is already
                        // stored when the result is handed on.
                        if (binaryResult.length() == 6) {//摇卦结束
                            divinatingState=2;//摇卦的状态
                            onSaveDb();//保存到数据库
                            ((MainActivity) getActivity()).onDivinatedFinish(binaryResult);//根据2进制结果跳转到对应的页面
                        }
                    }
                }, 1000);
            }
        }, 3000);

    }

    private void showAllDivinateViews() {
        // All six bars slide up together over 1000 ms.
        for (int i = 0; i < divineBgs.size(); i++) {
            startDivinateBgAnim(divineBgs.get(i));
        }
    }

    /**
     * 创建摇卦背景图片动画
     */
    private void startDivinateBgAnim(View view) {
        // Index 1 of getScreenInfo is used as the height. For 1920 the offset is 0.28*1920 =
        // 537.6, cast to 537 px.
        int height = ScreenUtils.getScreenInfo(getActivity())[1];
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(view, "translationY", (int)(height*0.5*DIVINATE_HEIGHT_PERCENT), (float) 0);
        transAnim.setDuration(1000);
        transAnim.setInterpolator(new LinearInterpolator());
        transAnim.start();
    }

    private void moveToBottom(View view){
        int height = ScreenUtils.getScreenInfo(getActivity())[1];
        // The reverse slide, from 0 down to the same offset. initViews calls it so the bars start
        // out of sight.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(view, "translationY", (float) 0, (int)(height*0.5*DIVINATE_HEIGHT_PERCENT));
        transAnim.setDuration(1000);
        transAnim.setInterpolator(new LinearInterpolator());
        transAnim.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                divineFragListener.onDivineFragListener(BACK_TYPE);
                break;
            case R.id.book_word_tx:
                // Opens H5ResultActivity with fromType 2 and a page url, with the new screen
                // sliding in from the right.
                Intent intent=new Intent(getActivity(),H5ResultActivity.class);
                intent.putExtra("fromType",2);
                intent.putExtra("url","http://www.app.example/aboutus/问卦原则");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in,0);
                break;
            case R.id.voice_btn:
                doVoiceOption();
                break;
            case R.id.categroy_view:
                doShowOrHideCategroys();
                break;
            case R.id.edit_divine_theme:
                    // Tapping the theme field while the dropdown is open closes it and flips the
                    // tag, so the tag again reads as closed.
                    String categroyTag=(String)vCategory.getTag();
                if (vDownCategory.getVisibility()==View.VISIBLE){
                    vDownCategory.setVisibility(View.INVISIBLE);
                    vCategory.setTag(String.valueOf(Math.abs(Integer.parseInt(categroyTag)-1)));
                }
                break;
        }
    }

    /**
     * Greys out the six bars and slides them down; it leaves binaryResult and the result numbers
     * alone, which resetAllViews clears.
     */
    public void resetDivinateiew(){
        for(int i=0;i<6;i++){
            divineBgs.get(i).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.line_idle));
            moveToBottom(divineBgs.get(i));
        }
    }
    /**
     * Tag "0" means the dropdown is closed. A tap opens it and hides the scan view and hint behind
     * it. With tag "1" a tap closes it and brings the scan view back only for a non-empty theme.
     * abs(t-1) flips "0" to "1" and "1" to "0".
     */
    private void doShowOrHideCategroys() {
        String categroyTag=(String)vCategory.getTag();
        if (categroyTag.equals("0")){
            scanView.setVisibility(View.INVISIBLE);
            scanHint.setVisibility(View.INVISIBLE);
        }else{
            if (editDivineTheme.getText().toString().length()>0){
                scanView.setVisibility(View.VISIBLE);
                scanHint.setVisibility(View.VISIBLE);
            }
        }
        vDownCategory.setVisibility(categroyTag.equals("0") ? View.VISIBLE : View.INVISIBLE);
        vCategory.setTag(String.valueOf(Math.abs(Integer.parseInt(categroyTag)-1)));
    }

    private void doVoiceOption() {
        // Flips the flag, saves it under the isBgMusicOpen key, and picks the icon from the new
        // state; open shows icon_voice_close.
        isBgMusicOpen = !isBgMusicOpen;
        btnVoice.setImageResource(isBgMusicOpen ? R.drawable.icon_voice_close : R.drawable.icon_voice_open);
        SharedPrefsUtils.putValue(getActivity(), "yi_shared_data", "isBgMusicOpen", isBgMusicOpen);
        if (isBgMusicOpen) {
            // Resumes an existing player; otherwise it starts sky.ogg.
            if (bgPlayerUtil.getBgPlayer() != null) {
                bgPlayerUtil.resumeBgMusic();
            } else {
                bgPlayerUtil.playBgMusic("sky.ogg", true);
            }
        } else {
            bgPlayerUtil.pauseBgMusic();
        }
    }

    private void onSaveDb() {
        // MathUtils.binaryToDecimal turns binaryResult into divinateNameId, which is stored as the
        // divination id. That id indexes divinationInfos, and 64 minus that entry indexes both the
        // name and the description arrays, so both come from the same slot.
        int divinateNameId = MathUtils.binaryToDecimal(binaryResult);
        // The current time in ms; isThemeNoDuplicate later compares it with today's midnight.
        divineModel.setDate(System.currentTimeMillis());
        divineModel.setDivinationDesc(Constants.getDivinationDescs(getActivity())[64 - Constants.divinationInfos()[divinateNameId]]);
        divineModel.setDivinationName(Constants.getDivinationNames(getActivity())[64 - Constants.divinationInfos()[divinateNameId]]);
        divineModel.setDivinationId(divinateNameId);
        divineModel.setDivinationBinary(binaryResult);
        try {
            // An insert failure is only printed; MainActivity is still told the result.
            Dao<RecordModel,Integer> recordDao= DbManager.Instance(getActivity()).getDao(RecordModel.class);
            recordDao.create(divineModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps the theme at eight characters and ties the scan view's visibility to whether the field
     * holds text.
     */
    private class DivineThemeWatcher implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the CharSequence passed in; afterTextChanged checks its length.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = editDivineTheme.getText();
            int len = editable.length();
            // Over 8, the text keeps its first 8 characters and the cursor goes back to its old
            // end, clamped to the new length. A paste that makes 11 characters with the cursor at
            // 11 ends as 8 characters with the cursor at 8. setText runs this watcher again, and
            // that pass sees 8 and skips the cut.
            if (len > 8) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String text = editable.toString();
                String newStr = text.substring(0, 8);
                editDivineTheme.setText(newStr);
                editable = editDivineTheme.getText();
                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
            if (temp.length() == 0) {
                scanView.setVisibility(View.GONE);
                scanHint.setVisibility(View.GONE);
            } else {
                scanView.setVisibility(View.VISIBLE);
                scanHint.setVisibility(View.VISIBLE);
            }
            // Typing closes an open dropdown and resets the tag to "0" for the next tap.
            if (vDownCategory.getVisibility() == View.VISIBLE) {
                vDownCategory.setVisibility(View.INVISIBLE);
                vCategory.setTag("0");
            }
            // Copied after trimming, so the stored theme never exceeds 8 characters.
            divineModel.setDivinateTheme(editable.toString());
        }
    }

    private void initDatas() {
        bgPlayerUtil = MusicPlayerUtils.getInstance(getActivity());
        // Defaults to true when no value has been saved.
        isBgMusicOpen = SharedPrefsUtils.getValue(getActivity(), "yi_shared_data", "isBgMusicOpen", true);
        divineModel = new RecordModel();
        divineModel.setWheather(0);
        String[] categroyNames = Constants.categroyNames();
        // Eight categories whose ids 0 to 7 equal their index in categroyNames(); the first is
        // selected by default.
        for (int i = 0; i < 8; i++) {
            CategroyModel categroyModel = new CategroyModel();
            categroyModel.setCategroyId(i);
            categroyModel.setCategroyName(categroyNames[i]);
            categroyModels.add(categroyModel);
            if (i == 0) {
                categroyModel.setSelected(true);
            }
        }
    }

    /**
     * Collects the categories used by any record dated today per DateTimeUtils.isToday and removes
     * them from the list; matching is by categroy id.
     */
    private void removeExistCategroys(){
        List<RecordModel> localDatas=new ArrayList<>();
        try {
            Dao<RecordModel,Integer> recordDao= DbManager.Instance(getActivity()).getDao(RecordModel.class);
            localDatas=recordDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<CategroyModel> existCategroys=new ArrayList<>();
        for (int i=0;i<localDatas.size();i++){
            if (DateTimeUtils.isToday(localDatas.get(i).getDate())){
                for (int j=0;j<categroyModels.size();j++){
                        if (categroyModels.get(j).getCategroyId()==localDatas.get(i).getCategroyId()){
                            existCategroys.add(categroyModels.get(j));
                        }
                }
            }
        }
        categroyModels.removeAll(existCategroys);

    }

    private TextView scanHint,bookTx;
    private void initViews() {
        imgBack = (ImageView) contentView.findViewById(R.id.back);
        vCategory = contentView.findViewById(R.id.categroy_view);
        btnVoice = (ImageView) contentView.findViewById(R.id.voice_btn);
        editDivineTheme = (EditText) contentView.findViewById(R.id.edit_divine_theme);
        vDownCategory = contentView.findViewById(R.id.down_categroy_view);
        scanView = (ScanView) contentView.findViewById(R.id.scan_view);
        txCategroyName = (TextView) contentView.findViewById(R.id.tx_categroy_name);
        themeFrame=(ImageView)contentView.findViewById(R.id.theme_frame);
        scanHint=(TextView)contentView.findViewById(R.id.scan_hint_tx);
        bookTx=(TextView)contentView.findViewById(R.id.book_word_tx);
        rvCategroy = (RecyclerView) contentView.findViewById(R.id.rv_categroy);

        // Each of the six indices must resolve, for each prefix, to a view in fragment_divine.
        for (int i = 0; i < 6; i++) {
            DynamicWaveView waveView = (DynamicWaveView) contentView.findViewById(getResources().
                    getIdentifier(BASE_WAVE_VIEW_ID + String.valueOf(i), "id", getActivity().getPackageName()));
            waveViews.add(waveView);
            //背景图片
            ImageView bgImg=(ImageView)contentView.findViewById(getResources().
                    getIdentifier(BASE_DIVINATE_BG_ID + String.valueOf(i), "id", getActivity().getPackageName()));
            // Sent down at once so the bar stays out of sight until showAllDivinateViews.
            moveToBottom(bgImg);
            divineBgs.add(bgImg);
            //动画结果文字
            TextView result = (TextView) contentView.findViewById(getResources().
                    getIdentifier(BASE_RESULT_VIEW_ID + String.valueOf(i), "id", getActivity().getPackageName()));
            result.setVisibility(View.INVISIBLE);
            results.add(result);
        }

    }

    private void initListener() {

        imgBack.setOnClickListener(this);
        vCategory.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        // Taps on the theme field go to onClick, which closes an open dropdown.
        editDivineTheme.setOnClickListener(this);
        scanView.setOnClickListener(this);
        // The scan view reports touches through onFingerListener.
        scanView.setFingerPrintListener(this);
        bookTx.setOnClickListener(this);
        editDivineTheme.addTextChangedListener(new DivineThemeWatcher());
        editDivineTheme.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Consumes only a non-null Enter key event and hides the keyboard; other editor
                // actions return false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }
}
