/*
 * Binds five parallel string lists (image, name, date, credit, state) into history rows, one row
 * per index. getCount uses the name list, so the other four lists must be at least as long or
 * getView throws IndexOutOfBoundsException. getView fills a new or recycled row and colours its
 * state box by the exact state text. It also formats the date through getDate and passes the image
 * string to ImageLoader.
 */
package icash.make.money.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import icash.make.money.ImageLoader;
import icash.make.money.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Adapter_history extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so all instances share one inflater, and each constructor replaces it with one from
     * its own activity.
     */
    private static LayoutInflater inflater=null;
    View vi;
    private ArrayList<String> image;
    private ArrayList<String> name;
    private ArrayList<String> date;
    private ArrayList<String> credit;
    private ArrayList<String> state;

    public Adapter_history(Activity a, ArrayList<String>  image_,ArrayList<String>  name_,ArrayList<String>  date_,ArrayList<String>  credit_, ArrayList<String>  state_) {
        activity = a;
        image = image_;
        name = name_;
        date = date_;
        credit = credit_;
        state = state_;
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return name.size();
    }

    /**
     * Returns the index itself rather than the row's data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView is reused as is, so every field below must be reset for the new
        // position.
        vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_history, null);

        TextView name_te = (TextView) vi.findViewById(R.id.name_txt);
        TextView date_te = (TextView) vi.findViewById(R.id.date_txt);
        TextView credit_te = (TextView) vi.findViewById(R.id.credit_txt);
        TextView state_te = (TextView) vi.findViewById(R.id.state_txt);
        LinearLayout lin_state = (LinearLayout) vi.findViewById(R.id.state_lin);



        name_te.setText(name.get(position));

        // These are four separate exact matches after trimming. A state other than Rejected,
        // Pending, Completed or Paid sets no background, so a recycled row keeps the one it last
        // had.
        if(state.get(position).trim().equals("Rejected")){
            lin_state.setBackgroundDrawable(activity.getResources().
                    getDrawable(R.drawable.rejected_style));
        }
        if(state.get(position).trim().equals("Pending")){
            lin_state.setBackgroundDrawable(activity.getResources().
                    getDrawable(R.drawable.pending_style));
        }
        if(state.get(position).trim().equals("Completed")){
            lin_state.setBackgroundDrawable(activity.getResources().
                    getDrawable(R.drawable.history_item_style));
        }
        if(state.get(position).trim().equals("Paid")){
            lin_state.setBackgroundDrawable(activity.getResources().
                    getDrawable(R.drawable.paid_style));
        }


        // OR-ing the flag keeps the existing paint flags, so repeating this on a recycled row
        // changes nothing.
        state_te.setPaintFlags(state_te.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        // The date entry must be decimal epoch milliseconds, or parseLong throws
        // NumberFormatException. The pattern prints day/month/four-digit year, then 24-hour time.
        date_te.setText(getDate(Long.parseLong(date.get(position)),"dd/MM/yyyy, HH:mm"));
        credit_te.setText(credit.get(position));
        state_te.setText(state.get(position));



        ImageView image_img=(ImageView) vi.findViewById(R.id.image_url);
        ImageLoader img = new ImageLoader(activity);
        img.DisplayImage(image.get(position), image_img);
        return vi;
    }
    /**
     * Creates a new SimpleDateFormat on every call, with the default locale. Calendar.getInstance
     * uses the default time zone, so the same milliseconds can print differently on different
     * devices.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


}
