package com.lenovo.component.locationview;

import java.util.ArrayList;
import java.util.List;

/**
 * What a list shows, for LocationView: the names in list order and the keys they are sorted by
 * (the name itself, or its spelling in Latin letters). A name's section is its key's first letter
 * in upper case, or "#" when that is no Latin letter; each section starts at the first name in it.
 */
public class SortInfo {
    private final ArrayList<String> mDisplayNameList;
    private final ArrayList<String> mSections = new ArrayList<String>();
    private final ArrayList<Integer> mPositions = new ArrayList<Integer>();

    public SortInfo(List<String> sortKeys, ArrayList<String> displayNameList) {
        mDisplayNameList = displayNameList;
        for (int i = 0; i < sortKeys.size(); i++) {
            String key = sortKeys.get(i);
            char first = (key == null || key.isEmpty()) ? '#' : Character.toUpperCase(key.charAt(0));
            String section = (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
            if (!mSections.contains(section)) {
                mSections.add(section);
                mPositions.add(i);
            }
        }
    }

    /** The list's section labels in list order, e.g. "#", "A", "C". */
    public Object[] getSections() {
        return mSections.toArray();
    }

    /**
     * The first list position of a section. A section past the last starts where the list ends;
     * a negative one gives -1.
     */
    public int getPositionForSection(int section) {
        if (section < 0) {
            return -1;
        }
        return section < mPositions.size() ? mPositions.get(section) : mDisplayNameList.size();
    }

    public ArrayList<String> getDisplayNameList() {
        return mDisplayNameList;
    }
}
