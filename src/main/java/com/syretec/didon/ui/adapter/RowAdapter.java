/*
 * Base for the list adapters here: holds the rows, inflates the subclass's layout only when the
 * ListView offers no recycled row, and lets the subclass fill it in bind. Callers replace or
 * append rows with setData and addData, choosing whether to notify the list at once.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list of rows, each shown in one layout: the other version's list adapters. */
abstract class RowAdapter<T> extends BaseAdapter {

	private final Context context;
	private final int layout;
	final List<T> items;

	RowAdapter(Context context, List<T> items, int layout) {
		this.context = context;
		// A null list becomes a new empty one so no method needs a null check; a non-null list is
		// kept as given, not copied, so changes through the adapter reach the caller's list.
		this.items = items == null ? new ArrayList<T>() : items;
		this.layout = layout;
	}

	/** Replaces the rows. */
	public void setData(List<T> rows, boolean notify) {
		items.clear();
		addData(rows, notify);
	}

	/** Appends the rows. */
	public void addData(List<T> rows, boolean notify) {
		// Null rows add nothing, so setData(null, true) just empties the list.
		if (rows != null) {
			items.addAll(rows);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows are replaced or inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows its previous item, so bind must set every view it uses.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
		bind(view, getItem(position));
		return view;
	}

	abstract void bind(View view, T item);
}
