/*
 * Supplies image pages to an auto-scrolling pager: each page is a reused ImageView that shows a
 * label's preview image and reports taps to an optional listener with the label's list index. In
 * circle mode getCount reports Integer.MAX_VALUE and getView wraps the pager position with a
 * modulo, so the pager can scroll on indefinitely over the same few labels. Otherwise the count is
 * the list size and positions map one to one.
 */
package com.huawei.it.xinsheng.app.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.it.xinsheng.app.video.bean.MainTopAbLabel;
import com.huawei.it.xinsheng.autoviewpager.RecyclingPagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import z.td.component.manager.image.engine.ImageEngine;

/**
 * 自定义的AutoScrollViewPager的ContentPagerAdapter
 *
 */
public class VideoAutoScrollAdapter extends RecyclingPagerAdapter{
	/**
	 * Null after the two-argument constructor until getView takes the pager's context.
	 */
	private Context context; //上下文对象
	private List<MainTopAbLabel> resultLabel; //图片文字布局
	private boolean isCircleMode; //是否循环模式
	/**
	 * Optional; only the four-argument constructor sets it, and taps are ignored while it is null.
	 */
	private VideoAdvItemListener listener;

	/**
	 * 构造函数
	 */
	public VideoAutoScrollAdapter(List<MainTopAbLabel> resultLabel,boolean isCircleMode) {
		this.resultLabel = resultLabel;
		this.isCircleMode = isCircleMode;
	}
	

	public VideoAutoScrollAdapter(Context context, List<MainTopAbLabel> resultLabel,boolean isCircleMode,
                                  VideoAdvItemListener listener) {
		this.context = context;
		this.resultLabel = resultLabel;
		this.isCircleMode = isCircleMode;
		this.listener =listener;
	}

	/* 设置Viewholder，及设置值
	 */
	@Override
	public View getView(int position, View bindView, ViewGroup container) {
		// Example: circle mode with 3 labels and pager position 7 gives index 7 % 3 = 1; an empty
		// list gives 0, but then no image or click handler is set below.
		final int index;
		
		if(resultLabel.size()!=0){
			if(isCircleMode){
				index=position%resultLabel.size();
			}else{
				index=position;
			}
		}else{
			index=0;
		}

		if (context == null) {
			context = container.getContext();
		}
		ViewHolder holder;
		if(bindView == null) {
			holder = new ViewHolder();
			bindView = holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The holder is stored under a keyed tag so a recycled view can be rebound without
			// creating a new ImageView.
			bindView.setTag(2047475726, holder);
		} else {
			holder = (ViewHolder) bindView.getTag(2047475726);
		}

		if(resultLabel.size()>0){
			ImageEngine.get().displayImage(context, holder.imageView, resultLabel.get(index).littlePreImg, 2046952875, 2046952875);

			// A new click listener is set on every bind, so a recycled view reports the index of
			// the label it currently shows, captured through the final index.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					if (listener != null) {
						listener.onItemClick(index);
					}
					
				}
			});
		}
		return bindView;
	}

	/* 设置轮播item个数
	 */
	@Override
	public int getCount() {
		return isCircleMode? Integer.MAX_VALUE : resultLabel.size();
	}

	private class ViewHolder {
		ImageView imageView;
	}

    public interface VideoAdvItemListener {
		void onItemClick(int position);
	}
}
