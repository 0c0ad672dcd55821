/*
 * Custom view for one guide page. It inflates either the regular or the last-page cloud layout and
 * fills the whole view with it. setGuideContent later puts one image and two lines of text into
 * that content.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

public class CalendarCloudView extends RelativeLayout {
	private Context context;
	private View contentView;
	private TextView contentText1;
	private TextView contentText2;
	private ImageView guideImage; 
	
	/**
	 * The constructors that take attrs do not call initView, so setGuideContent needs an instance
	 * made by one of the other two constructors.
	 */
	public CalendarCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public CalendarCloudView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public CalendarCloudView(Context context) {
		super(context);
		this.context = context;
		initView(false);
	}
	
	public CalendarCloudView(Context context, boolean mIsLast) {
		super(context);
		this.context = context;
		initView(mIsLast);
	}

	private void initView(boolean mIsLast) {
		// The layout is inflated without a parent, and its MATCH_PARENT size comes from the params
		// passed to addView below.
		contentView = LayoutInflater.from(context).inflate(mIsLast?R.layout.view_calendar_cloud_last:R.layout.view_calendar_cloud, null);
		guideImage = (ImageView) contentView.findViewById(R.id.iv_guide);
		contentText1 = (TextView) contentView.findViewById(R.id.tv_content1);
		contentText2 = (TextView) contentView.findViewById(R.id.tv_content2);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setGuideContent(int resId, String mContent1,String mContent2) {
		guideImage.setImageResource(resId);
		contentText1.setText(mContent1);
		contentText2.setText(mContent2);
	}
}
