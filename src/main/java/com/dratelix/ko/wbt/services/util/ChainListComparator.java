package com.dratelix.ko.wbt.services.util;

import com.dratelix.ko.wbt.domain.Navigation;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * Compares two List<Navigation> one to another: longer lists come first, lists of equal
 * length are ordered by their first Navigation.
 *
 */
public class ChainListComparator implements Comparator<List<Navigation>>, Serializable {

    public int compare(List<Navigation> list1, List<Navigation> list2) {
        if(list1 != null && list2 != null) {
            // sort in order of longest to shortest.
            if(list1.size() != list2.size())
                return ((Integer) list2.size()).compareTo(list1.size());
            return list1.get(0).compareTo(list2.get(0));
        }
        // A null on either side counts as equal to anything.
        return 0;
    }
    }
