/*
 * A ViewPager showing one network image per URL that advances one page every 3000 ms and wraps
 * from the last page back to the first. The adapter and the timer both read the shared mUrls list,
 * and setDates replaces that list and reattaches the adapter. schedule is the only place that
 * posts the timer. It removes any pending post first, so at most one is queued, and posts only
 * while play and loop are both true and there are at least two pages. Taps report the page
 * position to the listener.
 */
package com.pelratix.habahe.ui.scroview.banner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.habahe.ui.activity.ApplicationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setDates 给图片地址，每 3 秒翻一页，点击回调位置
 */
public class GuoBannerScrollerView extends ViewPager {

	private final List<String> mUrls = new ArrayList<String>();
	private GuoBannerScrollerClickItemLister mListener;
	private boolean mPlay = true, mLoop = true;

	/**
	 * Moves one page on, and the modulo wraps to the start: with 3 URLs, page 2 goes to page 0. It
	 * then reschedules itself to keep the cycle going.
	 */
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			setCurrentItem((getCurrentItem() + 1) % mUrls.size());
			schedule();
		}
	};

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a new image view created when the pager asks for it and removed again
			// in destroyItem.
			NetworkImageView img = new NetworkImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ApplicationData.globalContext.setImageView(img, mUrls.get(position));
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The position is fixed when the page is created, so it reports the index
						// in the list at that time.
						mListener.onClickItem(position);
					}
				}
			});
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	public GuoBannerScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 图片地址，从第一页重新开始 */
	public void setDates(List<String> urls) {
		mUrls.clear();
		if (urls != null) {
			mUrls.addAll(urls);
		}
		// Setting the adapter again makes the pager rebuild its pages from the new list.
		setAdapter(mAdapter);
		schedule();
	}

	public void setOnItemClick(GuoBannerScrollerClickItemLister listener) {
		mListener = listener;
	}

	/** 暂停 / 继续自动翻页 */
	public void setIsPlay(boolean play) {
		mPlay = play;
		schedule();
	}

	/** false：不再自动翻页 */
	public void setIsLoop(boolean loop) {
		mLoop = loop;
		schedule();
	}

	private void schedule() {
		removeCallbacks(mNext);
		// With zero or one URL nothing is posted, so the modulo in mNext never runs on an empty
		// list.
		if (mPlay && mLoop && mUrls.size() > 1) {
			postDelayed(mNext, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending post so paging stops once the view leaves the window.
		removeCallbacks(mNext);
	}
}
