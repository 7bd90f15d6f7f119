/*
 * A seek bar whose maximum is LocalSignEntity.LEVEL_MAX and which forwards only progress changes
 * to one listener.
 */
package com.obmeren.base.view.sign;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.obmeren.base.model.entity.LocalSignEntity;

/**
 * 选中的签名贴图的墨色深浅，0~10 级
 */
public class HandWriteSeekBar extends AppCompatSeekBar {

    public interface HandWriteSeekBarListener {
        void seekProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    public HandWriteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(LocalSignEntity.LEVEL_MAX);
    }

    /**
     * Replaces any listener set earlier; listener must not be null, since every progress change,
     * including ones from setProgress with fromUser false, calls it directly. Touch start and stop
     * are ignored.
     */
    public void setHandWriteSeekBarListener(final HandWriteSeekBarListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.seekProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
