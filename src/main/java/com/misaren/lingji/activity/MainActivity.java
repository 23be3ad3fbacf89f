/*
 * MainActivity hosts a two-page pager (home page at index 0, divine page at index 1) over an
 * animated sky of drifting clouds, a frame-animated star and shooting stars, with optional looping
 * background music. The home page opens the divine page through onHomeFragListener. The divine
 * page calls back through onDivineFragListener, onFingerPrint and onDivinatedFinish, which grow or
 * shrink the background layer, fade the clouds and draw a six-bar result with its name and
 * description. DivineFragment's divinating state (1 while a result is being produced, 2 once
 * produced) decides what back and exit may do. initParams must run before initViews and
 * initViewPager, because currentTab and screenWidth are read later.
 */
package com.misaren.lingji.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misaren.lingji.R;
import com.misaren.lingji.adapter.MainPagerAdapter;
import com.misaren.lingji.control.Constants;
import com.misaren.lingji.fragment.DivineFragment;
import com.misaren.lingji.fragment.MainFragmenet;
import com.misaren.lingji.frame.BaseActivity;
import com.misaren.lingji.utils.DensityUtil;
import com.misaren.lingji.utils.DialogUtil;
import com.misaren.lingji.utils.LocationUtils;
import com.misaren.lingji.utils.MathUtils;
import com.misaren.lingji.utils.MusicPlayerUtils;
import com.misaren.lingji.utils.ObjectAnimatorUtils;
import com.misaren.lingji.utils.ScreenUtils;
import com.misaren.lingji.utils.SharedPrefsUtils;
import com.misaren.lingji.widget.HomeViewPager;
import com.misaren.lingji.widget.SpaceCropView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MainFragmenet.HomeFragListener, DivineFragment.DivineFragListener, View.OnClickListener {
	/**
	 * 背景音乐
	 */
	private MusicPlayerUtils backgroundMusic;
	/**
	 * 左云图片
	 */
	private ImageView cloudLeft;
	
	/**
	 * 右云图片
	 */
	private ImageView cloudRight;
	
	/**
	 * 上半部分背景层
	 */
	private SpaceCropView imgLayer;
	
	/**
	 * 星星
	 */
	private ImageView imgStar;
	
	/**
	 * gif动画星星
	 */
	private ImageView gifStar;
	
	private MainPagerAdapter adapter;
	private HomeViewPager viewPager;;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private View view;
	private View divinateView;// 卦象显示父布局
	/**
	 * Suffixed with 0 to 5 in initViews to look up the six result bar views by resource name.
	 */
	private final String BASE_RESULT_VIEW_ID = "divinate_result_";
	private TextView divianteName;// 卦象名称
	private TextView divinateDesc;// 卦象说明
	private ImageView back;// 返回键
	private View divinateInfoView;
	/**
	 * Stays null until the first onDivinatedFinish; divinateResultAction treats null or empty as
	 * no result.
	 */
	private String resultStr;// 卦象编码后转换的字符串
	/**
	 * A Handler built with no arguments uses the looper of the thread that constructs the
	 * activity, and it queues the shooting-star runnables.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LocationUtils.initLocationUtil(this);
		// Runs first because initAnim reads screenWidth and initViewPager reads currentTab.
		initParams();
		initViews();
		initAnim();
		initViewPager();
		initBgVoice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// currentTab can already be 1 here when the intent passed "currentTab"; the divine page is
		// only updated once it has its views, as on the first resume it has not been laid out.
		if (currentTab == 1 && fragments.get(1).getView() != null) {
			((DivineFragment)fragments.get(1)).updateRvCategroy();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The down event is not passed to super, so exit() alone decides what the back key does.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// The three result views all open the detail page; a tap on the root layout only hides the
		// soft keyboard.
		switch (v.getId()) {
		case R.id.activity_main:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			break;
		case R.id.diviante_info_view:
			divinateResultAction();
			break;
		case R.id.divinate_view:
			divinateResultAction();
			break;
		case R.id.divinate_desc:
			divinateResultAction();
			break;
		case R.id.back:
			onDivineFragListener(DivineFragment.BACK_TYPE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHomeFragListener(int type) {
		if (type == MainFragmenet.DIVINE_TYPE) {
			
			// Once the page listener is attached, this fires onPageSelected, which sets currentTab
			// to 1 and resets the divine views.
			viewPager.setCurrentItem(1);
			
			back.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDivineFragListener(int type) {
		// State 1 only shows a toast and leaves everything in place; any other state returns to
		// the home page and clears the result.
		if (type == DivineFragment.BACK_TYPE) {
			((DivineFragment)fragments.get(1)).updateRvCategroy();
			//从占卜页退到底部标签页
			int state = ((DivineFragment)fragments.get(1)).getDivinatingState();
			
			//从卦象图退到底部标签
			if (state == 1) {//卦象正在产生
				Toast.makeText(this, getResources().getString(R.string.exit_util_result), Toast.LENGTH_SHORT).show();;
			} else {
				// Fires onPageSelected, so currentTab becomes 0 before the result views are
				// cleared.
				viewPager.setCurrentItem(0);
				//清除卦象结果
				((DivineFragment)fragments.get(1)).resetDivinateiew();
				divinateView.setVisibility(View.INVISIBLE);
				divianteName.setText("");
				divinateDesc.setText("");
				//底部背景切换，星空到云层
				if (state == 2) {//卦象已经产生
					((DivineFragment)fragments.get(1)).setDivinatingState(0);
					// Shrinks the background only after a produced result, undoing the extend from
					// afterScanFinish; the state was reset to 0 first, so a second back does not
					// shrink it again.
					imgLayer.setStart(true);
					imgLayer.setType(SpaceCropView.SHRINK_TYPE, this);
					// SpaceCropView runs as a Runnable on its own thread, and setStart and setType
					// must be called before the thread starts.
					new Thread(imgLayer).start();
				}
				ObjectAnimatorUtils.alphaAnim(cloudLeft, 1000, 0f, 1f);
				ObjectAnimatorUtils.alphaAnim(cloudRight, 1000, 0f, 1f);
				if (back.getVisibility() == View.VISIBLE) {
					back.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	public void onFingerPrint(boolean isShowDialog) {
		// With the dialog, the background extends and doDivinate runs only after the user
		// confirms; without it, only the background and star effects start here.
		if (isShowDialog) {
			DialogUtil.showDialog(this, "", getString(R.string.theme_duplicate)
					, new DialogUtil.OnDialogListener() {
						
						@Override
						public void onClickYes() {
							afterScanFinish();
							((DivineFragment)fragments.get(1)).doDivinate();
						}
					});
		} else {
			afterScanFinish();
		}
	}
	
	private void afterScanFinish() {
		imgLayer.setStart(true);
		imgLayer.setType(SpaceCropView.EXTEND_TYPE, this);
		new Thread(imgLayer).start();
		// Clouds fade out over one second while the background extends, the reverse of the fade-in
		// in onDivineFragListener.
		ObjectAnimatorUtils.alphaAnim(cloudLeft, 1000, 1f, 0f);
		ObjectAnimatorUtils.alphaAnim(cloudRight, 1000, 1f, 0f);
		
		startStarSlideLoopAnim();
		
	}
	
	/**
	 * Expects six characters of '0' or '1'. Bars and name are drawn only for a six-character
	 * string; the name and description are set for any input.
	 */
	public void onDivinatedFinish(String divinateResult) {
		int result = MathUtils.binaryToDecimal(divinateResult);
		resultStr = divinateResult;
		if (!TextUtils.isEmpty(divinateResult) && divinateResult.length() == 6) {
			for (int i = 0; i < divinateResult.length(); i++) {
				// A '0' draws a short bar and any other digit a long one, so "100000" gives one
				// long bar at divinate_result_0 and five short bars.
				int binary = Integer.valueOf(divinateResult.charAt(i) +"");
				divinateResults.get(i).setBackgroundResource(binary == 0 ? R.drawable.divinate_short : R.drawable.divinate_long);
				divinateResults.get(i).setVisibility(View.VISIBLE);
				divinateView.setVisibility(View.VISIBLE);
			}
		}
		// An entry v from divinationInfos picks element 64 - v of the name and description arrays,
		// so v = 64 picks the first element.
		divinateDesc.setText(Constants.getDivinationDescs(this)[64 - Constants.divinationInfos()[result]]);
		divianteName.setText(Constants.getDivinationNames(this)[64 - Constants.divinationInfos()[result]]);
	}
	
	/**
	 * 卦象处理
	 */
	private void divinateResultAction() {
		// The local copy shadows the field, and "0" marks no result; a result such as "000000" is
		// not equal to "0", so it still opens the detail page.
		String resultStr = !TextUtils.isEmpty(this.resultStr) ? this.resultStr : "0";
		if (!resultStr.equals("0")) {
			int divinateNameId = MathUtils.binaryToDecimal(resultStr);
			Intent intent = new Intent(this, H5ResultActivity.class);
			intent.putExtra("divinateNameId", divinateNameId);
			startActivity(intent);
		}
	}
	
	/**
	 * 云的动画
	 */
	private void cloudAnim() {
		// Both targets are the screen width plus a dp margin, so each cloud ends past the left
		// edge. The right cloud restarts from 0 forever on a 15-second cycle.
		ObjectAnimatorUtils.transXAnim(cloudLeft, 10000, 1, -1, 0, new float[]{-screenWidth - DensityUtil.dip2px(this, 63)});
		ObjectAnimatorUtils.transXAnim(cloudRight, 15000, 1000, ValueAnimator.RESTART, ValueAnimator.INFINITE, 0f, -screenWidth - DensityUtil.dip2px(this, 58));
	}
	
	/**
	 * 星星移动的循环动画
	 */
	private void startStarSlideLoopAnim() {
		// A list serves as the counter because the anonymous runnable can only capture a final
		// local.
		final List<Integer> count = new ArrayList<Integer>();
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					count.add(0);
					// The first run comes at 4.0 s and later runs every 4.5 s. Runs one to five
					// (4.0, 8.5, 13.0, 17.5 and 22.0 s) launch a star; the sixth run at 26.5 s
					// stops, giving five stars per call.
					if (count.size() < 6) {
						handler.postDelayed(this, 4500);
						startStarSlideAnim();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.postDelayed(runnable, 4000);
	}
	
	/**
	 * 星动画形移动路线
	 */
	private void startStarSlideAnim() {
		int[] size = ScreenUtils.getScreenInfo(this);
		int width = size[0];
		// The star moves within the top half of the screen.
		int height = size[1] / 2;
		int starWidth = 288;
		int starHeight = 212;
		int fromYDelta = 0;
		// The path keeps the 212:288 ratio, so the star travels 288/212 pixels left for each pixel
		// down.
		double angle = Math.atan2(starHeight, starWidth);//计算斜率
		// The start lies between half and 1.25 screen widths, so the star can begin beyond the
		// right edge.
		int xFrom = (int)((0.5 + 0.75 * Math.random()) * width);
		// Example: on a 1080x1920 screen, height is 960 and yTo is 720. With xFrom = 1080, xTo ≈
		// 1080 - 720 × 288 / 212 ≈ 102.
		int xTo = (int)(xFrom - (0.75 * height) / Math.tan(angle));
		int yTo = (int)(0.75 * height);
		
		ObjectAnimator transXAnim = ObjectAnimator.ofFloat(imgStar, "translationX", xFrom, xTo);
		ObjectAnimator transYAnim = ObjectAnimator.ofFloat(imgStar, "translationY", fromYDelta, yTo);
		// Over the linear one-second run, alpha rises to 1, drops to 0.5, then fades out.
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imgStar, "alpha", 0, 1, 0.5f, 0);
		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new LinearInterpolator());
		set.setDuration(1000);
		set.playTogether(transXAnim, transYAnim, alphaAnim);
		set.start();
	}

	/**
	 * 星动画开启
	 */
	private void initAnim() {
		// The view's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable anim = (AnimationDrawable) gifStar.getBackground();
		anim.start();
		
		cloudAnim();
	}

	
	/**
	 * viewPager
	 */
	private void initViewPager() {
		// Insertion order fixes the page indexes; other code casts fragments.get(1) to
		// DivineFragment.
		MainFragmenet homeFrag = new MainFragmenet();
		DivineFragment divineFrag = new DivineFragment();
		fragments.add(homeFrag);
		fragments.add(divineFrag);
		viewPager = (HomeViewPager) findViewById(R.id.bottom_pager);
		adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// The tab the intent asks for is shown before the listener is added, as the divine page
		// has no views to reset yet.
		if (currentTab == 1) {
			onHomeFragListener(MainFragmenet.DIVINE_TYPE);
		}
		viewPager.addOnPageChangeListener(new MainPagerListener());
		viewPager.setScrollble(false);
	}
	
	private class MainPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentTab in step with the pager and resets the divine page on every page
			// change.
			currentTab = position;
			((DivineFragment)fragments.get(1)).resetAllViews();
		}
		
	}
	
	/**
	 * Static, so it is reachable without a reference to this activity; each initParams replaces it
	 * with one bound to the newest instance.
	 */
	public static AnnotateRecordActivity.TryListener listener;
	
	private List<ImageView> divinateResults = new ArrayList<ImageView>();
	/**
	 * Starts at 0, so the first back press on the home page always shows the toast.
	 */
	private long exitTime = 0;
	private int screenWidth = 0;
	
	private void initViews() {
		view = findViewById(R.id.activity_main);
		cloudLeft = (ImageView) findViewById(R.id.cloud_left);
		cloudRight = (ImageView) findViewById(R.id.cloud_right);
		imgLayer = (SpaceCropView) findViewById(R.id.bg_layer);
		imgStar = (ImageView) findViewById(R.id.img_star);
		gifStar = (ImageView) findViewById(R.id.gif_star);
		
		divinateView = findViewById(R.id.divinate_view);
		divianteName = (TextView) findViewById(R.id.diviante_name);
		divinateDesc = (TextView) findViewById(R.id.divinate_desc);
		back = (ImageView) findViewById(R.id.back);
		divinateInfoView = findViewById(R.id.diviante_info_view);
		divinateDesc.setClickable(true);
		for (int i = 0; i < 6; i++) {
			// List index i matches character i of the result string in onDivinatedFinish.
			ImageView img = (ImageView) findViewById(getResources().getIdentifier(BASE_RESULT_VIEW_ID + String.valueOf(i) , "id", getPackageName()));
			divinateResults.add(img);
		}
		
		view.setOnClickListener(this);
		divinateView.setOnClickListener(this);
		back.setOnClickListener(this);
		divinateView.setOnClickListener(this);
		divinateInfoView.setOnClickListener(this);
		divinateDesc.setOnClickListener(this);
	}
	
	/**
	 * 0 is the home page and 1 the divine page; the intent, onPageSelected and exit set it.
	 */
	private int currentTab = 0;//当前tab标签索引
	
	protected void initParams() {
		screenWidth = ScreenUtils.getScreenInfo(this)[0];
		if (getIntent() != null) {
			currentTab = getIntent().getIntExtra("currentTab", 0);
		}
		listener = new AnnotateRecordActivity.TryListener() {
			@Override
			public void onTryListener(int categroyId, String theme) {
				// Switches to the divine page first, then hands it the category and theme to run
				// again.
				viewPager.setCurrentItem(1);
				((DivineFragment)fragments.get(1)).tryAgain(categroyId, theme);
			}
		};
	}
	
	/**
	 * 退出
	 */
	private void exit() {
		int state = ((DivineFragment)fragments.get(1)).getDivinatingState();

		// While a result is being produced, back only shows a toast.
		if (state == 1) {
			Toast.makeText(this, R.string.exit_util_result, Toast.LENGTH_SHORT).show();;
		} else {
			if (currentTab == 1) {//标签页，切回到第一个
				// The full back cleanup in onDivineFragListener runs after the switch; its state-1
				// branch cannot be reached here because state 1 was handled above.
				viewPager.setCurrentItem(0);
				currentTab = 0;
				onDivineFragListener(DivineFragment.BACK_TYPE);
			} else {
				// Two presses within 2000 ms close the app. A press at t shows the toast and
				// stores t; a press at t+1500 finishes, while a press at t+2500 shows the toast
				// again.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), R.string.exist_twice_finish, Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					// Also ends the process after the activity finishes.
					System.exit(0);
				}
			}
			
		}

	}
	
	/**
	 * 背景音乐
	 */
	private void initBgVoice() {
		backgroundMusic = MusicPlayerUtils.getInstance(this);
		// The music preference defaults to on when it has never been saved.
		boolean isBgMusicOpen = SharedPrefsUtils.getValue(this, "yi_shared_data", "isBgMusicOpen", true);
		if (isBgMusicOpen) {
			backgroundMusic.playBgMusic("sky.ogg", true);
		}
	}

}
