package com.soldavio.apps.contractiontimer.adapters.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches child views in a SparseArray stored as the view's tag, so that tag must hold nothing
 * else.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// Throws ClassCastException if the tag holds some other type.
		SparseArray<View> viewHolder = (SparseArray<View>)view.getTag();
		if(viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		
		View child = viewHolder.get(id);
		if(child == null) {
			child = view.findViewById(id);
			viewHolder.put(id, child);
		}
		
		return (T) child;
	}
}
