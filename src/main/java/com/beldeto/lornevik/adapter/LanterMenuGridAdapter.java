/*
 * Adapts a list of Icon items to grid cells inflated from home_grid_item, reusing recycled cells
 * through a ViewHolder kept in each view's tag. The holder field is shared by the whole adapter
 * and reassigned on every getView call, so the rotation helpers act on the image of whichever cell
 * was bound last. applyRotation turns that image about its centre over 1.5 seconds on an
 * accelerating curve. SwapViews runs a separate 0.5-second decelerating turn from 90 degrees back
 * to 0.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.anim.Rotate3dAnimation;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.lornevik.model.Icon;
import com.lornevik.zhhh.R;

import java.util.List;

public class LanterMenuGridAdapter extends BaseAdapter {
	private List<Icon> list;
	private LayoutInflater inflater;
	private Context context;
	private AsyncImageLoader mAil = null;
	/**
	 * Holder of the most recently bound cell; applyRotation and SwapViews read it, so they only
	 * ever target that one cell.
	 */
	private ViewHolder holder = null;
	public LanterMenuGridAdapter(Context context,List<Icon> list){
		this.inflater = LayoutInflater.from(context);
		this.list=list;
		this.context=context;
		mAil = new AsyncImageLoader(context);			
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.home_grid_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.gridItemImage);
			holder.content = (TextView) view.findViewById(R.id.gridItemText);
			// Tagging the holder lets a recycled view skip the findViewById lookups on later
			// binds.
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		final  Icon icon=list.get(pos);
		
		return view;
	}
	class ViewHolder {
		private ImageView image;
		private TextView content;
	}
	private void applyRotation(float start, float end) {
		// Find the center of the container
		final float centerX = holder.image.getWidth() / 2.0f;
		final float centerY = holder.image.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		final Rotate3dAnimation rotation =
				new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
		rotation.setDuration(1500);
		// Fill-after keeps the image at the final angle instead of snapping back when the
		// animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		holder.image.startAnimation(rotation);
	}
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		public void run() {
			final float centerX = holder.image.getWidth() / 2.0f;
			final float centerY = holder.image.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			holder.image.requestFocus();

			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			holder.image.startAnimation(rotation);
		}
	}
}
