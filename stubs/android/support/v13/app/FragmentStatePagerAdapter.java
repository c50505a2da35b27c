/*
 * Replacement for support-v13's FragmentStatePagerAdapter (support-v13 is not served here): a
 * PagerAdapter whose pages are platform fragments. instantiateItem adds the page's fragment to
 * the pager, destroyItem removes it, and finishUpdate commits and runs the transaction.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter
{
	private final FragmentManager fragmentManager;
	private FragmentTransaction currentTransaction = null;

	public FragmentStatePagerAdapter(FragmentManager fm)
	{
		fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = getItem(position);
		if (!fragment.isAdded())
		{
			if (currentTransaction == null)
				currentTransaction = fragmentManager.beginTransaction();
			currentTransaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (currentTransaction == null)
			currentTransaction = fragmentManager.beginTransaction();
		currentTransaction.remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		if (currentTransaction != null)
		{
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).getView() == view;
	}
}
