package com.welbebex.android.qbook.interfaces;

import android.view.View;
import android.widget.ImageView;

import java.util.Hashtable;

/**
 * A drawer menu whose buttons carry "NAME:ON" or "NAME:OFF" tags.
 */
public interface IMenuAdapter extends View.OnClickListener {
    Hashtable<String, ImageView> getButtons();

    void toggleImageView(ImageView imageView);

    void toggleImageView(ImageView imageView, Boolean isOn);
}
