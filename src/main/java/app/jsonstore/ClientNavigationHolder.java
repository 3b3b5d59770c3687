package app.jsonstore;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import master.ds.app.activities.OpenVPNClient;

public class ClientNavigationHolder
implements BottomNavigationView.b_2 {
    public final OpenVPNClient client;

    public ClientNavigationHolder(OpenVPNClient clientNavigationHolder) {
        client = clientNavigationHolder;
    }
}
