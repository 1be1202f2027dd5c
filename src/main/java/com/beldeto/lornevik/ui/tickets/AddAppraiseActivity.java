/*
 * Lets the user type a comment, set a star rating and gather up to six photos, each taken with the
 * camera or picked from the gallery. Every photo passes through a crop screen before it joins a
 * horizontal strip. PhotoList is seeded with a placeholder entry holding the upload-button
 * drawable id. Tapping the last cell opens the camera/album popup, and tapping any other cell asks
 * whether to delete it. Results come back through onActivityResult: a camera shot or gallery pick
 * is forwarded to CropImageActivity under PHOTORESOULT, and the returned path is inserted just
 * before the placeholder. UpLoadAppraiseTask sends photos, text, spot and scores through
 * HttpApi.addAppraise and finishes the activity when the result equals SUCCESS.
 */
package com.beldeto.lornevik.ui.tickets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.HorizontalListView;
import com.beldeto.lornevik.adapter.HorizontalListViewAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.util.CropImageActivity;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddAppraiseActivity extends BaseCommonActivityWithFragment
{
	private EditText editText ;
	private RatingBar bar ;
	private HorizontalListView ListView;
	private HorizontalListViewAdapter listViewAdapter ; 
	private PopupWindow popupWindow;
	private ZHApplication lapp = ZHApplication.getInstance();
	/**
	 * Image paths followed by a trailing placeholder holding the upload button's drawable id as a
	 * string, so size() - 1 is the number of real photos.
	 */
	private List<String> PhotoList = new ArrayList<String>() ; 
	private TopTitleLayout titleLayout;
	/**
	 * Stays null when FileUtil reports no image directory.
	 */
	private File PHOTO_DIR = null ;// 照片目录 
	/**
	 * Set in doTakePhoto just before the camera is launched and read back in onActivityResult,
	 * because the camera writes its image to this file rather than returning it.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片 
	private String mFileName ; 
	/**
	 * Request codes let onActivityResult tell the camera, gallery and crop results apart.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照 
	public static final int PHOTOZOOM = 2; // 相册选图 
	public static final int PHOTORESOULT = 3;// 结果  

	// 上传成功的标志
	private final String SUCCESS="0";

	/**
	 * Rating truncated to a whole number, e.g. 3.5 stars becomes 3.
	 */
	private int bar_score;

	@Override
	protected void preparedCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_appraise);
	}
	
	@Override
	protected void initView()
	{
		ZHApplication.getInstance().setCurrentActivity(this);
		editText = (EditText) findViewById(R.id.comment);
		
		titleLayout = (TopTitleLayout) findViewById(R.id.title_comment);
		titleLayout.setTitle("添加点评");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		titleLayout.getRight_text().setVisibility(View.VISIBLE);
		titleLayout.getRight_text().setText("提交");
		titleLayout.getRight_text().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty comment only produces a toast.
				if (StringUtil.isEmpty(editText.getText().toString())) {
					showToast(AddAppraiseActivity.this, "请填写内容");
				}
			}
		});
		
		bar=(RatingBar) findViewById(R.id.ratingbar);
		bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				bar_score=(int) rating;
			}
		});
		
		ListView = (HorizontalListView) findViewById(R.id.horizontalListView);
		listViewAdapter = new HorizontalListViewAdapter(this, PhotoList);
		ListView.setAdapter(listViewAdapter);
		
		
		// The photo directory is resolved and the popup is built here, so both exist before any
		// strip tap can open the popup or launch the camera.
		initPhotoFilePath();
		initPopuWindow();
	}
	
	@Override
	protected void initData()
	{
		// The placeholder must be the first entry, so that later inserts at size() - 1 always land
		// before it.
		PhotoList.add(String.valueOf(R.drawable.btn_upload));
		listViewAdapter.notifyDataSetChanged();
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
            @Override  
            public void onItemClick(AdapterView<?> arg0, View arg1,  
                    final int position, long arg3) {  
            	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
            	// The last cell is the placeholder, so tapping it means adding a photo, while any
            	// other position is an existing photo.
            	if (position == listViewAdapter.getCount()-1)
				{
					// Counts real photos by excluding the placeholder: with six photos the list
					// holds seven entries and a seventh photo is refused.
					if (PhotoList.size()-1>=6)
					{
						ActivityUtil.showToast(AddAppraiseActivity.this, "最多支持上传六张图片", R.layout.toast);
					}else
					{
						showChoosePhotePopWin(arg1);
					}
				}
            	else
            	{
					DialogUtil.showUpdateDialog(AddAppraiseActivity.this,"提示","确定删除此张图片？","确定","取消",  
							new ConfirmDialogListener() {									
								@Override
								public void onPositive(DialogInterface dialog) {
									// Removes by the position captured when the cell was tapped,
									// then scrolls so the placeholder cell is in view.
									PhotoList.remove(position) ; 
									listViewAdapter.notifyDataSetChanged();
									ListView.setSelectionFromLeft( PhotoList.size() - 1, 0);
									dialog.dismiss() ; 
								}										
								@Override
								public void onNegative(DialogInterface dialog) {
									dialog.dismiss() ; 
								}});
            	}
            }  
        });  
	}
	
	private void showChoosePhotePopWin(View v)
	{
		// Anchored to the bottom edge and centred horizontally, with no offset.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void initPhotoFilePath()
	{
		String photo_dir = FileUtil.getImageDownFullDir();
		// Without an image directory the user is told the storage card is missing, and PHOTO_DIR
		// remains null.
		if (StringUtil.isEmpty(photo_dir) ) 
		{
			ActivityUtil.showToastView(this, "存储卡不存在");
		}else 
		{
			PHOTO_DIR = new File(photo_dir);
		}
	}

	private void initPopuWindow()
	{
		popupWindow = new PopupWindow(this);
		// With no background drawable the popup does not handle the back key itself, so the
		// content view's key listener below dismisses it.
		popupWindow.setBackgroundDrawable(null);
		
		View view = LayoutInflater.from(this).inflate(R.layout.choose_photo_popup_window, null) ;
		Button btn_take_photo = (Button) view.findViewById(R.id.btn_camera) ; 
		Button btn_pic_photo = (Button) view.findViewById(R.id.btn_album) ; 
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel) ; 
		
		btn_take_photo.setOnClickListener(new OnPopupClickedListener());
		btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
		btn_cancel.setOnClickListener(new OnPopupClickedListener());
		
		/*监听器 */
		view.setOnKeyListener(new View.OnKeyListener() //设置键盘事件  
        {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent arg2)
			{
				// The back key is consumed even when the popup is already hidden; every other key
				// passes through.
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{  
					if(popupWindow.isShowing())
					{  
						popupWindow.dismiss();
					}  
					return true ; 
				}
				return false ;  
			}  
        }); 
		
		popupWindow.setContentView(view);
		// The content view must be focusable, including in touch mode, for its key listener to
		// receive the back key.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);//响应手机键盘事件  
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * One listener class serves all three popup buttons, switching on the view id; every branch
	 * dismisses the popup.
	 */
	class OnPopupClickedListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.btn_camera : 
					openCamera() ; 
					popupWindow.dismiss();
					break ;
				case R.id.btn_album : 
					openAlbum() ; 
					popupWindow.dismiss();
					break ;
				case R.id.btn_cancel : 
					popupWindow.dismiss();
					break ;
		}
	}
} // end innerclass 

    private void openAlbum()
    {
    	try
		{
    		// Asks any app that can supply image content to return a pick, which comes back under
    		// PHOTOZOOM.
    		Intent intent = new Intent( Intent.ACTION_GET_CONTENT, null);
    		intent.setType("image/*");  
			startActivityForResult(intent, PHOTOZOOM);
		} catch (ActivityNotFoundException e)
		{
			ActivityUtil.showToastView(this, "没有找到照片");
		}
    }
    
    private void openCamera()
    {
    	// The camera is used only when external storage is mounted, since the shot is saved as a
    	// file there.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{  
    		doTakePhoto() ; 
		}else
		{
			ActivityUtil.showToastView(this, "没有可用的存储卡") ;  
		}
    }
    
    
    protected void doTakePhoto()  
    {  
        try
        {  
            // A millisecond timestamp gives each shot its own file name.
            mFileName = System.currentTimeMillis()+".jpg";    
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);  
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE",null);  
            // EXTRA_OUTPUT makes the camera write the full image to mCurrentPhotoFile, which is
            // why the PHOTOHRAPH result ignores the returned intent.
            intent.putExtra( MediaStore.EXTRA_OUTPUT,   Uri.fromFile(mCurrentPhotoFile));  
              
            startActivityForResult(intent, PHOTOHRAPH);  
        }catch(Exception e)
        {  
        	ActivityUtil.showToastView(this, "未找到系统相机程序") ;
        }  
    }  
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results skip all photo handling, but the base class is still
        // notified below.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case PHOTOHRAPH :   
            	// Without the target file there is no path to crop, so the flow stops here.
            	if (mCurrentPhotoFile == null)
				{
            		ActivityUtil.showToastView(AddAppraiseActivity.this, "未获取到拍照存储路径，请检测您的SD卡是否安装");
            		return ;
				}
            	String photoPath = mCurrentPhotoFile.getPath();
            	
            	// Camera shots and gallery picks both go through the crop screen, which sends the
            	// final path back under PHOTORESOULT.
            	Intent intent = new Intent( AddAppraiseActivity.this, CropImageActivity.class) ; 
        		intent.putExtra("PATH", photoPath) ; 
        		startActivityForResult(intent, PHOTORESOULT);
        		break ; 
                
            case PHOTOZOOM :   
            	Uri uri = data.getData();
            	// FileUtil turns the gallery content URI into a file path; an empty path means the
            	// file could not be found on storage.
            	String currentFilePath = FileUtil.getPath(this, uri);
				if (!StringUtil.isEmpty(currentFilePath))
				{
					Intent intent1 = new Intent( AddAppraiseActivity.this, CropImageActivity.class) ; 
					intent1.putExtra("PATH",currentFilePath) ; 
					startActivityForResult(intent1, PHOTORESOULT); 
				}else
				{
					ActivityUtil.showToastView(AddAppraiseActivity.this, "未在存储卡中找到这个文件");
				}
                break ; 
            case PHOTORESOULT:// 剪切后
                String path = data.getStringExtra("PATH") ; 
                // Inserting at size() - 1 keeps the placeholder last, e.g. [a, placeholder]
                // becomes [a, b, placeholder].
                PhotoList.add(PhotoList.size()-1, path) ; 
                listViewAdapter.notifyDataSetChanged();  
                ListView.setSelectionFromLeft( PhotoList.size() - 1, 0);
                break ;
            }
        }
        // Runs for every result code and request code.
        super.onActivityResult( requestCode, resultCode, data);
    }
    
    // 点评上传接口
    class UpLoadAppraiseTask extends CommonAsyncTask<String>
    {
    	private List<String> PhotoList ; // 图片List
		private String comment ; // 内容
		private String viewspotId ; // 景点id
		private String viewspotName ; // 景点名
		private String score1 ; // 总评分
		private String score2 ; // 景点评分
		/**
		 * Kept so that toasts and finish use the context the task was created with.
		 */
		private Context context ; 
    	
    	public UpLoadAppraiseTask(Context context,List<String> PhotoList,String comment,String viewspotId,
    			String viewspotName,String score1,String score2)
    	{
    		super(context);
    		this.context = context ; 
    		this.PhotoList = PhotoList ; 
    		this.comment = comment ; 
    		this.viewspotId = viewspotId ; 
    		this.viewspotName = viewspotName ; 
    		this.score1 = score1 ; 
    		this.score2 = score2 ;
    	}

    	@Override
        public void onAfterDoInBackgroup(String result)
        {
        	// A null result shows no message at all; only a non-null result that is not SUCCESS
        	// reports failure.
        	if (result != null) 
			{
				if (result.equals(SUCCESS)) 
				{
					showToast(context, "上传成功");
					// Closes the screen only after a successful upload.
					finish();
				}else 
				{
					showToast(context, "上传失败，请稍后再试");
				}
			}
        }
        
        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException
        {
    		HttpApi api = (HttpApi) lapp.getApi();
    		// Sends the photo list exactly as it was passed to the constructor.
    		return api.addAppraise(PhotoList, comment, viewspotId, viewspotName, score1, score2) ; 
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back with the popup open closes only the popup; a repeat count of 0 ignores
    	// auto-repeated presses.
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0 && popupWindow.isShowing())
    	{
    		popupWindow.dismiss();
    		return true ; 
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
