/*
 * Shows one gift item's detail page, loaded from the server by the "shopId" extra, with actions to
 * share, favorite, buy, ask, open the map, open the shop and browse pictures. preparedCreate must
 * run before initView, because initView reads showType and the title layout that preparedCreate
 * sets. initData starts QueryHotelDetailTask, which fetches a DetailInfo and, when it is non-null,
 * passes it to initUI. initUI fills the texts and images and attaches the data-dependent click
 * handlers, which capture that DetailInfo. goodid and goodname are set in initUI and are later
 * read by FavTask and the ask screen, so they stay null until a detail has loaded.
 */
package com.beldeto.lornevik.specialtyGift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.lornevik.application.ZHApplication;
import com.beldeto.lornevik.constant.ActionCode;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.httpapi.HttpApi;
import com.beldeto.lornevik.map.GDAddressLocationMapActivity;
import com.beldeto.lornevik.model.DetailInfo;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.tickets.CommonAskActivity;
import com.beldeto.lornevik.ui.tickets.YuDingActivity;
import com.beldeto.lornevik.view.FailedView;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.R;

import java.util.regex.Pattern;

/**
 * 详情
 */
public class SpecialtyGiftDetailActivity extends BaseCommonActivityWithFragment {

    private View btn_guide_way;
    private ImageView hotel_detail_img;
    private ImageView detail_view_go;
    private LinearLayout btn_order_layout;
    private View order_note;
    private TextView order_note_text;
    private TextView txt_intrc;
    private TextView old_price;
    private TextView prefice_txt;
    private Button btn_buy;
    private TopTitleLayout topTitleLayout;
    private FailedView failedView;
    /**
     * Record id taken from the "shopId" extra; used as the query key for the detail request and
     * passed on as "recordId" to the login and booking screens.
     */
    private String shopId;
    private TextView hotel_detail_name;
    private ScrollView scroll_layout;
    private RelativeLayout shopRelativeLayout;
    private TextView order_total_number;
    private Button btn_go_shop;
    private TextView shop_name;
    private View hotel_picture;
    private View zan_layout;
    /**
     * Set from the loaded detail in initUI; null before that, and read by FavTask and the ask
     * screen.
     */
    private String goodid;
    /**
     * Filled from the detail's shop name, not its goods name, and sent as the name in the favorite
     * request.
     */
    private String goodname;
    private View ask_layout;
    /**
     * Value of the "showtype" extra; may be null, and "1" hides the shop entry in initView.
     */
    private String showType;

