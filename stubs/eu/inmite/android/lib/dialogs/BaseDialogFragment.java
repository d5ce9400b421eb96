/*
 * Stand-in for android-styled-dialogs' BaseDialogFragment (not served): a support DialogFragment
 * whose dialog shows what the subclass's build(Builder) set: title, icon, a list and a positive
 * button.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Builder builder = build(new Builder());
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		if (builder.adapter != null) {
			ListView list = new ListView(getActivity());
			list.setAdapter(builder.adapter);
			list.setOnItemClickListener(builder.itemClickListener);
			content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		if (builder.positiveText != null) {
			Button positive = new Button(getActivity());
			positive.setText(builder.positiveText);
			positive.setOnClickListener(builder.positiveListener);
			content.addView(positive);
		}
		// Shows a framework AlertDialog with the button inside its content view, not the library's
		// styled dialog layout.
		return new AlertDialog.Builder(getActivity()).setTitle(builder.title).setIcon(builder.icon)
				.setView(content).create();
	}

	protected abstract Builder build(Builder builder);

	public static class Builder {
		CharSequence title;
		int icon;
		ListAdapter adapter;
		AdapterView.OnItemClickListener itemClickListener;
		CharSequence positiveText;
		View.OnClickListener positiveListener;

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setIcon(int resourceId) {
			this.icon = resourceId;
			return this;
		}

		/**
		 * checkedItemIdx is ignored here; the library uses it to mark a row checked.
		 */
		public Builder setItems(ListAdapter adapter, int checkedItemIdx, AdapterView.OnItemClickListener listener) {
			this.adapter = adapter;
			this.itemClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}
	}
}
