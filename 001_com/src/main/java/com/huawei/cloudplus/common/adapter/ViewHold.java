/*
 * Package-private plain holder of an image view and two text views, with no behaviour of its own.
 */
package com.huawei.cloudplus.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The child views of a pay-method row (icon, title, description), kept as the row's tag.
 */
class ViewHold {

    ImageView imageview;

    TextView textview1;

    TextView textview2;
}
