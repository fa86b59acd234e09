/*
 * Runs a swipeable guide of four images with one radio dot per page. Only the last page shows a
 * start button, and GuideStartClickListener receives the activity. gotoMain starts MainActivity
 * and finishes this screen, so back does not return to the guide. initPages assigns the indicator
 * view, and onCreate then hides it.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syretec.didon.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity {
	/**
	 * The number of entries here sets both the number of pages and the number of radio dots.
	 */
	private int[] images = new int[] {
			R.drawable.bg_guide_page1,
			R.drawable.bg_guide_page2,
			R.drawable.bg_guide_page3,
			R.drawable.bg_guide_page4
	};
	
	private ViewPager viewPager;
	RadioGroup radioGroup;
	ImageView indicator;
	
	final void gotoMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		radioGroup = (RadioGroup) findViewById(R.id.guide_rg);
		
		// One dot is inflated per image, so the dot count always matches the page count.
		for (int i = 0, j = images.length; i < j; i++) {
			RadioButton button = (RadioButton) inflater.inflate(R.layout.component_radio_button, null);
			radioGroup.addView(button);
		}
		
		// 默认选中第一个
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		
		indicator = (ImageView) findViewById(R.id.guide_indicator);
		viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
		
		List<View> pages = new ArrayList<View>();
		
		// Each page is inflated from the same item layout, and only its image differs.
		for (int i = 0, j = images.length; i < j; i++) {
			View view = inflater.inflate(R.layout.component_view_pager_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.pager_image_item);
			imageView.setImageResource(images[i]);
			
			// The start button is shown only on the last page, where i equals the array length
			// minus one.
			if (i == j - 1) {
				Button button = (Button) view.findViewById(R.id.immediately_use);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new GuideStartClickListener(this));
			}
			
			pages.add(view);
		}
		
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
		// GuidePageChangeListener receives the activity and can reach the radio group and
		// indicator fields.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		
		initPages();
		
		// This runs after initPages because indicator is assigned there.
		indicator.setVisibility(View.GONE);
	}
	
	/**
	 * The timer is created during construction with a 2000 ms total and a 1000 ms tick, and it
	 * holds this activity.
	 */
	@SuppressWarnings("unused")
	private CountDownTimer timer = new SplashCountDownTimer(this, 2000, 1000);
}
