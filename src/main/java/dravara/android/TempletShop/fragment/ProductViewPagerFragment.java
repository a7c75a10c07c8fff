/*
 * Shows one page of product entries as a grid backed by ProductViewPagerFragementAdapter. The list
 * must be passed in with setData before the view is created, because onCreateView builds the
 * adapter from the datalist field at that point.
 */
package dravara.android.TempletShop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.adapter.ProductViewPagerFragementAdapter;
import dravara.android.TempletShop.bean.ProductViewPagerChildModel;

public class ProductViewPagerFragment extends Fragment {
	GridView gridView;
	ProductViewPagerFragementAdapter productViewPagerFragementAdapter;
	List<ProductViewPagerChildModel> datalist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(AppResource.getIntValue("layout",
				"fragment_product_viewpager"), container, false);
		gridView = (GridView) rootView.findViewById(AppResource.getIntValue("id", "inpage_gridview"));
		init(datalist);
		return rootView;
	}

	/**
	 * Only stores the reference. Calling it after onCreateView does not reach the adapter that
	 * already exists, so the grid keeps the list it was built with.
	 */
	public void setData(List<ProductViewPagerChildModel> datalist) {
		this.datalist = datalist;
	}

	private void init(List<ProductViewPagerChildModel> datalist) {
		// Runs on each view creation, so a recreated view gets a new adapter built from whatever
		// list is stored at that moment.
		productViewPagerFragementAdapter = new ProductViewPagerFragementAdapter(
				getActivity(), datalist,AppResource.getIntValue("layout", "item_gridview_inpage"));
		gridView.setAdapter(productViewPagerFragementAdapter);
		gridView.setBackgroundColor(Color.parseColor("#efeff4"));
	}
}