    /**
     * 订单须知当前是否展开
     */
    private boolean isShow = true;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.specialty_gift_detail_layout);

        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getTitleView().setText("礼品详情");
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        shopId = getIntent().getExtras().getString("shopId");
        showType=getIntent().getExtras().getString("showtype");
    }

    @Override
    protected void initView() {
        btn_guide_way = findViewById(R.id.btn_guide_way);
        topTitleLayout.getLeftButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the failure popup before finishing, so the popup window does not remain
                // after the screen goes away.
                failedView.closePopupwindow();
                finish();

            }
        });
        shopRelativeLayout = (RelativeLayout) findViewById(R.id.shop);
        order_total_number = (TextView) findViewById(R.id.order_total_number);
        btn_go_shop = (Button) findViewById(R.id.btn_go_shop);
        // Three cases: "1" hides both the shop button and the shop block; any other non-null value
        // leaves both at their layout visibility; null forces the button visible and leaves the
        // block as laid out.
        if (showType!=null) {
            if (showType.equals("1")) {
                btn_go_shop.setVisibility(View.GONE);
                shopRelativeLayout.setVisibility(View.GONE);
            }
        }else {
            btn_go_shop.setVisibility(View.VISIBLE);
        }

        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_order_layout = (LinearLayout) findViewById(R.id.btn_order_layout);
        scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
        prefice_txt = (TextView) findViewById(R.id.prefice_txt);
        old_price = (TextView) findViewById(R.id.old_price);
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
        zan_layout = findViewById(R.id.zan_layout);
        // The first right-hand image acts as the favorite button and the right button as the share
        // button; their click handlers are attached only in initUI, once data has loaded.
        topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
        topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.details_top_collection);
        topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
        topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
        detail_view_go = (ImageView) findViewById(R.id.detail_view_go);

        order_note = findViewById(R.id.order_note);
        order_note_text = (TextView) findViewById(R.id.order_note_text);
        txt_intrc = (TextView) findViewById(R.id.txt_intrc);

        hotel_detail_name = (TextView) findViewById(R.id.hotel_detail_name);
        hotel_detail_img = (ImageView) findViewById(R.id.hotel_detail_img);
        hotel_picture = findViewById(R.id.hotel_picture);
        ask_layout = findViewById(R.id.ask_layout);
        shop_name = (TextView) findViewById(R.id.shop_name);
        // The failed view is bound to the title layout, and its image serves as the retry control
        // below.
        failedView = new FailedView(this, topTitleLayout);
        failedView.imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Calls start() on the failure image and then repeats the whole detail query.
                failedView.imageView.start();
                initData();

            }
        });

        findViewById(R.id.specialty_gift_layout_suspend_top_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll_layout.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void initData() {
        // Creates a new task on every call, so each retry from the failure view sends its own
        // request.
        new QueryHotelDetailTask(this, R.string.loading_fooddetail).execute();
    }

    /**
     * 显示礼品详情信息.
     *
     * @param r server返回的礼品详情
     */
    private void initUI(final DetailInfo r) {
        // A null detail leaves the screen as initView built it, with no data and no data-dependent
        // handlers.
        if (r != null) {
            goodid = r.getGoodsId();
            goodname = r.getShopName();
            shop_name.setText(r.getShopName());

            // Opens the map with the shop's coordinates and a two-line label made of the shop name
            // and the shop address; "14" is the same fromtype code this screen also sends to login
            // and booking.
            btn_guide_way.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(SpecialtyGiftDetailActivity.this, GDAddressLocationMapActivity.class);
                    intent.putExtra("lat", r.getLatitude());
                    intent.putExtra("lon", r.getLongitude());

                    intent.putExtra("fromtype", "14");
                    intent.putExtra("name", "店铺名称：" + r.getShopName() + "\n" + "店铺地址：" + r.getAddress());
                    startActivity(intent);
                }
            });

            topTitleLayout.getRightButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The comment and the text get the same sentence, built from the shop name,
                    // the original price, the discounted price, a download link and the address.
                    OnekeyShare oks = new OnekeyShare();
                    // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                    oks.setTitle("【魅力濠河】");
                    // 分享评论与分享文本
                    oks.setComment("年度线上特卖！濠河" + r.getShopName() + "原价" + r.getPrice() + ",现价" + r.getPreferentialPrice() + "," +
                            "更多惊喜优惠快来下载【魅力濠河】APP吧，智慧享不停！"
                            + "http://download.example/app.apk"+"地址为:"+r.getAddress());

                    oks.setText("年度线上特卖！濠河" + r.getShopName() + "原价" + r.getPrice() + ",现价" + r.getPreferentialPrice() + "," +
                            "更多惊喜优惠快来下载【魅力濠河】APP吧，智慧享不停！"
                            + "http://download.example/app.apk"+"地址为:"+r.getAddress());

                    oks.setTitleUrl("http://download.example/app.apk");

                    // When images exist, the final share values are: image URL and title URL set
                    // to the first picture, and URL set to the download link, because the later
                    // setUrl call replaces the earlier one. With no images, no image URL is set
                    // and the title URL stays the download link.
                    if (r.getImgList().size() > 0) {
                        oks.setImageUrl(r.getImgList().get(0)); //网络图片的url
                        oks.setUrl(r.getImgList().get(0));   //网友点击链接后的跳转地址，所有平台共享
                        oks.setTitleUrl(r.getImgList().get(0));   //网友点击链接后的跳转地址，所有平台共享
                        oks.setUrl("http://download.example/app.apk");
                    }
                    oks.setSiteUrl("http://download.example/app.apk");// 分享此内容的网站地址
                    oks.setSite("魅力濠河");  //网站名称

                    // Non-silent mode, so show() opens the sharing interface for the user to pick
                    // a platform.
                    oks.setSilent(false);

                    // 启动分享GUI
                    oks.show(SpecialtyGiftDetailActivity.this);
                }
            });


            // An empty count is shown as 赞(0), so the label keeps the 赞(n) form that ZanTask
            // parses when it increments the count.
            if (!StringUtil.isEmpty(r.getGoodAppraiseNum())) {
                order_total_number.setText("赞(" + r.getGoodAppraiseNum() + ")");
            } else {
                order_total_number.setText("赞(0)");
            }

            // 进入店铺
            btn_go_shop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(SpecialtyGiftDetailActivity.this, ShopDetailActivity.class);

                    intent.putExtra(ShopDetailActivity.INTENT_SHOP_ID, r.getShopId());
                    startActivity(intent);

                }
            });

            // Sets only the look of the buy controls: orange when isBuy ends with "1", gray
            // otherwise. Whether a tap actually proceeds is decided in the buy click handler
            // below.
            if (r.getIsBuy().endsWith("1")) {
                btn_buy.setBackgroundResource(R.drawable.sel_orange);
                btn_order_layout.setBackgroundResource(R.drawable.sel_orange);
            } else {
                btn_buy.setBackgroundResource(R.drawable.shape_bg_gray);
                btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
                btn_order_layout.setClickable(true);
            }

            btn_buy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Only an isBuy of exactly "1" continues to ordering. A logged-out user goes
                    // to the login screen and a logged-in user goes to booking, and both receive
                    // the same price, name, validity, rule and record extras.
                    if (r.getIsBuy().equals("1")) {
                        if (!ZHApplication.getInstance().getIslogin()) {
                            Intent intent = new Intent(SpecialtyGiftDetailActivity.this, LoginActivity.class);
                            intent.putExtra("price", r.getPreferentialPrice());
                            intent.putExtra("ticketname", r.getGoodsName());
                            intent.putExtra("title", r.getGoodsName());
                            // recordId is this screen's shopId extra, not a field of the loaded
                            // detail.
                            intent.putExtra("recordId", shopId);
                            intent.putExtra("validTime", r.getValidTime());
                            intent.putExtra("validStartDate", r.getValidStartDate());
                            intent.putExtra("validEndDate", r.getValidEndDate());
                            intent.putExtra("fromtype", "14");
                            intent.putExtra("buyWay", r.getBuyRule());
                            startActivity(intent);


                        } else {
                            Intent intent = new Intent(SpecialtyGiftDetailActivity.this, YuDingActivity.class);
                            intent.putExtra("price", r.getPreferentialPrice());
                            intent.putExtra("ticketname", r.getGoodsName());
                            intent.putExtra("title", r.getGoodsName());
                            intent.putExtra("recordId", shopId);
                            intent.putExtra("validTime", r.getValidTime());
                            intent.putExtra("validStartDate", r.getValidStartDate());
                            intent.putExtra("validEndDate", r.getValidEndDate());
                            intent.putExtra("fromtype", "14");
                            intent.putExtra("buyWay", r.getBuyRule());
                            startActivity(intent);
                        }

                    } else {
                        // Any other isBuy value only shows a toast saying the item cannot be
                        // bought yet.
                        ActivityUtil.showToastView(SpecialtyGiftDetailActivity.this, "此商品还未能购买");

                    }

                }
            });

            // 向下滚动页面
            btn_order_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Jumps down without animation by a quarter of the ScrollView's own height;
                    // for example, a view 1600 px tall scrolls to y = 400.
                    scroll_layout.scrollTo(0, scroll_layout.getHeight() / 4);
                }
            });
            txt_intrc.setText(r.getIntroduction());
            // 名称
            hotel_detail_name.setText(r.getGoodsName());
            // 订单须知
            order_note_text.setText(r.getBuyRule());


            topTitleLayout.getRight_first_image().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The favorite broadcast is sent before the request is made, whatever its
                    // outcome, and FavTask then reports success or failure separately.
                    Intent intent = new Intent(ActionCode.INTENT_FAV);
                    intent.putExtra("type", ZHConstant.FAV_GIFTS);
                    sendBroadcast(intent);
                    new FavTask(SpecialtyGiftDetailActivity.this, R.string.loading).execute();
                }
            });
            // Only the first picture is loaded into the header image; with an empty list the
            // header keeps its layout image.
            if (r.getImgList().size() > 0) {
                CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, hotel_detail_img, r.getImgList().get(0));
            }

            hotel_detail_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The header image and the picture entry below open the same album, and the
                    // "pos" they pass is the first picture's URL rather than an index.
                    if (r.getImgList() != null && r.getImgList().size() > 0) {
                        Intent intent = new Intent(SpecialtyGiftDetailActivity.this, BeautifulPictureAlumActivity.class);
                        intent.putStringArrayListExtra("piclist", r.getImgList());
                        intent.putExtra("pos", r.getImgList().get(0));

                        startActivity(intent);

                    }

                }
            });
            hotel_picture.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (r.getImgList() != null && r.getImgList().size() > 0) {
                        Intent intent = new Intent(SpecialtyGiftDetailActivity.this, BeautifulPictureAlumActivity.class);
                        intent.putStringArrayListExtra("piclist", r.getImgList());
                        intent.putExtra("pos", r.getImgList().get(0));

                        startActivity(intent);

                    }

                }
            });
            // 订单须知
            order_note.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isShow) {
                        isShow = false;
                        order_note_text.setVisibility(View.GONE);
                        detail_view_go.setImageResource(R.drawable.details_go);
                    } else {
                        isShow = true;
                        order_note_text.setVisibility(View.VISIBLE);
                        detail_view_go.setImageResource(R.drawable.details_drop_down);
                    }
                }
            });
            ask_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // goodid here is the value set from the loaded detail at the top of initUI.
                    Intent intent = new Intent(SpecialtyGiftDetailActivity.this, CommonAskActivity.class);
                    intent.putExtra(CommonAskActivity.INTENT_GOODS_ID, goodid);
                    startActivity(intent);

                }
            });
            // Both prices are wrapped in a ¥ prefix and a 元 suffix, and the original price is
            // drawn struck through to mark it as the old price.
            prefice_txt.setText("¥" + r.getPreferentialPrice() + "元");
            old_price.setText("¥" + r.getPrice() + "元");
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        }

    }
    /**
     * 判断如果没有登录，跳转到登录页面
     */
    private void CheckIfLogin() {
        // Does nothing when the user is already logged in; otherwise shows a toast and opens the
        // login screen.
        if (!ZHApplication.getInstance().getIslogin()) {
            ActivityUtil.showToastView(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sends a favorite request for the current item and reports the outcome with a toast.
     */
    public class FavTask extends CommonAsyncTask<String> {

        public FavTask(Context context, int resid) {
            super(context, resid);

        }

        @Override
        public void onAfterDoInBackgroup(String r) {
            if (r != null) {
                // The server returns "0" for success; any other string, or a null result, is
                // reported as a failure.
                if (r.equals("0")) {
                    ActivityUtil.showToastView(SpecialtyGiftDetailActivity.this, "收藏成功");
                } else {
                    ActivityUtil.showToastView(SpecialtyGiftDetailActivity.this, "收藏失败");
                }
            } else {
                ActivityUtil.showToastView(SpecialtyGiftDetailActivity.this, "收藏失败");
            }
        }

        @Override
        public String onDoInBackgroup()
                throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            // goodid and goodname are read at the moment the request runs, so they hold whatever
            // initUI last set; the fixed "14" is the same category code used elsewhere on this
            // screen.
            return ZHApplication.getInstance().getApi().specialFavTask(goodid, goodname, "14");
        }

    }

    /**
     * Fetches the item detail for shopId and hands a non-null result to initUI. Each of the three
     * error callbacks only closes the failure popup and leaves the page as it is, and a null
     * result changes nothing.
     */
    class QueryHotelDetailTask extends CommonAsyncTask<DetailInfo> {

        public QueryHotelDetailTask(android.content.Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(DetailInfo r) {
            if (r != null) {
                // Closes the failure popup before filling the page, so a successful retry clears
                // it.
                failedView.closePopupwindow();
                initUI(r);
            }

        }

        @Override
        public DetailInfo onDoInBackgroup()
                throws NetworkUnavailableException,
                HttpApiException,
                HttpParseException {
            // The application's API is cast to HttpApi to reach the goods detail query.
            HttpApi hotelHttpApi = (HttpApi) mApplication.getApi();
            return hotelHttpApi.QuerySmallgoodInfoTask(shopId);
        }

        @Override
        protected void onNetworkUnavailable() {
            failedView.closePopupwindow();
        }

        @Override
        protected void onHttpRequestError() {
            failedView.closePopupwindow();
        }

        @Override
        protected void onParseError() {
            failedView.closePopupwindow();
        }
    }

    /**
     * Sends a like for a shop or goods entry and, when it succeeds, raises the displayed count
     * locally instead of fetching it again.
     */
    public class ZanTask extends CommonAsyncTask<String> {
        String type;
        String shopname;
        String shopid;
        String goodsID;

        /**
         * The name, ids and type are stored at construction and then sent as they are by
         * onDoInBackgroup.
         */
        public ZanTask(Context context, int resid, String shopname, String shopid, String goodsID, String type) {
            super(context, resid);
            this.shopname = shopname;
            this.shopid = shopid;
            this.goodsID = goodsID;
            this.type = type;
        }

        @Override
        public void onAfterDoInBackgroup(String r) {
            if (r.equals("0")) {
                // Strips every non-digit from the like label and adds one; for example "赞(12)"
                // becomes "12", then 13, then "赞(13)". This relies on the label keeping the 赞(n)
                // form set in initUI.
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                String value = p.matcher(order_total_number.getText().toString()).replaceAll("").trim();
                int no = Integer.parseInt(value);
                no = no + 1;
                order_total_number.setText("赞(" + no + ")");
                // The like toast is shown only on the "0" success result; any other result leaves
                // the count and the label unchanged.
                ActivityUtil.showToastView(context, "点赞成功");

            }
        }

        @Override
        public String onDoInBackgroup()
                throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            // The fixed "1" is passed together with the caller's type, and a returned "0" is
            // treated as success in onAfterDoInBackgroup.
            String rowsCount = ZHApplication.getInstance().getApi().sp_CommentTask(shopname, shopid, goodsID, "1", type);
            return rowsCount;
        }

    }
}
