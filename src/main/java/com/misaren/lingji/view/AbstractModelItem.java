/*
 * Base list item for FlexibleAdapter that carries a string id and a RecordModel and can be
 * serialized, with subclasses choosing the view holder type. Equality rests on the id alone, so
 * two items holding different records still match when their ids do.
 */
package com.misaren.lingji.view;

import com.misaren.lingji.beans.RecordModel;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;

public abstract class AbstractModelItem<VH extends FlexibleViewHolder>
        extends AbstractFlexibleItem<VH> implements Serializable {

    private static final long serialVersionUID = -6882745111884490060L;
    private String id;
    private RecordModel record;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public RecordModel getRecord() {
        return record;
    }

    public void setRecord(RecordModel record) {
        this.record = record;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof AbstractModelItem) {
            AbstractModelItem inItem = (AbstractModelItem) inObject;
            // A null id on this item throws NullPointerException here, while a null id on the
            // other item gives false.
            return this.id.equals(inItem.id);
        }
        return false;
    }

    public AbstractModelItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
