/*
 * Lists reward rows and group headers from seven parallel string lists, with the title list
 * setting the row count. A row whose group name is the text "null" becomes a clickable reward, and
 * any other group name becomes a plain header. Tapping a reward copies that row's data into public
 * static fields and then opens Gifts_Activity, but only when MainActivity.user_id_plus is
 * non-empty. Otherwise a toast asks the user to register.
 */
package icash.make.money.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import icash.make.money.Gifts_Activity;
import icash.make.money.ImageLoader;
import icash.make.money.MainActivity;
import icash.make.money.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Adapter_paypal extends BaseAdapter{
    private Activity activity;
    private static LayoutInflater inflater=null;
    View vi;
    private ArrayList<String> image;
    private ArrayList<String> title;
    private ArrayList<String> price;
    private ArrayList<String> group_name;
    private ArrayList<String> category_msg;
    private ArrayList<String> instruc;
    private ArrayList<String> descrip;
    /**
     * These statics hold the last tapped reward, are shared by all instances, and stay set until
     * the next tap overwrites them.
     */
    public static  String cost_off;
    public static String descriptions_static;
    public static  String type_request;
    public static  String instructions_static;
    public static  String image_for_pay;
    public static int paid_sum;

    public Adapter_paypal(Activity a, ArrayList<String>  image_,ArrayList<String>  title_,ArrayList<String>  price_,
                          ArrayList<String>  group_name_, ArrayList<String> category_msg_,ArrayList<String>  instruc_,
                          ArrayList<String>  descrip_) {
        activity = a;
        image = image_;
        title = title_;
        price = price_;
        group_name = group_name_;
        category_msg = category_msg_;
        instruc = instruc_;
        descrip = descrip_;
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return title.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        vi = convertView;

        // The check compares against the literal text "null" after trimming. Both branches inflate
        // a fresh view and ignore convertView, because a recycled row could come from the other
        // layout.
        if(group_name.get(position).trim().equals("null")){
            vi = inflater.inflate(R.layout.item_rewards, null);
            RelativeLayout line_btn = (RelativeLayout) vi.findViewById(R.id.paypal_1);
            // The click listener reads the row index back from this tag.
            line_btn.setTag(position);
            line_btn.setOnClickListener(btn_click_listener);

            ImageView image_img=(ImageView) vi.findViewById(R.id.image_rew);
            TextView title_te = (TextView) vi.findViewById(R.id.title_rew);
            TextView price_t = (TextView) vi.findViewById(R.id.price_rew);

            title_te.setText(title.get(position));
            price_t.setText(price.get(position));

            ImageLoader img = new ImageLoader(activity);
            img.DisplayImage(image.get(position), image_img);

        }else{

            vi = inflater.inflate(R.layout.item_groups, null);
            TextView title_te = (TextView) vi.findViewById(R.id.group_name);
            title_te.setText(group_name.get(position));
        }

        return vi;
    }

    /**
     * One listener instance serves every reward row.
     */
    public View.OnClickListener btn_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();

            // only registered users can request a reward
            if(!MainActivity.user_id_plus.isEmpty()){


                cost_off = title.get(position); // numeric cost taken from the title
                // Keeps the first run of digits from the title, so "500 Coins" gives "500". If the
                // title has no digits, cost_off stays the full title.
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(cost_off);
                if (m.find()) {
                    cost_off = m.group(0);
                }
                // Unlike cost_off, this keeps the whole title.
                type_request = title.get(position);

                image_for_pay = image.get(position).trim(); // get image path

                instructions_static = instruc.get(position); // get intructions
                descriptions_static = descrip.get(position); // get  description

                // The price must be a plain integer after trimming, so " 250 " gives 250. "2.5"
                // throws NumberFormatException before the activity starts.
                paid_sum = Integer.parseInt(price.get(position).trim()); // get price


                // Every static is set before this call, so Gifts_Activity can read them when it
                // starts.
                Intent myIntent = new Intent(activity,
                        Gifts_Activity.class);
                activity.startActivity(myIntent);
            }else{
                Toast.makeText(activity, "You need to register",
                        Toast.LENGTH_LONG).show();
            }
        }
    };
}
