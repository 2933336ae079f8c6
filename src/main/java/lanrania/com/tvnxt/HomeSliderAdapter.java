/*
 * Supplies banner pages to a ViewPager, one per BannerPojo, and loads each page's image from its
 * URL. instantiateItem inflates a page, adds it to the pager and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem casts the key back
 * to a View to remove it.
 */
package lanrania.com.tvnxt;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeSliderAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context mContext;
    List<BannerPojo> bannersList;

    public HomeSliderAdapter(Context context,List<BannerPojo> bannerslist) {
        this.mContext = context;
        this.bannersList = bannerslist;
    }

    @Override
    public int getCount() {
        return bannersList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_home_slider, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        String imgUrl = bannersList.get(position).getBanner_image();
        // The check is case-sensitive, so only a lowercase .gif suffix goes to Glide as an
        // animated image; every other URL goes to Picasso, which falls back to the tvnext drawable
        // on error.
        if(imgUrl.endsWith(".gif"))
        {
            Glide.with(mContext).asGif().load(imgUrl).into(imageView);
        }

        else {
            Picasso.with(mContext)
                    .load(imgUrl)
                    .error(R.drawable.tvnext)
                    .into(imageView);
        }

        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
