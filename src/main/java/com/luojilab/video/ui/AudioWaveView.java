/*
 * Draws a two-layer sine wave into a bitmap once per view size, then fills a circle or square with
 * it through a BitmapShader. Later changes to amplitude, wavelength, water level and shift only
 * rescale and translate the shader's matrix in onDraw; the bitmap is not redrawn. onSizeChanged
 * and setWaveColor rebuild the bitmap through createShader, which also records base frequency,
 * amplitude, water level and wavelength for the current size. Nothing is painted until
 * setShowWave(true) has been called and a shader exists, and every setter invalidates so the next
 * frame uses the new values.
 */
package com.luojilab.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {
    /**
     * The behind color has alpha 0x40 and the front color 0x99, so both layers stay visible where
     * they overlap.
     */
    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#40ff6b00");
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#99ff6b00");

    public static final ShapeType DEFAULT_WAVE_SHAPE = ShapeType.SQUARE;

    //振幅因子 默认0.05
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    //水位因子 默认0.7
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.7f;
    //波长因子 默认1
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    //波的位移因子 默认0
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;
    //振幅因子
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    //波长因子
    private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
    //水位因子
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    //波的位移因子
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;

    private int mBehindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
    private int mFrontWaveColor = DEFAULT_FRONT_WAVE_COLOR;

    /**
     * Painted by onDraw behind the wave, and only while the wave is shown; fully transparent by
     * default.
     */
    private int mBackgroundColor = Color.parseColor("#00000000");
    private ShapeType mShapeType = DEFAULT_WAVE_SHAPE;
    private BitmapShader mWaveShader;
    private Matrix mShaderMatrix;
    private Paint mViewPaint;
    private Paint mBorderPaint;
    /**
     * These four base values are measured from the view size in createShader; onDraw scales the
     * shader relative to them.
     */
    private double mDefaultAngularFrequency;
    private float mDefaultAmplitude;
    private float mDefaultWaterLevel;
    private float mDefaultWaveLength;

    /**
     * Starts false, so the view paints nothing until setShowWave(true) is called.
     */
    private boolean mShowWave;

    public AudioWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AudioWaveView(Context context) {
        super(context);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mShaderMatrix = new Matrix();
        mViewPaint = new Paint();
        mViewPaint.setAntiAlias(true);
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // Skips the redraw when the value is unchanged; setWaveLengthRatio and setShowWave
        // invalidate unconditionally.
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return mWaveLengthRatio;
    }

    public void setWaveLengthRatio(float waveLengthRatio) {
        mWaveLengthRatio = waveLengthRatio;
        invalidate();
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    /**
     * @param strokeWidth 边框宽度
     * @param color       边框颜色
     */
    public void setBorder(int strokeWidth, int color) {
        // Created lazily; while it is null, onDraw treats the border width as zero and draws no
        // border.
        if (mBorderPaint == null) {
            mBorderPaint = new Paint();
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }
        mBorderPaint.setColor(color);
        mBorderPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * @param behindWaveColor 显示在后面的Wave 颜色
     * @param frontWaveColor  显示在前面的Wave颜色
     */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.mBehindWaveColor = behindWaveColor;
        this.mFrontWaveColor = frontWaveColor;

        // A bitmap cannot be created at zero size, so before layout the colors are only stored and
        // onSizeChanged picks them up when it builds the shader.
        if (getWidth() > 0 && getHeight() > 0) {
            mWaveShader = null;
            createShader();
            invalidate();
        }
    }

    /**
     * Overrides View.setBackgroundColor: the color is stored and painted by onDraw instead of
     * becoming the view's background drawable.
     */
    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same zero-size guard as setWaveColor, since createShader allocates a bitmap of the
        // view's size.
        if (getWidth() > 0 && getHeight() > 0) {
            createShader();
        }
    }

    /**
     * create the shader for wave
     */
    private void createShader() {
        // One full sine period spans the bitmap width. Example: width 400, height 200 gives ω ≈
        // 0.0157 rad/px, amplitude 10px and water level 140, so the curve runs between y 130 and
        // 150.
        mDefaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / getWidth();
        mDefaultAmplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = getHeight() * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = getWidth();

        //画出波纹的长
        Bitmap waveBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas waveCanvas = new Canvas(waveBitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        // draw BehindWave
        int waveCount = getWidth() + 1;
        //多出的部分用来填充
        int baseY = getHeight() + 1;
        float[] Y = new float[waveCount]; //波高Y的坐标

        wavePaint.setColor(mBehindWaveColor);
        // Each column gets a vertical line from the curve down to baseY, which fills the area
        // under the wave.
        for (int i = 0; i < waveCount; i++) {
            Y[i] = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math.sin(mDefaultAngularFrequency * i));
            waveCanvas.drawLine(i, Y[i], i, baseY, wavePaint);
        }

        // draw frontWave
        wavePaint.setColor(mFrontWaveColor);
        // The front wave is sampled a quarter period ahead and wraps by modulo. With width 400,
        // waveShift is 100, so column 0 uses Y[100] and column 350 uses Y[49].
        int waveShift = (int) (mDefaultWaveLength / 4.0f);
        for (int i = 0; i < waveCount; i++) {
            waveCanvas.drawLine(i, Y[(i + waveShift) % waveCount], i, baseY, wavePaint);
        }

        // use the bitamp to create the shader
        mWaveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mViewPaint.setShader(mWaveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When hidden, the shader is detached and nothing is drawn, not even the background.
        if (!mShowWave || mWaveShader == null) {
            mViewPaint.setShader(null);
            return;
        }
        // 绘制背景
        canvas.drawColor(mBackgroundColor);

        // Reattaches the shader after a hidden frame cleared it.
        if (mViewPaint.getShader() == null) {
            mViewPaint.setShader(mWaveShader);
        }
        //设置matrix
        mShaderMatrix.setScale(mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO,
                mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO,
                0,
                mDefaultWaterLevel);
        // The scale above is relative to the defaults baked into the bitmap and pivots on the
        // default water line, so amplitude ratio 0.1 doubles the wave height and wavelength ratio
        // 2 doubles its length. The translation then moves x by shift ratio × width and y by (0.7
        // − water level ratio) × height; with height 200 and ratio 0.8, the wave rises 20px.
        mShaderMatrix.postTranslate(mWaveShiftRatio * getWidth(), (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio) * getHeight());

        mWaveShader.setLocalMatrix(mShaderMatrix);

        // No border paint means a border width of zero.
        float borderWidth = mBorderPaint == null ? 0.0f : mBorderPaint.getStrokeWidth();
        switch (mShapeType) {
            case CIRCLE:
                if (borderWidth > 0) {
                    // The stroke is centred on the circle, so the radius is pulled in by half the
                    // stroke plus one pixel to keep it inside the view.
                    float radius = (getWidth() - borderWidth) / 2 - 1;
                    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, mBorderPaint);
                }
                // The filled area is inset by the full border width so the wave sits inside the
                // ring.
                float areaRadius = getWidth() / 2.0f - borderWidth;
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, areaRadius, mViewPaint);
                break;
            case SQUARE:
                if (borderWidth > 0) {
                    float halfBorderWidth = borderWidth / 2;
                    // Inset by half the stroke because the stroke is centred on the rectangle's
                    // edge.
                    canvas.drawRect(halfBorderWidth, halfBorderWidth, getWidth() - halfBorderWidth - 0.5f, getHeight() - halfBorderWidth - 0.5f, mBorderPaint);
                }
                // The fill is inset by the full border width, mirroring the circle case.
                canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, mViewPaint);
                break;
        }
    }

    /**
     * Selects the outline onDraw fills with the wave shader.
     */
    public enum ShapeType {
        CIRCLE, SQUARE
    }
}
