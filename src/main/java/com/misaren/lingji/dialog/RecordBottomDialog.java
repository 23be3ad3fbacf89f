/*
 * An Activity whose onCreate only calls the superclass and sets no layout or content of its own.
 */
package com.misaren.lingji.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class RecordBottomDialog extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
