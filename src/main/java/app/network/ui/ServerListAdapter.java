/*
 * Renders each server entry of a list or spinner as a row with a flag icon, a label, the raw
 * server name and a coloured type tag. The adapter is backed by a list of String arrays whose
 * first element is the server name. getView and getDropDownView both hand off to getServerView,
 * which inflates the server_item layout, upper-cases that name and walks a long ordered chain of
 * substring tests against strings returned by ConfigStrings.decode. The first test that matches
 * picks the flag drawable and the label text, and when none matches the launcher icon and app name
 * are used. A second, separate test on the same name then sets the type tag's text and colour.
 */
package app.network.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dev.master.bizli.vpn.R;

import java.util.ArrayList;

import config.ConfigStrings;

//Just a custom Adapter to show flag inside the server list
public class ServerListAdapter extends ArrayAdapter<String[]> {
	/**
	 * Builds one complete row for the item at position and caches nothing between rows. No
	 * convertView is taken, so every call inflates a new view. Precondition: the item must be a
	 * non-null array with a non-null first element. Otherwise the indexing or the toUpperCase call
	 * throws before any view is returned.
	 */
	public View getServerView(int position, ViewGroup parent) {
		// attachToRoot is false, so the row gets the parent's layout params but is returned
		// detached. It must stay detached because the ListView or Spinner adds the returned view
		// itself.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.server_item, parent, false);
		// All four lookups assume server_item defines these ids. A missing id yields null, and the
		// later setText or setImageResource call on it throws.
		TextView type = (TextView) view.findViewById(R.id.type);
		TextView servers = (TextView) view.findViewById(R.id.servers);
		TextView portShow = (TextView) view.findViewById(R.id.server_textview);
		ImageView img = (ImageView) view.findViewById(R.id.server_icon);

		// Only this upper-cased copy feeds the matching below; the original text is shown
		// unchanged further down. toUpperCase without an argument uses the default locale, so the
		// upper-cased form of some letters depends on the device locale. That can change which
		// decoded keys are found in the name.
		String name = super.getItem(position)[0].toUpperCase();
		// String.contains is a case-sensitive substring test, so a key matches anywhere inside the
		// name, not only as the whole name. Because this is an if/else-if chain, the first
		// matching test wins. A name containing the keys of both this branch and a later one gets
		// this branch's flag and label. decode is called again for each test evaluated, so a name
		// that matches late or not at all runs one decode per branch on every bind.
		if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ad);
			// Each branch sets the flag and the label from the same decision, so the two stay
			// paired. The label is a separately decoded string, not the server name itself.
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ae);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_af);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ag);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ao);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ar);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_at);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_aw);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_az);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ba);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (!name.contains(ConfigStrings.decode("", ""))
				&& name.contains(ConfigStrings.decode("", ""))) {
			// names matching the first code fall through to the checks below
			img.setImageResource(R.drawable.flag_bb);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bd);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_be);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bf);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bg);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bh);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bj);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bn);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_br);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bs);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bt);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bw);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_by);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_bz);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ca);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_cd);
			servers.setText(ConfigStrings.decode("", ""));

		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_cf);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_cg);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ch);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ci);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_cn);
			servers.setText(ConfigStrings.decode("", ""));

		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_de);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_dj);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_dk);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_dm);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_do);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_dz);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ec);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ee);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_eg);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_er);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_et);
			servers.setText(ConfigStrings.decode("", ""));

		} else if (name.contains(ConfigStrings.decode("", ""))) {

			img.setImageResource(R.drawable.flag_fi);
			servers.setText(ConfigStrings.decode("", ""));

		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_fj);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {

			img.setImageResource(R.drawable.flag_fr);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {

			img.setImageResource(R.drawable.flag_gb);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ge);
			servers.setText(ConfigStrings.decode("", ""));
		}
			else if (name.contains(ConfigStrings.decode("", ""))) {
				img.setImageResource(R.drawable.flag_gl);
				servers.setText(ConfigStrings.decode("", ""));
			}
		else if (name.contains(ConfigStrings.decode("", ""))) {
				img.setImageResource(R.drawable.flag_gm);
				servers.setText(ConfigStrings.decode("", ""));
			}

			else if (name.contains(ConfigStrings.decode("", ""))) {
				img.setImageResource(R.drawable.flag_gq);
				servers.setText(ConfigStrings.decode("", ""));
			}

			else if (name.contains(ConfigStrings.decode("", ""))) {
				img.setImageResource(R.drawable.flag_gy);
				servers.setText(ConfigStrings.decode("", ""));
			}

			else if (name.contains(ConfigStrings.decode("", ""))) {
				img.setImageResource(R.drawable.flag_hk);
				servers.setText(ConfigStrings.decode("", ""));
			}

			else if (name.contains(ConfigStrings.decode("", ""))) {
				img.setImageResource(R.drawable.flag_hn);
				servers.setText(ConfigStrings.decode("", ""));
			}

			else if (name.contains(ConfigStrings.decode("", ""))) {
				img.setImageResource(R.drawable.flag_id);
				servers.setText(ConfigStrings.decode("", ""));
			}

		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_in);
			servers.setText(ConfigStrings.decode("", ""));
		}

		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_iq);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ir);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_it);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_jm);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_jp);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_kg);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_km);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_kw);
			servers.setText(ConfigStrings.decode("", ""));
		}

		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_lk);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ls);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_lv);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_me);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_mg);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_mh);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_mk);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_mv);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_mw);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_mx);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_na);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ng);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_np);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_nr);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_nz);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_om);
			servers.setText(ConfigStrings.decode("", ""));
		} else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ph);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_pk);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_py);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_qa);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ro);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_rs);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_rw);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_sa);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_se);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_sg);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_tj);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_tr);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_tz);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			// The chain mostly follows the drawable names alphabetically, but this entry comes
			// before flag_ug. Since the first substring match wins, moving or inserting entries
			// can change which flag a name receives whenever two keys both occur in it.
			img.setImageResource(R.drawable.flag_us);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ug);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_uz);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_vc);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ve);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ws);
			servers.setText(ConfigStrings.decode("", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_ye);
			// The label here is whatever decode returns for the literal encoded argument passed to
			// it. Changing that argument changes only this branch's label text.
			servers.setText(ConfigStrings.decode("79DEqns=\n", ""));
		}
		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_za);
			servers.setText(ConfigStrings.decode("", ""));
		}

		else if (name.contains(ConfigStrings.decode("", ""))) {
			img.setImageResource(R.drawable.flag_zm);
			servers.setText(ConfigStrings.decode("", ""));
		}

		else { // Default flag
			// Fallback when no key occurred in the name: the row shows the launcher icon, and the
			// label falls back to the app name. An unknown server therefore still gets a full row.
			img.setImageResource(R.drawable.ic_launcher);
			// getString reads the app name from resources for the current configuration, unlike
			// the flag labels, which all come from decode.
			servers.setText(getContext().getString(R.string.app_name));
		}
		// The visible name is the original first element, not the upper-cased copy used for
		// matching. An item written in lower case appears here in lower case even though it was
		// compared in upper case.
		portShow.setText(super.getItem(position)[0]);

		// This test is independent of the flag chain above. It runs for every row, including rows
		// that took the default branch, and decides only the type tag's colour and text.
		if (name.contains(ConfigStrings.decode("", ""))) {
			// Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name and throws
			// IllegalArgumentException otherwise. The decoded value must be one of those forms, or
			// binding this row fails.
			type.setTextColor(Color.parseColor(ConfigStrings.decode("", "")));
			type.setText(ConfigStrings.decode("", ""));
		} else {
			// The non-matching case takes its colour from the green colour resource instead of a
			// parsed string, so this path cannot fail on colour parsing.
			type.setTextColor(getContext().getResources().getColor(R.color.green));
			type.setText(ConfigStrings.decode("", ""));
		}
		// This row is what both getView and getDropDownView return to the adapter view.
		return view;
	}

	/**
	 * Delegates unchanged to ArrayAdapter. getServerView reads items through super.getItem
	 * directly, so changing this override alone would not affect how rows render.
	 */
	@Override
	public String[] getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * The list is handed to ArrayAdapter, which uses it as its backing data. After the list is
	 * changed outside the adapter, notifyDataSetChanged is needed before the rows refresh.
	 */
	public ServerListAdapter(Context context, ArrayList<String[]> strings) {
		// The layout id given to ArrayAdapter does not render rows here. Both view methods are
		// overridden to call getServerView, which inflates server_item on its own.
		super(context, R.layout.server_item, strings);
	}

	/**
	 * Drop-down rows use the same builder as getView, so a Spinner shows the same flag, label,
	 * name and type tag in its open list as in its closed state. convertView is discarded here.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getServerView(position, parent);
	}

	/**
	 * List rows and the closed Spinner item come from here. convertView is ignored, so recycled
	 * views are not reused, and each bind inflates a fresh row through getServerView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getServerView(position, parent);
	}
}
