package com.example.fengqilin.videorunback.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fengqilin.videorunback.R;

/**
 * A top-bar button made of an image and a text beside it. The image is not clickable, so a tap
 * anywhere on the button reaches the listener set on the button itself, with the button's id.
 */
public class ImageAndTextButton extends LinearLayout {
    public ImageButton imageButton;
    public TextView textView;

    public ImageAndTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_image_text_button, this, true);
        imageButton = (ImageButton) findViewById(R.id.image_text_image);
        textView = (TextView) findViewById(R.id.image_text_text);
    }
}
