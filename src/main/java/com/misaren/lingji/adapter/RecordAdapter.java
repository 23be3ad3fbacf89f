/*
 * A FlexibleAdapter over AbstractFlexibleItem rows that adds no behaviour of its own; both
 * constructors hand the item list, which may be null, straight to the superclass.
 */
package com.misaren.lingji.adapter;

import android.support.annotation.Nullable;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class RecordAdapter extends FlexibleAdapter<AbstractFlexibleItem>{

    public RecordAdapter(@Nullable List<AbstractFlexibleItem> items) {
        super(items);
    }

    public RecordAdapter(@Nullable List<AbstractFlexibleItem> items, @Nullable Object listeners) {
        super(items, listeners);
    }
}
