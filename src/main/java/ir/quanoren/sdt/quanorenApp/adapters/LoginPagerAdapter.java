/*
 * Feeds the login screen's ViewPager with image pages, reporting 100 pages and cycling through the
 * four drawables by position modulo their count.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.quanoren.sdt.quanorenApp.R;

public class LoginPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Position 5, for example, shows images[5 % 4], which is images[1].
     */
    private int[] images = new int[]{R.drawable.artboard, R.drawable.artboard2, R.drawable.artboard3, R.drawable.artboard4};
    private String[] animations = new String[]{"transaction.json", "score.json", "gift.json"};

    public LoginPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 100;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts to LinearLayout, so the inflated page layout's root must be a LinearLayout or this
        // and isViewFromObject throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching and then added by hand, because the pager expects
        // instantiateItem to add the page itself and return the key object.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pagerView = inflater.inflate(R.layout.layout_login_view_pager, container, false);
        ImageView imageView = pagerView.findViewById(R.id.img_view_pager);
        imageView.setImageResource(images[position % images.length]);

        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (LinearLayout) object;
    }
}
