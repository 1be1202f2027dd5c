/*
 * Shows a pull-to-refresh grid of photos for one culture item, loaded page by page from the HTTP
 * API, and a radio group switches between old photos (type "1") and modern photos (type "2").
 * refreshData and getMoreData both start a getMySpecialList task, which reads the shared
 * refreshInfo flag to decide whether the grid adapter is replaced. Each loaded page also adds its
 * image addresses, names and comments to three parallel lists, and a tapped cell passes those
 * lists to the full-screen album screen. Season, night-view and old-view controls keep filter
 * values and selection flags, and each one clears the others. initView starts the first load, so
 * preparedCreate must have read the ids from the intent before it runs.
 */
package com.beldeto.lornevik.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.task.BaseDefaultGridAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.lornevik.adapter.CulturePhotoGridAdapter;
import com.beldeto.lornevik.adapter.ListAdapter;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.model.SimpleListInfo;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.ArrayList;
import java.util.List;

/*************************************************************
 * 非遗旅游选择图片功能
 */
public class CulturePhotoActivity extends BaseCommonActivityWithFragment {
    /**
     * The grid's header refresh reloads the current type from the first page, and its footer
     * refresh loads the next page of the same type.
     */
    private PullToRefreshGridView mPullRefreshGridView;

    /**
     * Read from the "cultureId" extra and sent with every photo-list request.
     */
    String cultureId;

    private CulturePhotoGridAdapter adapter;

    /**
     * Paging state shared by every task: the refresh flag tells onAfterRefresh whether to replace
     * the adapter's contents, and initView sets the page size.
     */
    private RefreshInfo refreshInfo = new RefreshInfo();

    private TopTitleLayout topTitleLayout;

    /**
     * Underline indicators under the radio buttons; the tab handlers show the one under the
     * selected tab.
     */
    private TextView pic_line_one, pic_line_two, pic_line_three;

    /**
     * Read from the "shopId" extra; it is handed to each task and to the upload screen.
     */
    private String shop_Id;

    private RadioGroup radioGroup;

    /**
     * The type currently shown, OLD_IMG or MORDEN_IMG; both refresh listeners read it, so paging
     * stays within the current tab.
     */
    private String type;

    private ZHApplication lapp = ZHApplication.getInstance();

    /**
     * Parallel lists in which the same index describes the same photo. Only refreshData clears
     * them, so they keep growing as footer loads add pages.
     */
    private ArrayList<String> otherpotoList = new ArrayList<String>();
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<String> commentList = new ArrayList<String>();

    /**
     * Used as the request code for the upload screen and as the result code that onActivityResult
     * accepts.
     */
    private int OK = 1;

    /**
     * Id of the season picked from the popup menu, or "" after buttonrecover clears it.
     */
    private String season;

    private TextView seasonText, nightviewText, oldviewText;

    /**
     * Set to "1" while the old-view filter is on and to "" otherwise.
     */
    private String age;

    /**
     * Set to "1" while the night-view filter is on, and to "0" or "" when it is turned off or
     * cleared.
     */
    private String time;

    /**
     * Toggle flags for the night-view and old-view labels; each click handler clears the other
     * flag, so at most one stays true.
     */
    private boolean nightclick = false;

    private boolean oldvclick = false;

    private ListView listViewMenu;

    private ListAdapter listAdapter;

    private RelativeLayout layout;

    /**
     * A new window is created on each showPopUp; the menu's item handler dismisses it, so the
     * popup must be showing before an item is picked.
     */
    private PopupWindow popupWindow;

    private LinearLayout footLayout;

