/*
 * Shows one store's products as a paged list that can be re-sorted by four tabs, and opens a
 * product's detail screen when a row is tapped. Each tab click, reload click or load-more click
 * calls StoreEngine.requestForStockSeries with the current supplier, sort code, page index and
 * page size. The reply comes back as a Message to the handler, which appends the page to the
 * shared list, advances the page index and updates the load-more and reload controls. Switching
 * tabs goes through searchLayoutReset, which empties the list and rewinds paging so the new order
 * starts at page one.
 */
package dravara.android.TempletShop.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.activity.StoreIndexActivity;
import dravara.android.TempletShop.activity.base.BaseFragment;
import dravara.android.TempletShop.adapter.StockSeriesListViewAdapter;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.engine.StoreEngine;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

/**
 *类别:商品列表
 */
public class StoreProductFragment extends BaseFragment {
    /**
     * Sort tab containers, their labels and their arrow icons; the default tab has no arrow.
     */
    private RelativeLayout defaultSearch;
    private RelativeLayout salesSearch;
    private RelativeLayout priceSearch;
    private RelativeLayout onsaleSearch;
    private TextView defaultSearch_tv;
    private TextView salesSearch_tv;
    private TextView priceSearch_tv;
    private TextView onsaleSearch_tv;
    private ImageView salesSearch_img;
    private ImageView priceSearch_img;
    private ImageView onsaleSearch_img;

    private MyListView pull_refresh_list_storeproduct;

    /**
     * Sort code sent with every request: 0 for the default tab, 5 or 3 for sales, 1 or 2 for
     * price, 6 or 4 for on-sale.
     */
    private int sortType = 0;
    /**
     * Next page to request; it starts at 1, is incremented only after a non-empty page arrives,
     * and is set back to 1 by searchLayoutReset.
     */
    private int pageIndex=1;
    /**
     * Items asked for per page; a reply shorter than this is taken as the last page.
     */
    private int pageSize=12;

    /**
     * Reload panel, shown in place of the list when a first-page request fails.
     */
    private LinearLayout reload_ll_gone;
    private Button reload_gone;
    /**
     * Load-more button; it is disabled once a short page arrives.
     */
    private Button load_more;
    /**
     * Backing list that the adapter is built over and that the item click indexes into, so it must
     * be changed only together with notifyDataSetChanged.
     */
    private ArrayList<SeriesStock> seriesStockArrayList=new ArrayList<SeriesStock>();
    private StockSeriesListViewAdapter stockSeriesListViewAdapter;

    /**
     * Static handle to the live instance, set in processLogic and cleared in onDestroy.
     */
    public static StoreProductFragment storeProductFragment;

    private StoreEngine storeEngine;
    /**
     * Loading dialog for the latest user-started request; it stays null for the first automatic
     * load.
     */
    private Dialog dialog;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // The layout and all view ids are resolved by resource name through AppResource instead of
        // through compiled R constants.
        View view=inflater.inflate(AppResource.getIntValue("layout", "fragment_store_allproduct"), container, false);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        // These fields must be filled before setListener and processLogic run, since both use them
        // without null checks.
        defaultSearch=(RelativeLayout)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_default"));
        defaultSearch_tv=(TextView)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_default_tv"));
        salesSearch=(RelativeLayout)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_sales"));
        salesSearch_tv=(TextView)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_sales_tv"));
        salesSearch_img=(ImageView)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_sales_img"));
        priceSearch=(RelativeLayout)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_price"));
        priceSearch_tv=(TextView)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_price_tv"));
        priceSearch_img=(ImageView)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_price_img"));
        onsaleSearch=(RelativeLayout)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_onsale"));
        onsaleSearch_tv=(TextView)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_onsale_tv"));
        onsaleSearch_img=(ImageView)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_onsale_img"));

        pull_refresh_list_storeproduct=(MyListView)view.findViewById(AppResource.getIntValue("id", "pull_refresh_list_storeproduct"));

