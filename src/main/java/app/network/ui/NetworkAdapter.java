/*
 * Shows a list of network entries, held as JSON objects, in both the closed spinner and its
 * drop-down, using the network_item layout for every row. Each row gets a display name, a second
 * text field and an icon. All JSON keys and icon keywords are read through ConfigStrings.decode
 * each time a row is built, and nothing is cached between rows. The items field and the
 * ArrayAdapter's own backing list are the same List object, so counts, lookups and rows all read
 * one list. A caller's change to that list appears after notifyDataSetChanged.
 */
package app.network.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dev.master.bizli.vpn.R;

import java.util.List;

import org.json.JSONObject;

import config.ConfigStrings;

/**
 * Extends the raw ArrayAdapter type, so getItem returns Object and callers must cast the result to
 * JSONObject themselves.
 */
public class NetworkAdapter extends ArrayAdapter {
    /**
     * Used only to obtain a LayoutInflater for each row in createCustomView.
     */
    public Context context;
    /**
     * The same list instance handed to super, not a copy. Edits the caller makes to it change what
     * every method here returns.
     */
    public List<JSONObject> items;

    /**
     * networks must not be null, because getCount calls size() on it directly.
     */
    public NetworkAdapter(Context context, List<JSONObject> networks) {
        // The layout id passed to super is never used for inflation, because getView and
        // getDropDownView are both overridden. createCustomView inflates network_item itself.
        super(context, R.layout.network_item, networks);
        this.items = networks;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the items field rather than asking the superclass. Both refer to one list, so the
        // two counts agree.
        return items.size();
    }

    @Override
    public int getPosition(Object object) {
        // The cast fails with ClassCastException for any non-null argument that is not a
        // JSONObject, while null passes the cast. The position search itself is the superclass's,
        // run over the shared list.
        return super.getPosition((JSONObject) object);
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so a position outside 0 to size minus 1 throws
        // IndexOutOfBoundsException here. The same lookup inside createCustomView is caught
        // instead.
        return items.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows and the row shown in the closed spinner are built by one method, so
        // they look identical.
        return createCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row view rather than reusing a
        // recycled one.
        return createCustomView(position, parent);
    }

    /**
     * Builds one row: it inflates a fresh view, then fills its name, second text and icon from the
     * JSON object at position. Any exception while reading that object is swallowed, such as a
     * missing key, a non-string value, a missing view or a bad position. The row is then returned
     * with whatever was set before the failure and layout defaults for the rest.
     */
    public View createCustomView(int position, ViewGroup parent) {
        // attachToRoot is false, so the view comes back unattached for the list to add itself,
        // while parent still supplies the layout parameters.
        View itemView = LayoutInflater.from(context).inflate(R.layout.network_item, parent, false);
        // These lookups run on every call because no view holder is kept. A missing id yields
        // null, and the resulting NullPointerException inside the try is swallowed.
        TextView network = (TextView) itemView.findViewById(R.id.network_textview);
        TextView ip = (TextView) itemView.findViewById(R.id.networks);
        ImageView icon = (ImageView) itemView.findViewById(R.id.network_icon);

        // Everything that reads the entry sits inside this try, so a bad entry yields a partly
        // filled row instead of an exception from getView.
        try {
            // The entry is fetched again inside the try, so an out-of-range position is caught
            // here rather than thrown.
            JSONObject info = items.get(position);
            // If the value under the name key contains the separator, only the text before the
            // separator's first occurrence is shown; otherwise the whole value is. For example,
            // with a separator "-", "A-B-C" shows "A" and "ABC" shows "ABC". A value starting with
            // the separator, such as "-A", shows an empty name because split returns an empty
            // first element. contains compares the separator literally, while split reads it as a
            // regular expression.
            network.setText(info.getString(ConfigStrings.decode("", "")).contains(ConfigStrings.decode("", ""))
                ? info.getString(ConfigStrings.decode("", "")).split(ConfigStrings.decode("", ""))[0]
                : info.getString(ConfigStrings.decode("", "")));
            // The second text view shows its own key's value as stored. If that key is missing,
            // the name above has already been set, but the icon is left as the layout default.
            ip.setText(info.getString(ConfigStrings.decode("", "")));
            // The first keyword found in the lower-cased name picks the icon
            String name = info.getString(ConfigStrings.decode("", "")).toLowerCase();
            // The tests run top to bottom, so when a name contains several keywords, the earliest
            // test in this chain decides the icon, whatever order the keywords have in the name.
            // Matching is by substring of the lower-cased name, so a keyword holding upper-case
            // letters cannot match. Several keywords lead to the same drawable, and a name
            // matching none falls through to ic_launcher.
            if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_wifi);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_etisalat);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_du);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_zain);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_stc);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_mobily);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_vivobee);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_vivobee);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_vodafone);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_ooredoo);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_dhiraagu);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_lebera);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_jio);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_robi);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_airtel);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_digi);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_starhub);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_imagin);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_whatsapp);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_facebook);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_twitter);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_youtube);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_wechat);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_netflix);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_tiktok);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_bkash);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_deezer);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_etisalat);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_friendi);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_google);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_grameenphone);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_imo);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_instagram);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_jawwy);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_jazz);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_messanger);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_mobitel);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_mtn);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_omantel);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_drago);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_pubg);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_singtel);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_sun);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_telegram);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_telenor);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_teletalk);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_virgin);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_viva);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_viva_kuwait);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_wifi);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_your_freedom);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_zee);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_zong);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_banglalink);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_gp);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_dst);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_globe);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_flexi);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_gmail);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_likee);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_nogod);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_playstore);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_progresif);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_snapchat);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_starhub);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_uber);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_unfone);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_viber);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_video_game);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_zoom);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_stream);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_nos);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_soundcloud);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_vinaphone);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_skype);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_starhub);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_alo);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_du);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_starhub);
            else if (name.contains(ConfigStrings.decode("", "")))
                icon.setImageResource(R.drawable.ic_batelco);
            else
                icon.setImageResource(R.drawable.ic_launcher);
        } catch (Exception ignored) {
        }
        // Returned whether or not filling succeeded, so a bad entry shows as a partly filled row
        // rather than stopping the list.
        return itemView;
    }
}
