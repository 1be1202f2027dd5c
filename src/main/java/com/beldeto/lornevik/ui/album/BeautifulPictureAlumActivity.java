/*
 * A simpler variant of the full-screen album: image URLs from the Intent are shown in an AlbumView
 * with an "n/total" title and no per-image text. Swiping updates mPosition and the title, and the
 * share button posts the current image URL.
 */
package com.beldeto.lornevik.ui.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseAlbumAdapter;
import com.beldeto.core.view.AlbumView;
import com.lornevik.zhhh.R;

import java.util.List;

public class BeautifulPictureAlumActivity extends
        BaseCommonActivityWithFragment {
	public static final String INTENT_FROM_NEWS = "fromNews";
    public static final String INTENT_ALBUM_PIC_LIST = "piclist";
    public static final String INTENT_ALBUM_POS = "pos";
    private BaseAlbumAdapter adapter;
    private AlbumView albumView;
    public int length = 0;
    private ImageView left,right_button;
    private TextView title;
    private int mPosition;
    private List<String> piclist;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) { 
        setContentView(R.layout.beautiful_album_fullscreen);  
        
    }

    /**
     * 更新状态，添加相余内容
     */
    private void updateShowInfo() {
        // piclist is dereferenced without a null check, so the Intent must carry the picture list.
        if (piclist.size() > 0) {
            int postext = mPosition+1;
            // For example, the first of 4 pages shows "1/4"; the total comes from the adapter.
            title.setText(String.format("%d/%d", postext, adapter.getCount()));
        }
        
    }

    @Override
    protected void initView() {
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
        mPosition = getIntent().getIntExtra(INTENT_ALBUM_POS, 0);
        albumView = (AlbumView) findViewById(R.id.albumView);
        adapter = new BaseAlbumAdapter(this);
        adapter.setResBg(com.beldeto.core.R.drawable.img_default_big);//设置默认图片
        // Receives the list straight from the Intent, so a missing extra fails here.
        adapter.addAll(piclist);
        albumView.setAdapter(adapter); 
        // Opens at the page from the Intent, defaulting to 0.
        albumView.setCurrentPosition(mPosition);
        albumView.setAlbumViewListener(new AlbumView.AlumViewListener() {				
				@Override
				public void onFullScreen(boolean isFullScreen, int postion) {
					
				}
				@Override
				public void onChange(int position) {					
					mPosition = position;
					updateShowInfo();
				}
			});
        // Sets the title for the starting page before any swipe.
        updateShowInfo();
    }

    @Override
    protected void initData() {

    }
    
    private void showShare() {
    	 OnekeyShare oks = new OnekeyShare();
    	 oks.setTitleUrl("http://download.example/app.apk");
    	 // Shares whatever page is showing, through mPosition as kept current by onChange.
    	 oks.setImageUrl(piclist.get(mPosition));
 		// url在微信、微博，Facebook等平台中使用
 		oks.setUrl(piclist.get(mPosition));
 		// Replaces the title URL set first, so the shared title links to the current image.
 		oks.setTitleUrl(piclist.get(mPosition));
 		oks.setSiteUrl("http://download.example/app.apk");
 		oks.setSite("魅力濮河");
		oks.setSilent(false);
		oks.show(this);
		
    }
}