        reload_ll_gone=(LinearLayout)view.findViewById(AppResource.getIntValue("id", "reload_ll_gones"));
        reload_gone=(Button)view.findViewById(AppResource.getIntValue("id", "reload_gones"));
        load_more=(Button)view.findViewById(AppResource.getIntValue("id", "fragment_storeprduct_more"));
    }

    @Override
    public void onClick(View v) {
        // Ids are compared one by one, so a view whose id matches none of the branches does
        // nothing.
        int node=v.getId();
        if(node==AppResource.getIntValue("id", "fragment_storeprduct_default")){
            // Reset comes first so the list is emptied, page 1 is requested and every tab goes
            // grey before the chosen tab is highlighted.
            searchLayoutReset();
            sortType=0;
            defaultSearch_tv.setTextColor(Color.parseColor("#ff5e00"));
            dialog= PromptManager.showLoadDataDialog(getActivity(),"");
            dialog.show();
            storeEngine.requestForStockSeries(this.getActivity(),handler, StoreIndexActivity.supplierID,sortType,pageIndex,pageSize);
        }else if(node==AppResource.getIntValue("id", "fragment_storeprduct_sales")){
            searchLayoutReset();
            salesSearch_tv.setTextColor(Color.parseColor("#ff5e00"));
            // Repeated clicks toggle the sort: first click gives 5 with the up arrow, second gives
            // 3 with the down arrow, a third gives 5 again because 3 is not 5.
            if(sortType!=5){
                sortType=5;
                salesSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
            }else{
                sortType=3;
                salesSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_down")));
            }
            dialog= PromptManager.showLoadDataDialog(getActivity(),"");
            dialog.show();
            storeEngine.requestForStockSeries(this.getActivity(),handler, StoreIndexActivity.supplierID,sortType,pageIndex,pageSize);
        }else if(node==AppResource.getIntValue("id", "fragment_storeprduct_price")){
            searchLayoutReset();
            priceSearch_tv.setTextColor(Color.parseColor("#ff5e00"));
            // Same toggle for price: 1 with the up arrow, then 2 with the down arrow.
            if(sortType!=1){
                sortType=1;
                priceSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
            }else{
                sortType=2;
                priceSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_down")));
            }
            dialog= PromptManager.showLoadDataDialog(getActivity(),"");
            dialog.show();
            storeEngine.requestForStockSeries(this.getActivity(),handler, StoreIndexActivity.supplierID,sortType,pageIndex,pageSize);
        }else if(node==AppResource.getIntValue("id", "fragment_storeprduct_onsale")){
            searchLayoutReset();
            onsaleSearch_tv.setTextColor(Color.parseColor("#ff5e00"));
            // Same toggle for on-sale: 6 with the up arrow, then 4 with the down arrow.
            if(sortType!=6){
                sortType=6;
                onsaleSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
            }else{
                sortType=4;
                onsaleSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_down")));
            }
            dialog= PromptManager.showLoadDataDialog(getActivity(),"");
            dialog.show();
            storeEngine.requestForStockSeries(this.getActivity(),handler, StoreIndexActivity.supplierID,sortType,pageIndex,pageSize);
        }else if(node==AppResource.getIntValue("id", "reload_gones")){
            // Retry keeps the current sort and page index, which is still 1 because the panel
            // appears only after a first-page failure.
            reload_ll_gone.setVisibility(View.GONE);
            dialog= PromptManager.showLoadDataDialog(getActivity(),"");
            dialog.show();
            storeEngine.requestForStockSeries(this.getActivity(),handler, StoreIndexActivity.supplierID,sortType,pageIndex,pageSize);
        }else if(node==AppResource.getIntValue("id", "fragment_storeprduct_more")){
            // Load more reuses the page index that the last successful reply already advanced, so
            // no increment is needed here.
            dialog= PromptManager.showLoadDataDialog(getActivity(),"");
            dialog.show();
            storeEngine.requestForStockSeries(this.getActivity(),handler, StoreIndexActivity.supplierID,sortType,pageIndex,pageSize);
        }
    }

    @Override
    protected void setListener() {
        // Every click is routed to onClick in this class.
        defaultSearch.setOnClickListener(this);
        salesSearch.setOnClickListener(this);
        priceSearch.setOnClickListener(this);
        onsaleSearch.setOnClickListener(this);
        reload_gone.setOnClickListener(this);
        load_more.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Publishes this instance while it is alive.
        storeProductFragment = this;
        stockSeriesListViewAdapter=new StockSeriesListViewAdapter(getActivity(), seriesStockArrayList,AppResource.getIntValue("layout", "item_stockserieslistview"));
        pull_refresh_list_storeproduct.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable", "categorygridview_item_selector")));
        pull_refresh_list_storeproduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View v,int position,long id){
                // The row position indexes the same list that backs the adapter, and only the
                // product id is passed on to the detail activity.
                SeriesStock seriesStock=seriesStockArrayList.get(position);//根据商品id打开商品详情
                String productID= seriesStock.getProductID();
                Bundle bundle = new Bundle();
                bundle.putString("productID",productID);
                Intent intent = new Intent(StoreProductFragment.this.getActivity(), StockDetailActivity.class);
                intent.putExtras(bundle);
                StoreProductFragment.this.startActivity(intent);
                // Slide-in animation played for the detail screen.
                StoreProductFragment.this.getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
            }

        });
        pull_refresh_list_storeproduct.setAdapter(stockSeriesListViewAdapter);

        // The first page loads here without a loading dialog, which is why the handler checks
        // dialog for null before dismissing it.
        storeEngine=StoreEngine.getInstance();
        storeEngine.requestForStockSeries(this.getActivity(),handler, StoreIndexActivity.supplierID,sortType,pageIndex,pageSize);
    }

    /**
     * Clears results and rewinds paging; notifying the adapter right after the clear keeps the
     * list view from showing rows that are no longer in the list.
     */
    private void searchLayoutReset(){
        pageIndex=1;
        seriesStockArrayList.clear();
        stockSeriesListViewAdapter.notifyDataSetChanged();
        defaultSearch_tv.setTextColor(Color.parseColor("#a0a0a0"));
        salesSearch_tv.setTextColor(Color.parseColor("#a0a0a0"));
        priceSearch_tv.setTextColor(Color.parseColor("#a0a0a0"));
        onsaleSearch_tv.setTextColor(Color.parseColor("#a0a0a0"));
        salesSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
        priceSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
        onsaleSearch_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));
    }
    /**
     * Receives request results; what is 1 for success carrying the page under jsonList and -1 for
     * failure, and any other code is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Once the fragment is detached its views and context can no longer be used, so the
            // reply is dropped.
            if (getActivity() == null) {
                return;
            }
            switch(msg.what){
                case 1:{//请求成功
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // Any success restores the list and load-more button that a failed first page
                    // may have hidden.
                    pull_refresh_list_storeproduct.setVisibility(View.VISIBLE);
                    load_more.setVisibility(View.VISIBLE);
                    reload_ll_gone.setVisibility(View.GONE);

                    List<SeriesStock> data=(List<SeriesStock>)msg.getData().getSerializable("jsonList");
                    // An empty or null page leaves the index and list untouched and only shows a
                    // toast, so another tap asks for the same page.
                    if(data!=null&&data.size()>0){
                        pageIndex++;
                        seriesStockArrayList.addAll(data);
                        stockSeriesListViewAdapter.notifyDataSetChanged();
                        // With pageSize 12, a reply of 7 items marks the end and disables the
                        // button; a full reply of 12 keeps it enabled even if no more exist.
                        if(data.size()<pageSize){
                            load_more.setText("没有更多商品");
                            load_more.setClickable(false);
                        }else{
                            load_more.setText("加载更多");
                            load_more.setClickable(true);
                        }
                    }else{
                        // A duration of 0 is the short toast length.
                        Toast.makeText(StoreProductFragment.this.getActivity(), "没有更多商品", 0).show();
                    }
                }break;
                case -1:{//请求失败
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // Failures after page one leave the loaded rows on screen; only a failed first
                    // page swaps the list for the reload panel.
                    if(pageIndex==1){
                        pull_refresh_list_storeproduct.setVisibility(View.GONE);
                        load_more.setVisibility(View.GONE);
                        reload_ll_gone.setVisibility(View.VISIBLE);//断网
                    }
                }break;
            }
        }
    };

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops the static handle so the destroyed fragment is no longer reachable through it.
        storeProductFragment=null;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Redraws rows on return from another screen, such as the detail activity.
        stockSeriesListViewAdapter.notifyDataSetChanged();
    }
}
