/*
 * Binds a list of Icon items to grid cells inflated from home_grid_item, keeping each cell's child
 * views in a holder stored in the cell's tag. For positions 0 to 3 it loads the item's icon
 * through CacheImageUtil with a matching local drawable as placeholder and sets a fixed label.
 * Each cell's click listener maps its position to one of eight activities. The holder field is
 * shared across getView calls and refers to the most recently bound cell, which is the cell whose
 * image rolateImage animates.
 */
package com.beldeto.lornevik.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.lornevik.Entertainment.EntertainMentListActivity;
import com.beldeto.lornevik.food.FoodListActivity;
import com.beldeto.lornevik.hotel.HotelListActivity;
import com.beldeto.lornevik.model.Icon;
import com.beldeto.lornevik.photo.HandsPhotoActivity;
import com.beldeto.lornevik.qinghuai.QingHuaiActivity;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.lornevik.ui.tickets.TicketListActivity;
import com.beldeto.lornevik.ui.travelinfo.TravelInfoActivity;
import com.lornevik.zhhh.R;

import java.util.List;

/**
 * GridView适配器
 */
public class HomeMenuGridAdapter extends BaseAdapter {

    /**
     * Same context passed to the constructor; click listeners use it to start activities.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<Icon> list;
    /**
     * One loader is created per adapter and handed to CacheImageUtil for every cell.
     */
    private AsyncImageLoader mAil = null;
    /**
     * Container of the most recently inflated cell; it is set only when a new cell is inflated,
     * and that cell gets a persistent animation drawing cache.
     */
    private ViewGroup mContainer;
    /**
     * Holder of the most recently bound cell; each getView call overwrites it, so applyRotation
     * and SwapViews act on that cell's image only.
     */
    private ViewHolder holder = null;

    public HomeMenuGridAdapter(Context c, List<Icon> list) {
        inflater = LayoutInflater.from(c);
        this.list = list;
        context = c;
        mAil = new AsyncImageLoader(c);
    }

    @Override
    public int getCount() {
        // The row count follows the backing list, but labels and images are set only for the first
        // four positions.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated with a null parent and its holder is stored in the tag, so
        // recycled cells skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_grid_item, null);
            holder = new ViewHolder();
            mContainer = (ViewGroup) convertView.findViewById(R.id.container);
            mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
            holder.image1 = (ImageView) convertView.findViewById(R.id.img);
            holder.item_view_layout = convertView.findViewById(R.id.item_view_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.gridItemImage);
            holder.content = (TextView) convertView.findViewById(R.id.gridItemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Icon icon = list.get(position);

        // The icon URL from the list is loaded with the position's own drawable as placeholder,
        // and the literal 1 is passed through unchanged. Any position other than 0 to 3 changes
        // nothing, so a recycled cell keeps the image and label it showed before.
        switch (position) {
            case 0:
                CacheImageUtil.setCacheImage(holder.image, icon.getIcon(), R.drawable.home_attraction_tickets, 1, mAil);
                holder.content.setText("景点门票");
                break;
            case 1:
                CacheImageUtil.setCacheImage(holder.image, icon.getIcon(), R.drawable.home_voice_guide, 1, mAil);
                holder.content.setText("语音导游");
                break;
            case 2:
                CacheImageUtil.setCacheImage(holder.image, icon.getIcon(), R.drawable.home_line_strategy, 1, mAil);
                holder.content.setText("线路攻略");
                break;
            case 3:
                CacheImageUtil.setCacheImage(holder.image, icon.getIcon(), R.drawable.home_surrounding_information, 1, mAil);
                holder.content.setText("周边信息");
                break;
            default:
                break;
        }
        // A new listener is attached on every bind and captures the final position, so a recycled
        // cell opens the target for its current position. Positions 0 to 4 pass a string "type"
        // extra ("1", "3", "2", "4", "5" in that order), positions 5 to 7 start their activity
        // without extras, and any other position does nothing.
        holder.item_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, TicketListActivity.class);
                        intent.putExtra("type", "1");
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context, HotelListActivity.class);
                        intent1.putExtra("type", "3");
                        context.startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context, FoodListActivity.class);
                        intent2.putExtra("type", "2");
                        context.startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(context, EntertainMentListActivity.class);
                        intent3.putExtra("type", "4");
                        context.startActivity(intent3);
                        break;
                    case 4:

                        Intent intent4 = new Intent(context, SpecialtyGiftListActivity.class);
                        intent4.putExtra("type", "5");
                        context.startActivity(intent4);
                        break;
                    case 5:
                        context.startActivity(new Intent(context, TravelInfoActivity.class));
                        break;
                    case 6:
                        context.startActivity(new Intent(context, HandsPhotoActivity.class));
                        break;
                    case 7:
                        context.startActivity(new Intent(context, QingHuaiActivity.class));
                         break;

                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView content;
        private ImageView image;
        private ImageView image1;
        private View item_view_layout;
    }

    /**
     * Rotates the shared holder's image with start 35 and end 360; it needs at least one earlier
     * getView call, since holder is null until then.
     */
    public void rolateImage() {
        applyRotation(35, 360);
    }

    /**
     * The pivot is the image's center: a 120 by 80 image gives 60 and 40, and an image not yet
     * laid out gives 0 and 0. The animation lasts 1000 ms, speeds up through
     * AccelerateInterpolator and reports to a DisplayNextView listener.
     */
    private void applyRotation(float start, float end) {
        final float centerX = holder.image.getWidth() / 2.0f;
        final float centerY = holder.image.getHeight() / 2.0f;

        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        rotation.setDuration(1000);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        holder.image.startAnimation(rotation);
    }

    /**
     * Listener attached by applyRotation; all three callbacks are empty, so nothing runs when the
     * rotation starts, repeats or ends.
     */
    private final class DisplayNextView implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Requests focus on the shared holder's image, then starts a 500 ms decelerating
     * Rotate3dAnimation from 90 to 0 around that image's center. setFillAfter keeps the final
     * state after it ends.
     */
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
