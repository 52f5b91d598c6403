/*
 * Supplies the four main tabs of a view pager from fixed slots 0 to 3, and lets the host forward
 * actions to them. Page count and titles come from the titles array. getItem and updatePage map
 * each position to one fragment field, and instantiateItem overwrites that field with the instance
 * the pager actually attaches.
 */
package com.galvetix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.galvetix.allpashtodrama.DictionaryFragment;
import com.galvetix.allpashtodrama.FavoritesFragment;
import com.galvetix.allpashtodrama.HistorytFragment;
import com.galvetix.allpashtodrama.ThesaurusFragment;

/**
 * All four fragments are built once up front and kept. After a recreation the FragmentManager
 * restores its own instances instead of calling getItem, and instantiateItem keeps those, so
 * updateAll and updatePage reach the fragments shown.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

	DictionaryFragment dictionaryFragment;
	ThesaurusFragment thesaurusFragment;
	FavoritesFragment favoritesFragment;
	HistorytFragment historyFragment;
	private String[] titles;

	public MainViewPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;

		dictionaryFragment = new DictionaryFragment();
		thesaurusFragment = new ThesaurusFragment();

		favoritesFragment = new FavoritesFragment();
		historyFragment = new HistorytFragment();

	}

	@Override
	public Fragment getItem(int position) {
		// The title is read only for the log line. The modulo wraps an index past the end:
		// position 5 with 4 titles reads titles[1].
		String title = titles[position % titles.length];

		Log.v("Pager Value", String.valueOf(position) + ", " + title);

		if (position == 0) {
			return dictionaryFragment;
		}

		if (position == 1) {
			return thesaurusFragment;
		}

		if (position == 2) {
			return favoritesFragment;
		}

		if (position == 3) {
			return historyFragment;
		}

		// Positions outside 0 to 3 have no fragment, so titles must not hold more than four
		// entries.
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		switch (position) {
		case 0:
			dictionaryFragment = (DictionaryFragment) fragment;
			break;
		case 1:
			thesaurusFragment = (ThesaurusFragment) fragment;
			break;
		case 2:
			favoritesFragment = (FavoritesFragment) fragment;
			break;
		case 3:
			historyFragment = (HistorytFragment) fragment;
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position % titles.length];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Only the dictionary and thesaurus tabs react to a language switch; favorites and history are
	 * left unchanged.
	 */
	public void updateAll(boolean isUrdu) {
		dictionaryFragment.switchLanguage(isUrdu);

		thesaurusFragment.switchIndexLanguage(isUrdu);
	}

	/**
	 * pageValue picks the tab (0 dictionary, 1 thesaurus, 2 favorites, 3 history), and position is
	 * passed on to that fragment's openWordDetail. Other pageValue values do nothing.
	 */
	public void updatePage(int pageValue, int position) {
		switch (pageValue) {
		case 0:
			dictionaryFragment.openWordDetail(position);
			break;
		case 1:
			thesaurusFragment.openWordDetail(position);
			break;
		case 2:
			favoritesFragment.openWordDetail(position);
			break;
		case 3:
			historyFragment.openWordDetail(position);
			break;
		default:
			break;
		}
	}

}
