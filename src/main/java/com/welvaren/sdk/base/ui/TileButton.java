package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

/** A flat button with its text centred on one line. */
public class TileButton extends Button {
    public TileButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }
}
