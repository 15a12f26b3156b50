/*
 * Shows a list of three fixed strings in a ListView and routes each click to selectItem by
 * position. The view is inflated in onCreateView, and the list is looked up and filled in
 * onViewCreated, once the view exists.
 */
package com.welbebex.android.qbook.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welbebex.android.qbook.DFS0001.R;

public class FragmentMenu extends Fragment {
  private ListView mListView;
  private String[] mPlanetTitles = {
          "Cheese", "Pepperoni", "Black Olives"
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Què mostrem al Fragment ("recursos" del layout)
    return inflater.inflate(R.layout.fragment_menu, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mListView = (ListView) view.findViewById(R.id.list_view);
    // ArrayAdapter with this constructor needs the submenu_paint layout to be a single TextView,
    // which receives each string.
    mListView.setAdapter(new ArrayAdapter<String>(this.getActivity(), R.layout.submenu_paint, mPlanetTitles));
    mListView.setOnItemClickListener(new DrawerItemClickListener());
  }

  private class DrawerItemClickListener implements ListView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
      // Position is the index into mPlanetTitles, from 0 to 2.
      selectItem(position);
    }
  }

  private void selectItem(int position) {
  }
}
