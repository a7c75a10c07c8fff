/*
 * Generic list adapter over an ArrayList: count, item and id come straight from the list, and
 * getView hands off to the subclass's creatView. The fields are public so subclasses and callers
 * can reach the list and the inflater.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表Adapter的基类，子类只需实现creatView
 */
public abstract class MyAdapter<T> extends BaseAdapter {

	public Context context;
	public ArrayList<T> list;
	public LayoutInflater inflater;

	public MyAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return creatView(position, convertView, parent);
	}

	public abstract View creatView(int position, View convertView, ViewGroup parent);
}
