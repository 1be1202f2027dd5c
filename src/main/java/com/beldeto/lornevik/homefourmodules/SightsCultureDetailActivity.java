/*
 * Shows the detail page for one culture entry, whose id and title arrive as intent extras.
 * preparedCreate reads those extras, initView binds the views and creates an empty grid adapter,
 * and initData starts a single background load. When that load returns, onAfterDoInBackgroup fills
 * the header image and title and inflates one collapsible HTML section per content entry. It also
 * wires the photo, video and share buttons and feeds the story grid. The cultureId and video list
 * are kept in fields so that later click handlers can pass them on to other screens.
 */
package com.beldeto.lornevik.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.model.CultureVideoInfo;
import com.beldeto.lornevik.model.SightsCultureDetailInfo;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;

/**
 * 景区文化详情页
 */
public class SightsCultureDetailActivity extends
		BaseCommonActivityWithFragment {

	TopTitleLayout mTopTitle;

	ImageView mTopImageView;
	TextView mTopImgTitle;
	LinearLayout mExpandContainer;
	RelativeLayout mBeautifulImg;

	// 视频品味
	RelativeLayout mVideoTaste;
	/**
	 * Filled from the loaded detail and sent as a parcelable list extra when the video area is
	 * tapped; results are appended to it, not replaced.
	 */
	ArrayList<CultureVideoInfo> mCultureVideoList = new ArrayList<CultureVideoInfo>();

	// Grid,历史传说
	NoScrollGridView mHistoryGridView;
	HistoryStoryGridAdapter mGridAdapter;

	/**
	 * Both come from the launching intent; the title appears in the top bar and is also inserted
	 * into the share text.
	 */
	String cultureId, cultureTitle;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// 景点ID
		setContentView(R.layout.sights_culture_detail_activity);
		// The extra keys must match what SightsCultureListActivity puts into its intent.
		cultureId = getIntent().getStringExtra("cultureId");
		cultureTitle = getIntent().getStringExtra("cultureTitle");
	}

	@Override
	protected void initView() {

		mTopTitle = (TopTitleLayout) findViewById(R.id.sights_culture_detail_activity_toptitle);
		mTopTitle.getTitleView().setText(cultureTitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.getRightButton().setVisibility(View.VISIBLE);
		mTopTitle.getRightButton().setImageResource(R.drawable.details_top_share);
		mTopImageView = (ImageView) findViewById(R.id.sights_culture_detail_activity_top_img);
		mTopImgTitle = (TextView) findViewById(R.id.sights_culture_detail_activity_img_title);
		mExpandContainer = (LinearLayout) findViewById(R.id.sights_culture_detail_activity_expand_container);
		mBeautifulImg = (RelativeLayout) findViewById(R.id.sights_culture_detail_activity_beautiful_img);
		mVideoTaste = (RelativeLayout) findViewById(R.id.sights_culture_detail_activity_video_taste);
		mHistoryGridView = (NoScrollGridView) findViewById(R.id.sights_culture_detail_activity_history_gridview);
		// The adapter is created empty here and attached to the grid only after the data arrives
		// in onAfterDoInBackgroup.
		mGridAdapter = new HistoryStoryGridAdapter(this);

	}

	@Override
	protected void initData() {
		new GetSightsCultrueDetail(SightsCultureDetailActivity.this,
				R.string.loading).execute();
	}

	class GetSightsCultrueDetail extends
			CommonAsyncTask<SightsCultureDetailInfo> {

		public GetSightsCultrueDetail(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public SightsCultureDetailInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the UI thread and uses the cultureId captured in preparedCreate.
			return ZHApplication.getInstance().getApi()
					.getSightCultureDetailInfo(cultureId);
		}

		/**
		 * r is final so the share click handler can still read its image URL after this method
		 * returns; r is used without a null check.
		 */
		@Override
		public void onAfterDoInBackgroup(final SightsCultureDetailInfo r) {

			// 首页图片
			setImage(mTopImageView, r.getImg1(), R.drawable.default_big,
					1);
			// 标题
			mTopImgTitle.setText(r.getTitle());

			// 展开内容
			for (final SightsCultureDetailInfo.CultureContent c : r.getCultureContentList()) {

				// Inflated with a null root, so the row's layout params are assigned by
				// mExpandContainer.addView.
				View v = View.inflate(SightsCultureDetailActivity.this,
						R.layout.expand_lookmore_common_item, null);
				final RelativeLayout expand = (RelativeLayout) v
						.findViewById(R.id.expand_lookmore_common_item_expand);
				TextView title = (TextView) v
						.findViewById(R.id.expand_lookmore_common_item_expand_title);
				WebView content = (WebView) v
						.findViewById(R.id.expand_lookmore_common_item_content);
				final FrameLayout contentLayout = (FrameLayout) v
						.findViewById(R.id.expand_lookmore_common_item_content_layout);
				final View devideLine = v
						.findViewById(R.id.expand_lookmore_common_item_devide_line);
				final TextView lookmoreButton = (TextView) v
						.findViewById(R.id.expand_lookmore_common_item_lookmore);
				title.setText(c.getDetailName());

				// The section body is an HTML string rendered with no base URL.
				content.loadDataWithBaseURL(null, c.getContent(), "text/html", "utf-8", null);

				// "Look more" hides the divider and itself and switches the content frame to
				// MATCH_PARENT height, so the whole body can show.
				lookmoreButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						devideLine.setVisibility(View.GONE);
						lookmoreButton.setVisibility(View.GONE);
						contentLayout.getLayoutParams().height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					}
				});

				// Tapping the header caps the content frame at twice the header's layout height
				// and shows the button again; for example, a 48 px header gives a 96 px frame.
				expand.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						contentLayout.getLayoutParams().height = expand
								.getLayoutParams().height * 2;
						devideLine.setVisibility(View.VISIBLE);
						lookmoreButton.setVisibility(View.VISIBLE);
					}
				});

				// One section per content entry, in list order; an empty list leaves the container
				// empty.
				mExpandContainer.addView(v);

			}

			// 大美影像;
			mBeautifulImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the id is passed; the photo screen gets nothing else from this page.
					Intent intent = new Intent(
							SightsCultureDetailActivity.this,
							CulturePhotoActivity.class);
					intent.putExtra("cultureId", cultureId);
					startActivity(intent);
				}
			});

			// 视频品味;
			mCultureVideoList.addAll(r.getCultureVideoList());
			// The handler reads mCultureVideoList at click time, so it sends whatever the field
			// holds then.
			mVideoTaste.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							SightsCultureDetailActivity.this,
							VideoTasteActivity.class);
					intent.putParcelableArrayListExtra("cultureVideoList",
							mCultureVideoList);
					startActivity(intent);
				}
			});

			// 历史传说;
			mGridAdapter.addAll(r.getCultureStoryList());
			// The adapter is set after addAll, so the grid's first pass already sees every story.
			mHistoryGridView.setAdapter(mGridAdapter);
			
			//分享
			mTopTitle.getRightButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new share dialog is built on each tap, and its comment and text embed
					// cultureTitle.
					OnekeyShare oks = new OnekeyShare();
					// title标题
					oks.setTitle("【魅力濠河】");
					// comment是评论文本
					oks.setComment("夫子庙文化底蕴深厚，"+cultureTitle+"赏心悦目，涨姿势了，赞一个。快下载【魅力濠河】APP吧！http://download.app.example/app.apk");
					// text是分享文本
					oks.setText("夫子庙文化底蕴深厚，"+cultureTitle+"赏心悦目，涨姿势了，赞一个。快下载【魅力濠河】APP吧！http://download.app.example/app.apk");
					// titleUrl是标题的网络链接
					oks.setTitleUrl("http://download.app.example/app.apk");
					// When a header image URL exists, it becomes the shared image and title link.
					// The page link stays the download address because the second setUrl call
					// replaces the first.
					if (r.getImg1() != null) {
						oks.setImageUrl(r.getImg1());
						oks.setUrl(r.getImg1());
						oks.setTitleUrl(r.getImg1());
						oks.setUrl("http://download.app.example/app.apk");
					}

					// siteUrl分享此内容的网站地址
					oks.setSiteUrl("http://download.app.example/app.apk");
					// site分享此内容的网站名称
					oks.setSite("魅力濠河");
					// 启动分享GUI
					oks.setSilent(false);
					oks.show(SightsCultureDetailActivity.this);
				}
			});
		}


	}

	// GridView的adapter
	class HistoryStoryGridAdapter extends
			BaseCacheListAdapter<SightsCultureDetailInfo.CultureStory> {

		Context mContext;
		/**
		 * Reassigned on every getView call to the holder of the row being bound at that moment.
		 */
		ViewHolder mViewHolder;
		/**
		 * A single WRAP_CONTENT template; each row gets its own AbsListView.LayoutParams copied
		 * from it.
		 */
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		public HistoryStoryGridAdapter(Context context) {
			super(context);
			mContext = context;
		}

		/**
		 * Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only when a
		 * row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.sights_culture_detail_history_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.img = (ImageView) convertView
						.findViewById(R.id.sights_culture_detail_history_item_img);
				mViewHolder.title = (TextView) convertView
						.findViewById(R.id.sights_culture_detail_history_item_title);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final SightsCultureDetailInfo.CultureStory story = (SightsCultureDetailInfo.CultureStory) getItem(position);
			float historyGridWidth = mHistoryGridView.getWidth();
			float historyGridPadding = mHistoryGridView.getPaddingLeft();
			Log.i("padding", historyGridPadding + "");
			Log.i("width", historyGridWidth + "");
			// Each cell is (grid width − 4 × left padding) / 3; for example, width 720 and padding
			// 12 give (720 − 48) / 3 = 224 px.
			float width = (historyGridWidth - historyGridPadding * 4) / 3f;
			Log.i("itemwidth", width + "");
			// Grid children need AbsListView params, which is why the template is copied into that
			// type.
			convertView.setLayoutParams(new AbsListView.LayoutParams(mParams));
			// The image is made square, with both sides set to the computed cell width.
			mViewHolder.img.getLayoutParams().width = (int) width;
			mViewHolder.img.getLayoutParams().height = (int) width;

			// Loads the story logo with the small placeholder, and FIT_XY stretches it to fill the
			// square.
			CacheImageUtil.setCacheImage2(mViewHolder.img, story.getLogo(),
					R.drawable.default_small, 1,
					ImageView.ScaleType.FIT_XY, mAil);
			mViewHolder.title.setText(story.getArticleName());

			// Only the image opens the article; the title text has no click handler.
			mViewHolder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							SightsCultureDetailActivity.this,
							ArticleDetailActivity.class);
					intent.putExtra("articleId", story.getArticleId());
					intent.putExtra("articleName", story.getArticleName());
					startActivity(intent);
				}
			});
			return convertView;

		}

		private final class ViewHolder {
			ImageView img;
			TextView title;
		}
	}

}
