/*
 * Lets the user attach up to six photos, add text, and submit them to one of four upload
 * endpoints, depending on how the screen was launched. all_photoList is a static list that always
 * keeps an add-photo placeholder at index 0, with picked photo paths after it. The camera or the
 * album feeds that list through onActivityResult. sendPhoto picks the endpoint and parameters from
 * the launch flags read in initView, and SendPhotoTaskWithClear trims the list back to the
 * placeholder when an upload succeeds. In label mode, QueryListTabTask loads server tags, and
 * setData merges them with locally saved tags into the label grid.
 */
package com.beldeto.lornevik.photo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.core.view.HorizontalListView;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.lornevik.adapter.HorizontalListViewAdapter;
import com.beldeto.lornevik.adapter.UpLoadTabAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.KeyItemArray;
import com.beldeto.lornevik.model.TabResultInfo;
import com.beldeto.lornevik.photo.activity.AlbumActivity;
import com.beldeto.lornevik.photo.util.Bimp;
import com.beldeto.lornevik.photo.util.ImageItem;
import com.beldeto.lornevik.task.AsyncFilesUploadTask;
import com.beldeto.lornevik.util.BitmapUtils;
import com.beldeto.lornevik.util.DialogUtil;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片
 */
public class PhotoUpLoadActivity extends BaseCommonActivityWithFragment {

    /**
     * 拍照
     */
    public static final int PHOTOHRAPH = 1;
    /**
     * 缩放
     */
    public static final int PHOTOZOOM = 2;
    /**
     * 结果
     */
    public static final int PHOTORESOULT = 3;

    /**
     * Shared across instances. Index 0 holds String.valueOf(R.drawable.btn_upload) as the
     * add-photo placeholder, and every later entry is a file path. The upload code skips index 0
     * and also removes that placeholder string by value, so only real paths are sent.
     */
    public static List<String> all_photoList = new ArrayList<String>();
    private View bg_view;
    private File mCurrentPhotoFile;
    /**
     * 拍照文件名
     */
    private String mFileName;

    // 输入框
    private EditText ed_content;
    // 上面的标题
    private TopTitleLayout topTitleLayout;

    /**
     * The photo-source chooser, set up in initPopuWindow and shown from the first item of the
     * horizontal list.
     */
    private PopupWindow popupWindow;
    /**
     * The add-label dialog, set up in initAddLablePopuWindow and shown from the last cell of the
     * label grid; bg_view is visible only while it is open.
     */
    private PopupWindow popupAddLableWindow;

    private HorizontalListView listView;
    // listView的一个适配器
    private HorizontalListViewAdapter listViewAdapter;
    /**
     * 保存上传图片的路径
     */
    private File PHOTO_DIR = null;
    /**
     * The grid label picked by tapping a cell. sendPhoto combines it with mylable, and either one
     * must be non-empty for a label-mode upload.
     */
    private String lableName = "";
    private String mylable = "";
    private NoScrollGridView scen_tab_gridView;

    private List<KeyItemArray> addTab_data;
    private UpLoadTabAdapter uploadtabadapter;
    /**
     * Rebuilt by setData: server tag names first, then locally saved tags, then the trailing "＋"
     * cell.
     */
    private List<String> tabNameList = new ArrayList<String>();

    /**
     * The last non-null server tag result. The add-label button rebuilds the grid from it, so it
     * stays an empty list until QueryListTabTask returns.
     */
    private List<TabResultInfo> listTab = new ArrayList<TabResultInfo>();
    //景点标签
    private String lable;
    RatingBar mRatingBar;
    TextView mRatingText;

    //行程攻略详情界面
    boolean fromDetailPiA = false;
  //景点评论详情界面
    String mShopId;
    String mShopName;
    boolean mFromTicketsDetailActivity =  false;
    boolean fromCommentEventActivity =  false;
    /**
     * The star score sent as score1. It stays 0 until the rating listener sees a value from 1 to
     * 5, and sendPhoto refuses review uploads while it is 0.
     */
    int mScore1 = 0;
        
