/*
 * Orders contact items by four keys: sortObject1 descending, then sortObject2, sortObject3 and
 * sortObject4 ascending. Each key is compared only when all earlier keys are equal. Being a raw
 * Comparator, it casts both arguments to ISearchItemModel, so any other type throws
 * ClassCastException.
 */
package com.zallarix.ccplayer.servicemodules.session.contacts;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;

import java.util.Comparator;

public class ContactSortComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		ISearchItemModel item1 = (ISearchItemModel) object1;
		ISearchItemModel item2 = (ISearchItemModel) object2;

		return compareSortKeys(item1, item2);
	}

	public int compareSortKeys(ISearchItemModel item1, ISearchItemModel item2) {
		// A null item compares equal to anything.
		if (null == item1 || null == item2) {
			return 0;
		}
		int comparison;

		if (item1.getSortObject1().equals(item2.getSortObject1())) {
			if (item1.getSortObject2().equals(item2.getSortObject2())) {
				if (item1.getSortObject3().equals(item2.getSortObject3())) {
					comparison = item1.getSortObject4().compareTo(item2.getSortObject4());
				} else {
					comparison = item1.getSortObject3().compareTo(item2.getSortObject3());
				}
			} else {
				comparison = item1.getSortObject2().compareTo(item2.getSortObject2());
			}
		} else {
			// Operands are swapped so that a larger sortObject1 sorts first.
			comparison = item2.getSortObject1().compareTo(item1.getSortObject1());
		}

		return comparison;
	}

	/**
	 * Two comparators are equal only when they are the same instance.
	 */
	@Override
	public boolean equals(Object object) {
		return this == object;
	}

}
