/*
 * A reusable title bar that inflates a layout with a title text and four buttons, then sets each
 * of them up from the title_bar styled attributes given in XML. The constructor obtains the
 * attribute array, runs every init method against it and then recycles it, so the init methods
 * work only during construction. After that, the getters and setters let code change the title,
 * button text, backgrounds and click handlers. The button setters cover only the left and right
 * buttons.
 */
package com.syretec.didon.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syretec.didon.R;

/**
 * 为了复用标题栏，写的一个View组件
 * 提供了四个按钮，可以设置背景图片或显示文字； 提供了一个TextView，用以显示标题；
 */
public class TitleBar extends FrameLayout{
	private Button backButton;
	private Button leftButton;
	private Button rightButton;
	private Button extraButton;
	private TextView titleText; // 显示标题
	private TypedArray attributes;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.title_layout, this, true);
		
		attributes = context.obtainStyledAttributes(attrs, R.styleable.title_bar);
		
		initTitle();
		initBackButton();
		initLeftButton();// 初始化左按钮,根据属性文件做相应配置
		initRightButton();
		initExtraButton();
		
		// Recycling must stay after the last init call, because the array can't be read once it is
		// recycled.
		attributes.recycle();
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitle(){
		titleText = (TextView) findViewById(R.id.text);
		
		//标题栏文字
		String text = attributes.getString(0);
		// An empty or missing title leaves the layout's own text in place.
		if(!TextUtils.isEmpty(text)){
			titleText.setText(text);
		}
		
		//标题栏背景
		Drawable background = attributes.getDrawable(1);
		if(background != null){
			titleText.setBackgroundDrawable(background);
		}
	}
	
	/**
	 * 初始化返回按钮
	 */
	private void initBackButton(){
		backButton = (Button)findViewById(R.id.btn_back);
		
		//名称
		String text = attributes.getString(13);
		// Unlike for the right and extra buttons, an empty string still replaces the text here;
		// only a missing attribute is skipped.
		if(text != null){
			backButton.setText(text);
		}
		
		//是否显示
		boolean visible = attributes.getBoolean(12, true);
		if(visible){
			backButton.setVisibility(View.VISIBLE);
		}else{
			backButton.setVisibility(View.GONE);
		}
		
		//设置点击事件
		backButton.setOnClickListener(new BackClickListener(this));
	}
	
	/**
	 * 初始化左按钮，按钮名称、是否显示、按钮背景替换
	 */
	private void initLeftButton(){
		leftButton = (Button) findViewById(R.id.btn_left);
		
		// 按钮名称
		String buttonName = attributes.getString(3);
		if(buttonName != null){
			leftButton.setText(buttonName);
		}
		
		//按钮是否显示
		boolean visible = attributes.getBoolean(2, false);
		if(visible){
			leftButton.setVisibility(View.VISIBLE);
		}else{
			leftButton.setVisibility(View.INVISIBLE);
		}
		
		// 左按钮的Background
		Drawable background = attributes.getDrawable(9);
		if (background != null) {
			leftButton.setBackgroundDrawable(background);
		}
		
		// 设置左按钮图标
		Drawable leftResId = attributes.getDrawable(11);
		// This is applied even when the attribute is missing, so a null clears any left drawable
		// the layout set.
		leftButton.setCompoundDrawablesWithIntrinsicBounds(leftResId, null, null, null);
	}
	
	/**
	 * 初始化右按钮，按钮名称、背景
	 */
	private void initRightButton(){
		rightButton = (Button) findViewById(R.id.btn_right);
		
		// 按钮名称
		String buttonName = attributes.getString(5);
		// Empty names are ignored, which keeps the layout's default text.
		if(!TextUtils.isEmpty(buttonName)){
			rightButton.setText(buttonName);
		}
		
		//按钮是否显示
		boolean visible = attributes.getBoolean(4, false);
		if(visible){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.INVISIBLE);
		}
		
		// 右按钮Background
		Drawable buttonBackground = attributes.getDrawable(10);
		if(buttonBackground != null){
			rightButton.setBackgroundDrawable(buttonBackground);
		}
	}
	
	private void initExtraButton(){
		extraButton = (Button)findViewById(R.id.btn_extra);
		
		//按钮名称
		String buttonName = attributes.getString(7);
		if(!TextUtils.isEmpty(buttonName)){
			extraButton.setText(buttonName);
		}
		
		//是否显示
		boolean visible = attributes.getBoolean(6, false);
		if(visible){
			extraButton.setVisibility(View.VISIBLE);
		}else{
			extraButton.setVisibility(View.INVISIBLE);
		}
		
		//背景
		Drawable background = attributes.getDrawable(8);
		if(background != null){
			extraButton.setBackgroundDrawable(background);
		}
	}
	
	/**
	 * Exposes the back button so callers can change its handler or text.
	 */
	public Button getBack(){
		return backButton;
	}
	
	/**
	 * 返回左侧按钮对象
	 */
	public Button getLeftBtn() {
		return leftButton;
	}

	/**
	 * 返回右侧按钮对象
	 */
	public Button getRightBtn() {
		return rightButton;
	}

	/**
	 * 设置左侧按钮背景
	 */
	public void setLeftBtnBackgroundResource(int resId) {
		leftButton.setBackgroundResource(resId);
	}

	/**
	 * 设置左侧按钮上类容
	 */
	public void setLeftBtnName(int resId) {
		leftButton.setText(resId);
	}

	public void setLeftBtnName(String name) {
		leftButton.setText(name);
	}

	/**
	 * 功能：设置左侧按钮监听事件
	 */
	public void setLeftBtnOnClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	/**
	 * 功能：设置右侧按钮背景
	 */
	public void setRightBtnBackgroundResource(int resid) {
		rightButton.setBackgroundResource(resid);
	}

	/**
	 * 功能：设置右侧按钮上内容
	 */
	public void setRightBtnName(int resid) {
		rightButton.setText(resid);
	}

	/**
	 * 功能：设置右侧按钮上内容
	 */
	public void setRightBtnName(String name) {
		rightButton.setText(name);
	}

	/**
	 * 功能：设置右侧按钮监听事件
	 */
	public void setRightBtnOnClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	/**
	 * 功能：设置标题
	 */
	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	/**
	 * 功能：设置标题内容
	 */
	public void setTitle(String name) {
		titleText.setText(name);
	}
}
