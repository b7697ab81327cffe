/*
 * Draws an image view that sizes itself as a square derived from the screen and can rotate its
 * content about the centre of that square. Each instance computes the side once, in its
 * constructor, from the display height, the density and the stored orientation flag, and also
 * writes it to AppPreferences under "sizeSpeed". onMeasure applies that side whenever a drawable
 * is set, and onDraw rotates by the angle given in XML or later through setAngle.
 */
package com.gardevo.induautogps.HunterKm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.gardevo.induautogps.Clases.AppPreferences;
import com.gardevo.induautogps.R;

public class ResizableImageView extends AppCompatImageView {
    private WindowManager wm;
    private int angle = 0;
    private int size;
    private boolean pendingRotation=false;
    private AppPreferences settings;

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ResizableImageView);
        angle = a.getInteger(R.styleable.ResizableImageView_angle, 0);
        // A zero angle from XML leaves drawing unrotated until setAngle is called.
        pendingRotation = angle != 0;
        a.recycle();

        calculateSize();
    }

    public void calculateSize(){

        // Runs on every construction, so the last view created decides the stored "sizeSpeed".
        settings = new AppPreferences(getContext());
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;

        // Portrait example: height 1920 px and density 3 give 1920 − 720 = 1200; with a width of
        // 1080 that is too wide, so size becomes round(1080 × 0.9) = 972.
        if (settings.getBoolean("HomeOrientationPortrait")) {
            //calcula el tamaño del medidor en funcion del dispositivo
            size = Math.round((outMetrics.heightPixels - (240 * density)));
            if (size > outMetrics.widthPixels) size = Math.round(outMetrics.widthPixels * .9f);
        } else {
            //calcula el tamaño del medidor en funcion del dispositivo
            size = Math.round((outMetrics.heightPixels - (180 * density)));
            if (size > outMetrics.heightPixels) size = Math.round(outMetrics.heightPixels * .9f);
        }


        Log.d("image", "calcularTamanio-newsize: " + size);
        settings.putInt("sizeSpeed", size);
    }

    public int getAngle() {
        return angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the draw keeps the rotation from affecting anything drawn
        // after this view.
        canvas.save();
        if (pendingRotation) {
            Log.d("image","onDraw-newsize: " + size);
                // The pivot uses integer halves of size, which is the centre only because
                // onMeasure makes the view size by size.
                canvas.rotate(angle, size / 2, size / 2);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            // Ignores the parent's measure specs, so the view stays size by size even if the
            // container is smaller.
            setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // Marks the angle for onDraw, which rotates every draw by it from now on.
        pendingRotation=true;
        invalidate();
    }
}