    /**
     * Type codes sent to the API and to the grid adapter.
     */
    static final String OLD_IMG = "1";
    static final String MORDEN_IMG = "2";

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.culture_detail__photo_activity);
        shop_Id = this.getIntent().getStringExtra("shopId");
        cultureId = this.getIntent().getStringExtra("cultureId");
    }

    @Override
    protected void initView() {
        ZHApplication.getInstance().setCurrentActivity(this);
        // Each request asks for 14 items per page.
        refreshInfo.setAvgpage(14);
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_picture);
        topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getTitleView().setText("图片展示");
        radioGroup = (RadioGroup) findViewById(R.id.picture_group);
        pic_line_one = (TextView) findViewById(R.id.pic_line_one);
        pic_line_two = (TextView) findViewById(R.id.pic_line_two);
        // The screen opens on the old-photo tab, so only the first indicator starts visible.
        pic_line_two.setVisibility(View.INVISIBLE);
        pic_line_three = (TextView) findViewById(R.id.pic_line_three);
        type = OLD_IMG;// 展示的是旧照
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pic_grid);
        // The adapter starts with the same type as the first load, so it renders old photos.
        adapter = new CulturePhotoGridAdapter(this, type);
        mPullRefreshGridView.setAdapter(adapter);
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onHeaderRefresh() {
                        refreshData(type);
                    }

                    @Override
                    public void onFooterRefresh() {

                        getMoreData(type);
                    }
                });
        // Initial load of old photos; it also clears the parallel lists.
        refreshData(OLD_IMG);
        footLayout = (LinearLayout) findViewById(R.id.viewfoot);

        seasonText = (TextView) findViewById(R.id.season);
        nightviewText = (TextView) findViewById(R.id.nightview);
        oldviewText = (TextView) findViewById(R.id.oldview);

        mPullRefreshGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The album screen receives the tapped item's name and comment, its grid
                        // position and the three lists, which hold every loaded photo in load
                        // order.
                        Intent intent = new Intent(CulturePhotoActivity.this,
                                AlbumFullScreenActivity.class);
                        intent.putExtra("lable", adapter.getItem(position)
                                .getName());
                        intent.putExtra("comment", adapter.getItem(position)
                                .getComments());
                        LogUtil.DEBUG("***position***" + position);
                        intent.putExtra("pos", position);
                        LogUtil.DEBUG("***otherpotoList***"
                                + otherpotoList.size());
                        intent.putStringArrayListExtra("piclist", otherpotoList);
                        LogUtil.DEBUG("***nameList***" + nameList.size());
                        intent.putStringArrayListExtra("namelist", nameList);
                        LogUtil.DEBUG("***commentList***" + commentList.size());
                        intent.putStringArrayListExtra("commentlist",
                                commentList);
                        startActivity(intent);
                    }
                });
    }

    private void showPopUp(View v) {

        // The popup is as wide as the season label and 4.5 labels tall; for example, a 40px label
        // gives 40 * 4 + 20 = 180px.
        popupWindow = new PopupWindow(layout, seasonText.getWidth(),
                seasonText.getHeight() * 4 + seasonText.getHeight() / 2);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is set together with outside touch, so a touch outside the popup
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The anchor's screen position places the popup above the label, a quarter label height
        // lower; for example, anchor y 1000, popup 180 and label 40 give y = 1000 - 180 + 10 =
        // 830.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                location[1] - popupWindow.getHeight() + seasonText.getHeight()
                        / 4); // 设置layout在PopupWindow中显示的位置
        popupWindow.setOnDismissListener(new popdismiss());

    }

    /**
     * Clears the parallel lists first, so they mirror only the pages loaded after this call, and
     * marks the next result as a replacement.
     */
    private void refreshData(String type) {
        otherpotoList.clear();
        nameList.clear();
        commentList.clear();
        refreshInfo.refresh = true;
        new getMySpecialList(this, mPullRefreshGridView, refreshInfo, adapter,
                type, shop_Id).execute();
    }

    /**
     * Keeps the lists and the adapter contents, so the next page is added after what is already
     * loaded.
     */
    private void getMoreData(String type) {
        refreshInfo.refresh = false;
        new getMySpecialList(this, mPullRefreshGridView, refreshInfo, adapter,
                type, shop_Id).execute();
    }

    /**
     * Fetches one page in the background. It keeps its own copy of the type, so a tab switch
     * during the load does not change which branch handles its result.
     */
    private class getMySpecialList extends
            BaseDefaultGridAsyncTask<PhotoInfo> {
        private String viewspotId;
        private String type;

        public getMySpecialList(Context context,
                                PullToRefreshGridView listView, RefreshInfo listRefresh,
                                BaseListAdapter adapter, String type, String viewspotId) {
            super(context, listView, listRefresh, adapter);
            this.type = type;
            this.viewspotId = viewspotId;
        }

        @Override
        protected void onAfterRefresh(List<PhotoInfo> potoList) {
            // On a refresh, the adapter is emptied and refilled with a copy of the returned page;
            // the null check further down does not cover this step.
            if (refreshInfo.refresh) {
                adapter.clear();
                List<PhotoInfo> list = new ArrayList<PhotoInfo>();
                list.addAll(potoList);
                adapter.addAll(list);
            }
            // 为储存的List添加数据
            if (potoList != null) {
                // Old photos take their address from getImgUrl and modern photos from getImg;
                // names and comments are copied the same way for both.
                if (type.equals(OLD_IMG)) {
                    if (potoList.size() > 0) {
                        for (int i = 0; i < potoList.size(); i++) {
                            String url = potoList.get(i).getImgUrl();
                            otherpotoList.add(url);
                            LogUtil.DEBUG("***url***" + url);
                            nameList.add(potoList.get(i).getName());
                            commentList.add(potoList.get(i).getComments());
                        }
                    }
                } else if (type.equals(MORDEN_IMG)) {
                    if (potoList.size() > 0) {
                        for (int i = 0; i < potoList.size(); i++) {
                            otherpotoList.add(potoList.get(i).getImg());
                            nameList.add(potoList.get(i).getName());
                            commentList.add(potoList.get(i).getComments());
                        }
                    }
                } else if (type.equals(MORDEN_IMG)) {
                    if (potoList.size() > 0) {
                        for (int i = 0; i < potoList.size(); i++) {
                            otherpotoList.add(potoList.get(i).getImg());
                            nameList.add(potoList.get(i).getName());
                            commentList.add(potoList.get(i).getComments());
                        }
                    }
                }

            }

            // The grid redraws after the adapter and the lists have been updated, then the base
            // class finishes its own refresh handling.
            adapter.notifyDataSetChanged();

            super.onAfterRefresh(potoList);
        }

        /**
         * The request carries the page size, the page number from the shared refreshInfo, this
         * task's type and cultureId.
         */
        @Override
        public List<PhotoInfo> onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            return ((HttpApi) lapp.getApi()).getCulturePhotoList(
                    refreshInfo.getAvgpage(), refreshInfo.page, type, cultureId);
        }

    }

    /**
     * Dismiss listener attached in showPopUp; it takes no action.
     */
    class popdismiss implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

        }
    }

    /*************************************************************
     * 选择图片
     */
    private void CheckIfLogin() {
        // A logged-in user goes to the upload screen with the shop id and current type, started
        // for a result so onActivityResult can reload; otherwise the login screen opens.
        if (ZHApplication.getInstance().getIslogin()) {
            Intent intent = new Intent(this, PhotoUpLoadActivity.class);
            intent.putExtra("formDetailPictureActivity", true);
            intent.putExtra("shop_Id", shop_Id);
            intent.putExtra("type", type);
            startActivityForResult(intent, OK);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each tab sets the adapter type, the indicators and the type field, then
                        // reloads from the first page.
                        switch (checkedId) {
                            case R.id.picture_default:
                                adapter.setType(OLD_IMG);
                                pic_line_one.setVisibility(View.VISIBLE);
                                pic_line_two.setVisibility(View.INVISIBLE);
                                type =OLD_IMG;
                                refreshData(type);
                                break;
                            case R.id.picture_others:
                                adapter.setType(MORDEN_IMG);
                                pic_line_one.setVisibility(View.INVISIBLE);
                                pic_line_two.setVisibility(View.VISIBLE);
                                type = MORDEN_IMG;
                                refreshData(type);
                                break;
                            case R.id.picture_mine:
                                // The "mine" tab loads modern photos and hides both indicators.
                                // Without a login it only opens the login screen and leaves the
                                // type and indicators unchanged.
                                if (ZHApplication.getInstance().getIslogin()) {
                                    adapter.setType(MORDEN_IMG);
                                    pic_line_one.setVisibility(View.INVISIBLE);
                                    pic_line_two.setVisibility(View.INVISIBLE);
                                    type = MORDEN_IMG;
                                    refreshData(type);
                                } else {
                                    Intent intent = new Intent(
                                            CulturePhotoActivity.this,
                                            LoginActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            // Tapping the season label opens the season menu anchored to it.
            seasonText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopUp(v);
                }
            });

        nightviewText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the season filter and age first. Turning night view on also turns off old
                // view and reloads; turning it off sets time to "0" and does not reload.
                buttonrecover();

                age = "";
                if (nightclick) {
                    time = "0";

                    nightclick = false;
                    nightviewText.setTextColor(Color.parseColor("#7b7b7b"));
                } else {
                    time = "1";

                    nightclick = true;
                    nightviewText.setTextColor(Color.parseColor("#108E01"));

                    oldvclick = false;
                    oldviewText.setTextColor(Color.parseColor("#7b7b7b"));
                    refreshData(type);
                }

            }
        });
        oldviewText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the season filter and time first. Turning old view on also turns off
                // night view and reloads; turning it off only clears age.
                buttonrecover();
                time = "";

                if (oldvclick) {
                    age = "";
                    oldvclick = false;
                    oldviewText.setTextColor(Color.parseColor("#7b7b7b"));
                } else {
                    age = "1";
                    oldvclick = true;
                    oldviewText.setTextColor(Color.parseColor("#108E01"));

                    nightclick = false;
                    nightviewText.setTextColor(Color.parseColor("#7b7b7b"));
                    refreshData(type);
                }

            }
        });
        //初始化弹出菜单选项
        listViewMenu = new ListView(this);
        // Picking a season resets both view toggles, shows the chosen name in the highlight color
        // with the "on" arrow, dismisses the popup and reloads the current type.
        listViewMenu
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        recover();
                        season = ((SimpleListInfo) (listAdapter.getItem(position))).getShopId();
                        seasonText.setText(((SimpleListInfo) (listAdapter
                                .getItem(position))).getShopName());

                        seasonText.setTextColor(Color.parseColor("#108E01"));
                        // Bounds must be set because setCompoundDrawables draws the drawable at
                        // its own bounds.
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.picture_more_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        seasonText.setCompoundDrawables(drawable, null, null,
                                null);
                        popupWindow.dismiss();
                        // Both branches reload the current type; the "0" branch also sets season
                        // to "" first.
                        if (season == "0") {
                            season = "";
                            refreshData(type);
                        } else {
                            refreshData(type);
                        }
                    }
                });
        listAdapter = new ListAdapter(this);
        listViewMenu.setAdapter(listAdapter);
        listViewMenu
                .setDivider(getResources().getDrawable(R.color.transparent));
        // Menu entries: id "0" is 全部 (all), and ids "1" to "4" are the four seasons; a picked
        // entry's id becomes season.
        List<SimpleListInfo> infos = new ArrayList<>();
        SimpleListInfo info = new SimpleListInfo();
        info.setShopName("全部");
        info.setShopId("0");
        infos.add(info);
        SimpleListInfo info1 = new SimpleListInfo();
        info1.setShopName("春季");
        info1.setShopId("1");
        infos.add(info1);
        SimpleListInfo info2 = new SimpleListInfo();
        info2.setShopName("夏季");
        info2.setShopId("2");
        infos.add(info2);
        SimpleListInfo info3 = new SimpleListInfo();
        info3.setShopName("秋季");
        info3.setShopId("3");
        infos.add(info3);
        SimpleListInfo info4 = new SimpleListInfo();
        info4.setShopName("冬季");
        info4.setShopId("4");
        infos.add(info4);

        // Replaces any earlier entries, so calling initData again does not duplicate the menu.
        listAdapter.clear();
        listAdapter.addAll(infos);
        listAdapter.notifyDataSetChanged();
        // The container showPopUp wraps in its window; it is built here, so showPopUp depends on
        // initData having run.
        layout = new RelativeLayout(this);
        layout.addView(listViewMenu);
        layout.setGravity(Gravity.CENTER);
    }


    /**
     * Returns the season label to its default state: season is cleared, and the label gets the
     * "季节" text, the default color and the collapsed arrow.
     */
    private void buttonrecover() {
        season = "";

        seasonText.setText("季节");
        seasonText.setTextColor(Color.parseColor("#7b7b7b"));

        Drawable drawable = getResources().getDrawable(R.drawable.picture_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        seasonText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Turns off both view toggles and their filter values, so a season choice is not combined with
     * them.
     */
    private void recover() {
        age = "";
        time = "";
        oldvclick = false;
        oldviewText.setTextColor(Color.parseColor("#7b7b7b"));
        nightclick = false;
        nightviewText.setTextColor(Color.parseColor("#7b7b7b"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the result code equals OK and data was returned. A returned type of
        // MORDEN_IMG reloads that type; the local type shadows the field, so the current tab is
        // left as it is.
        if (OK == resultCode && data != null) {
            String type = data.getStringExtra("type");
            if (type.equals(MORDEN_IMG)) {
                refreshData(type);
            } else if (type.equals(MORDEN_IMG)) {
                refreshData(type);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
