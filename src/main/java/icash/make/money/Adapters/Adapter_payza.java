/*
 * Binds three parallel string lists into reward rows, sized by the title list. Each row gets its
 * title, its price and an image passed to a new ImageLoader.
 */
package icash.make.money.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import icash.make.money.ImageLoader;
import icash.make.money.R;

import java.util.ArrayList;

public class Adapter_payza extends BaseAdapter{
    private Activity activity;
    /**
     * Shared across instances, so the inflater from the latest constructor is the one used.
     */
    private static LayoutInflater inflater=null;
    View vi;
    private ArrayList<String> image;
    private ArrayList<String> title;
    private ArrayList<String> price;

    public Adapter_payza(Activity a, ArrayList<String>  image_,ArrayList<String>  title_,ArrayList<String>  price_ ) {
        activity = a;
        image = image_;
        title = title_;
        price = price_;
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return title.size();
    }

    public Object getItem(int position) {
        // Returns the index, not the entry.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        vi = convertView;
        // A recycled view is expected to be an item_rewards row, since only the three views inside
        // it are looked up and filled.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_rewards, null);

        ImageView image_img=(ImageView) vi.findViewById(R.id.image_rew);
        TextView title_te = (TextView) vi.findViewById(R.id.title_rew);
        TextView price_t = (TextView) vi.findViewById(R.id.price_rew);

        title_te.setText(title.get(position));
        price_t.setText(price.get(position));

        ImageLoader img = new ImageLoader(activity);
        // Creates a new ImageLoader on each bind and gives it the image string and the ImageView.
        img.DisplayImage(image.get(position), image_img);
        return vi;
    }
}
