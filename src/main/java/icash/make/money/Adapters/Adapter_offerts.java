/*
 * Shows offers from four parallel string lists (image, title, instr, price), one row per index of
 * the title list, so the other three must be at least that long. getView reuses or inflates a row,
 * sets its three texts and passes the image string to a new ImageLoader.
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

public class Adapter_offerts extends BaseAdapter {
    private Activity activity;
    /**
     * Static and shared by all instances, and each constructor overwrites it.
     */
    private static LayoutInflater inflater=null;
    View vi;
    private ArrayList<String> image;
    private ArrayList<String> title;
    private ArrayList<String> instr;
    private ArrayList<String> price;

    public Adapter_offerts(Activity a, ArrayList<String>  image_,ArrayList<String>  title_,ArrayList<String>  instr_,ArrayList<String>  price_ ) {
        activity = a;
        image = image_;
        title = title_;
        instr = instr_;
        price = price_;
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return title.size();
    }

    public Object getItem(int position) {
        // Gives back the index, not the offer data.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        vi = convertView;
        // Inflates only when there is no view to recycle. The three setText calls then overwrite
        // every text a recycled row held.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_offerts, null);

        TextView title_te = (TextView) vi.findViewById(R.id.title_txt);
        TextView instr_t = (TextView) vi.findViewById(R.id.instr_txt);
        TextView price_t = (TextView) vi.findViewById(R.id.price_txt);


        title_te.setText(title.get(position));
        instr_t.setText(instr.get(position));
        price_t.setText(price.get(position));



        ImageView image_img=(ImageView) vi.findViewById(R.id.image_item);
        // A fresh ImageLoader is created on every bind.
        ImageLoader img = new ImageLoader(activity);
        img.DisplayImage(image.get(position), image_img);
        return vi;
    }


}