    /**
     * 结果码：景点点评
     */
    public static final int RESULT_COMMENT_UPLOAD = 1002;
    /**
     * Set true by sendPhoto only once a review upload passes validation, and reset to false at the
     * start of every submit.
     */
    public static boolean fromSightComment = false;
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        // The popups below inflate their own layouts, but the screen layout must be set first so
        // bg_view and the other views exist for initView.
        this.setContentView(R.layout.activity_photo);
        initPhotoFilePath();// 路径
        initPopuWindow();// 加载弹出窗口，即选照片时候的弹窗
        initAddLablePopuWindow();// 添加标签的弹出框
       
        // Read here rather than in initView because initView uses it to build the review title.
        mShopName = getIntent().getStringExtra("shopName");
    }

   
    @Override
    protected void onResume() {
    	super.onResume();
    }
    /**
     * Appends the labels saved in the application to tabNameList through setHistoryAdapterData. It
     * does nothing when none are stored, and a reflection or JSON failure from getKeyTab is only
     * printed.
     */
    private void getTabList(){
    	try {
			addTab_data = ((ZHApplication) mApplication).getKeyTab();
			List<String> list_data = new ArrayList<String>();
			if (addTab_data != null && addTab_data.size() > 0) {
				this.setHistoryAdapterData(list_data);
			}
		} catch (ReflectException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        bg_view = (View)findViewById(R.id.bg_view);

        scen_tab_gridView = (NoScrollGridView) findViewById(R.id.scen_gridview);
        uploadtabadapter = new UpLoadTabAdapter(this);

        scen_tab_gridView.setAdapter(uploadtabadapter);
        scen_tab_gridView.setSelector(R.drawable.shape_bg_green);
        scen_tab_gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	LogUtil.DEBUG("***position**"+position + "uploadtabadapter.getCount()"+uploadtabadapter.getCount());
            	 // The last cell is the "＋" entry that setData appends, so it opens the add-label
            	 // dialog instead of becoming the selected label.
            	 if (position == uploadtabadapter.getCount() - 1) {
                     showAddPopWin(view);
                 } else {
                     // Any other cell becomes lableName, and the adapter is told the position so
                     // it can redraw the selection.
                     lableName = (String) uploadtabadapter.getItem(position);
                     LogUtil.DEBUG("********scen_tab_gridView*****"+lableName);
                     uploadtabadapter.setSeclection(position);
                     uploadtabadapter.notifyDataSetChanged();
                 }

            }
        });
        // 评论内容
        ed_content = (EditText) findViewById(R.id.ed_content);

        // 标题
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_comment);
        listView = (HorizontalListView) findViewById(R.id.horizontalListView);
        topTitleLayout.setTitle("上传图片");
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getLeftButton().setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        PhotoUpLoadActivity.this.finish();
                    }
                });
        topTitleLayout.getRight_text().setVisibility(View.VISIBLE);
        topTitleLayout.getRight_text().setText("提交");
        topTitleLayout.getRight_text().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	sendPhoto();
            }
        });

        //从行程攻略详情界面启动时消息隐藏景点标签
        boolean isFromDetailPic =  getIntent().getBooleanExtra("formDetailPictureActivity", false);
        // Launched from the detail-picture screen: the label title and label grid are hidden, and
        // sendPhoto later takes its first branch.
        if (isFromDetailPic) {
        	fromDetailPiA = true;
		    findViewById(R.id.activity_photo_jing_dian_biao_ti).setVisibility(View.GONE);
		    findViewById(R.id.activity_photo_jing_dian_biao_qian).setVisibility(View.GONE);
		}
        
        // 景点、活动点评
        fromCommentEventActivity  =  getIntent().getBooleanExtra("fromCommentEventActivity",false);
        mFromTicketsDetailActivity =  getIntent().getBooleanExtra("fromTicketsDetailActivity",false);
        // Review mode, for either a ticket/sight review or an event review. It hides the labels,
        // shows the rating row, and uses mShopId and mShopName as the reviewed item.
        if(mFromTicketsDetailActivity || fromCommentEventActivity ){
            // 隐藏景点标签
		    findViewById(R.id.activity_photo_jing_dian_biao_ti).setVisibility(View.GONE);
		    findViewById(R.id.activity_photo_jing_dian_biao_qian).setVisibility(View.GONE);
            mShopId = getIntent().getStringExtra("shopId");
            // Names longer than 9 characters are cut. For a 12-character name, the title is its
            // first 9 characters plus "...点评"; a 4-character name gets "点评" appended whole. The
            // string "null" is also excluded from cutting.
            if(mShopName != null && !mShopName.equals("null") && mShopName.length() > 9){
                topTitleLayout.setTitle(mShopName.substring(0, 9) + "...点评");
            }else{
                topTitleLayout.setTitle(mShopName + "点评");
            }
            ed_content.setHint("留下您宝贵的的评价：");
            mRatingBar =(RatingBar)findViewById(R.id.activity_photo_ratingbar);
            
            mRatingBar.setRating(mScore1);
            mRatingText = (TextView)findViewById(R.id.activity_photo_ratingtext);
            findViewById(R.id.activity_photo_ratingLayout).setVisibility(View.VISIBLE);
            mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    
                    // The float rating is truncated, so 3.5 becomes 3 ("还可以", score 3). A rating
                    // of 0 falls to default and leaves mScore1 unchanged.
                    int startNum = (int)rating;
                    switch(startNum){
                    case 1:
                        mRatingText.setText("差");
                        mScore1 = 1;
                        break;
                    case 2:
                        mRatingText.setText("一般");
                        mScore1 = 2;
                        break;
                    case 3:
                        mRatingText.setText("还可以");
                        mScore1 = 3;
                        break;
                    case 4:
                        mRatingText.setText("很好");
                        mScore1 = 4;
                        break;
                    case 5:
                        mRatingText.setText("非常好");
                        mScore1 = 5;
                        break;
                        default:
                        break;
                    }
                }

                
            });
        }

    }

    /**
     * 发送图片和文字
     */
    private void sendPhoto() {
    	// Reset on every submit, so only a validated review upload leaves it true.
    	fromSightComment = false;
    	// The three branches are chosen by launch mode: detail picture, label mode (neither review
    	// flag set), or review mode. Each builds its own endpoint and parameter map.
    	if (fromDetailPiA) {
			
    		Map<String,String> parameter  = new HashMap<String,String>();
   		 	if (all_photoList != null && all_photoList.size() > 0) {
				
   		 		parameter.put("comments", ed_content.getText().toString());
   		 		// The detail-picture upload always sends categoryId "10", with the record id taken
   		 		// from the "shop_Id" extra. That key differs from the "shopId" extra used for
   		 		// reviews.
   		 		parameter.put("categoryId", "10");
   		 		String shop_Id =  getIntent().getStringExtra("shop_Id");
   		 		parameter.put("recordId", shop_Id);
   		 		
   		 		List<String> paramList  =  new ArrayList<String>();
   		 		// Starts at 1 to skip the placeholder at index 0. With the placeholder and two
   		 		// photos, paramList holds the two paths.
   		 		for (int j = 1; j < all_photoList.size(); j++) {
   		 				paramList.add(all_photoList.get(j));
   		 		}
   		 		paramList.remove(String.valueOf(R.drawable.btn_upload));
   		 		new SendPhotoTaskWithClear(this, "userUploadPhotoUpload.do", parameter, paramList).execute();	
			}else {
				
				showToast(this, "请选择图片");
				}
		}
    	else  if(!mFromTicketsDetailActivity &&  !fromCommentEventActivity)
    	{
    		// The label sent is lableName, mylable, or both joined by a comma. For example, "A"
    		// and "B" give "A,B", and "A" and "" give "A".
    		if (!StringUtil.isEmpty(lableName) || !StringUtil.isEmpty(mylable)) {
    			if (StringUtil.isEmpty(mylable)) {
    				lable = lableName;
    			}else if (StringUtil.isEmpty(lableName)) {
    				lable = mylable;
    			}else {
    				lable = lableName+","+mylable;
    			}
    			
    			Map<String,String> parameter  = new HashMap<String,String>();
    			parameter.put("comments", ed_content.getText().toString());
    			parameter.put("labelName", lable);
    			List<String> paramList  =  new ArrayList<String>();
    			for (int j = 1; j < all_photoList.size(); j++) {
    				paramList.add( all_photoList.get(j));
    			}
    			paramList.remove(String.valueOf(R.drawable.btn_upload));
    			new SendPhotoTaskWithClear(this, "userRoutePhotoUpload.do", parameter, paramList).execute();
  		 	}else {	
  		 		ActivityUtil.showToastView(PhotoUpLoadActivity.this, "请选择标签");
			}
    }
	
	else  if(mFromTicketsDetailActivity || fromCommentEventActivity)
    	{
		  //添加请求参数:score1
		    if(mScore1 == 0){
		        //添加提示:手动选择星级
		        showShortToast(this, "请选择星级评价!");
		        return ;
		    }
		    if(StringUtil.isEmpty(ed_content.getText().toString())){
		     
		        showShortToast(this, "请输入评论!");
		        return ;
		    }
		    fromSightComment = true;
			Map<String,String> parameter  = new HashMap<String,String>();
  		 	if (all_photoList != null && all_photoList.size() > 0) {
  		 		// With photos, ticket reviews go to viewspotRemarkUpload.do with shopId/shopName,
  		 		// and event reviews go to activityRemarkUpload.do with activityId/activityName.
  		 		// The remark content and score1 are the same for both.
  		 		if (mFromTicketsDetailActivity) {
			 				parameter.put("remarkContent", ed_content.getText().toString());
			 				parameter.put("shopId", mShopId);
			 				parameter.put("shopName", mShopName);
			 				
  		 					parameter.put("score1", mScore1 + "");
			 				
			 				List<String> paramList  =  new ArrayList<String>();
			 				for (int j = 1; j < all_photoList.size(); j++) {
			 					paramList.add(all_photoList.get(j));
			 				}
			 				paramList.remove(String.valueOf(R.drawable.btn_upload));
			 				new SendPhotoTaskWithClear(this, "viewspotRemarkUpload.do", parameter, paramList).execute();
			 				return;
				}else if (fromCommentEventActivity) {
					parameter.put("remarkContent", ed_content.getText().toString());
	 				parameter.put("activityId", mShopId);
	 				parameter.put("activityName", mShopName);
	 				
	 				parameter.put("score1", mScore1 + "");
	 				
	 				List<String> paramList  =  new ArrayList<String>();
	 				for (int j = 1; j < all_photoList.size(); j++) {
	 					paramList.add(all_photoList.get(j));
	 				}
	 				paramList.remove(String.valueOf(R.drawable.btn_upload));
	 				new SendPhotoTaskWithClear(this, "activityRemarkUpload.do", parameter, paramList).execute();
	 				return;
					
				}
			}else {
				
					// Same two endpoints and parameters as above, but with a null photo list, so
					// the task uploads no files.
					if (mFromTicketsDetailActivity) {
		 				parameter.put("remarkContent", ed_content.getText().toString());
		 				parameter.put("shopId", mShopId);
		 				parameter.put("shopName", mShopName);
		 				
		 					parameter.put("score1", mScore1 + "");
		 				new SendPhotoTaskWithClear(this, "viewspotRemarkUpload.do", parameter, null).execute();
						}
					else if (fromCommentEventActivity) {
						parameter.put("remarkContent", ed_content.getText().toString());
		 				parameter.put("activityId", mShopId);
		 				parameter.put("activityName", mShopName);
		 				 
		 				parameter.put("score1", mScore1 + "");
		 				new SendPhotoTaskWithClear(this, "activityRemarkUpload.do", parameter, null).execute();
						
					}
				}  		 		
             
    	
    	}
    		
}

    @Override
    protected void initData() {
        // 在里面添加+号的图标
        all_photoList.clear();
        // Re-adds the placeholder after clearing, so index 0 is the add button on every fresh
        // start. This matters because the list is static and may still hold photos from an earlier
        // instance.
        all_photoList.add(String.valueOf(R.drawable.btn_upload));
        // 初始化适配器
        listViewAdapter = new HorizontalListViewAdapter(this, all_photoList);
        listView.setAdapter(listViewAdapter);
        // Long-pressing any photo other than the placeholder asks for confirmation, then removes
        // that index from the shared list and refreshes.
        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
                InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Position 0 is the placeholder, so it is never offered for deletion.
                if (position != 0) {
                    DialogUtil.showUpdateDialog(PhotoUpLoadActivity.this,
                            "提示", "确定删除此张图片？", "确定", "取消",
                            new ConfirmDialogListener() {

                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    all_photoList.remove(position);
                                    listViewAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
                return true;
            }
        });
        // 监听是添加还是删除
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 如果点击的不是+号，代表进行删除，否则进行添加
                if (position == 0) {

                    // The placeholder is subtracted before the limit check. With six photos the
                    // size is 7, 7 - 1 >= 6, so the chooser is refused.
                    if (all_photoList.size() - 1 >= 6) {// 因为有个+号，所以要-1
                        ActivityUtil.showToast(PhotoUpLoadActivity.this,
                                "最多支持上传六张图片", R.layout.toast);
                    } else {
                        showChoosePhotePopWin(view);
                    }
                } else {
                    // A tap on any photo also offers deletion. The position captured here is
                    // removed only if the user confirms.
                    DialogUtil.showUpdateDialog(PhotoUpLoadActivity.this,
                            "提示", "确定删除此张图片？", "确定", "取消",
                            new ConfirmDialogListener() {

                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    all_photoList.remove(position);
                                    listViewAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
            }

        });

        // 查询列表数据
        if(!mFromTicketsDetailActivity && !fromCommentEventActivity){
        	// Server tags are loaded only in label mode. The flags tested here are set from the
        	// intent in initView, so they reflect the launch mode only if initView has already
        	// run.
        	new QueryListTabTask(this, R.string.loading_tab).execute();
        }
        


    }

    private void initPhotoFilePath() {
        // If no image directory is available, PHOTO_DIR stays null and only a toast is shown;
        // doTakePhoto still builds its file against this value.
        String photo_dir = FileUtil.getImageDownFullDir();
        if (StringUtil.isEmpty(photo_dir)) {
            ActivityUtil.showToastView(PhotoUpLoadActivity.this, "存储卡不存在");
            return;
        }

        PHOTO_DIR = new File(photo_dir);


    }

    @Override
    protected void onStop() {
        // Empties the shared album selection whenever this screen stops. The PHOTOZOOM branch of
        // onActivityResult copies that selection, so it only adds photos placed there after this
        // point.
        Bimp.tempSelectBitmap.clear();
        super.onStop();
    }

    /**
     * 显示选择 拍照或从手机相册选择照片的弹出窗口
     *
     * @param v 弹出窗口基于的父控件，用于确定弹出的位置
     */
    private void showChoosePhotePopWin(View v) {

        // Anchored to the bottom of the window and centred horizontally; the popup itself is full
        // width.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * 显示添加标签弹出窗口
     *
     * @param v 弹出窗口基于的父控件，用于确定弹出的位置
     */
    private void showAddPopWin(View v) {
        // Shows the background view that the dismiss listener in initAddLablePopuWindow hides
        // again.
        bg_view.setVisibility(View.VISIBLE);
        popupAddLableWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

    }
    private void initAddLablePopuWindow() {
        popupAddLableWindow = new PopupWindow(this);
        // A non-null background drawable is set so that outside touches and back presses can
        // dismiss the popup.
        popupAddLableWindow.setBackgroundDrawable(new BitmapDrawable());
        View contentView = LayoutInflater
                .from(this)
                .inflate(R.layout.add_lab_popup_window, null);
        final EditText ed_content = (EditText) contentView
                .findViewById(R.id.ed_content);

        Button btn_add = (Button) contentView
                .findViewById(R.id.btn_add);

        btn_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank input only shows a toast. Otherwise the label is stored in the
                // application, the keyboard is hidden, the field is cleared, and the grid is
                // rebuilt from listTab so that getTabList picks up the new label.
                if (!StringUtil.isEmpty(ed_content.getText().toString())) {
                    // 加入列表
                    ((ZHApplication) mApplication).addKeyTab(new KeyItemArray(
                            ed_content.getText().toString()));

                    AppUtil.HideKeyBoard(PhotoUpLoadActivity.this,
                            ed_content.getWindowToken(), 0);
                    ed_content.setText("");
                    setData(listTab);

                    popupAddLableWindow.dismiss();

                } else {
                    ActivityUtil.showToastView(PhotoUpLoadActivity.this, "请先输入景点标签");
                }
            }
        });
        contentView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean flag = false;
                // Back closes only this popup and consumes the key, so the activity's own back
                // handling does not run while the dialog is in focus.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (popupAddLableWindow.isShowing()) {

                        popupAddLableWindow.dismiss();
                    }
                    flag = true;
                }

                return flag;
            }
        });
        popupAddLableWindow.setContentView(contentView);
        // Three quarters of getDesW(): for a width of 1080 that is 540 + 270 = 810.
        popupAddLableWindow.setWidth(getDesW() / 2 + getDesW() / 4);
        popupAddLableWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupAddLableWindow.setOutsideTouchable(true);
        popupAddLableWindow.setFocusable(true);
        popupAddLableWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                bg_view.setVisibility(View.GONE);
            }
        });


    }
    private void initPopuWindow() {
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(null);
        View contentView = LayoutInflater
                .from(this)
                .inflate(R.layout.choose_photo_popup_window, null);

        Button btn_take_photo = (Button) contentView
                .findViewById(R.id.btn_camera);
        Button btn_pic_photo = (Button) contentView
                .findViewById(R.id.btn_album);
        Button btn_cancel = (Button) contentView
                .findViewById(R.id.btn_cancel);

        // All three buttons share one listener class, which dispatches on the view id.
        btn_take_photo.setOnClickListener(new OnPopupClickedListener());
        btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
        btn_cancel.setOnClickListener(new OnPopupClickedListener());
        contentView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (popupWindow.isShowing()) {

                        popupWindow.dismiss();
                    }
                    flag = true;
                }

                return flag;
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

        // The content view must be focusable in touch mode to receive the back key handled by the
        // listener above.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 进入相册
     */
    private void openAlbum() {
        try {
            Intent intent = new Intent(this,AlbumActivity.class);
            startActivityForResult(intent,PHOTOZOOM);
        } catch (ActivityNotFoundException e) {
            ActivityUtil.showToastView(PhotoUpLoadActivity.this, "没有找到照片");
        }

    }

    /**
     * 启动相机拍照
     */
    private void openCamera() {
        // The camera writes straight to external storage, so it is started only when that storage
        // is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            ActivityUtil.showToastView(PhotoUpLoadActivity.this, "没有可用的存储卡");
            return;
        }

    }

    /**
     * 开启相机拍摄
     */
    protected void doTakePhoto() {
        try {

            // Each shot gets a file name from the current time in milliseconds, inside PHOTO_DIR.
            // The camera is asked to write to it through EXTRA_OUTPUT, and onActivityResult reads
            // the same mCurrentPhotoFile back.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            // 构建隐式Intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, PHOTOHRAPH);
        } catch (Exception e) {
            ActivityUtil.showToastView(PhotoUpLoadActivity.this, "未找到系统相机程序");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results add nothing to the list. The superclass is still called for
        // every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTOHRAPH:// 相机

                    // 判断手机是否插入sd卡
                    if (mCurrentPhotoFile == null) {
                        ActivityUtil.showToastView(PhotoUpLoadActivity.this,
                                "未获取到拍照存储路径，请检测您的SD卡是否安装");
                        return;
                    }
                    String currentFilePath = mCurrentPhotoFile.getPath();
                    try {

                        // The path added is the one returned by BitmapUtils.getThumbUploadPath for
                        // the shot with 480 as its size argument, not the full photo. If that call
                        // throws, nothing is added.
                        all_photoList.add(all_photoList.size(),BitmapUtils.getThumbUploadPath(currentFilePath,
                                480));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listViewAdapter.notifyDataSetChanged();
                    break;
                case PHOTOZOOM:// 相册
                    // Appends every path in the album's shared selection after the existing
                    // entries. There is no check against the six-photo limit here.
                    for(ImageItem item : Bimp.tempSelectBitmap){
                        all_photoList.add(item.getImagePath());
                    }
                    listViewAdapter.notifyDataSetChanged();
                    break;
                case PHOTORESOULT:// 结果

                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        // Only the first back-key event (repeat count 0) closes the chooser and finishes. Repeats
        // and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            popupWindow.dismiss();

            finish();

            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void setHistoryAdapterData(List<String> list_data) {
        // Copies each saved tab's text into list_data and then onto the end of tabNameList. The
        // caller passes a fresh empty list.
        for(int i=0;i<addTab_data.size();i++){
            list_data.add(addTab_data.get(i).getArray());

        }
        tabNameList.addAll(list_data);
    }

    class OnPopupClickedListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The popup is dismissed after the camera or album is launched, and a cancel only
                // dismisses it.
                case R.id.btn_camera:
                    openCamera();
                    popupWindow.dismiss();
                    break;
                case R.id.btn_album:
                    openAlbum();
                    popupWindow.dismiss();
                    break;
                case R.id.btn_cancel:
                    popupWindow.dismiss();
                    break;

            }
        }

    }

    /**
     * An upload task whose completion hook adjusts this activity's shared photo list and result
     * code before the base task's own completion runs.
     */
    class SendPhotoTaskWithClear extends AsyncFilesUploadTask {

        public SendPhotoTaskWithClear(Context context, String path,
                                      Map<String, String> parameter, List<String> mPhotoList) {

            super(context, path, parameter, mPhotoList);
        }

        @Override
        public void onAfterDoInBackgroup(String result) {
            // 上传成功后只保留+号
            if(isUploadSuccess){
                // Removes from the end down to index 1, so the indexes still to visit are not
                // shifted and the placeholder at 0 survives.
                for(int i = all_photoList.size() - 1;i >= 1;i--){
                    all_photoList.remove(i);
                }
            }
            //景点
            if(mFromTicketsDetailActivity  || fromCommentEventActivity )
                PhotoUpLoadActivity.this.setResult(RESULT_COMMENT_UPLOAD);
            super.onAfterDoInBackgroup(result);
        }


    }

    /**
     * An empty result clears the grid and leaves tabNameList untouched. Otherwise the list is
     * rebuilt from server tag names, local tags are appended by getTabList, and "＋" goes last,
     * which the grid click handler treats as add-label.
     */
    private void setData(List<TabResultInfo> tabResults) {
        uploadtabadapter.clear();
        if (tabResults.size() > 0) {
            tabNameList.clear();
            for (int i = 0; i < tabResults.size(); i++) {
                tabNameList.add(tabResults.get(i).getTagName());
            }
            // 加入本地保存的标签
          	getTabList();
          		
            // Inserting at size() places "＋" last, matching the getCount() - 1 check in the grid
            // click handler.
            tabNameList.add(tabNameList.size(), "＋");
            uploadtabadapter.addAll(tabNameList);
        }
        uploadtabadapter.notifyDataSetChanged();
    }

    /**
     * 查询游记标签
     */
    class QueryListTabTask extends CommonAsyncTask<List<TabResultInfo>> {

        public QueryListTabTask(Context context, int resid) {
            super(context, resid);
        }

        /**
         * 请求后台
         */
        @Override
        public List<TabResultInfo> onDoInBackgroup()
                throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            // Fetches the tag list with argument "1". Network, API and parse failures are declared
            // here for CommonAsyncTask to deal with.
            return ((HttpApi) mApplication.getApi()).QueryListTopTabTask("1");
        }

        @Override
        public void onAfterDoInBackgroup(List<TabResultInfo> tabResults) {

            // A null result leaves listTab and the grid as they were.
            if (tabResults != null) {
                listTab = tabResults;

                setData(tabResults);

            }

        }

    }




}
