/*
 * Builds its layout in code: an optional inflated header, then a list of window addresses and a
 * web view, whose heights are weighted 1 to 2. It asks Refs for the active windows and receives
 * them through updatedElements, which fills the list and loads the first address. Tapping a row
 * loads that window's address.
 */
package com.vellator.sdks.refs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Shows the active windows: the list of their addresses and, below it, the chosen one (the first
 * at start) in a web view. The extra "layoutID", when given, is shown above the list.
 */
public class RefsPromos extends Activity implements UpdateElementsListener {

	/**
	 * Holds the windows in the same order as the adapter's rows, so a tapped position indexes the
	 * matching window.
	 */
	private final ArrayList<ElemWindow> promos = new ArrayList<ElemWindow>();
	private ArrayAdapter<String> adapter;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int layoutID = getIntent().getIntExtra("layoutID", 0);
		if (layoutID != 0)
			getLayoutInflater().inflate(layoutID, root, true);

		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				webview.loadUrl(promos.get(position).getURL());
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// another app.
		webview.setWebViewClient(new WebViewClient());
		root.addView(webview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));

		setContentView(root);
		// Runs last, after the adapter and the web view exist, because updatedElements uses both.
		Refs.getActivePromos(this);
	}

	@Override
	public void updatedElements(ArrayList<ElemWindow> windows) {
		// The list is replaced, not merged, so windows that are no longer returned disappear.
		promos.clear();
		promos.addAll(windows);
		adapter.clear();
		for (ElemWindow window : promos)
			adapter.add(window.getURL());
		if (!promos.isEmpty())
			webview.loadUrl(promos.get(0).getURL());
	}
}
