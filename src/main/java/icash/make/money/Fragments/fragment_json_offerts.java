package icash.make.money.Fragments;

import android.support.v4.app.Fragment;

// Named only by Tab_offers.switchFragment, which nothing calls
public class fragment_json_offerts extends Fragment {
}
