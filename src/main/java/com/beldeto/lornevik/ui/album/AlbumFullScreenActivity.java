/*
 * Shows image URLs from the Intent in a swipeable full-screen view. The title shows "n/total", and
 * the per-image name and comment lists are indexed in parallel with the picture list. initView
 * reads the extras, fills an adapter that drives a small progress bar and opens at the requested
 * page. Each page change stores mPosition and calls updateShowInfo to refresh the header and
 * texts. The share button posts the current image URL with a text chosen from the single label,
 * comment and time extras.
 */
package com.beldeto.lornevik.ui.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseLoadAlbumAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.BaseLoadAlbumView;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumFullScreenActivity extends
        BaseCommonActivityWithFragment {
	public static final String INTENT_FROM_NEWS = "fromNews";
    public static final String INTENT_ALBUM_PIC_LIST = "piclist";
    public static final String INTENT_ALBUM_PIC_NAME = "namelist";
    public static final String INTENT_ALBUM_PIC_COMMENT = "commentlist";
    public static final String INTENT_ALBUM_POS = "pos";
    private BaseLoadAlbumAdapter adapter;
    private BaseLoadAlbumView albumView;
    /**
     * These empty lists are replaced in initView by the Intent extras, which may be null when
     * absent; updateShowInfo therefore null-checks all three.
     */
    private List<String> nameList = new ArrayList<String>();
    private List<String> commentList = new ArrayList<String>();
    private List<String> piclist = new ArrayList<String>();
    public int length = 0;
    private ImageView left,right_button;
    private TextView title,lable_txt,time_txt,comment_txt;
    private ProgressBar small_bar;
    private String lable,time,comment;
    private int mPosition;//表示滑动的图片的位置属性

    @Override
    protected void preparedCreate(Bundle savedInstanceState) { 
        // initView's findViewById lookups rely on this layout being set first.
        setContentView(R.layout.album_fullscreen);  
        
    }

    /**
     * 更新状态，添加相余内容
     */
    private void updateShowInfo() {
        if (piclist != null && piclist.size() > 0) {
            int postext = mPosition+1;
            // The count comes from the adapter, not the list; for example, mPosition 2 with 5
            // images gives "3/5".
            title.setText(String.format("%d/%d", postext, adapter.getCount()));
        }
        if(nameList !=null && nameList.size()>0){
        	// Indexed by the picture position, so a non-empty name list shorter than the picture
        	// list throws IndexOutOfBoundsException on later pages; the comment list below has the
        	// same rule.
        	if(!StringUtil.isEmpty(nameList.get(mPosition))){
        		lable_txt.setText(nameList.get(mPosition));
        		lable_txt.setVisibility(View.VISIBLE);
        	}else{
        		lable_txt.setVisibility(View.GONE);
        	}
        }
        if(commentList !=null && commentList.size()>0){
        	if(!StringUtil.isEmpty(commentList.get(mPosition))){
        		comment_txt.setText(commentList.get(mPosition));
        		comment_txt.setVisibility(View.VISIBLE);
        	}else{
        		comment_txt.setVisibility(View.GONE);
        	}
        }
        
    }

    @Override
    protected void initView() {
    	//添加进度条
    	small_bar = (ProgressBar) findViewById(R.id.small_bar);//小进度条  
    	lable_txt = (TextView) findViewById(R.id.lable);
    	time_txt = (TextView) findViewById(R.id.time);
    	comment_txt = (TextView) findViewById(R.id.comment);	
    	// These single extras fill the texts for the first display. updateShowInfo later
    	// overwrites the label and comment from the lists, while the time stays fixed.
    	lable = getIntent().getStringExtra("lable");
    	time = getIntent().getStringExtra("time");
    	comment = getIntent().getStringExtra("comment");
    	if(!StringUtil.isEmpty(lable)){
    		lable_txt.setText(lable);
    	}else{
    		lable_txt.setVisibility(View.GONE);
    	}
    	if(!StringUtil.isEmpty(comment)){
    		comment_txt.setText(comment);
    	}else{
    		comment_txt.setVisibility(View.GONE);
    	}
    	if(!StringUtil.isEmpty(time)){
    		// The upload date is prefixed with the "uploaded at" text.
    		time_txt.setText("上传于"+time);
    	}else{
    		time_txt.setVisibility(View.GONE);
    	}
    	
    	// The back button's id comes from the core library's R, not the app's.
    	left = (ImageView) findViewById(com.beldeto.core.R.id.left);
    	right_button = (ImageView) findViewById(R.id.right_button);
        title = (TextView) findViewById(R.id.title);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});

        //图像的显示
        piclist = getIntent().getStringArrayListExtra(INTENT_ALBUM_PIC_LIST);
        nameList = getIntent().getStringArrayListExtra(INTENT_ALBUM_PIC_NAME);
        commentList = getIntent().getStringArrayListExtra(INTENT_ALBUM_PIC_COMMENT);
        mPosition = getIntent().getIntExtra(INTENT_ALBUM_POS, 0);
        albumView = (BaseLoadAlbumView) findViewById(R.id.albumView);
        adapter = new BaseLoadAlbumAdapter(this,small_bar);
        adapter.setResBg(R.drawable.default_big);//设置默认图片
        // With no picture list, the adapter stays empty and the view shows nothing.
        if (piclist != null && piclist.size() > 0) {
        	adapter.addAll(piclist);
        } 
        albumView.setAdapter(adapter); 
        // Start page from the Intent, defaulting to 0.
        albumView.setCurrentPosition(mPosition);
        albumView.setBaseLoadAlumViewListener(new BaseLoadAlbumView.BaseLoadAlumViewListener() {				
				@Override
				public void onFullScreen(boolean isFullScreen, int postion) {
					
				}
				@Override
				public void onChange(int position) {					
					mPosition = position;
					updateShowInfo();
				}
			});
        // Called once here so the header matches the starting page before any swipe.
        updateShowInfo();
    }

    @Override
    protected void initData() {

    }
    
    private void showShare() {
    	 OnekeyShare oks = new OnekeyShare();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("【魅力濮河】");
		// text是分享文本，所有平台都需要这个字段
		String text ="";
		// Only null is checked, so an empty label is still preferred over the comment. The order
		// is label, then comment, then time, then a placeholder, and all of these are the single
		// extras rather than the current page's list entries.
		if(lable !=null){
			text=lable;
		}else{
			if(comment !=null){
				text = comment;
			}else{
				if(time !=null){
					text=time;
				}else{
					text="无";
				}
			}
		}
		oks.setComment(text);
		oks.setText(text);
		oks.setTitleUrl("http://download.example/app.apk");
		// Requires a non-null picture list with an entry at mPosition.
		oks.setImageUrl(piclist.get(mPosition));
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(piclist.get(mPosition));
		// Replaces the title URL set above, so the shared title links to the current image.
		oks.setTitleUrl(piclist.get(mPosition));
		oks.setSiteUrl("http://download.example/app.apk");
		oks.setSite("魅力濮河");
		oks.setSilent(false);
		oks.show(this);
		
    }
}
