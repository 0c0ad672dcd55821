/*
 * Frame layout that implements OnClickListener itself: onClick forwards to an EditListener when
 * one is set. Both constructors keep the given context in a field.
 */
package cn.ralvitor.ecalendar.myday;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.lannenia.wlweather.ad.AdBean;

import java.util.concurrent.ExecutorService;

public class AutoDownLoadLinearLayout extends FrameLayout implements
		View.OnClickListener {
	private Handler handler = new Handler();
	private ExecutorService executor = null;
	private AdBean adBean = null;
	private Context context = null;

	public AutoDownLoadLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public AutoDownLoadLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private EditListener editListener;

	@Override
	public void onClick(View view) {
		// When no listener is set, clicks are ignored.
		if (editListener != null) {
			editListener.edit();
		}
	}

	/**
	 * Callback with no arguments, called from onClick on each click.
	 */
	public interface EditListener {
		void edit();
	}

}
