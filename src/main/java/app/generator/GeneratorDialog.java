package app.generator;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import dev.master.bizli.vpn.R;

import master.ds.app.activities.OpenVPNClient;

/** A dialog that builds a WebSocket upgrade request from its method and host fields into the given input. */
public class GeneratorDialog {
    public final AlertDialog dialog;

    public GeneratorDialog(final OpenVPNClient client, final EditText input) {
        final EditText method = new EditText(client);
        method.setHint(R.string.generator_method);
        method.setText("GET");
        final EditText host = new EditText(client);
        host.setHint(R.string.generator_host);
        LinearLayout fields = new LinearLayout(client);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(method);
        fields.addView(host);
        dialog = new AlertDialog.Builder(client, R.style.master_dialog)
                .setTitle(R.string.generate)
                .setView(fields)
                .setPositiveButton(R.string.generate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        input.setText(client.getString(R.string.generator_payload,
                                method.getText().toString(), host.getText().toString()));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
